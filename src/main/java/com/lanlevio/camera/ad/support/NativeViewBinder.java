package com.lanlevio.camera.ad.support;

/**
 * Binds a native ad to the app's ad row. The ad SDK in use renders its own view, so there is
 * nothing to bind.
 */
public class NativeViewBinder {
}
