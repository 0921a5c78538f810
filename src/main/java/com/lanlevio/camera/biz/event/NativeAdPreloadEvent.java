/*
 * Carries the scene and a width. The width is passed on as given, with no unit or range checked
 * here.
 */
package com.lanlevio.camera.biz.event;

import com.lanlevio.camera.flavor.AdScene;

/**
 * Posted on EventBus to have MainActivity preload an ad of this scene.
 */
public class NativeAdPreloadEvent {

    public AdScene adScene;
    public int width;

    public NativeAdPreloadEvent(AdScene adScene, int width) {
        this.adScene = adScene;
        this.width = width;
    }
}
