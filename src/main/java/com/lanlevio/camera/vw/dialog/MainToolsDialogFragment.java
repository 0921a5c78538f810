/*
 * A list dialog with a title and a single item; choosing that item starts the clean page from the
 * host activity.
 */
package com.lanlevio.camera.vw.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.lanlevio.camera.vw.aty.cle.CleanActivity;

/**
 * The tools of the camera tab: one, the cleaner.
 */
public class MainToolsDialogFragment extends DialogFragment {

    public static void show(FragmentManager fm) {
        new MainToolsDialogFragment().show(fm, "main_tools_dialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle("实用工具")
                .setItems(new String[]{"手机清理"}, (dialog, which) -> CleanActivity.start(requireActivity()))
                .create();
    }
}
