/*
 * Logs each page selection of the wallpaper tab's ScrollTabLayout and does nothing else with it.
 */
package com.lanlevio.camera.vw.fra.main;

import com.lanlevio.camera.vw.widget.ScrollTabLayout;
import com.lib.common.utils.LogUtils;

/**
 * Tab listener of the wallpaper tab. Its pages load themselves when created, so a selection is
 * only logged and the fragment is not needed past construction.
 */
public class WallpaperTabListener implements ScrollTabLayout.OnTabSelectedListener {

    public WallpaperTabListener(WallpaperMainFragment fragment) {
    }

    @Override
    public void onTabSelected(int position) {
        // Written at debug level with this class name as tag. For example, the third tab gives
        // "onTabSelected 2".
        LogUtils.log("WallpaperTabListener", "onTabSelected", position);
    }
}
