// Replacement for the keep-live library: the page that opens the system
// live-wallpaper chooser and posts how long the user spent there when the wallpaper was not set.
package com.fanjun.keeplive.activity;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.fanjun.keeplive.KeepLive;
import com.fanjun.keeplive.LiveWallPaperCallback;
import com.lib.common.event.EventMessage;
import com.lib.common.event.EventPoster;

public class LiveWallPaperActivity extends Activity {

    /** EventMessage id posted with the time spent in the chooser (Long, ms) when the wallpaper was not set. */
    public static final int EVENT_WALLPAPER_NOT_SET = 20001;

    public static final String EXTRA_SERVICE = "wallpaper_service";
    private static final int REQUEST_CHOOSER = 1;

    private ComponentName service;
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = getIntent().getParcelableExtra(EXTRA_SERVICE);
        if (savedInstanceState != null) {
            startTime = savedInstanceState.getLong("start_time");
            return;
        }
        if (KeepLive.callback != null) {
            KeepLive.callback.onShow();
        }
        startTime = SystemClock.elapsedRealtime();
        Intent chooser = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, service);
        try {
            startActivityForResult(chooser, REQUEST_CHOOSER);
        } catch (ActivityNotFoundException e) {
            done();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSER) {
            done();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("start_time", startTime);
    }

    private void done() {
        WallpaperInfo current = WallpaperManager.getInstance(this).getWallpaperInfo();
        if (current == null || !current.getComponent().equals(service)) {
            EventPoster.post(new EventMessage(EVENT_WALLPAPER_NOT_SET, Long.valueOf(SystemClock.elapsedRealtime() - startTime)));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && KeepLive.callback != null) {
            LiveWallPaperCallback callback = KeepLive.callback;
            KeepLive.callback = null;
            callback.onFinish();
        }
    }
}
