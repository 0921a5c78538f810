/*
 * A singleton that shows one promo dialog. It guards against a second copy and against showing
 * after the fragment manager has saved its state. The dialog lives in a DialogFragment, so the
 * fragment manager restores it with the activity.
 */
package com.lanlevio.camera.biz.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Shows the main page's dialogs.
 */
public class DialogHelper {

    private static final DialogHelper INSTANCE = new DialogHelper();

    public static DialogHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the promo dialog unless it is showing already or the state is saved.
     */
    public void showPromo(FragmentManager fm) {
        // show after the state is saved throws IllegalStateException. The tag lookup keeps a
        // second call from stacking another copy.
        if (fm.isStateSaved() || fm.findFragmentByTag(PromoDialogFragment.TAG) != null) {
            return;
        }
        new PromoDialogFragment().show(fm, PromoDialogFragment.TAG);
    }

    /**
     * It is public and static with a no-argument constructor, which the framework needs to
     * recreate it.
     */
    public static class PromoDialogFragment extends DialogFragment {

        static final String TAG = "promo_dialog";

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            // The dialog is built in onCreateDialog so it is rebuilt from the fragment after
            // recreation. A null positive listener means the button only dismisses.
            return new AlertDialog.Builder(requireContext())
                    .setTitle("更多玩法")
                    .setMessage("变老、变年轻、性别转换等特效，快去试试吧")
                    .setPositiveButton("好的", null)
                    .create();
        }
    }
}
