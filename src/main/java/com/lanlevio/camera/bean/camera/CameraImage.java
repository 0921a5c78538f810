/*
 * Serializable, so it can be put in an Intent or Bundle. The fields are public, mutable and not
 * checked.
 */
package com.lanlevio.camera.bean.camera;

import java.io.Serializable;

/**
 * A picture taken or picked for a face effect: its file path and size in pixels.
 */
public class CameraImage implements Serializable {
    public String path;
    public int width;
    public int height;

    public CameraImage(String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
    }
}
