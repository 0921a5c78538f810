// Stand-in for the ad SDK: callbacks of an interstitial ad.
package sdk.core.ad.interstitial;

import sdk.core.ad.Ad;
import sdk.core.ad.AdInfo;

public interface InterstitialAdListener {
    void onAdLoaded(NativeAd ad, AdInfo info, boolean isCache);

    void onAdShown(Ad ad, AdInfo info);

    void onAdClosed(AdInfo info);

    void onAdFailed(Ad ad, AdInfo info);
}
