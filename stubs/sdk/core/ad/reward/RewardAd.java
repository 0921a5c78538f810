// Stand-in for the ad SDK: a blank reward video; show() reports it shown, rewarded, then closed.
package sdk.core.ad.reward;

import android.app.Activity;

import sdk.core.ad.Ad;
import sdk.core.ad.AdInfo;

public class RewardAd extends Ad {

    private final RewardAdListener listener;

    public RewardAd(AdInfo info, RewardAdListener listener) {
        super(info);
        this.listener = listener;
    }

    public void show(Activity activity) {
        post(() -> listener.onAdShown(info));
        post(() -> listener.onAdRewarded(info));
        post(() -> listener.onAdClosed(info));
    }
}
