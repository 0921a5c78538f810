/*
 * A singleton that checks the wallpaper with the application context and sends one
 * wall_paper_status event. Its is_set value is the string true or false.
 */
package com.lanlevio.camera.biz.wallpaper;

import com.lanlevio.camera.biz.permission.WallpaperPermissionChecker;
import com.lib.common.base.BaseApplication;

import sdk.core.track.EventTracker;

/**
 * Tracks whether the keep-live wallpaper is set.
 */
public class WallpaperStatsManager {

    private static final WallpaperStatsManager INSTANCE = new WallpaperStatsManager();

    public static WallpaperStatsManager getInstance() {
        return INSTANCE;
    }

    public void reportWallpaperStatus() {
        boolean set = WallpaperPermissionChecker.isGranted(BaseApplication.getInstance());
        // Each call builds and sends a new event, so repeated calls report again.
        EventTracker tracker = EventTracker.create("wall_paper_status");
        tracker.put("is_set", String.valueOf(set));
        tracker.send();
    }
}
