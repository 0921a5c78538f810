/*
 * A do-nothing RewardAdListener for one reward scene. Load, show, reward, close and failure are
 * empty callbacks for subclasses to override as needed.
 */
package com.lanlevio.camera.ad.listener;

import com.lanlevio.camera.flavor.AdScene;

import sdk.core.ad.Ad;
import sdk.core.ad.AdInfo;
import sdk.core.ad.reward.RewardAd;
import sdk.core.ad.reward.RewardAdListener;

/**
 * Listener of a reward video ad of one scene; callers override the callbacks they need.
 */
public class SceneAdListener implements RewardAdListener {

    /**
     * The scene is dropped here, so a subclass that needs it must keep it itself.
     */
    public SceneAdListener(AdScene adScene) {
    }

    @Override
    public void onAdLoaded(RewardAd ad, AdInfo info, boolean isCache) {
    }

    @Override
    public void onAdShown(AdInfo info) {
    }

    @Override
    public void onAdRewarded(AdInfo info) {
    }

    @Override
    public void onAdClosed(AdInfo info) {
    }

    @Override
    public void onAdFailed(Ad ad, AdInfo info) {
    }
}
