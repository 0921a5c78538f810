/*
 * Hosts the app's main tabbed screen and may first launch a keep-alive live wallpaper page before
 * it. initData records whether this is the first visit, reports an active event, registers with
 * EventBus and passes the launch intent to handleIntent. onNewIntent sends later intents through
 * handleIntent the same way. handleIntent either builds the pager at once or leaves that to the
 * wallpaper page's onFinish callback. EventBus events ask this activity to preload ads or to show
 * the promo dialog. Back presses go through an exit ad dialog or a double-press check.
 */
package com.lanlevio.camera.vw.aty;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.lanlevio.camera.flavor.AdScene;
import com.lanlevio.camera.service.WpService;
import com.lanlevio.camera.biz.event.InterstitialAdPreloadEvent;
import com.lanlevio.camera.biz.event.NativeAdPreloadEvent;
import com.lanlevio.camera.biz.event.RewardVideoAdPreloadEvent;
import com.lanlevio.camera.biz.wallpaper.WallpaperStatsManager;
import com.lanlevio.camera.biz.guide.GuideExtras;
import com.lanlevio.camera.biz.permission.WallpaperPermissionChecker;
import com.lanlevio.camera.biz.dialog.DialogHelper;
import com.lanlevio.camera.viewmodel.main.MainViewModel;
import com.lanlevio.camera.vw.adapter.MainPagerAdapter;
import com.lanlevio.camera.vw.aty.exit.ExitActivity;
import com.lanlevio.camera.vw.dialog.TryFuncDialogFragment;
import com.lanlevio.camera.vw.widget.MainTabLayout;
import com.lanlevio.camera.vw.widget.SwipeDisabledViewPager;
import com.fanjun.keeplive.KeepLive;
import com.fanjun.keeplive.LiveWallPaperCallback;
import com.fanjun.keeplive.activity.LiveWallPaperActivity;
import com.fanjun.keeplive.service.LiveWallPaper;
import com.lib.common.base.BaseActivity;
import com.lib.common.base.BaseApplication;
import com.lib.common.event.EventMessage;
import com.lib.common.event.EventPoster;
import com.lib.common.utils.SystemUtils;
import com.lib.common.utils.SpUtils;
import com.lib.common.utils.ToastUtils;
import com.to.ad.splash.SplashAdListener;
import com.to.ad.splash.ToExitSplashAdActivity;
import com.to.tosdk.exit.ExitAdHelper;
import com.to.tosdk.exit.ExitAdListener;
import com.two.tom.cam.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sdk.core.active.ActiveReporter;
import sdk.core.ad.AdLoader;
import sdk.core.ad.AdRequest;
import sdk.core.config.ad.AdConfig;
import sdk.core.track.EventTracker;

/**
 * @Desc 主页
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.tab_layout)
    MainTabLayout mTabLayout;
    @BindView(R.id.view_pager)
    SwipeDisabledViewPager mViewPager;
    @BindView(R.id.fl_loading)
    FrameLayout mflLoading;

    /**
     * Null until the runnable posted by setupMainPage runs, which is why onKeyDown checks it
     * before use.
     */
    private MainPagerAdapter pagerAdapter;
    /**
     * Time of the last back press in ms. It starts at 0, so the first press always shows the
     * toast.
     */
    private long lastBackPressTime;
    /**
     * Set once this activity has launched the wallpaper page, so a later intent through
     * onNewIntent won't launch it again from this instance.
     */
    private boolean keepLiveStarted = false;
    /**
     * True only on the first visit across app runs, and then it keeps the promo dialog from
     * showing.
     */
    private boolean isFirstEnterMain = false;
    private MainViewModel viewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        // The flag is stored right away, so only the first launch sees isFirstEnterMain true, even
        // if page setup never completes.
        if (!SpUtils.getSp("camera_cache").getBoolean("SP_KEY_HAS_IN_MAIN_PAGE", false)) {
            isFirstEnterMain = true;
            SpUtils.getSp("camera_cache").putBoolean("SP_KEY_HAS_IN_MAIN_PAGE", true);
        }
        reportActiveEvent();

        // Registered before handleIntent so events posted during setup reach the subscribers. It
        // is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        handleIntent(getIntent());
        if (getIntent().getBooleanExtra("intent_key_from_splash_home", false)) {
            EventTracker.create("enter_main_from_splash_home").send();
            EventPoster.post(new EventMessage(270));
        }
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Returns the guide entry type read from the intent. An entry type of 10 is also tracked as a
     * notification click.
     */
    private int handleIntent(Intent intent) {
        // 是否要禁止展示保活壁纸页面
        boolean needDisablePaper = intent.getBooleanExtra("intent_key_disable_paper", false);
        applyWallpaperSetting(needDisablePaper);

        int from = GuideExtras.getEntryType(intent);
        if (from == 10) {
            EventTracker.create("resident_notification_click").send();
        }
        return from;
    }

    private void applyWallpaperSetting(boolean needDisablePaper) {
        // When the wallpaper page is launched, setupMainPage is left to its onFinish callback.
        // Otherwise the main page is built now.
        boolean needWallpaperPage = !needDisablePaper
                && startKeepLiveWallpaper();
        if (!needWallpaperPage) {
            setupMainPage();
        }
        postWallpaperRefresh(needWallpaperPage);
    }

    /**
     * Returns true only when it launches the wallpaper page on this call. It returns false if
     * keep-alive is off in the ad config, if this activity already started it, or if the wallpaper
     * service is already running.
     */
    public boolean startKeepLiveWallpaper() {
        if (!AdConfig.isKeepLiveEnabled() || keepLiveStarted || WpService.isRunning(this)) {
            return false;
        }
        int iconId = R.drawable.img_wallpaper;
        // On ROMs flagged special, API 27 and 28 get a different drawable. Every other case uses
        // the default icon.
        if (SystemUtils.isSpecialRom()) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
                iconId = R.drawable.img_wallpaper_top;
            }
        }
        KeepLive.startLiveWallPaper(BaseApplication.getInstance(), iconId, new LiveWallPaperCallback() {
            @Override
            public void onShow() {
                EventTracker.create("show_auto_permission_wall_paper").send();
            }

            @Override
            public void onFinish() {
                if (WallpaperPermissionChecker.isGranted(BaseApplication.getInstance())) {
                    EventTracker.create("set_auto_permission_wall_paper_succeed").send();
                }
                // Runs whether or not the wallpaper permission was granted, so the main page is
                // built once the wallpaper page finishes.
                setupMainPage();
            }

        }, LiveWallPaper.class);
        keepLiveStarted = true;
        return true;
    }

    private void postWallpaperRefresh(boolean needWallpaperPage) {
        WallpaperStatsManager.getInstance().reportWallpaperStatus();
        // With the wallpaper page up, the refresh waits 1000 ms. Otherwise it runs with no delay.
        int delay = needWallpaperPage ? 1000 : 0;
        viewModel.refreshWallpaper(delay);
    }

    private void setupMainPage() {
        EventTracker.create("show_main").send();
        // The adapter, the tabs and the hidden loading view are all set in one runnable posted to
        // the pager's main-thread queue. The dialog checks below run before it.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                pagerAdapter = new MainPagerAdapter(MainActivity.this, getSupportFragmentManager());
                mViewPager.setAdapter(pagerAdapter);
                mTabLayout.setupViewPager(mViewPager);
                // Keeps every page other than the current one alive offscreen, so switching tabs
                // does not rebuild them. For example, 4 pages give a limit of 3.
                mViewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
                mflLoading.setVisibility(View.GONE);
            }
        });

        // The try-feature dialog takes priority. When it shows, the promo is skipped for this
        // pass.
        if (showTryFuncDialogIfNeeded()) {
            return;
        }

        if (!isFirstEnterMain) {
            showPromoDialog();
        }
    }

    private boolean showTryFuncDialogIfNeeded() {
        // Shown at most once while the preference persists, because the flag is written right
        // after show.
        if (AdConfig.isTryFuncEnabled() &&
                !SpUtils.getSp("camera_cache").getBoolean("sp_key_has_shown_try_dialog", false)) {
            TryFuncDialogFragment.show(getSupportFragmentManager());
            SpUtils.getSp("camera_cache").putBoolean("sp_key_has_shown_try_dialog", true);
            return true;
        }
        return false;
    }

    private void showPromoDialog() {
        DialogHelper.getInstance().showPromo(getSupportFragmentManager());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInterstitialAdPreloadEvent(InterstitialAdPreloadEvent event) {
        // Events without an ad scene are ignored. All three preload handlers share this guard.
        if (null == event || null == event.adScene) {
            return;
        }
        AdRequest.AdRequestBuilder builder = new AdRequest.AdRequestBuilder();
        builder.setAdSceneId(event.adScene.getAdSceneId());
        AdRequest request = builder.build();
        AdLoader.getInstance().preloadInterstitial(this, request);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNativeAdPreloadEvent(NativeAdPreloadEvent event) {
        if (null == event || null == event.adScene) {
            return;
        }
        AdRequest.AdRequestBuilder builder = new AdRequest.AdRequestBuilder();
        builder.setAdSceneId(event.adScene.getAdSceneId());
        // Only the width comes from the event, and the height is passed as 0.
        builder.setSize(event.width, 0);
        AdRequest request = builder.build();
        // Native ads are preloaded with the application context, while the other two handlers pass
        // this activity.
        AdLoader.getInstance().preloadNative(BaseApplication.getInstance(), request);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRewardVideoAdPreloadEvent(RewardVideoAdPreloadEvent event) {
        if (null == event || null == event.adScene) {
            return;
        }
        AdRequest.AdRequestBuilder builder = new AdRequest.AdRequestBuilder();
        builder.setAdSceneId(event.adScene.getAdSceneId());
        AdRequest request = builder.build();
        AdLoader.getInstance().preloadRewardVideo(this, request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(EventMessage eventMessage) {
        if (eventMessage == null) {
            return;
        }
        // The event object must be a Long, because it is cast and unboxed. For example, 1234 is
        // divided by 10 and sent as "123".
        if (eventMessage.getWhat() == LiveWallPaperActivity.EVENT_WALLPAPER_NOT_SET) {
            long duration = (long) eventMessage.getObj();
            String time = String.valueOf(duration / 10);
            EventTracker tracker = EventTracker.create("Wall_paper_UNABLE_RESULT_DURATION");
            tracker.put("WALL_PAPER_DURATION", time);
            tracker.send();
        } else if (eventMessage.getWhat() == 65537) {
            showPromoDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // When the exit config is enabled, back always opens the exit dialog and never finishes
        // directly.
        if (AdConfig.getExitConfig() != null && AdConfig.getExitConfig().isEnabled()) {
            showExitAdDialog();
            return;
        }
        long now = System.currentTimeMillis();
        // 双击确认退出
        if (now - lastBackPressTime < 1500L) {
            super.onBackPressed();
        } else {
            ToastUtils.show(R.string.common_exit_app_confirm);
        }
        // Updated on every press, including the toast case, so each pair of presses is measured
        // from the latest one.
        lastBackPressTime = now;
    }

    private void showExitAdDialog() {
        ExitAdHelper.show(getSupportFragmentManager(), AdScene.NATIVE_FUNC_RESULT.getAdSceneId(), new ExitAdListener() {
            @Override
            public void onExit() {
                // The exit page is started before finish, so it opens as this activity closes.
                // Cancelling the dialog does nothing.
                launchExitPage();

                EventTracker.create("quit_app_action").send();
                MainActivity.this.finish();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once created, the video fragment gets the first chance to handle each key. Only keys it
        // does not handle reach the default handling.
        if (pagerAdapter != null && pagerAdapter.videoFragment != null && pagerAdapter.videoFragment.handleBackKey(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-runs the wallpaper check and page setup for each new intent, while keepLiveStarted
        // blocks a second wallpaper launch.
        handleIntent(intent);
    }

    private void reportActiveEvent() {
        // The active event is sent between start and stop of the reporter.
        ActiveReporter.getInstance().start();
        EventTracker.create("EVENT_ACTIVE").send();
        ActiveReporter.getInstance().stop();
    }

    private void launchExitPage() {
        // This is reached only from the exit dialog, which onBackPressed opens after finding the
        // exit config non-null and enabled. That is why the config is read here without a null
        // check.
        if (AdConfig.getExitConfig().isEnabled()) {
            ExitActivity.start(this);
        } else {
            ToExitSplashAdActivity.start(this, new SplashAdListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
    }
}
