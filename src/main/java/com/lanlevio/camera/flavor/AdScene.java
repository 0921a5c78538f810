/*
 * Each constant pairs the id string sent with an ad request with a readable description. Each id
 * is the lower-case form of its constant's name.
 */
package com.lanlevio.camera.flavor;

/**
 * The ad placements of the app: the scene id sent with each ad request and a short description.
 */
public enum AdScene {
    NATIVE_FUNC_RESULT("native_func_result", "native - function result"),
    INTERSTITIAL_IMAGE_IN_APP("interstitial_image_in_app", "interstitial image - in app"),
    INTERSTITIAL_VIDEO_IN_APP("interstitial_video_in_app", "interstitial video - in app"),
    REWARD_VIDEO_FUNC_UNLOCK("reward_video_func_unlock", "reward video - function unlock"),
    NATIVE_INTERNAL_FEEDS("native_internal_feeds", "native - internal feeds"),
    NATIVE_INTERNAL_FEEDS_2("native_internal_feeds_2", "native - internal feeds 2");

    /**
     * The id is the value that leaves the app. Renaming a constant keeps requests the same, but
     * changing an id changes the placement they report.
     */
    private final String adSceneId;
    private final String adSceneDesc;

    AdScene(String adSceneId, String adSceneDesc) {
        this.adSceneId = adSceneId;
        this.adSceneDesc = adSceneDesc;
    }

    public String getAdSceneId() {
        return adSceneId;
    }

    public String getAdSceneDesc() {
        return adSceneDesc;
    }
}
