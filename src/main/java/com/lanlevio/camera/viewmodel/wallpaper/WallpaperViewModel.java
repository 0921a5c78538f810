/*
 * Loads the wallpaper tabs into one shared LiveData and, on each getWallpapers call, fills a new
 * LiveData for that category, both through ApiClient.enqueue.
 */
package com.lanlevio.camera.viewmodel.wallpaper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lanlevio.camera.api.ApiClient;
import com.lanlevio.camera.bean.wallpaper.WallpaperBean;
import com.lanlevio.camera.bean.wallpaper.WallpaperTabItem;

import java.util.List;

/**
 * Wallpaper categories and a category's wallpapers, from the backend. A failed load gives null.
 */
public class WallpaperViewModel extends ViewModel {
    private final MutableLiveData<List<WallpaperTabItem>> tabs = new MutableLiveData<>();

    public LiveData<List<WallpaperTabItem>> getTabs() {
        return tabs;
    }

    public void loadTabs() {
        ApiClient.enqueue(() -> ApiClient.getInstance().getWallpaperTabs(), tabs);
    }

    public LiveData<List<WallpaperBean>> getWallpapers(int categoryId) {
        MutableLiveData<List<WallpaperBean>> wallpapers = new MutableLiveData<>();
        // Every call starts a new request and returns a new LiveData, so observers of an earlier
        // call never see this result.
        ApiClient.enqueue(() -> ApiClient.getInstance().getWallpapers(categoryId), wallpapers);
        return wallpapers;
    }
}
