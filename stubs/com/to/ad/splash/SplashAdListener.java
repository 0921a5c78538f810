// Stand-in for the ad SDK: told when the exit splash ad is gone.
package com.to.ad.splash;

public interface SplashAdListener {
    void onDismiss();
}
