/*
 * The caller supplies the size, which is not measured from the file. The name is the file's last
 * path segment.
 */
package com.lanlevio.camera.cleaner.model;

import java.io.File;

/**
 * One piece of junk found by the cleaner: an entry of the app's cache folders and its size in bytes.
 * Selected by default; a clean of only the selected items skips the ones unselected.
 */
public class CleanItem {
    public String name;
    public File file;
    public long size;
    /**
     * A new item starts as selected.
     */
    public boolean selected = true;

    public CleanItem(File file, long size) {
        this.name = file.getName();
        this.file = file;
        this.size = size;
    }
}
