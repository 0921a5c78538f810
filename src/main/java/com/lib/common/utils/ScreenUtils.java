/*
 * Converts pixels to dp using the system display density, and holds a screen width for any code to
 * read.
 */
package com.lib.common.utils;

import android.content.res.Resources;

/**
 * The screen width in pixels (set by BaseApplication) and pixel to dp conversion.
 */
public class ScreenUtils {

    public static int screenWidth;

    public static int px2dp(float px) {
        // Adding 0.5 before the int cast rounds to the nearest dp: 44 px at density 3.0 gives
        // 14.67 + 0.5 = 15.17, which becomes 15.
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5F);
    }
}
