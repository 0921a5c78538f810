/*
 * Scans the running services for LiveWallPaper's class name and reports whether it is found. The
 * package is not compared.
 */
package com.lanlevio.camera.service;

import android.app.ActivityManager;
import android.content.Context;

import com.fanjun.keeplive.service.LiveWallPaper;

/**
 * State of the keep-live wallpaper service.
 */
public class WpService {

    public static boolean isRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every entry the system will return, so no running service is
        // cut off by a limit.
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (LiveWallPaper.class.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
