/*
 * Builds the camera home page: a banner and a grid of effect entries that open camera functions
 * behind a per-function unlock check, a shortcut row, and a tab strip over a pager of matting
 * lists fed by an activity-scoped MattingListViewModel. onViewCreated must run before initData,
 * since the view model and EventBus registration set there are used by the tab observer and by
 * album events. The album path goes from a storage permission request to the media picker, the
 * cropper and then the detect screen. App-bar scroll offsets pass through the pager adapter to the
 * selected page.
 */
package com.lanlevio.camera.vw.fra.main;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.camera.bean.camera.CameraImage;
import com.lanlevio.camera.bean.matting.MattingTabItem;
import com.lanlevio.camera.common.event.OpenAlbumEvent;
import com.lanlevio.camera.crop.ImageCropper;
import com.lanlevio.camera.viewmodel.matting.MattingListViewModel;
import com.lanlevio.camera.vw.adapter.MainBannerAdapter;
import com.lanlevio.camera.vw.adapter.MainCameraRecyclerAdapter;
import com.lanlevio.camera.vw.aty.camera.NewCameraActivity;
import com.lanlevio.camera.vw.aty.camera.SingleDetectActivity;
import com.lanlevio.camera.vw.aty.matting.MattingListActivity;
import com.lanlevio.camera.vw.aty.settings.SettingsActivity2;
import com.lanlevio.camera.vw.dialog.MainToolsDialogFragment;
import com.lanlevio.camera.vw.dialog.UnlockCameraFuncDialogFragment;
import com.lanlevio.camera.view.fragment.matting.MattingListFragment;
import com.lanlevio.camera.vw.widget.MainShortcutLayout;
import com.lanlevio.camera.vw.widget.ScrollTabLayout;
import com.cgfay.picker.MediaPicker;
import com.cgfay.picker.MediaPickerBuilder;
import com.cgfay.picker.model.MediaData;
import com.cgfay.picker.selector.OnMediaSelector;
import com.google.android.material.appbar.AppBarLayout;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.DensityUtils;
import com.lib.common.utils.LogUtils;
import com.lib.common.utils.SpUtils;
import com.lib.common.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.to.base.common.ClickUtils;
import com.two.tom.cam.R;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

import java.util.List;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sdk.core.track.EventTracker;

public class CameraMainFragment extends BaseMainFragment {

    @BindView(R.id.app_bar)
    AppBarLayout mAppBar;
    @BindView(R.id.top_banner)
    Banner mTopBanner;
    @BindView(R.id.shortcut_lay)
    MainShortcutLayout mShortcutLay;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tab_layout)
    ScrollTabLayout<MattingTabItem> mScrollTabLayout;
    @BindView(R.id.vp_content)
    ViewPager mVpContent;

    private MainBannerAdapter bannerAdapter;
    private MattingListViewModel viewModel;
    /**
     * Replaced on every non-empty tab list and null until the first one arrives, which is why the
     * scroll listener checks it.
     */
    MattingPagerAdapter pagerAdapter;

    private void initBanner() {
        bannerAdapter = new MainBannerAdapter(getContext());
        mTopBanner.addBannerLifecycleObserver(getViewLifecycleOwner())
                .setAdapter(bannerAdapter)
                .setIndicator(new RectangleIndicator(getContext()));

        bannerAdapter.setOnBannerListener((data, position) -> {

            // Unlocked items go through openFunc; a locked item only acts when its id is 301,
            // which opens the matting list. The click event is sent in every case.
            int func = data.funcId;
            if (data.unlocked) {
                openFunc(func);
            } else {
                if (func == 301) {
                    openMatting();
                }
            }
            EventTracker tracker = EventTracker.create("click_main_banner");
            tracker.put("func", data.funcName);
            tracker.send();
        });
    }

    private MainCameraRecyclerAdapter recyclerAdapter;

    private void initRecycler() {
        recyclerAdapter = new MainCameraRecyclerAdapter(getActivity());
        recyclerAdapter.attachTo(mRecyclerView);
        recyclerAdapter.setOnItemClickListener((position, data, unlocked) -> {

            // Fast repeated clicks are dropped before any event is tracked.
            if (ClickUtils.isFastClick()) {
                return;
            }

            String name = null;
            // Ids 101 to 107 all go through openFunc, and 999 only shows a toast. Any other id
            // leaves name null, so no event is sent.
            switch (data) {
                case 101:
                    openFunc(data);
                    name = "click_young_effect";
                    break;
                case 102:
                    openFunc(data);
                    name = "click_old_effect";
                    break;
                case 103:
                    openFunc(data);
                    name = "click_foreign_effect";
                    break;
                case 104:
                    openFunc(data);
                    name = "click_age_effect";
                    break;
                case 105:
                    openFunc(data);
                    name = "click_gender_effect";
                    break;
                case 106:
                    openFunc(data);
                    name = "click_cartoon_effect";
                    break;
                case 107:
                    openFunc(data);
                    name = "click_ancient_effect";
                    break;
                case 999:
                    ToastUtils.show("更多功能即将上线，敬请期待...");
                    name = "click_main_more";
                    break;
            }

            if (!TextUtils.isEmpty(name)) {
                EventTracker.create(name).send();
            }
        });
    }

    private void observeTabs() {
        viewModel.tabLiveData.observe(getViewLifecycleOwner(), tabs -> {

            // A null or empty list is ignored and leaves the current pager in place. A non-empty
            // one builds a new adapter with an empty page cache.
            if (tabs != null && tabs.size() != 0) {

                pagerAdapter = new MattingPagerAdapter(getParentFragmentManager(), tabs);
                int padding = DensityUtils.dp2px(15.0F);
                mScrollTabLayout.setup(mVpContent, tabs, padding, new CameraMainTabListener(this));
                mVpContent.setAdapter(pagerAdapter);
            }
        });
    }

    private void initViews() {

        observeTabs();

        // 获取抠图列表
        requestTabs();

        // 监听滚动偏移量
        mAppBar.post(new Runnable() {
            @Override
            public void run() {
                // Added from a post, so the listener is attached once the app bar's queued work
                // has run; offsets that arrive before pagerAdapter exists are dropped.
                mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int offsets) {
                        if (pagerAdapter != null) {
                            pagerAdapter.dispatchScroll(offsets);
                        }
                    }
                });
            }
        });
    }

    private void initShortcut() {
        mShortcutLay.setItemClickListener(new MainShortcutLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                String name = null;
                // Position 1 opens the camera with function 102 directly, without openFunc's
                // unlock check. A position outside 1 to 4 does nothing but still sends the event
                // with a null name.
                switch (position) {
                    case 1:
                        name = "拍照";
                        openCamera(102, false);
                        break;
                    case 2:
                        name = "相册";
                        requestStoragePermission();
                        break;
                    case 3:
                        name = "抠图";
                        openMatting();
                        break;
                    case 4:
                        name = "实用工具";
                        showTools();
                        break;
                }

                EventTracker tracker = EventTracker.create("click_main_shortcut");
                tracker.put("name", name);
                tracker.send();
            }
        });
    }

    private void requestTabs() {
        viewModel.loadTabs();
    }

    private void openAlbum() {
        // runOnUiThread runs the block at once when already on the main thread and queues it
        // otherwise, so the permission callback can call this from either.
        getActivity().runOnUiThread(() -> {

            MediaPickerBuilder picker = MediaPicker.from(getActivity());
            picker.showImage(true);
            picker.setMediaSelector(new OnMediaSelector() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onMediaSelect(@NonNull Context context, @NonNull List<MediaData> list) {

                    // Only the first selected item is used; an empty selection does nothing.
                    if (list.size() <= 0) {
                        return;
                    }

                    MediaData data = list.get(0);

                    String path = data.getPath();
                    // The host activity must be a BaseActivity for this cast to succeed.
                    ImageCropper.crop((BaseActivity) getActivity(), path, new ImageCropper.CropCallback() {
                        @Override
                        public void onCropped(String resultPath, Bitmap bitmap) {

                            // A crop without a bitmap ends the flow without opening anything.
                            if (bitmap == null) {
                                return;
                            }
                            LogUtils.log(tag, "onImgCropped", path, bitmap.getWidth(), bitmap.getHeight());

                            // The cropped copy goes on with the cropped bitmap's size.
                            CameraImage image = new CameraImage(resultPath, bitmap.getWidth(), bitmap.getHeight());
                            SingleDetectActivity.start(getActivity(), 102, image, false, 3);
                        }
                    });
                }
            });
            picker.show();
        });
    }

    private void showTools() {
        MainToolsDialogFragment.show(getParentFragmentManager());
    }


    @OnClick(R.id.setting_iv)
    @SensorsDataInstrumented
    public void onClick(View v) {

        // A fast repeat click is still reported to the tracking helper but opens nothing.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        SettingsActivity2.start(getActivity());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void onDestroyView() {
        // Pairs with the register in onViewCreated, so album events reach the fragment only while
        // it has a view.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenAlbum(OpenAlbumEvent event) {
        requestStoragePermission();
    }


    private void requestStoragePermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // Only a grant opens the album; a denial does nothing. The subscription is handed to the
        // activity's disposables, which again requires a BaseActivity host.
        Disposable disposable = rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe((granted) -> {
                    if (granted) {
                        openAlbum();
                    }
                });
        ((BaseActivity) getActivity()).addDisposable(disposable);
    }

    private void openMatting() {
        MattingListActivity.start(requireActivity());
    }

    @Override
    public void initData() {
        super.initData();
        // initViews reads viewModel, so onViewCreated must already have run.
        initBanner();
        initShortcut();
        initRecycler();
        initViews();
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        // Activity-scoped, so the tab list survives view recreation and is shared with other
        // fragments of that activity.
        viewModel = new ViewModelProvider(requireActivity()).get(MattingListViewModel.class);
        EventBus.getDefault().register(this);
    }

    private void openFunc(int func) {
        // The flag is kept per function id, e.g. func 103 reads sp_key_first_unlock_func_type_103.
        // While it is false, which is the default, the unlock dialog is shown instead of the
        // camera.
        boolean firstUnlock = SpUtils.getSp("camera_cache").getBoolean("sp_key_first_unlock_func_type_" + func, false);
        if (!firstUnlock) {
            UnlockCameraFuncDialogFragment.show(getParentFragmentManager(), func, false);
            return;
        }

        openCamera(func, false);
    }

    private void openCamera(int func, boolean open) {
        NewCameraActivity.start(requireActivity(), func, open);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_camera;
    }

    /**
     * Pager for the matting tabs that starts a page's data load only for the selected tab, and
     * only once pages exist. currentPosition is the selected tab and pendingPosition a tab whose
     * load waits for its page. ready turns true on the first getItem call.
     */
    static class MattingPagerAdapter extends FragmentPagerAdapter {

        private boolean ready;
        private List<MattingTabItem> tabs;
        private int pendingPosition = -1;
        private int currentPosition = -1;
        private SparseArray<MattingListFragment> fragments;

        public MattingPagerAdapter(@NonNull FragmentManager fm, List<MattingTabItem> tabs) {
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.tabs = tabs;
            fragments = new SparseArray<>();
        }

        /**
         * Loads at once when the cache holds more entries than position. With pages 0 and 1
         * cached, position 1 loads now, while position 3 is left pending for getItem(3).
         */
        private void notifyPosition(int position) {
            if (fragments != null) {
                if (fragments.size() > position) {
                    fragments.get(position).loadData();
                } else {
                    pendingPosition = position;
                }
            }
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        /**
         * The manager hands back a page that it already holds (after the view is recreated)
         * without getItem, so each page is cached here and then goes through getItem's load rule.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            fragments.put(position, (MattingListFragment) super.instantiateItem(container, position));
            return getItem(position);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            MattingListFragment fragment = fragments.get(position);
            if (fragment == null) {
                fragment = MattingListFragment.newInstance(position, tabs.get(position).categoryId, false);
                fragments.put(position, fragment);
            }
            // Pages exist from here on; a page selected before now becomes the pending load.
            if (!ready) {
                ready = true;
                pendingPosition = currentPosition;
            }

            // Example: setCurrentPosition(2) before any page exists only stores 2. The first
            // getItem sets pendingPosition to 2, and page 2 loads when getItem(2) runs, after
            // which pendingPosition goes back to -1.
            if (pendingPosition >= 0 && pendingPosition == position) {
                fragment.loadData();
                pendingPosition = -1;
            }
            return fragment;
        }

        /**
         * Forwards the app bar offset to the selected page only. Nothing happens before a tab is
         * selected or while that page is not cached.
         */
        public void dispatchScroll(int offset) {
            if (currentPosition >= 0) {
                MattingListFragment fragment = fragments.get(currentPosition);
                if (fragment != null) {
                    fragment.setVerticalOffset(offset);
                }
            }
        }


        /**
         * Before the first getItem call only the position is stored, for getItem to pick up later.
         */
        public void setCurrentPosition(int position) {
            this.currentPosition = position;
            if (!ready) {
                return;
            }

            notifyPosition(position);
        }
    }
}
