// Replacement for the media picker library, under the names its callers use: one picked media file.
package com.cgfay.picker.model;

public class MediaData {

    private final String path;

    public MediaData(String path) {
        this.path = path;
    }

    /** The file's path. */
    public String 뤠() {
        return path;
    }
}
