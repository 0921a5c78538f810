/*
 * Shows how much space a clean freed and loads a banner ad for the ad scene named by the passed
 * description. start puts the size and the description into the intent, and initView formats the
 * size and looks up the matching scene. loadResultAd requests the banner, keeps it in bannerAd and
 * puts its view into adLay; onDestroy releases it.
 */
package com.lanlevio.camera.vw.aty.cle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanlevio.camera.ad.listener.AdSceneListener;
import com.lanlevio.camera.flavor.AdScene;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.DensityUtils;
import com.lib.common.utils.ScreenUtils;
import com.two.tom.cam.R;

import sdk.core.ad.AdInfo;
import sdk.core.ad.AdLoader;
import sdk.core.ad.AdRequest;
import sdk.core.ad.feed.BannerAd;

/**
 * The result of a clean: the size freed, and the ad of the scene whose description was passed.
 */
public class CommonCleResultActivity extends BaseActivity {

    private ViewGroup adLay;
    private BannerAd bannerAd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clean_result;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        adLay = findViewById(R.id.ad_lay);
        // A missing size reads as 0 and formats as a zero size.
        long size = getIntent().getLongExtra("INTENT_KEY_SIZE", 0);
        TextView sizeTv = findViewById(R.id.clean_size_tv);
        sizeTv.setText(getString(R.string.main_cleaner_cleaned, Formatter.formatFileSize(this, size)));
        String desc = getIntent().getStringExtra("INTENT_KEY_AD_DESC");
        // Every scene is checked without stopping, so each scene whose description equals desc
        // loads an ad, and a desc that matches none loads no ad.
        for (AdScene adScene : AdScene.values()) {
            if (adScene.getAdSceneDesc().equals(desc)) {
                loadResultAd(adScene);
            }
        }
    }

    private void loadResultAd(AdScene adScene) {
        AdRequest.AdRequestBuilder builder = new AdRequest.AdRequestBuilder();
        builder.setAdSceneId(adScene.getAdSceneId());
        builder.setDescription(adScene.getAdSceneDesc());
        // The width is the screen width less 24dp, and 0 is passed as the height.
        builder.setSize(ScreenUtils.screenWidth - DensityUtils.dp2px(24.0F), 0);
        AdLoader.getInstance().load(this, builder.build(), new AdSceneListener(adScene) {
            @Override
            public void onAdLoaded(BannerAd ad, AdInfo adInfo, boolean isCache) {
                // Kept so onDestroy can destroy the banner.
                bannerAd = ad;
                bannerAd.show(CommonCleResultActivity.this);
            }

            @Override
            public void onAdViewLoaded(View adView) {
                super.onAdViewLoaded(adView);
                // The view can arrive after the page is gone, so it is attached only while the
                // activity is alive. Earlier views are removed so that one ad shows.
                if (!isDestroyed()) {
                    adLay.removeAllViews();
                    adLay.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    /**
     * funcType names the function that cleaned (203: the full clean); the page is the same for each.
     */
    public static void start(Activity activity, int funcType, long size, String desc) {
        Intent intent = new Intent(activity, CommonCleResultActivity.class);
        intent.putExtra("INTENT_KEY_SIZE", size);
        intent.putExtra("INTENT_KEY_AD_DESC", desc);
        activity.startActivity(intent);
    }
}
