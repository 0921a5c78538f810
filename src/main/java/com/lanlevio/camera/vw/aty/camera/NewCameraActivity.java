/*
 * Prepares a file in the cache, asks for the camera permission, and starts the system capture
 * intent, which writes into that file through a FileProvider URI. The file path survives
 * recreation through the saved state. onActivityResult checks the image's bounds before handing it
 * to SingleDetectActivity. The activity finishes after every capture result and after a denied
 * permission.
 */
package com.lanlevio.camera.vw.aty.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.lanlevio.camera.bean.camera.CameraImage;
import com.lib.common.base.BaseActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.two.tom.cam.R;

import java.io.File;

/**
 * Takes a photo of the face with the system camera, then hands it to SingleDetectActivity for
 * the function and finishes. picFrom is 1 for the back camera, 2 for the front camera.
 */
public class NewCameraActivity extends BaseActivity {

    private static final int REQUEST_CAPTURE = 1;

    private int func;
    private boolean isUnlock;
    private boolean front;
    private File photoFile;

    public static void start(Activity activity, int func, boolean front) {
        // The short form always starts with isUnlock false.
        start(activity, func, false, front);
    }

    public static void start(Activity activity, int func, boolean isUnlock, boolean front) {
        Intent intent = new Intent(activity, NewCameraActivity.class);
        intent.putExtra("func", func);
        intent.putExtra("is_unlock", isUnlock);
        intent.putExtra("front", front);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_camera;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A missing func extra defaults to 102.
        func = getIntent().getIntExtra("func", 102);
        isUnlock = getIntent().getBooleanExtra("is_unlock", false);
        front = getIntent().getBooleanExtra("front", false);
        // On recreation the earlier path is restored and neither the permission nor the capture is
        // asked for again, so the pending capture result still refers to the same file.
        if (savedInstanceState != null) {
            photoFile = new File(savedInstanceState.getString("photo_path"));
            return;
        }
        File dir = new File(getCacheDir(), "camera");
        dir.mkdirs();
        // The timestamp gives every capture a new file name.
        photoFile = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        addDisposable(new RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(granted -> {
            if (granted) {
                takePhoto();
            } else {
                finish();
            }
        }));
    }

    private void takePhoto() {
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Asks for the front (1) or back (0) lens through an extra outside the MediaStore
        // constants.
        intent.putExtra("android.intent.extras.CAMERA_FACING", front ? 1 : 0);
        // The write grant lets the camera app write into the FileProvider URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that initData can point photoFile at the same file if the activity is recreated
        // while the camera is open.
        outState.putString("photo_path", photoFile.getAbsolutePath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode == RESULT_OK) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes only the bounds, not the pixels; a width or height of 0 or less means the
            // photo is missing or unreadable, and it is dropped.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
            if (options.outWidth > 0 && options.outHeight > 0) {
                CameraImage image = new CameraImage(photoFile.getAbsolutePath(), options.outWidth, options.outHeight);
                // picFrom is 2 for the front camera and 1 for the back camera.
                SingleDetectActivity.start(this, func, image, isUnlock, front ? 2 : 1);
            }
        }
        // Also reached on cancel and on a missing photo, so this page never stays open after the
        // camera returns.
        finish();
    }
}
