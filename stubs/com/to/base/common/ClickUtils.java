// Stand-in for the ad SDK's click helper: a click within 500 ms of the last one is a fast click.
package com.to.base.common;

import android.os.SystemClock;

import com.lib.common.base.BaseApplication;

public class ClickUtils {

    private static long lastClickTime;
    /** The app run of the last click: a new run (each Robolectric test starts one) starts afresh. */
    private static Object lastApp;

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        Object app = BaseApplication.getInstance();
        boolean fast = app == lastApp && now - lastClickTime < 500;
        lastApp = app;
        lastClickTime = now;
        return fast;
    }
}
