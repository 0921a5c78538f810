// Stand-in for the ad SDK: callbacks of a reward video ad.
package sdk.core.ad.reward;

import sdk.core.ad.Ad;
import sdk.core.ad.AdInfo;

public interface RewardAdListener {
    void onAdLoaded(RewardAd ad, AdInfo info, boolean isCache);

    void onAdShown(AdInfo info);

    void onAdRewarded(AdInfo info);

    void onAdClosed(AdInfo info);

    void onAdFailed(Ad ad, AdInfo info);
}
