// Stand-in for the ad SDK's exit ad: a dialog with a blank ad and an exit and a cancel button.
package com.to.tosdk.exit;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.two.tom.cam.R;

public class ExitAdHelper {

    public static void show(FragmentManager fm, String sceneId, ExitAdListener listener) {
        ExitAdDialog dialog = new ExitAdDialog();
        dialog.listener = listener;
        dialog.show(fm, "exit_ad_" + sceneId);
    }

    public static class ExitAdDialog extends DialogFragment {

        private ExitAdListener listener;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(requireContext())
                    .setView(R.layout.ads_placeholder)
                    .setPositiveButton(R.string.ads_exit, (d, which) -> answer(true))
                    .setNegativeButton(R.string.ads_cancel, (d, which) -> answer(false))
                    .create();
        }

        @Override
        public void onCancel(@NonNull DialogInterface dialog) {
            super.onCancel(dialog);
            answer(false);
        }

        /** A dialog recreated by the system has lost its listener: nobody is left to answer. */
        private void answer(boolean exit) {
            if (listener == null) {
                return;
            }
            if (exit) {
                listener.onExit();
            } else {
                listener.onCancel();
            }
        }
    }
}
