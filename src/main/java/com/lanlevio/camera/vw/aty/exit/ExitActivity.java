/*
 * A page with one exit button that closes it; start launches it with no arguments.
 */
package com.lanlevio.camera.vw.aty.exit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lib.common.base.BaseActivity;
import com.two.tom.cam.R;

/**
 * The page shown as the app exits: a farewell and an exit button.
 */
public class ExitActivity extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ExitActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exit;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Finishing closes only this page; what shows next comes from the task's back stack.
        findViewById(R.id.exit_btn).setOnClickListener(v -> finish());
    }
}
