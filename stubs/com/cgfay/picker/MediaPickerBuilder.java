// Replacement for the media picker library: lets the user pick an image
// with the system picker, copies it to the app's cache and hands its path on.
package com.cgfay.picker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cgfay.picker.model.MediaData;
import com.cgfay.picker.selector.OnMediaSelector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

public class MediaPickerBuilder {

    private final FragmentActivity activity;
    private OnMediaSelector listener;

    MediaPickerBuilder(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Whether images are offered; the system picker here offers images only, so it is not used. */
    public MediaPickerBuilder showImage(boolean show) {
        return this;
    }

    public MediaPickerBuilder setMediaSelector(OnMediaSelector listener) {
        this.listener = listener;
        return this;
    }

    /** Opens the system picker. */
    public void show() {
        PickFragment fragment = new PickFragment();
        fragment.listener = listener;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "picker").commitNowAllowingStateLoss();
        fragment.pick();
    }

    /** Headless fragment that opens the system picker and receives its answer. */
    public static class PickFragment extends Fragment {

        private static final int REQUEST_PICK = 0x51;

        private OnMediaSelector listener;

        void pick() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            try {
                startActivityForResult(intent, REQUEST_PICK);
            } catch (ActivityNotFoundException e) {
                finish(null, null);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_PICK) {
                return;
            }
            Context context = requireActivity();
            Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
            if (uri == null) {
                finish(context, null);
                return;
            }
            new Thread(() -> {
                String path = copyToCache(context, uri);
                new Handler(Looper.getMainLooper()).post(() -> finish(context, path));
            }, "picker-copy").start();
        }

        private static String copyToCache(Context context, Uri uri) {
            File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".img");
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return file.getAbsolutePath();
            } catch (IOException | RuntimeException e) {
                file.delete();
                return null;
            }
        }

        /** Hands the picked file on (path null: nothing was picked) and leaves. */
        private void finish(Context context, String path) {
            if (listener != null) {
                if (path == null) {
                    listener.onCancel();
                } else {
                    listener.onMediaSelect(context, Collections.singletonList(new MediaData(path)));
                }
            }
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
