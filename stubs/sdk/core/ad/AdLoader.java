// Stand-in for the ad SDK: fills every request with a blank ad; system property adsdk.fail=true makes every load fail.
package sdk.core.ad;

import android.app.Activity;
import android.content.Context;

import sdk.core.ad.feed.BannerAd;
import sdk.core.ad.feed.BannerAdListener;
import sdk.core.ad.interstitial.InterstitialAdListener;
import sdk.core.ad.interstitial.NativeAd;
import sdk.core.ad.reward.RewardAd;
import sdk.core.ad.reward.RewardAdListener;

public class AdLoader {

    private static final AdLoader INSTANCE = new AdLoader();

    public static AdLoader getInstance() {
        return INSTANCE;
    }

    private static boolean failing() {
        return Boolean.parseBoolean(System.getProperty("adsdk.fail"));
    }

    /** Interstitial. */
    public void load(Activity activity, AdRequest request, InterstitialAdListener listener) {
        AdInfo info = new AdInfo();
        boolean fail = failing();
        Ad.post(() -> {
            if (fail) {
                listener.onAdFailed(new Ad(info), info);
            } else {
                listener.onAdLoaded(new NativeAd(info, listener), info, false);
            }
        });
    }

    /** Banner or native feed. */
    public void load(Activity activity, AdRequest request, BannerAdListener listener) {
        AdInfo info = new AdInfo();
        boolean fail = failing();
        Ad.post(() -> {
            listener.onAdRequested();
            if (fail) {
                listener.onAdFailed(new Ad(info));
            } else {
                listener.onAdLoaded(new BannerAd(info, listener), info, false);
            }
        });
    }

    /** Reward video. */
    public void load(Activity activity, AdRequest request, RewardAdListener listener) {
        AdInfo info = new AdInfo();
        boolean fail = failing();
        Ad.post(() -> {
            if (fail) {
                listener.onAdFailed(new Ad(info), info);
            } else {
                listener.onAdLoaded(new RewardAd(info, listener), info, false);
            }
        });
    }

    /** Blank ads need no preloading. */
    public void preloadInterstitial(Activity activity, AdRequest request) {
    }

    public void preloadNative(Context context, AdRequest request) {
    }

    public void preloadRewardVideo(Activity activity, AdRequest request) {
    }
}
