// Stand-in for the ad SDK: a blank interstitial ad; show() reports it shown, then closed.
package sdk.core.ad.interstitial;

import android.app.Activity;

import sdk.core.ad.Ad;
import sdk.core.ad.AdInfo;

public class NativeAd extends Ad {

    private final InterstitialAdListener listener;

    public NativeAd(AdInfo info, InterstitialAdListener listener) {
        super(info);
        this.listener = listener;
    }

    public void show(Activity activity) {
        post(() -> listener.onAdShown(this, info));
        post(() -> listener.onAdClosed(info));
    }
}
