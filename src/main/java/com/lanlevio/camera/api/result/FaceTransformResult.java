/*
 * Filled by ApiClient.transform. imgUrl is empty when the answer lacks it.
 */
package com.lanlevio.camera.api.result;

/**
 * The backend's answer to a face transform: the URL of the new image.
 */
public class FaceTransformResult {
    public String imgUrl;
}
