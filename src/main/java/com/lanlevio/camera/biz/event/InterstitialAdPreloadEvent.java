/*
 * Only the scene travels with this event. Unlike the native preload event, it carries no width.
 */
package com.lanlevio.camera.biz.event;

import com.lanlevio.camera.flavor.AdScene;

/**
 * Posted on EventBus to have MainActivity preload an ad of this scene.
 */
public class InterstitialAdPreloadEvent {

    public AdScene adScene;

    public InterstitialAdPreloadEvent(AdScene adScene) {
        this.adScene = adScene;
    }
}
