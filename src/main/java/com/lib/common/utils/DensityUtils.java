/*
 * Multiplies by the system display density and adds 0.5 before truncating, which rounds to the
 * nearest pixel: 1dp at density 1.5 gives 1.5 + 0.5 = 2px.
 */
package com.lib.common.utils;

import android.content.res.Resources;

/**
 * Converts density-independent pixels to pixels of this screen.
 */
public class DensityUtils {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5F);
    }
}
