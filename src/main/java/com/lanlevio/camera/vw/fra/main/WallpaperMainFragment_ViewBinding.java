/*
 * Butter Knife binding for WallpaperMainFragment. The constructor looks up four views in the
 * inflated layout: the header, the tab row, the content pager and the loading cover. It writes
 * each one straight into the fragment's fields. unbind writes null back into all four and forgets
 * the target, so a destroyed view is not kept alive through the fragment.
 */
package com.lanlevio.camera.vw.fra.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.camera.vw.widget.LoadingView;
import com.lanlevio.camera.vw.widget.MainHeaderView;
import com.lanlevio.camera.vw.widget.ScrollTabLayout;
import com.two.tom.cam.R;

/**
 * Binds the views of WallpaperMainFragment. unbind clears them.
 */
public class WallpaperMainFragment_ViewBinding implements Unbinder {
  private WallpaperMainFragment target;

  @UiThread
  public WallpaperMainFragment_ViewBinding(WallpaperMainFragment target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or holds a view of another class, so the
    // layout must declare all four views with these types.
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'mHeaderView'", MainHeaderView.class);
    target.mScrollTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mScrollTabLayout'", ScrollTabLayout.class);
    target.mVpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mVpContent'", ViewPager.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WallpaperMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target cleared, any later unbind call fails at the check above.
    this.target = null;

    target.mHeaderView = null;
    target.mScrollTabLayout = null;
    target.mVpContent = null;
    target.mLoadingView = null;
  }
}
