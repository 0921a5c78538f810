/*
 * Provides three tabs whose count and titles come from TITLES and whose fragments come from
 * getItem by position. Only the page on screen is resumed. instantiateItem records the video
 * fragment so the host can reach it.
 */
package com.lanlevio.camera.vw.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lanlevio.camera.vw.fra.main.CameraMainFragment;
import com.lanlevio.camera.vw.fra.main.MainVideoFragment;
import com.lanlevio.camera.vw.fra.main.WallpaperMainFragment;

/**
 * The main page's tabs: camera, video, wallpaper.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"相机", "视频", "壁纸"};

    /**
     * The video page in use, once the pager has created or restored it.
     */
    public MainVideoFragment videoFragment;

    public MainPagerAdapter(Context context, @NonNull FragmentManager fm) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the current page reaches RESUMED, and
        // the others stay at STARTED.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new CameraMainFragment();
            case 1:
                return new MainVideoFragment();
            default:
                // Position 2, or anything beyond it, gives the wallpaper page.
                return new WallpaperMainFragment();
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // After recreation super returns the fragment already held by the FragmentManager without
        // calling getItem, so capturing the video fragment here also catches a restored one.
        Object item = super.instantiateItem(container, position);
        if (item instanceof MainVideoFragment) {
            videoFragment = (MainVideoFragment) item;
        }
        return item;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
