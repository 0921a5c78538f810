/*
 * Forwards each selected position of the camera tab's ScrollTabLayout to the pager adapter of the
 * CameraMainFragment it was built with.
 */
package com.lanlevio.camera.vw.fra.main;

import com.lanlevio.camera.vw.widget.ScrollTabLayout;

/**
 * Tells the camera tab's matting pager which category page is current, so that page loads and
 * receives the app bar's offsets.
 */
public class CameraMainTabListener implements ScrollTabLayout.OnTabSelectedListener {
    private final CameraMainFragment fragment;

    public CameraMainTabListener(CameraMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(int position) {
        // The adapter is read on each call. A selection that arrives while pagerAdapter is still
        // null is dropped and not replayed later.
        if (fragment.pagerAdapter != null) {
            fragment.pagerAdapter.setCurrentPosition(position);
        }
    }
}
