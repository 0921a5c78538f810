// Stand-in for the ad SDK: an ad filled by the stand-in loader (a blank ad; a failed request gets a plain Ad).
package sdk.core.ad;

import android.os.Handler;
import android.os.Looper;

public class Ad {

    protected final AdInfo info;

    public Ad(AdInfo info) {
        this.info = info;
    }

    /** Callbacks reach the app on the main thread, posted after the current call returns. */
    protected static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
