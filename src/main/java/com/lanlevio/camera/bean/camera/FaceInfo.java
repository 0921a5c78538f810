/*
 * Filled by ApiClient.detectFace. gender is an empty string when the answer lacks it.
 */
package com.lanlevio.camera.bean.camera;

import java.io.Serializable;

/**
 * The face that the backend found in an uploaded picture.
 */
public class FaceInfo implements Serializable {
    public String gender;

    public String getGender() {
        return gender;
    }
}
