/*
 * Compares the current wallpaper's package and service class with this app and LiveWallPaper, and
 * both must match.
 */
package com.lanlevio.camera.biz.permission;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;

import com.fanjun.keeplive.service.LiveWallPaper;

/**
 * The keep-live permission is granted when this app's live wallpaper is the current wallpaper.
 */
public class WallpaperPermissionChecker {

    public static boolean isGranted(Context context) {
        // getWallpaperInfo is null when the wallpaper is a static image rather than a live one,
        // and that reads as not granted.
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        return info != null && context.getPackageName().equals(info.getPackageName())
                && LiveWallPaper.class.getName().equals(info.getServiceName());
    }
}
