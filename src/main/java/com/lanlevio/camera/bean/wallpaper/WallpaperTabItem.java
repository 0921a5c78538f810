/*
 * toString returns the name, so anything that shows the item as text shows the category name.
 */
package com.lanlevio.camera.bean.wallpaper;

import java.io.Serializable;

/**
 * A wallpaper category; its name is the tab's title.
 */
public class WallpaperTabItem implements Serializable {
    public int categoryId;
    public String name;

    @Override
    public String toString() {
        return name;
    }
}
