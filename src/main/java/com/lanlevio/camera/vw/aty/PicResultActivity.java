/*
 * Shows the image produced by an editing step, with a title, a native ad below it and a share
 * button. start packs the title, image path and tracking event id into the intent. initData reads
 * them, sets up the status bar and header, loads the image and requests the native ad. Tapping
 * share first loads an interstitial, and the share sheet and tracking follow from its callbacks.
 * Leaving through the header icon or back key posts an event that makes MainActivity show its
 * promo dialog. The held native ad follows the activity's pause, resume and destroy.
 */
package com.lanlevio.camera.vw.aty;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.camera.flavor.AdScene;
import com.lanlevio.camera.ad.listener.AdLoadListener;
import com.lanlevio.camera.ad.listener.AdSceneListener;
import com.lanlevio.camera.vw.widget.CommonHeaderView;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.lib.common.event.EventMessage;
import com.lib.common.image.ImageLoader;
import com.lib.common.utils.DensityUtils;
import com.lib.common.utils.ScreenUtils;
import com.lib.common.utils.ShareUtils;
import com.lib.common.utils.StatusBarUtils;
import com.lib.common.utils.ToastUtils;
import com.to.base.common.ClickUtils;
import com.two.tom.cam.R;

import org.greenrobot.eventbus.EventBus;

import sdk.core.ad.Ad;
import sdk.core.ad.AdInfo;
import sdk.core.ad.AdLoader;
import sdk.core.ad.AdRequest;
import sdk.core.ad.interstitial.NativeAd;
import sdk.core.ad.feed.BannerAd;
import sdk.core.track.EventTracker;

/**
 * @Desc 图片操作结果页面
 */
public class PicResultActivity extends BaseActivity {

    /**
     * Scene id for the native result ad. MainActivity's exit dialog uses the same scene.
     */
    private static final AdScene resultAdScene = AdScene.NATIVE_FUNC_RESULT;

    @BindView(R.id.header_view)
    CommonHeaderView mHeaderView;
    @BindView(R.id.img_iv)
    ImageView mImgIv;
    @BindView(R.id.ad_lay)
    ViewGroup mAdLay;

    private String title;
    private String imagePath;
    /**
     * Null until a native ad loads, and the lifecycle overrides skip it while it is null.
     */
    private BannerAd nativeAdHolder;
    /**
     * Comes from the start intent and is used as the event name in reportPictureSaved.
     */
    private String shareEventId;

    @OnClick({R.id.operate_share_lay})
    public void onClick(View v) {
        // Rapid repeat taps are dropped, so they don't start extra interstitial loads.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.operate_share_lay) {
            showShareInterstitial();
        }
    }

    private void initHeader() {
        title = getIntent().getStringExtra("INTENT_KEY_TITLE");
        mHeaderView.setTitle(title);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onIconClick(View view) {
                // Posted before finish so MainActivity, which subscribes on the main thread, shows
                // its promo dialog when this page closes.
                EventBus.getDefault().post(new EventMessage(65537));
                finish();
            }
        });
        // imagePath must already be read from the intent, and initData sets it just before calling
        // this method.
        ImageLoader.getInstance().load(this, imagePath, null, mImgIv);
    }

    private void loadResultAd() {
        AdRequest.AdRequestBuilder builder = new AdRequest.AdRequestBuilder();
        builder.setAdSceneId(resultAdScene.getAdSceneId());
        builder.setDescription("\u4fe1\u606f\u6d41-\u56fe\u7247\u7ed3\u679c");
        // Asks for 6 ads, with a width of the screen minus 24 dp and a height of 0. For example, a
        // 1080 px screen at 3x density gives 1080 - 72 = 1008 px.
        builder.setAdCount(6);
        builder.setSize(ScreenUtils.screenWidth - DensityUtils.dp2px(24.0F), 0);
        AdRequest adRequest = builder.build();
        AdLoader.getInstance().load(this, adRequest, new AdSceneListener(resultAdScene) {
            @Override
            public void onAdLoaded(BannerAd nativeAd, AdInfo info, boolean isExpress) {
                // Kept so the pause, resume and destroy overrides below reach the ad that is
                // shown. One that arrives after onDestroy is released at once, not shown.
                if (isDestroyed()) {
                    nativeAd.destroy();
                    return;
                }
                nativeAdHolder = nativeAd;
                nativeAdHolder.show(PicResultActivity.this);
            }

            @Override
            public void onAdViewLoaded(View adView) {
                super.onAdViewLoaded(adView);
                if (null != mAdLay) {
                    // Clears any earlier ad view so only the latest one is shown. The null check
                    // skips this if the container field has been cleared.
                    mAdLay.removeAllViews();
                    mAdLay.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }

            @Override
            public void onAdRequested() {
            }

            @Override
            public void onAdClicked(View view) {
            }

            @Override
            public void onAdFailed(Ad ad) {
            }

        });
    }

    /**
     * Sharing is driven from the interstitial callbacks. reportPictureSaved runs once, when the ad
     * closes or fails to load, never directly from the click.
     */
    private void showShareInterstitial() {
        AdScene adScene = AdScene.INTERSTITIAL_IMAGE_IN_APP;
        AdRequest.AdRequestBuilder builder = new AdRequest.AdRequestBuilder();
        builder.setAdSceneId(adScene.getAdSceneId());
        builder.setDescription("\u63d2\u5c4f\u56fe\u7247-\u4fdd\u5b58\u5206\u4eab");
        AdRequest adRequest = builder.build();
        AdLoader.getInstance().load(this, adRequest, new AdLoadListener(this, adScene) {

            @Override
            public void onAdLoaded(NativeAd nativeAd, AdInfo info,
                                   boolean isExpress) {
                super.onAdLoaded(nativeAd, info, isExpress);
                // Each loaded interstitial is shown at once over this activity.
                nativeAd.show(PicResultActivity.this);
            }

            @Override
            public void onAdClosed(AdInfo info) {
                super.onAdClosed(info);
                reportPictureSaved();
            }

            @Override
            public void onAdFailed(Ad ad, AdInfo info) {
                super.onAdFailed(ad, info);
                reportPictureSaved();
            }

        });
    }

    private void reportPictureSaved() {
        // The share sheet opens first, and then the event named by shareEventId is sent with the
        // title as picture_name.
        ShareUtils.shareImage(this, imagePath);
        EventTracker tracker = EventTracker.create(shareEventId);
        tracker.put("picture_name", title);
        tracker.send();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 alone triggers the share success toast, and the result code is not
        // checked.
        if (requestCode == 100) {
            ToastUtils.show(getString(R.string.matting_share_success));
        }
    }

    @Override
    public void onBackPressed() {
        // Posted before super, so the event goes out as the activity finishes.
        EventBus.getDefault().post(new EventMessage(65537));
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_matting_result;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The status bar becomes transparent with dark icons, and the header gets padding so it
        // sits below the bar.
        StatusBarUtil.setColor(this, Color.TRANSPARENT, 0);
        StatusBarUtil.setLightMode(this);
        StatusBarUtils.applyStatusBarPadding(this, mHeaderView);

        imagePath = getIntent().getStringExtra("INTENT_KEY_IMG_PATH");
        shareEventId = getIntent().getStringExtra("INTENT_KEY_SHARE_UM_EVENT_ID");
        initHeader();
        loadResultAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the held ad after super.onDestroy. An ad that arrives later is destroyed in
        // onAdLoaded instead.
        if (null != nativeAdHolder) {
            nativeAdHolder.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != nativeAdHolder) {
            nativeAdHolder.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != nativeAdHolder) {
            nativeAdHolder.resume();
        }
    }

    /**
     * The extras set here are the ones initData and initHeader read, and any extra that is missing
     * comes back as null there.
     */
    public static void start(Activity activity, String title, String imgPath, String shareEventId) {
        Intent intent = new Intent(activity, PicResultActivity.class);
        intent.putExtra("INTENT_KEY_TITLE", title);
        intent.putExtra("INTENT_KEY_IMG_PATH", imgPath);
        intent.putExtra("INTENT_KEY_SHARE_UM_EVENT_ID", shareEventId);
        activity.startActivity(intent);
    }

}
