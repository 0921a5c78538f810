/*
 * Shows wallpaper categories as tabs over a pager of wallpaper lists. onViewCreated gets the
 * activity-scoped WallpaperViewModel and asks it for tabs. initData then shows the loading state
 * and starts observing, so whatever list is current reaches the observer. A non-empty list sets up
 * a new adapter, the tab strip and the pager. A failed load leaves an error state whose reload
 * asks the view model again.
 */
package com.lanlevio.camera.vw.fra.main;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lanlevio.camera.bean.wallpaper.WallpaperTabItem;
import com.lanlevio.camera.viewmodel.wallpaper.WallpaperViewModel;
import com.lanlevio.camera.vw.fra.wallpaper.WpListFragment;
import com.lanlevio.camera.vw.widget.LoadingView;
import com.lanlevio.camera.vw.widget.MainHeaderView;
import com.lanlevio.camera.vw.widget.ScrollTabLayout;
import com.lib.common.utils.DensityUtils;
import com.lib.common.utils.StatusBarUtils;
import com.two.tom.cam.R;

import java.util.List;

public class WallpaperMainFragment extends BaseMainFragment {

    @BindView(R.id.header_view)
    MainHeaderView mHeaderView;
    @BindView(R.id.tab_layout)
    ScrollTabLayout<WallpaperTabItem> mScrollTabLayout;
    @BindView(R.id.vp_content)
    ViewPager mVpContent;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;

    private WallpaperPagerAdapter pagerAdapter;
    private WallpaperViewModel viewModel;

    public static int tabCount;

    private void observeWallpapers() {
        // A non-empty list hides loading and rebuilds the pager. A null or empty list shows the
        // error state instead. The observer ends with the view.
        viewModel.getTabs().observe(getViewLifecycleOwner(), tabs -> {

            if (tabs != null && tabs.size() != 0) {
                mLoadingView.hideLoading();

                // Uses the child fragment manager, so the list pages belong to this fragment; each
                // new adapter starts with an empty page cache.
                pagerAdapter = new WallpaperPagerAdapter(getChildFragmentManager(), tabs);
                int padding = DensityUtils.dp2px(8.0F);
                mScrollTabLayout.setup(mVpContent, tabs, padding, new WallpaperTabListener(this));
                mVpContent.setAdapter(pagerAdapter);

            } else {
                mLoadingView.showError();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Loading is shown before observing, so a list the view model already holds replaces it as
        // soon as the observer is active.
        mLoadingView.showLoading();
        observeWallpapers();
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);

        FragmentActivity activity = requireActivity();

        StatusBarUtils.applyStatusBarPadding(activity, mHeaderView);
        // Activity-scoped, so a recreated view reuses the same view model and requests the tabs
        // again.
        viewModel = new ViewModelProvider(activity).get(WallpaperViewModel.class);
        viewModel.loadTabs();

        mLoadingView.setOnReloadListener(new LoadingView.OnReloadListener() {
            @Override
            public void onReload() {
                // Requests the tabs again; the observer already in place shows the answer.
                viewModel.loadTabs();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_wallpaper;
    }

    /**
     * Pager that creates one WpListFragment per tab from that tab's categoryId and keeps it by
     * position.
     */
    static class WallpaperPagerAdapter extends FragmentPagerAdapter {

        private List<WallpaperTabItem> tabs;
        private SparseArray<Fragment> fragments;

        public WallpaperPagerAdapter(@NonNull FragmentManager fm, List<WallpaperTabItem> tabs) {
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.tabs = tabs;
            fragments = new SparseArray<>();
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Cached per position: a second getItem(1) returns the page made the first time
            // instead of building another.
            Fragment fragment = fragments.get(position);
            if (fragment == null) {
                fragment = WpListFragment.newInstance(position, tabs.get(position).categoryId);
                fragments.put(position, fragment);
            }
            return fragment;
        }

    }
}
