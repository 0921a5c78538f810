/*
 * Hosts the clean fragment in its content container; start is the entry point and takes no
 * arguments.
 */
package com.lanlevio.camera.vw.aty.cle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lanlevio.camera.vw.fra.cle.cleanall.CleanFragment;
import com.lib.common.base.BaseActivity;
import com.two.tom.cam.R;

/**
 * Hosts the full clean of the app's junk; the fragment opens the result page and finishes this one.
 */
public class CleanActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clean;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Only on first creation: after recreation the fragment manager restores the fragment, and
        // replacing it again would rebuild it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.clean_content_lay, CleanFragment.newInstance(true))
                    .commit();
        }
    }

    /**
     * Called from the cleaner item of the tools dialog.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CleanActivity.class));
    }
}
