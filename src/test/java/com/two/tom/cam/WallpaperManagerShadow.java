/*
 * Replaces WallpaperManager under Robolectric so that it can load. getWallpaperInfo always returns
 * null, so the code under test sees no live wallpaper set.
 */
package com.two.tom.cam;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric 4.18.1's own WallpaperManager shadow names an API 36 class, so WallpaperManager cannot
 * load at sdk 35; this one, set for every test in robolectric.properties, takes its place: no live
 * wallpaper is set.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {

    @Implementation
    protected WallpaperInfo getWallpaperInfo() {
        return null;
    }
}
