/*
 * Exposes whether WallpaperPermissionChecker reports the wallpaper as granted, reading it again on
 * the main thread after a delay the caller picks; reads still pending are dropped when the view
 * model is cleared.
 */
package com.lanlevio.camera.viewmodel.main;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lanlevio.camera.biz.permission.WallpaperPermissionChecker;
import com.lib.common.base.BaseApplication;

/**
 * State of the main page: whether the keep-live wallpaper is set.
 */
public class MainViewModel extends ViewModel {

    public final MutableLiveData<Boolean> wallpaperSet = new MutableLiveData<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reads the wallpaper state again after delay ms.
     */
    public void refreshWallpaper(long delay) {
        // Each call queues its own read, so several calls give several updates, and a delay of 0
        // still runs on a later loop pass.
        handler.postDelayed(() -> wallpaperSet.setValue(
                WallpaperPermissionChecker.isGranted(BaseApplication.getInstance())), delay);
    }

    @Override
    protected void onCleared() {
        // A null token removes every pending post, so no read sets the value after the view model
        // is cleared.
        handler.removeCallbacksAndMessages(null);
    }
}
