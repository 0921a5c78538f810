/*
 * A dialog whose positive button posts an OpenAlbumEvent on the default EventBus, leaving the
 * album to whatever subscribes to it. The negative button only closes it.
 */
package com.lanlevio.camera.vw.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.lanlevio.camera.common.event.OpenAlbumEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Invites a first try: its button opens the album flow of the camera tab.
 */
public class TryFuncDialogFragment extends DialogFragment {

    public static void show(FragmentManager fm) {
        new TryFuncDialogFragment().show(fm, "try_func_dialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle("试一试")
                .setMessage("选一张照片，看看你变老的样子")
                .setPositiveButton("选择照片", (dialog, which) -> EventBus.getDefault().post(new OpenAlbumEvent()))
                .setNegativeButton("取消", null)
                .create();
    }
}
