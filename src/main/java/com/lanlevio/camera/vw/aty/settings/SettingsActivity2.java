/*
 * A settings page with a back action and the app's version name, read from the package manager.
 */
package com.lanlevio.camera.vw.aty.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lib.common.base.BaseActivity;
import com.two.tom.cam.R;

/**
 * The settings page: a back header and the app's version.
 */
public class SettingsActivity2 extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SettingsActivity2.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings2;
    }

    @Override
    protected View getHeaderView() {
        // The header is looked up each time it is asked for rather than kept in a field.
        return findViewById(R.id.header_lay);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        findViewById(R.id.back_tv).setOnClickListener(v -> finish());
        String version;
        try {
            // Flag 0 asks for no extra package details; only versionName is read.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package can't be found, the version falls back to empty instead of failing
            // the page.
            version = "";
        }
        ((TextView) findViewById(R.id.version_tv)).setText(getString(R.string.main_settings_version, version));
    }
}
