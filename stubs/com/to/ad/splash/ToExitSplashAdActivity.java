// Stand-in for the ad SDK's exit splash ad: a page with a blank ad that closes itself after a second.
package com.to.ad.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.two.tom.cam.R;

public class ToExitSplashAdActivity extends Activity {

    private static SplashAdListener listener;

    public static void start(Activity activity, SplashAdListener splashAdListener) {
        listener = splashAdListener;
        activity.startActivity(new Intent(activity, ToExitSplashAdActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_placeholder);
        getWindow().getDecorView().postDelayed(this::finish, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && listener != null) {
            SplashAdListener l = listener;
            listener = null;
            l.onDismiss();
        }
    }
}
