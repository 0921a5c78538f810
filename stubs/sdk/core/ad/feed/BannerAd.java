// Stand-in for the ad SDK: a blank banner ad; show() hands a placeholder view (grey, the word AD).
package sdk.core.ad.feed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.two.tom.cam.R;

import sdk.core.ad.Ad;
import sdk.core.ad.AdInfo;

public class BannerAd extends Ad {

    private final BannerAdListener listener;

    public BannerAd(AdInfo info, BannerAdListener listener) {
        super(info);
        this.listener = listener;
    }

    public void show(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.ads_placeholder, null);
        post(() -> listener.onAdViewLoaded(view));
    }

    /** A placeholder plays nothing: nothing to pause, resume or release. */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
