/*
 * Shows a face-effect result either as a report fragment or as the original image blurred under a
 * lock layer. It also wires unlocking, save, share and a banner ad around that result. initData
 * subscribes to the view model's preview, blurred-image and unlock streams. initView sets the
 * header, chooses the locked or unlocked layout and loads the banner. A tap on the blur layer
 * calls the inherited tryUnlock, whose reward ends in loadResultContent showing the report. Save
 * and share ask for storage permission, then show an interstitial and run the action when it
 * closes or fails.
 */
package com.lanlevio.camera.vw.aty.camera.result;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.camera.ad.listener.AdLoadListener;
import com.lanlevio.camera.ad.listener.AdSceneListener;
import com.lanlevio.camera.flavor.AdScene;
import com.lanlevio.camera.transform.ImageTransformer;
import com.lanlevio.camera.vw.fra.camera.BaseReportFragment;
import com.lanlevio.camera.vw.widget.CommonHeaderView;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lib.common.image.ImageLoader;
import com.lib.common.utils.DensityUtils;
import com.lib.common.utils.LogUtils;
import com.lib.common.utils.ScreenUtils;
import com.lib.common.utils.StatusBarUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.to.base.common.ClickUtils;
import com.to.base.common.ViewUtils;
import com.two.tom.cam.R;

import io.reactivex.functions.Consumer;

import sdk.core.ad.AdRequest;
import sdk.core.ad.AdLoader;
import sdk.core.ad.Ad;
import sdk.core.ad.AdInfo;
import sdk.core.ad.interstitial.NativeAd;
import sdk.core.ad.feed.BannerAd;
import sdk.core.track.EventTracker;

public class CommonFaceResultActivity extends BaseFaceResultActivity {

    /**
     * Ad scene for the banner loaded in loadBannerAd.
     */
    private static final AdScene resultAdScene = AdScene.NATIVE_FUNC_RESULT;

    @BindView(R.id.root_layout)
    View mRootView;

    @BindView(R.id.header_layout)
    CommonHeaderView mHeaderLayout;

    /**
     * 结果页上的预览图
     */
    @BindView(R.id.preview_vs)
    ViewStub mPreviewVs;

    /**
     * 模糊化的图片
     */
    @BindView(R.id.img_blur_iv)
    ImageView mImgBlurIv;

    /**
     * 模糊的图层
     */
    @BindView(R.id.blur_lay)
    ViewGroup mBlurLay;

    /**
     * 操作栏（保存和分享）
     */
    @BindView(R.id.operate_lay)
    ViewGroup mOperateLay;

    /**
     * 获取报告按钮所在的布局
     */
    @BindView(R.id.get_report_btn_lay)
    ViewGroup mGetReportBtnLay;

    @BindView(R.id.ad_lay)
    ViewGroup mAdLay;

    /**
     * Null until the first showPreview inflates the stub. hidePreview and onBackPressed check for
     * null for that reason.
     */
    FrameLayout previewLayout;


    ImageView previewImage;
    /**
     * Kept so onPause, onResume and onDestroy can pass the lifecycle to the banner. Null until a
     * banner arrives.
     */
    private BannerAd bannerAd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_report_result;
    }

    @Override
    protected String getPageName() {
        return "插屏视频-人脸结果页";
    }

    private void hidePreview() {
        if (previewLayout != null) {
            previewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * action 1 saves and 2 shares, as saveOrShare decodes. The action runs on close or on failure,
     * so the user gets it whether or not an ad is shown.
     */
    private void runInterstitialAction(int action) {
        AdScene adScene = AdScene.INTERSTITIAL_IMAGE_IN_APP;
        AdRequest.AdRequestBuilder builder = new AdRequest.AdRequestBuilder();
        builder.setAdSceneId(adScene.getAdSceneId());
        builder.setDescription("插屏图片-保存分享");
        AdRequest adRequest = builder.build();
        AdLoader.getInstance().load(this, adRequest, new AdLoadListener(this, adScene) {
            @Override
            public void onAdLoaded(NativeAd ad, AdInfo adInfo, boolean isCache) {
                super.onAdLoaded(ad, adInfo, isCache);
                ad.show(CommonFaceResultActivity.this);
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                super.onAdClosed(adInfo);
                saveOrShare(action);

            }

            @Override
            public void onAdFailed(Ad ad, AdInfo adInfo) {
                super.onAdFailed(ad, adInfo);

                saveOrShare(action);
            }
        });
    }

    /**
     * Reuses a fragment already in content_lay, so repeated calls or a recreated activity never
     * stack a second report. commitAllowingStateLoss lets the commit go through even after the
     * state has been saved.
     */
    private void showResultFragment() {
        int id = R.id.content_lay;
        BaseReportFragment reportFragment = (BaseReportFragment) getSupportFragmentManager().findFragmentById(id);
        if (reportFragment == null) {
            reportFragment = viewModel.createReportFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(id, reportFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Unlocked, the report and save/share bar show. Locked, either the report fragment or the
     * blurred original is drawn under the lock layer.
     */
    private void setupResultView() {
        if (isUnlock) {
            showReport();
        } else {
            if (viewModel.isResultFragment()) {
                showResultFragment();
            } else {
                loadOriginalImage();
            }
            showLockedView();
        }
    }

    private void loadBannerAd() {
        AdRequest.AdRequestBuilder builder = new AdRequest.AdRequestBuilder();
        builder.setAdSceneId(resultAdScene.getAdSceneId());
        builder.setDescription("信息流-特效结果页");
        // Width is the screen width less 24 dp, with height 0 passed as given. For example, a 1080
        // px screen at 3x density gives 1080 - 72 = 1008 px.
        builder.setSize(ScreenUtils.screenWidth - DensityUtils.dp2px(24.0F), 0);
        builder.setAdCount(6);
        AdRequest adRequest = builder.build();
        AdLoader.getInstance().load(this, adRequest, new AdSceneListener(resultAdScene) {
            @Override
            public void onAdRequested() {
            }

            @Override
            public void onAdLoaded(BannerAd ad, AdInfo adInfo, boolean isCache) {
                // A banner that arrives after onDestroy is released at once, not shown.
                if (isDestroyed()) {
                    ad.destroy();
                    return;
                }
                bannerAd = ad;
                bannerAd.show(CommonFaceResultActivity.this);
            }

            @Override
            public void onAdImpression(View adView) {
            }

            @Override
            public void onAdViewLoaded(View adView) {
                super.onAdViewLoaded(adView);
                // Clears any earlier ad view, so a later load replaces the banner rather than
                // stacking under it.
                if (mAdLay != null) {
                    mAdLay.removeAllViews();
                    mAdLay.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }

            @Override
            public void onAdFailed(Ad ad) {
            }
        });
    }

    /**
     * Fetches the original image as a bitmap and hands it to showBlurBitmap for blurring.
     */
    private void loadOriginalImage() {
        String originUrl = viewModel.getOriginUrl();
        LogUtils.log("dev","originUrl",originUrl);
        ImageLoader.getInstance().load(this, originUrl, null, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                showBlurBitmap(resource);
            }
        });
    }


    /**
     * Runs each time the view model posts a blurred bitmap. It puts the lock layer back and makes
     * sure a reward ad is cached or loading.
     */
    private void resetUnlockState() {
        LogUtils.log("dev","resetLockState");
        showLockedView();
        loadRewardAdIfNeeded();
    }

    // ==================== Locked / Unlocked =====================

    private void showLockedView() {
        // Hides the report button and save/share bar, and shows the blur layer that takes the
        // unlock tap.
        ViewUtils.hide(mGetReportBtnLay);
        mBlurLay.setVisibility(View.VISIBLE);
        mOperateLay.setVisibility(View.GONE);
    }

    private void showReport() {
        LogUtils.log("dev","showReport");
        showResultFragment();
        showUnlockedView();
    }

    /**
     * Leaves mGetReportBtnLay as it is, so it stays hidden after unlocking.
     */
    private void showUnlockedView() {
        mBlurLay.setVisibility(View.GONE);
        mOperateLay.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 closes the preview on return.
        if (requestCode == 100) {
            hidePreview();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open preview. Only a second back goes to exitOrRetain.
        if (previewLayout != null && previewLayout.getVisibility() == View.VISIBLE) {
            hidePreview();
        } else {
            exitOrRetain();
        }
    }

    @OnClick({R.id.blur_lay, R.id.operate_save_lay, R.id.operate_share_lay})
    public void onClick(View view) {
        // Drops rapid repeat taps before any event is reported or any permission is requested.
        if (ClickUtils.isFastClick()) {
            return;
        }
        RxPermissions rxPermissions;
        switch (view.getId()) {
            case R.id.blur_lay: {
                // 上报结果页点击解锁
                EventTracker tracker = EventTracker.create("click_result_unlock");
                tracker.put("funcType", String.valueOf(funcType));
                tracker.send();
                tryUnlock();
                break;
            }
            case R.id.operate_save_lay:
                // 上报保存按钮点击
                EventTracker.create("click_face_effect_save").send();
                rxPermissions = new RxPermissions(this);
                // The subscription is handed to addDisposable. A denied permission does nothing.
                addDisposable(rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    runInterstitialAction(1);
                                }
                            }
                        }));
                break;
            case R.id.operate_share_lay:
                // 上报分享按钮点击
                EventTracker.create("click_face_effect_share").send();
                rxPermissions = new RxPermissions(this);
                addDisposable(rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    runInterstitialAction(2);
                                }
                            }
                        }));
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A banner that never arrived leaves bannerAd null, so there is nothing to release.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerAd != null) {
            bannerAd.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }

    @Override
    protected View getHeaderView() {
        return mHeaderLayout;
    }

    @Override
    protected void loadResultContent() {
        showReport();
    }

    /**
     * Values other than 1 and 2 do nothing.
     */
    private void saveOrShare(int which) {
        if (which == 1) {
            viewModel.saveImage(this);
        } else if (which == 2) {
            viewModel.shareImage(this);
        }
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        viewModel.previewPathLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String path) {
                showPreview(path);
            }
        });
        viewModel.blurBitmapLiveData.observe(this, new Observer<Bitmap>() {
            @Override
            public void onChanged(Bitmap bitmap) {
                // The lock state is reset before the blurred bitmap is drawn.
                resetUnlockState();
                mImgBlurIv.setImageBitmap(bitmap);
            }
        });
        // Fed by applyUnlock's postValue in the base class, so this only removes the lock layer,
        // while loadResultContent adds the report.
        viewModel.unlockLiveData.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                LogUtils.log("dev","mShowUnlockLD","onChanged");
                showUnlockedView();
            }
        });
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        StatusBarUtils.setTranslucent(this);
        mHeaderLayout.setTitle(getString(viewModel.getTitleResId()));
        mHeaderLayout.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onIconClick(View view) {
                exitOrRetain();
            }
        });
        // Lays out the result before the banner request, which fills mAdLay asynchronously.
        setupResultView();
        loadBannerAd();
    }

    /**
     * Inflates the stub and wires the tap-to-close listener only on the first call. Later calls
     * reuse the views.
     */
    private void showPreview(String path) {
        if (previewLayout == null) {
            mPreviewVs.inflate();
            previewLayout = findViewById(R.id.preview_lay);
            previewImage = findViewById(R.id.preview_iv);
            previewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hidePreview();
                }
            });
        }
        previewLayout.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().load(this, path, null, previewImage);
    }

    /**
     * Shows the blur view first, then the view model blurs asynchronously. mImgBlurIv is
     * null-checked because the callback can run after the bindings are cleared.
     */
    private void showBlurBitmap(Bitmap bitmap) {
        if (mImgBlurIv != null) {
            mImgBlurIv.setVisibility(View.VISIBLE);
        }
        viewModel.blurImage(this, bitmap, new ImageTransformer.BitmapCallback() {
            @Override
            public void onResult(Bitmap image) {
                if (mImgBlurIv != null) {
                    mImgBlurIv.setImageBitmap(image);
                }
            }
        });
    }
}
