/*
 * Shows the chosen picture, gets its uploaded URL and face info off the main thread, then hands
 * both to the result page of the given function and finishes. start packs the arguments as intent
 * extras and initView reads them back. A caller that already has the URL and the face info passes
 * them, and the upload and detection calls are then skipped. A failure in either call logs, shows
 * a toast and finishes without opening a result page.
 */
package com.lanlevio.camera.vw.aty.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.lanlevio.camera.api.ApiClient;
import com.lanlevio.camera.bean.camera.CameraImage;
import com.lanlevio.camera.bean.camera.FaceDetectInfo;
import com.lanlevio.camera.bean.camera.FaceInfo;
import com.lanlevio.camera.vw.aty.camera.result.BaseFaceResultActivity;
import com.lib.common.base.BaseActivity;
import com.lib.common.image.ImageLoader;
import com.lib.common.utils.LogUtils;
import com.lib.common.utils.ToastUtils;
import com.two.tom.cam.R;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Shows the picture while it is uploaded (unless its URL is known) and its face detected (unless
 * known), then opens the function's result page and closes. A failed detection says so and closes.
 */
public class SingleDetectActivity extends BaseActivity {

    /**
     * Starts a fresh run: with no URL and no face info, both the upload and the detection happen.
     */
    public static void start(Activity from, int func, CameraImage image, boolean isUnlock, int picFrom) {
        start(from, func, image, isUnlock, picFrom, null, null);
    }

    public static void start(Activity from, int func, CameraImage image, boolean isUnlock, int picFrom, String uploadImgUrl, FaceInfo faceInfo) {
        Intent intent = new Intent(from, SingleDetectActivity.class);
        intent.putExtra("func_type", func);
        intent.putExtra("image", image);
        intent.putExtra("is_unlock", isUnlock);
        intent.putExtra("pic_from", picFrom);
        intent.putExtra("upload_img_url", uploadImgUrl);
        intent.putExtra("face_info", faceInfo);
        from.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_single_detect;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        Intent intent = getIntent();
        int func = intent.getIntExtra("func_type", 0);
        CameraImage image = (CameraImage) intent.getSerializableExtra("image");
        boolean isUnlock = intent.getBooleanExtra("is_unlock", false);
        int picFrom = intent.getIntExtra("pic_from", 0);
        String uploadImgUrl = intent.getStringExtra("upload_img_url");
        FaceInfo faceInfo = (FaceInfo) intent.getSerializableExtra("face_info");
        // True only when both values were handed in. For example, a URL with a null face still
        // runs detection and gives false, and that flag goes on to the result page.
        boolean fromCache = uploadImgUrl != null && faceInfo != null;

        // The picture shows at once from its local path while the network work runs; image must be
        // non-null here.
        ImageLoader.getInstance().load(this, image.path, null, (ImageView) findViewById(R.id.detect_img_iv));
        // Registered with the base activity's disposables. The callable runs on an io scheduler,
        // and its result or error arrives on the main thread, so the result page is started from
        // the UI thread.
        addDisposable(Single.fromCallable(() -> {
            // The upload runs before detection because detection takes the uploaded URL.
            String url = uploadImgUrl != null ? uploadImgUrl : ApiClient.getInstance().uploadImage(image.path);
            FaceInfo face = faceInfo != null ? faceInfo : ApiClient.getInstance().detectFace(url);
            return new FaceDetectInfo(image, url, face);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(info -> {
            BaseFaceResultActivity.startFaceResult(this, func, info, isUnlock, picFrom, fromCache, info.getOriginalImgUrl());
            finish();
        }, e -> {
            LogUtils.log("SingleDetectActivity", "detect failed", e);
            ToastUtils.show(R.string.face_detect_failed);
            finish();
        }));
    }
}
