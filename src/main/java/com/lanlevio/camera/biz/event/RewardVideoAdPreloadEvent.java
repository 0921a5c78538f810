/*
 * Only the scene travels with this event. The field is public and can be reassigned.
 */
package com.lanlevio.camera.biz.event;

import com.lanlevio.camera.flavor.AdScene;

/**
 * Posted on EventBus to have MainActivity preload an ad of this scene.
 */
public class RewardVideoAdPreloadEvent {

    public AdScene adScene;

    public RewardVideoAdPreloadEvent(AdScene adScene) {
        this.adScene = adScene;
    }
}
