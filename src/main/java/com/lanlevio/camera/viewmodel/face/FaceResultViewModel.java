/*
 * Holds the state of one face-effect result page: the detection info the page sets, the function
 * type fixed by create, and LiveData that the page and its report fragment observe. The backend
 * transform runs through RxJava on the io scheduler and lands in resultLiveData or errorLiveData
 * on the main thread, with the transforming flag keeping a second request from starting. Save and
 * share draw the report fragment's root view into a bitmap on the calling thread, then write the
 * JPEG on one shared background executor. Titles and report fragments are chosen by funcType.
 */
package com.lanlevio.camera.viewmodel.face;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.camera.api.ApiClient;
import com.lanlevio.camera.bean.camera.BaseReportResult;
import com.lanlevio.camera.bean.camera.CameraImage;
import com.lanlevio.camera.bean.camera.FaceDetectInfo;
import com.lanlevio.camera.bean.camera.FaceInfo;
import com.lanlevio.camera.transform.ImageTransformer;
import com.lanlevio.camera.vw.fra.camera.BaseReportFragment;
import com.lanlevio.camera.vw.fra.camera.ExoticReportFragment;
import com.lanlevio.camera.vw.fra.camera.GenderSwitchingReportFragment;
import com.lanlevio.camera.vw.fra.camera.SingleResultReportFragment;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.LogUtils;
import com.lib.common.utils.ShareUtils;
import com.lib.common.utils.ToastUtils;
import com.two.tom.cam.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * State of one face-effect result page, shared by the page and its report fragment: the detected
 * face, the backend's transform, the local preview and blur, the unlock signal, save and share.
 */
public class FaceResultViewModel extends ViewModel {

    public final MutableLiveData<BaseReportResult> resultLiveData = new MutableLiveData<>();
    /** String resource of the error to show. */
    public final MutableLiveData<Integer> errorLiveData = new MutableLiveData<>();
    /** Path of the saved picture, to show full screen. */
    public final MutableLiveData<String> previewPathLiveData = new MutableLiveData<>();
    public final MutableLiveData<Bitmap> blurBitmapLiveData = new MutableLiveData<>();
    public final MutableLiveData<Object> transformLiveData = new MutableLiveData<>();
    /** Posted when the page is unlocked. */
    public final MutableLiveData<Object> unlockLiveData = new MutableLiveData<>();

    /**
     * Static and single-threaded, so saves and shares from every instance are written one after
     * another.
     */
    private static final Executor IO = Executors.newSingleThreadExecutor();

    private int funcType;
    private FaceDetectInfo detectInfo;
    private boolean unlocked;
    private boolean transforming;

    /**
     * The activity's view model, which its report fragment shares.
     */
    public static FaceResultViewModel create(FragmentActivity activity, int funcType) {
        // Scoped to the activity, so a fragment asking the same provider gets this instance; every
        // create call overwrites funcType, so the last caller's function wins.
        FaceResultViewModel viewModel = new ViewModelProvider(activity).get(FaceResultViewModel.class);
        viewModel.funcType = funcType;
        return viewModel;
    }

    public void setDetectInfo(FaceDetectInfo detectInfo) {
        this.detectInfo = detectInfo;
    }

    public FaceDetectInfo getFaceDetectInfo() {
        return detectInfo;
    }

    public CameraImage getCameraImage() {
        return detectInfo == null ? null : detectInfo.getCameraImage();
    }

    public FaceInfo getFaceInfo() {
        return detectInfo == null ? null : detectInfo.getFaceInfo();
    }

    public String getOriginUrl() {
        return detectInfo == null ? null : detectInfo.getOriginalImgUrl();
    }

    public String getSourceImgUrl() {
        // Same value as getOriginUrl.
        return getOriginUrl();
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    /**
     * Whether a locked page shows its report under the blur layer (the functions with a report
     * page of their own) instead of the blurred original.
     */
    public boolean isResultFragment() {
        // 103 and 105 are exactly the types that createReportFragment gives a report fragment of
        // their own.
        return funcType == 103 || funcType == 105;
    }

    public BaseReportFragment createReportFragment() {
        switch (funcType) {
            case 103:
                return new ExoticReportFragment();
            case 105:
                return new GenderSwitchingReportFragment();
            default:
                // Every other type, unknown ones included, gets SingleResultReportFragment, which
                // is given the type.
                return new SingleResultReportFragment(funcType);
        }
    }

    /**
     * False once a result is there or on its way, so a recreated report does not ask again.
     */
    public boolean needsTransform() {
        // With a request in flight transforming is true and this gives false; after a failure the
        // result is still null and transforming is false again, so a retry is allowed.
        return resultLiveData.getValue() == null && !transforming;
    }

    /**
     * Asks the backend to transform the picture (imgUrl, or the detected one when null); the
     * result goes to resultLiveData, a failure to errorLiveData.
     */
    public void transform(BaseActivity activity, FaceDetectInfo info, @Nullable String imgUrl) {
        String url = imgUrl != null ? imgUrl : info.getOriginalImgUrl();
        // funcType is copied so that the callable, which runs later on an io thread, uses the
        // value from the time of the call.
        int func = funcType;
        transforming = true;
        // The subscription is handed to the activity through addDisposable.
        activity.addDisposable(Single.fromCallable(() -> ApiClient.getInstance().transform(url, func))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    transforming = false;
                    // The result carries the detected original URL and face from info, not the
                    // imgUrl the request may have used.
                    resultLiveData.setValue(new BaseReportResult(result, info.getOriginalImgUrl(), info.getFaceInfo()));
                }, e -> {
                    transforming = false;
                    LogUtils.log("FaceResultViewModel", "transform failed", e);
                    // A string resource id is posted, which the observer resolves into the
                    // message.
                    errorLiveData.setValue(R.string.face_transform_failed);
                }));
    }

    /** The local preview of this function's effect. */
    public void transform(Context context, Bitmap bitmap, ImageTransformer.BitmapCallback callback) {
        // The preview comes from ImageTransformer for this page's funcType, and the bitmap is
        // delivered through the callback.
        ImageTransformer.preview(funcType, bitmap, callback);
    }

    public void blurImage(Context context, Bitmap bitmap, ImageTransformer.BitmapCallback callback) {
        ImageTransformer.blur(bitmap, callback);
    }

    public int getTitleResId() {
        return titleResOf(funcType);
    }

    public static int titleResOf(int funcType) {
        switch (funcType) {
            case 101:
                return R.string.face_title_young;
            case 102:
                return R.string.face_title_old;
            case 103:
                return R.string.face_title_exotic;
            case 104:
                return R.string.face_title_age;
            case 105:
                return R.string.face_title_gender;
            case 106:
                return R.string.face_title_cartoon;
            case 107:
                return R.string.face_title_ancient;
            default:
                // Types outside 101 to 107 fall back to the generic title.
                return R.string.face_title;
        }
    }

    /**
     * Saves the report as shown into the pictures folder, has it scanned into the gallery, then
     * posts its path on previewPathLiveData.
     */
    public void saveImage(Activity activity) {
        // The view is drawn on the calling thread, so this must run on the UI thread; only the
        // file write is moved to IO.
        Bitmap bitmap = drawReport(activity);
        if (bitmap == null) {
            ToastUtils.show(R.string.face_save_failed);
            return;
        }
        // A folder named after the app under the public Pictures directory; write creates it if it
        // is missing.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), activity.getString(R.string.app_name));
        // The timestamp keeps every save distinct, for example face_102_ followed by the current
        // milliseconds.
        File file = new File(dir, "face_" + funcType + "_" + System.currentTimeMillis() + ".jpg");
        Context app = activity.getApplicationContext();
        IO.execute(() -> {
            if (write(bitmap, file)) {
                // The scan adds the file to the gallery, and its MIME type matches the JPEG that
                // write produces.
                MediaScannerConnection.scanFile(app, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
                // postValue is used because this runs on the IO thread.
                previewPathLiveData.postValue(file.getAbsolutePath());
            } else {
                activity.runOnUiThread(() -> ToastUtils.show(R.string.face_save_failed));
            }
        });
    }

    /**
     * Writes the report as shown to the cache and opens the share sheet (request 100).
     */
    public void shareImage(Activity activity) {
        Bitmap bitmap = drawReport(activity);
        if (bitmap == null) {
            ToastUtils.show(R.string.face_save_failed);
            return;
        }
        // The name is fixed per function, so each share overwrites the previous file for that
        // function.
        File file = new File(new File(activity.getCacheDir(), "share"), "face_" + funcType + ".jpg");
        IO.execute(() -> {
            boolean written = write(bitmap, file);
            // Both the share sheet and the toast are sent back to the UI thread.
            activity.runOnUiThread(() -> {
                if (written) {
                    ShareUtils.shareImage(activity, file.getAbsolutePath());
                } else {
                    ToastUtils.show(R.string.face_save_failed);
                }
            });
        });
    }

    @Nullable
    private static Bitmap drawReport(Activity activity) {
        // The activity is cast to FragmentActivity, and a fragment in content_lay that is not a
        // BaseReportFragment, or a view not yet laid out (width or height 0), gives null, which
        // the callers show as a save failure.
        Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content_lay);
        View view = fragment instanceof BaseReportFragment ? ((BaseReportFragment) fragment).getRootView() : null;
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        // ARGB_8888 takes 4 bytes a pixel; a 1080 by 1920 view needs about 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static boolean write(Bitmap bitmap, File file) {
        // A folder that could not be made shows up as an IOException from FileOutputStream, which
        // is caught and gives false.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 95, and compress returning false also counts as a failed write.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            LogUtils.log("FaceResultViewModel", "write failed", file, e);
            return false;
        }
    }
}
