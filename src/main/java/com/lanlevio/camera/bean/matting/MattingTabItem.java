/*
 * toString returns the name, so anything that shows the item as text shows the category name.
 */
package com.lanlevio.camera.bean.matting;

import java.io.Serializable;

/**
 * A matting category; its name is the tab's title.
 */
public class MattingTabItem implements Serializable {
    public int categoryId;
    public String name;

    @Override
    public String toString() {
        return name;
    }
}
