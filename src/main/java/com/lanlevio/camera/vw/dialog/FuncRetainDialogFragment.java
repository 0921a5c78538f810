/*
 * Offers to run another face function on the same picture. show stores the offered func type and
 * the image in the arguments and keeps the listener in a field. onCreateDialog builds a message
 * with the function's title and shows the picture under it. The try button calls onSelected with
 * the offered type, and the leave button calls onCancel.
 */
package com.lanlevio.camera.vw.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.lanlevio.camera.bean.camera.CameraImage;
import com.lanlevio.camera.viewmodel.face.FaceResultViewModel;
import com.lib.common.image.ImageLoader;
import com.lib.common.utils.DensityUtils;
import com.two.tom.cam.R;

/**
 * Shown when the user leaves a result page: offers another function on the same picture.
 */
public class FuncRetainDialogFragment extends DialogFragment {

    public interface OnRetainListener {
        void onSelected(int funcType);

        void onCancel();
    }

    /**
     * Not kept in the arguments, so a recreated dialog has no listener and its buttons only close
     * it.
     */
    private OnRetainListener listener;

    public static void show(FragmentManager fm, int offeredFuncType, CameraImage image, OnRetainListener listener) {
        FuncRetainDialogFragment fragment = new FuncRetainDialogFragment();
        Bundle args = new Bundle();
        args.putInt("func_type", offeredFuncType);
        args.putSerializable("image", image);
        fragment.setArguments(args);
        fragment.listener = listener;
        fragment.show(fm, "FuncRetainDialogFragment");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        int funcType = requireArguments().getInt("func_type");
        CameraImage image = (CameraImage) requireArguments().getSerializable("image");
        ImageView imageView = new ImageView(requireContext());
        imageView.setAdjustViewBounds(true);
        // Adjusting the view bounds keeps the aspect ratio while the height is capped at 240dp.
        imageView.setMaxHeight(DensityUtils.dp2px(240));
        // A null image leaves the view empty, and the dialog still shows.
        if (image != null) {
            ImageLoader.getInstance().load(requireContext(), image.path, null, imageView);
        }
        // The name is the title resource that FaceResultViewModel maps for funcType.
        String funcName = getString(FaceResultViewModel.titleResOf(funcType));
        return new AlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.face_retain_message, funcName))
                .setView(imageView)
                .setPositiveButton(R.string.face_retain_try, (dialog, which) -> {
                    if (listener != null) {
                        listener.onSelected(funcType);
                    }
                })
                .setNegativeButton(R.string.face_retain_leave, (dialog, which) -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .create();
    }
}
