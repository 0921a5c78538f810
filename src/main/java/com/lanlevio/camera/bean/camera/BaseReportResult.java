/*
 * An immutable holder for a report page: the result, typed only as Object, plus the uploaded
 * picture's URL and the face found in it.
 */
package com.lanlevio.camera.bean.camera;

/**
 * What a report page shows: the backend's result for one function, with the picture and face it
 * was made from.
 */
public class BaseReportResult {
    /**
     * Callers must cast to the type they stored, and a wrong cast fails only at runtime.
     */
    private final Object result;
    private final String originalImgUrl;
    private final FaceInfo faceInfo;

    public BaseReportResult(Object result, String originalImgUrl, FaceInfo faceInfo) {
        this.result = result;
        this.originalImgUrl = originalImgUrl;
        this.faceInfo = faceInfo;
    }

    public Object getResult() {
        return result;
    }

    public String getOriginalImgUrl() {
        return originalImgUrl;
    }

    public FaceInfo getFaceInfo() {
        return faceInfo;
    }
}
