/*
 * Asks the user to watch a reward video to unlock a camera function. show stores the func and the
 * front flag in the arguments, and the unlock button loads the reward ad for the unlock scene and
 * shows it once loaded. Both the reward and a failed load end in unlock, which marks the func in
 * the camera_cache preferences and opens the camera.
 */
package com.lanlevio.camera.vw.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.lanlevio.camera.ad.listener.SceneAdListener;
import com.lanlevio.camera.flavor.AdScene;
import com.lanlevio.camera.vw.adapter.MainCameraRecyclerAdapter;
import com.lanlevio.camera.vw.aty.camera.NewCameraActivity;
import com.lib.common.utils.SpUtils;

import sdk.core.ad.Ad;
import sdk.core.ad.AdInfo;
import sdk.core.ad.AdLoader;
import sdk.core.ad.AdRequest;
import sdk.core.ad.reward.RewardAd;

/**
 * Unlocks a camera function with a reward video: on the reward (or when no ad can be loaded, as
 * the result page does) the function is stored as unlocked and the camera opens.
 */
public class UnlockCameraFuncDialogFragment extends DialogFragment {

    public static void show(FragmentManager fm, int func, boolean front) {
        UnlockCameraFuncDialogFragment fragment = new UnlockCameraFuncDialogFragment();
        Bundle args = new Bundle();
        args.putInt("func", func);
        args.putBoolean("front", front);
        fragment.setArguments(args);
        fragment.show(fm, "unlock_func_dialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        int func = requireArguments().getInt("func");
        return new AlertDialog.Builder(requireContext())
                .setTitle(MainCameraRecyclerAdapter.getFuncName(func))
                .setMessage("观看一段视频，解锁该特效")
                .setPositiveButton("解锁", (dialog, which) -> loadRewardAd(requireActivity(), func))
                .setNegativeButton("取消", null)
                .create();
    }

    private void loadRewardAd(Activity activity, int func) {
        // Read before loading and captured, with the activity, for the ad callbacks, which arrive
        // after the button tap has closed the dialog.
        boolean front = requireArguments().getBoolean("front");
        AdScene adScene = AdScene.REWARD_VIDEO_FUNC_UNLOCK;
        AdRequest.AdRequestBuilder builder = new AdRequest.AdRequestBuilder();
        builder.setAdSceneId(adScene.getAdSceneId());
        builder.setDescription(adScene.getAdSceneDesc());
        AdLoader.getInstance().load(activity, builder.build(), new SceneAdListener(adScene) {
            @Override
            public void onAdLoaded(RewardAd ad, AdInfo info, boolean isCache) {
                super.onAdLoaded(ad, info, isCache);
                // The loaded ad is shown on the activity passed in, not through the fragment.
                ad.show(activity);
            }

            @Override
            public void onAdRewarded(AdInfo info) {
                super.onAdRewarded(info);
                unlock(activity, func, front);
            }

            @Override
            public void onAdFailed(Ad ad, AdInfo info) {
                super.onAdFailed(ad, info);
                // A failure unlocks too, so an unavailable ad doesn't keep the function locked.
                unlock(activity, func, front);
            }
        });
    }

    private static void unlock(Activity activity, int func, boolean front) {
        // The key ends in the func number; for example, func 5 writes
        // sp_key_first_unlock_func_type_5 as true. The method is static, so the callbacks need no
        // fragment instance.
        SpUtils.getSp("camera_cache").putBoolean("sp_key_first_unlock_func_type_" + func, true);
        NewCameraActivity.start(activity, func, true, front);
    }
}
