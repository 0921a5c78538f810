/*
 * Shows short toasts through the application context, so callers need no activity. One overload
 * takes a string resource id and the other takes literal text.
 */
package com.lib.common.utils;

import android.widget.Toast;

import com.lib.common.base.BaseApplication;

/**
 * Shows short toasts from anywhere in the app.
 */
public class ToastUtils {

    public static void show(int resId) {
        Toast.makeText(BaseApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(String text) {
        Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
