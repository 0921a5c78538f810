// Stand-in for the ad SDK: callbacks of a banner or native feed ad.
package sdk.core.ad.feed;

import android.view.View;

import sdk.core.ad.Ad;
import sdk.core.ad.AdInfo;

public interface BannerAdListener {
    void onAdRequested();

    void onAdLoaded(BannerAd ad, AdInfo info, boolean isCache);

    void onAdViewLoaded(View adView);

    void onAdImpression(View adView);

    void onAdClicked(View adView);

    void onAdFailed(Ad ad);
}
