// Replacement for the keep-live library: asks the user to set the app's
// live wallpaper (which keeps the app alive) through the system chooser.
package com.fanjun.keeplive;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.service.wallpaper.WallpaperService;

import com.fanjun.keeplive.activity.LiveWallPaperActivity;

public class KeepLive {

    public static final String PREFS = "keep_live";
    public static final String KEY_ICON = "icon";

    /** Told when the wallpaper page shows and ends; taken by the page. */
    public static LiveWallPaperCallback callback;

    /** Opens the wallpaper page for service, which draws iconId. */
    public static void startLiveWallPaper(Application application, int iconId, LiveWallPaperCallback callback, Class<? extends WallpaperService> service) {
        KeepLive.callback = callback;
        // The wallpaper service may start in a later process, so the icon is kept on disk.
        application.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_ICON, iconId).apply();
        Intent intent = new Intent(application, LiveWallPaperActivity.class)
                .putExtra(LiveWallPaperActivity.EXTRA_SERVICE, new ComponentName(application, service))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }
}
