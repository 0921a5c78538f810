/*
 * Stores itself in a static field on creation and sets ScreenUtils.screenWidth from the display
 * metrics.
 */
package com.lib.common.base;

import android.app.Application;

import com.lib.common.utils.ScreenUtils;

/**
 * The application. Keeps its instance for code without a context at hand and records the screen
 * width once at start.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this assignment has run.
        instance = this;
        // The width is in pixels, as reported at start, and is read by code such as
        // CommonCleanFragment's ad request.
        ScreenUtils.screenWidth = getResources().getDisplayMetrics().widthPixels;
    }
}
