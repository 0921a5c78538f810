/*
 * Shows a full-screen content ad view in the root layout and forwards the fragment's resume, pause
 * and destroy to it. It lets the ad view take the back key, and each pause reports how many
 * seconds the page stayed visible.
 */
package com.lanlevio.camera.vw.fra.main;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.lanlevio.camera.common.user.UserHelper;
import com.baidu.mobads.sdk.api.CPUWebAdRequestParam;
import com.baidu.mobads.sdk.api.CpuAdView;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.kwad.sdk.R;
import com.lib.common.base.BaseFragment;

import sdk.core.track.EventTracker;

public class MainVideoFragment extends BaseFragment {

    @BindView(R.id.root)
    FrameLayout mFlRoot;

    private CpuAdView cpuAdView;

    private void initAd() {
        CPUWebAdRequestParam adRequestParam = new CPUWebAdRequestParam.Builder() // 设置详情页字号
                .setLpFontSize(CpuLpFontSize.REGULAR) // 设置落地页夜间模式
                .setLpDarkMode(false) // 设置用户id
                .setCustomUserId(UserHelper.getUserId())
                .build();

        // The view exists only after initData, so every lifecycle method checks for null until
        // then.
        cpuAdView = new CpuAdView(getActivity(), "YOUR_BAIDU_APP_ID", 1085, adRequestParam);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mFlRoot.addView(cpuAdView, layoutParams);

        // Resumed right away, since onResume forwards only when the view already exists.
        cpuAdView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cpuAdView != null) {
            cpuAdView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cpuAdView != null) {
            cpuAdView.onPause();
        }

        EventTracker tracker = EventTracker.create("main_video_stay_duration");
        // Whole seconds since the last onResume, truncated by integer division: resumed at 10,000
        // ms and paused at 75,500 ms gives 65.
        tracker.putDuration((int) ((System.currentTimeMillis() - resumeTime) / 1000));
        tracker.send();
    }

    private long resumeTime;

    @Override
    public void onResume() {
        super.onResume();
        if (cpuAdView != null) {
            cpuAdView.onResume();
        }
        resumeTime = System.currentTimeMillis();
    }


    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
    }

    @Override
    public void initData() {
        super.initData();
        initAd();
    }


    public boolean handleBackKey(int keyCode, KeyEvent event) {
        // True only when the ad view exists and consumes the key; otherwise the caller handles
        // back itself.
        return cpuAdView != null && cpuAdView.onKeyBackDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return com.two.tom.cam.R.layout.fragment_main_video;
    }
}
