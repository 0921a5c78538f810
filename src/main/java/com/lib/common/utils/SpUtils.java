/*
 * Wraps one private SharedPreferences file, which getSp opens through the application instance.
 * Each put uses apply, so the change is visible in memory at once and written to disk
 * asynchronously.
 */
package com.lib.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lib.common.base.BaseApplication;

/**
 * Reads and writes one named SharedPreferences file of the app.
 */
public class SpUtils {

    private final SharedPreferences sp;

    private SpUtils(SharedPreferences sp) {
        this.sp = sp;
    }

    public static SpUtils getSp(String name) {
        // Every call builds a new wrapper, but calls with the same name reach the same
        // preferences, so a value written through one wrapper is read by another.
        return new SpUtils(BaseApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
