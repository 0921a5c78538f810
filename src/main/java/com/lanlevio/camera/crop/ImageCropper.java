/*
 * crop runs decodeAndSave on the RxJava io scheduler and delivers the result on the main thread,
 * and the subscription goes to the activity's addDisposable. decodeAndSave first reads only the
 * bounds and picks a power-of-two sample size. It then decodes and writes a JPEG copy into the
 * cache folder. Any failure reaches the callback with both the path and the bitmap null.
 */
package com.lanlevio.camera.crop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;

import com.lib.common.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Decodes a picked image at a bounded size off the main thread, saves a copy in the cache and
 * hands back its path and bitmap on the main thread (null bitmap when the file is no image).
 */
public class ImageCropper {

    /**
     * Cap in pixels on the longest side after sampling. Sampling only halves, so a 4000 pixel side
     * ends at 1000 (4000, 2000, then 1000 with a sample size of 4), which is above half the cap.
     */
    private static final int MAX_SIZE = 1280;

    public interface CropCallback {
        void onCropped(String resultPath, Bitmap bitmap);
    }

    public static void crop(BaseActivity activity, String path, CropCallback callback) {
        File dir = activity.getCacheDir();
        // An error from decoding, writing or the io thread goes to the error callback as two
        // nulls, so the callback must accept a null path.
        activity.addDisposable(Single.fromCallable(() -> decodeAndSave(path, dir))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> callback.onCropped(result.first, result.second),
                        error -> callback.onCropped(null, null)));
    }

    private static Pair<String, Bitmap> decodeAndSave(String path, File dir) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A file the decoder cannot read leaves both sizes non-positive, so this reports it before
        // any pixels are decoded.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + path);
        }
        options.inSampleSize = 1;
        // Integer division against the sample size. A 3000 x 2000 image stops at 4, because 3000 /
        // 2 = 1500 is still above 1280 and 3000 / 4 = 750 is not.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        // A timestamp names each copy, so every crop adds a file to the cache folder and nothing
        // here deletes them. The JPEG quality is 90.
        File out = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        return new Pair<>(out.getAbsolutePath(), bitmap);
    }
}
