/*
 * An immutable bundle of the picture, the URL it was uploaded to and the backend's face for it. It
 * is Serializable so it can go in an Intent extra.
 */
package com.lanlevio.camera.bean.camera;

import java.io.Serializable;

/**
 * What a detection hands to the result page: the picture, its uploaded URL and the face found in it.
 */
public class FaceDetectInfo implements Serializable {
    /**
     * CameraImage and FaceInfo both implement Serializable, and serializing this object needs
     * that.
     */
    private final CameraImage cameraImage;
    private final String originalImgUrl;
    private final FaceInfo faceInfo;

    public FaceDetectInfo(CameraImage cameraImage, String originalImgUrl, FaceInfo faceInfo) {
        this.cameraImage = cameraImage;
        this.originalImgUrl = originalImgUrl;
        this.faceInfo = faceInfo;
    }

    public CameraImage getCameraImage() {
        return cameraImage;
    }

    public String getOriginalImgUrl() {
        return originalImgUrl;
    }

    public FaceInfo getFaceInfo() {
        return faceInfo;
    }
}
