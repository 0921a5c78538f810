/*
 * Built by ApiClient.getWallpapers. Missing keys give 0 or an empty string.
 */
package com.lanlevio.camera.bean.wallpaper;

import java.io.Serializable;

/**
 * One wallpaper of a category.
 */
public class WallpaperBean implements Serializable {
    public int id;
    public String name;
    public String imageUrl;
}
