// Replacement for the media picker library: one picked media file.
package com.cgfay.picker.model;

public class MediaData {

    private final String path;

    public MediaData(String path) {
        this.path = path;
    }

    /** The file's path. */
    public String getPath() {
        return path;
    }
}
