/*
 * Wraps a local file in a content URI from the FileProvider and offers it as an image through the
 * system chooser.
 */
package com.lib.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shares a local image through the app's FileProvider. The caller receives the chooser's result
 * with request code 100.
 */
public class ShareUtils {

    private static final String AUTHORITY = "com.two.tom.cam.fileprovider";

    public static void shareImage(Activity activity, String path) {
        Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The receiving app can read the content URI only because of this grant.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Request code 100 is what the caller's onActivityResult receives. A null title leaves the
        // chooser with its default heading.
        activity.startActivityForResult(Intent.createChooser(intent, null), 100);
    }
}
