/*
 * Makes the window draw under a transparent status bar, then pads a header view by the status bar
 * height so its content is not covered. setTranslucent prepares the window and
 * applyStatusBarPadding shifts a given view. The height comes from the platform's own dimension
 * resource.
 */
package com.lib.common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lets a screen draw under a transparent status bar, and moves a header view below it.
 */
public class StatusBarUtils {

    /**
     * Adds the status bar height to the view's top padding, and to its height when that is fixed.
     */
    public static void applyStatusBarPadding(Activity activity, View view) {
        int height = getStatusBarHeight(activity);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only a fixed positive height grows, because MATCH_PARENT and WRAP_CONTENT are negative
        // constants. For example, a 48 px header under a 24 px bar becomes 72 px.
        if (params != null && params.height > 0) {
            params.height += height;
            view.setLayoutParams(params);
        }
        // Padding is added to the existing value, so calling this twice on one view adds the
        // height twice.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setTranslucent(Activity activity) {
        Window window = activity.getWindow();
        // setStatusBarColor has no effect while FLAG_TRANSLUCENT_STATUS is set, and it also needs
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, hence the order of these three calls.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        // LAYOUT_FULLSCREEN lays the content out behind the status bar and LAYOUT_STABLE keeps the
        // insets steady. OR-ing keeps the flags already set.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    private static int getStatusBarHeight(Activity activity) {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Falls back to 0 when the platform has no such dimension, which leaves the view's padding
        // and height unchanged.
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }
}
