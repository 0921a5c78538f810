/*
 * On every onCreate, after the base setup, requests an in-app interstitial video for this page
 * through AdLoader and shows it as soon as it loads. Subclasses supply only the page name, which
 * goes into the request description. Listener callbacks other than onAdLoaded keep
 * AdLoadListener's behaviour.
 */
package com.lanlevio.camera.vw.aty.aadd;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lanlevio.camera.ad.listener.AdLoadListener;
import com.lanlevio.camera.flavor.AdScene;
import com.lib.common.base.BaseActivity;

import sdk.core.ad.AdInfo;
import sdk.core.ad.AdLoader;
import sdk.core.ad.AdRequest;
import sdk.core.ad.interstitial.NativeAd;

/**
 * A page that shows an in-app interstitial video when it opens; getPageName describes the page in
 * the ad request.
 */
public abstract class InterstitialAdActivity extends BaseActivity {

    protected abstract String getPageName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdScene adScene = AdScene.INTERSTITIAL_VIDEO_IN_APP;
        AdRequest.AdRequestBuilder builder = new AdRequest.AdRequestBuilder();
        builder.setAdSceneId(adScene.getAdSceneId());
        builder.setDescription(getPageName());
        // onCreate runs again when the activity is recreated, so a recreated page requests and
        // shows another ad.
        AdLoader.getInstance().load(this, builder.build(), new AdLoadListener(this, adScene) {
            @Override
            public void onAdLoaded(NativeAd ad, AdInfo adInfo, boolean isCache) {
                // The base handling runs first, and only then is the ad shown over this activity.
                super.onAdLoaded(ad, adInfo, isCache);
                ad.show(InterstitialAdActivity.this);
            }
        });
    }
}
