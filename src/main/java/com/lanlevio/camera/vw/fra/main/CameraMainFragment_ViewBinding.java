/*
 * Binds CameraMainFragment's views. The constructor looks up each required view in the source view
 * by id, assigns it to the matching field of the fragment, and wires the settings icon to the
 * fragment's onClick. unbind clears all of that again and may be called only once.
 */
package com.lanlevio.camera.vw.fra.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.camera.vw.widget.MainShortcutLayout;
import com.lanlevio.camera.vw.widget.ScrollTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.two.tom.cam.R;
import com.youth.banner.Banner;

public class CameraMainFragment_ViewBinding implements Unbinder {
  private CameraMainFragment target;

  private View settingView;

  @UiThread
  public CameraMainFragment_ViewBinding(final CameraMainFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field when the id is absent or the view has
    // another type, so no field is left null here.
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
    target.mTopBanner = Utils.findRequiredViewAsType(source, R.id.top_banner, "field 'mTopBanner'", Banner.class);
    target.mShortcutLay = Utils.findRequiredViewAsType(source, R.id.shortcut_lay, "field 'mShortcutLay'", MainShortcutLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mScrollTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mScrollTabLayout'", ScrollTabLayout.class);
    target.mVpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mVpContent'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.setting_iv, "method 'onClick'");
    settingView = view;
    // Debounced, so a second click arriving before the listener re-enables itself is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraMainFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppBar = null;
    target.mTopBanner = null;
    target.mShortcutLay = null;
    target.mRecyclerView = null;
    target.mScrollTabLayout = null;
    target.mVpContent = null;

    // Removing the listener drops its reference to the fragment, so the settings view no longer
    // holds it.
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
