// Stand-in for the Baidu content ad SDK: a plain view with a blank ad (grey, the word AD).
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.two.tom.cam.R;

public class CpuAdView extends FrameLayout {

    /**
     * Unlike the real view, appId, channelId and param load nothing.
     */
    public CpuAdView(Context context, String appId, int channelId, CPUWebAdRequestParam param) {
        super(context);
        inflate(context, R.layout.ads_placeholder, this);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** The blank ad has no pages to go back through. */
    public boolean onKeyBackDown(int keyCode, KeyEvent event) {
        return false;
    }
}
