/*
 * An immutable holder of a single name. Nothing else about the clean is carried.
 */
package com.lanlevio.camera.cleaner.model;

/**
 * The item being cleaned, for the progress text.
 */
public class CleanProgress {
    private final String name;

    public CleanProgress(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
