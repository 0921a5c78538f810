/*
 * A do-nothing BannerAdListener for one feed ad scene. Each callback, from request through view
 * load, impression, click and failure, is empty, so subclasses override only what they use.
 */
package com.lanlevio.camera.ad.listener;

import android.view.View;

import com.lanlevio.camera.flavor.AdScene;

import sdk.core.ad.Ad;
import sdk.core.ad.AdInfo;
import sdk.core.ad.feed.BannerAd;
import sdk.core.ad.feed.BannerAdListener;

/**
 * Listener of a banner or native feed ad of one scene; callers override the callbacks they need.
 */
public class AdSceneListener implements BannerAdListener {

    /**
     * The scene is not kept, so a subclass that needs it must store it itself.
     */
    public AdSceneListener(AdScene adScene) {
    }

    @Override
    public void onAdRequested() {
    }

    @Override
    public void onAdLoaded(BannerAd ad, AdInfo info, boolean isCache) {
    }

    @Override
    public void onAdViewLoaded(View adView) {
    }

    @Override
    public void onAdImpression(View adView) {
    }

    @Override
    public void onAdClicked(View adView) {
    }

    @Override
    public void onAdFailed(Ad ad) {
    }
}
