/*
 * A confirm dialog built from a Builder's message and cancelable flag. show copies the message
 * into the fragment's arguments, applies the flag, stores the listener and shows the fragment.
 * onCreateDialog then builds an AlertDialog whose OK and Cancel buttons call the listener.
 */
package com.lanlevio.camera.vw.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.two.tom.cam.R;

/**
 * A message with an OK and a Cancel button; the listener hears which one was tapped.
 */
public class AlertDialogFragment extends DialogFragment {

    public interface Listener {
        void onPositiveClick();

        void onNegativeClick();
    }

    public static class Builder {
        private String message;
        /**
         * Defaults to true: a back press then dismisses the dialog without calling either listener
         * method.
         */
        private boolean cancelable = true;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }
    }

    /**
     * Kept in a field rather than in the arguments, so an instance the system recreates has a null
     * listener and its buttons only close the dialog.
     */
    private Listener listener;

    public static AlertDialogFragment show(FragmentManager fm, Builder builder, Listener listener) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle args = new Bundle();
        // The message lives in the arguments, so it survives recreation.
        args.putString("message", builder.message);
        fragment.setArguments(args);
        fragment.setCancelable(builder.cancelable);
        fragment.listener = listener;
        fragment.show(fm, "AlertDialogFragment");
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(requireArguments().getString("message"))
                .setPositiveButton(R.string.face_dialog_ok, (dialog, which) -> {
                    if (listener != null) {
                        listener.onPositiveClick();
                    }
                })
                .setNegativeButton(R.string.face_dialog_cancel, (dialog, which) -> {
                    if (listener != null) {
                        listener.onNegativeClick();
                    }
                })
                .create();
    }
}
