/*
 * Runs a cleaning page in a fixed order. Once the view exists, it preloads the result page's
 * native ad and calls the subclass's startClean. The subclass reports progress through
 * showProgress and the final byte count through showCleaned. showCleaned loads the interstitial of
 * the subclass's scene, shows it as soon as it loads, and hands over to showResult when that ad
 * closes or fails. The text views are found before startClean runs, because BaseFragment calls
 * onViewCreated(View) before initData.
 */
package com.lanlevio.camera.vw.fra.cle;

import android.app.Activity;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.lanlevio.camera.ad.listener.AdLoadListener;
import com.lanlevio.camera.flavor.AdScene;
import com.lib.common.base.BaseFragment;
import com.lib.common.utils.ScreenUtils;
import com.two.tom.cam.R;

import sdk.core.ad.Ad;
import sdk.core.ad.AdInfo;
import sdk.core.ad.AdLoader;
import sdk.core.ad.AdRequest;
import sdk.core.ad.interstitial.NativeAd;

/**
 * The cleaning page: starts the clean once shown, shows its progress, and when it is done shows the
 * interstitial of getInterstitialAdScene, then the result (also when the ad fails).
 */
public abstract class CommonCleanFragment extends BaseFragment {

    private TextView progressTv;
    private TextView sizeTv;

    /**
     * Runs from initData after both text views are set, so it may call showProgress at once.
     * Reaching showResult requires that it later calls showCleaned.
     */
    public abstract void startClean();

    public abstract AdScene getInterstitialAdScene();

    public abstract AdScene getResultAdScene();

    public abstract void showResult();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_clean;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        progressTv = view.findViewById(R.id.clean_progress_tv);
        sizeTv = view.findViewById(R.id.clean_size_tv);
    }

    /**
     * The result page's ad is preloaded while cleaning runs.
     */
    @Override
    public void initData() {
        super.initData();
        AdRequest.AdRequestBuilder builder = new AdRequest.AdRequestBuilder();
        builder.setAdSceneId(getResultAdScene().getAdSceneId());
        // The width is ScreenUtils.screenWidth, which BaseApplication.onCreate fills in from the
        // display metrics at start.
        builder.setSize(ScreenUtils.screenWidth, 0);
        AdLoader.getInstance().preloadNative(requireContext().getApplicationContext(), builder.build());
        startClean();
    }

    protected void showProgress(String text, long cleanedSize) {
        progressTv.setText(text);
        // formatFileSize turns the raw byte count into a short figure with a unit for the current
        // locale.
        sizeTv.setText(Formatter.formatFileSize(requireContext(), cleanedSize));
    }

    protected void showCleaned(long size) {
        sizeTv.setText(Formatter.formatFileSize(requireContext(), size));
        // requireActivity throws if the fragment is no longer attached. The one activity is used
        // both to load and to show the ad.
        Activity activity = requireActivity();
        AdScene adScene = getInterstitialAdScene();
        AdRequest.AdRequestBuilder builder = new AdRequest.AdRequestBuilder();
        builder.setAdSceneId(adScene.getAdSceneId());
        builder.setDescription(adScene.getAdSceneDesc());
        AdLoader.getInstance().load(activity, builder.build(), new AdLoadListener(activity, adScene) {
            @Override
            public void onAdLoaded(NativeAd ad, AdInfo adInfo, boolean isCache) {
                super.onAdLoaded(ad, adInfo, isCache);
                // The result waits for this ad: showResult runs from onAdClosed, not from here.
                ad.show(activity);
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                super.onAdClosed(adInfo);
                showResult();
            }

            @Override
            public void onAdFailed(Ad ad, AdInfo adInfo) {
                super.onAdFailed(ad, adInfo);
                // A failed load still leads to the result page, just without an ad before it.
                showResult();
            }
        });
    }
}
