/*
 * A do-nothing InterstitialAdListener for one ad scene. Every callback has an empty body, so a
 * subclass overrides only the events it cares about and ignores the rest.
 */
package com.lanlevio.camera.ad.listener;

import android.app.Activity;

import com.lanlevio.camera.flavor.AdScene;

import sdk.core.ad.Ad;
import sdk.core.ad.AdInfo;
import sdk.core.ad.interstitial.InterstitialAdListener;
import sdk.core.ad.interstitial.NativeAd;

/**
 * Listener of an interstitial ad of one scene; callers override the callbacks they need.
 */
public class AdLoadListener implements InterstitialAdListener {

    /**
     * Neither the activity nor the scene is stored, so a subclass that needs them must keep its
     * own references.
     */
    public AdLoadListener(Activity activity, AdScene adScene) {
    }

    @Override
    public void onAdLoaded(NativeAd ad, AdInfo info, boolean isCache) {
    }

    @Override
    public void onAdShown(Ad ad, AdInfo info) {
    }

    @Override
    public void onAdClosed(AdInfo info) {
    }

    @Override
    public void onAdFailed(Ad ad, AdInfo info) {
    }
}
