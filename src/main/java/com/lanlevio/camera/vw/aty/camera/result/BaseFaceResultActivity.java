/*
 * Shows a face-effect result and keeps it locked until a reward video pays out. initData reads the
 * launch extras and builds the view model. initView reports that the page was seen and, while the
 * result is locked, starts loading the reward ad. Subclasses call tryUnlock on a tap, and the
 * flags adLoading, unlockPending and adLoadFailed, together with the cached rewardAd, tie that tap
 * to the asynchronous load. A reward or a failed load ends in applyUnlock, then the subclass's
 * loadResultContent. Leaving goes through exitOrRetain, which may show a retain dialog before
 * finishing.
 */
package com.lanlevio.camera.vw.aty.camera.result;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.lanlevio.camera.ad.listener.SceneAdListener;
import com.lanlevio.camera.bean.camera.CameraImage;
import com.lanlevio.camera.bean.camera.FaceDetectInfo;
import com.lanlevio.camera.bean.camera.FaceInfo;
import com.lanlevio.camera.flavor.AdScene;
import com.lanlevio.camera.function.retain.RetainManager;
import com.lanlevio.camera.viewmodel.face.FaceResultViewModel;
import com.lanlevio.camera.vw.aty.aadd.InterstitialAdActivity;
import com.lanlevio.camera.vw.aty.camera.NewCameraActivity;
import com.lanlevio.camera.vw.aty.camera.SingleDetectActivity;
import com.lanlevio.camera.vw.dialog.AlertDialogFragment;
import com.lanlevio.camera.vw.dialog.FuncRetainDialogFragment;
import com.lib.common.event.EventMessage;
import com.lib.common.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import sdk.core.ad.Ad;
import sdk.core.ad.AdInfo;
import sdk.core.ad.AdLoader;
import sdk.core.ad.AdRequest;
import sdk.core.ad.reward.RewardAd;
import sdk.core.track.EventTracker;

public abstract class BaseFaceResultActivity extends InterstitialAdActivity {
    /**
     * Function code from the "func_type" extra. It picks the result subclass, the view model and
     * the analytics event name.
     */
    protected int funcType;
    /**
     * Becomes true from the launch extra, from a reward or from a failed ad load.
     */
    protected boolean isUnlock;
    protected FaceResultViewModel viewModel;
    private String uploadImgUrl;
    protected int picFrom;
    private RewardAd rewardAd;
    /**
     * True from the start of loadRewardAd until the ad loads or fails.
     */
    private boolean adLoading;
    /**
     * Set when a tap arrives during loading, so the load callback can replay the unlock.
     */
    private boolean unlockPending;
    /**
     * Never cleared once set, so every later tryUnlock unlocks without an ad.
     */
    private boolean adLoadFailed;

    /**
     * Posts an EventMessage on the default EventBus before finishing, so subscribers learn this
     * result flow ended without a retain choice.
     */
    private void postEventAndFinish() {
        EventBus.getDefault().post(new EventMessage(65537));
        finish();
    }

    /**
     * Clears any cached ad and any pending tap, then loads asynchronously. The listener callbacks
     * below move the shared flags that tryUnlock reads.
     */
    private void loadRewardAd() {
        rewardAd = null;
        adLoading = true;
        unlockPending = false;

        AdScene adScene = AdScene.REWARD_VIDEO_FUNC_UNLOCK;
        AdRequest.AdRequestBuilder builder = new AdRequest.AdRequestBuilder();
        builder.setAdSceneId(adScene.getAdSceneId());
        builder.setDescription("激励视频-特效结果页解锁");
        AdRequest adRequest = builder.build();
        AdLoader.getInstance().load(this, adRequest, new SceneAdListener(adScene) {
            @Override
            public void onAdLoaded(RewardAd ad, AdInfo info, boolean isCache) {
                super.onAdLoaded(ad, info, isCache);
                adLoading = false;
                rewardAd = ad;

                // A tap during loading set unlockPending. Calling tryUnlock now finds adLoading
                // false and rewardAd set, so it shows the ad just stored.
                if (unlockPending) {
                    tryUnlock();
                }
            }

            @Override
            public void onAdShown(AdInfo info) {
                super.onAdShown(info);
            }

            @Override
            public void onAdRewarded(AdInfo info) {
                super.onAdRewarded(info);
                // The unlock is granted on the reward callback, not on show. The subclass then
                // redraws the unlocked content.
                applyUnlock();
                loadResultContent();
            }

            @Override
            public void onAdFailed(Ad ad, AdInfo info) {
                super.onAdFailed(ad, info);
                // adLoading must drop here too, or tryUnlock would keep showing the wait toast
                // instead of taking the failed-load path.
                adLoading = false;
                adLoadFailed = true;
            }
        });
    }

    /**
     * Sets the local flag and the view model's flag, then posts to unlockLiveData. postValue hands
     * the value to the main thread later, so observers switch the view after this method returns.
     */
    private void applyUnlock() {
        isUnlock = true;
        viewModel.setUnlocked(true);
        viewModel.unlockLiveData.postValue(null);
    }

    /**
     * Returns whether RetainManager showed a dialog. Choosing another function opens
     * SingleDetectActivity with the same image, face info, picture source and upload URL.
     * Cancelling posts the exit event and finishes.
     */
    private boolean showRetainDialog() {
        CameraImage image = viewModel.getCameraImage();
        FaceInfo faceInfo = viewModel.getFaceInfo();
        return RetainManager.getInstance().show(getSupportFragmentManager(), funcType, image, new FuncRetainDialogFragment.OnRetainListener() {
            @Override
            public void onSelected(int funcType) {
                SingleDetectActivity.start(BaseFaceResultActivity.this, funcType, image, true, picFrom, uploadImgUrl, faceInfo);
                finish();
            }

            @Override
            public void onCancel() {
                postEventAndFinish();
            }
        });
    }

    // ==================== Protected =====================

    protected void openNewCamera() {
        // Reopens the camera with the current function and unlock state, passing whether picFrom
        // equals 2, and finishes this page.
        NewCameraActivity.start(this, funcType, isUnlock, picFrom == 2);
        finish();
    }

    /**
     * 刷新结果页：子类实现显示结果内容
     */
    protected abstract void loadResultContent();


    /**
     * Finishes directly only when no retain dialog appears. Otherwise the dialog's callbacks
     * finish the page.
     */
    protected void exitOrRetain() {
        if (showRetainDialog()) {
            return;
        }
        postEventAndFinish();
    }

    /**
     * Order matters: a failed load unlocks at once, a running load shows a toast and leaves the
     * unlock pending until the ad arrives, and a loaded ad is shown once and dropped. The reward is granted in onAdRewarded. With no ad, no
     * load and no failure, a tap does nothing.
     */
    protected void tryUnlock() {
        // the reward ad could not be loaded, so unlock without it
        if (adLoadFailed) {
            applyUnlock();
            loadResultContent();
            return;
        }

        if (adLoading) {
            ToastUtils.show("请稍等，正在解锁中...");
            unlockPending = true;
            return;
        }

        if (rewardAd != null) {
            rewardAd.show(this);
            rewardAd = null;
        }
    }

    /**
     * Loads only when no load is running and no ad is cached. After tryUnlock shows and drops an
     * ad, this fetches a fresh one.
     */
    protected void loadRewardAdIfNeeded() {
        if (adLoading) {
            return;
        }

        if (rewardAd != null) {
            return;
        }
        loadRewardAd();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // These keys must match those written by startFaceResult.
        funcType = getIntent().getIntExtra("func_type", 0);
        isUnlock = getIntent().getBooleanExtra("is_unlock", false);
        getIntent().getBooleanExtra("is_from_retain", false);
        uploadImgUrl = getIntent().getStringExtra("upload_img_url");
        picFrom = getIntent().getIntExtra("pic_from", 0);

        // The view model is created here and is needed by initView, the unlock methods and the
        // subclass.
        viewModel = FaceResultViewModel.create(this, funcType);
        FaceDetectInfo detectInfo = (FaceDetectInfo) getIntent().getSerializableExtra("DETECT_INFO");
        viewModel.setDetectInfo(detectInfo);
        // Each error resource posted by the view model opens the error dialog.
        viewModel.errorLiveData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer errorRes) {
                showErrorDialog(errorRes);
            }
        });
    }

    /**
     * funcType 107 opens AncientFaceResultActivity, and any other value opens
     * CommonFaceResultActivity. isFromCache is stored under "is_from_retain".
     */
    public static void startFaceResult(Activity from, int funcType, FaceDetectInfo detectInfo, boolean isUnlock, int picFrom, boolean isFromCache, String uploadImgUrl) {

        Class<?> aClass = (funcType == 107) ? AncientFaceResultActivity.class : CommonFaceResultActivity.class;
        Intent intent = new Intent(from, aClass);
        intent.putExtra("func_type", funcType);
        intent.putExtra("is_unlock", isUnlock);
        intent.putExtra("is_from_retain", isFromCache);
        intent.putExtra("pic_from", picFrom);
        intent.putExtra("upload_img_url", uploadImgUrl);
        intent.putExtra("DETECT_INFO", detectInfo);
        from.startActivity(intent);
    }

    /**
     * Maps codes 101 to 107 to event names. For example, 104 sends show_age_effect_result. Any
     * other code leaves the name empty, and nothing is sent.
     */
    private void reportEffectResult(int funcType) {
        String eventName = "";
        switch (funcType) {
            case 101:
                eventName = "show_young_effect_result";
                break;
            case 102:
                eventName = "show_old_effect_result";
                break;
            case 103:
                eventName = "show_foreign_effect_result";
                break;
            case 104:
                eventName = "show_age_effect_result";
                break;
            case 105:
                eventName = "show_gender_effect_result";
                break;
            case 106:
                eventName = "show_cartoon_effect_result";
                break;
            case 107:
                eventName = "show_ancient_effect_result";
                break;
        }

        if (!TextUtils.isEmpty(eventName)) {
            EventTracker.create(eventName).send();
        }
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // 上报看到结果页
        reportEffectResult(funcType);

        // A locked page starts the ad load at once so it can be ready by the tap. An unlocked page
        // only tells the view model.
        if (!isUnlock) {
            loadRewardAd();
        } else {
            viewModel.setUnlocked(true);
        }
    }

    /**
     * A zero errorRes sets no message. The dialog cannot be cancelled, and both buttons reopen the
     * camera and finish this page.
     */
    public void showErrorDialog(int errorRes) {
        // 上报弹框出现
        EventTracker.create("show_face_effect_failed_dialog").send();
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        if (errorRes != 0) {
            String content = getString(errorRes);
            builder.setMessage(content);
        }
        builder.setCancelable(false);

        AlertDialogFragment.show(getSupportFragmentManager(), builder, new AlertDialogFragment.Listener() {
            @Override
            public void onPositiveClick() {
                openNewCamera();
            }

            @Override
            public void onNegativeClick() {
                openNewCamera();
            }
        });
    }
}
