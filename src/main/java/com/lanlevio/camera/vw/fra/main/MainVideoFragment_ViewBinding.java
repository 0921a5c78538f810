/*
 * Butter Knife binding for MainVideoFragment. The constructor finds the required FrameLayout in
 * the given view and stores it in the fragment's mFlRoot, and unbind sets that field back to null.
 * After unbind, the fragment holds no reference to the destroyed view.
 */
package com.lanlevio.camera.vw.fra.main;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kwad.sdk.R;

/**
 * Binds the root that MainVideoFragment adds its content ad view to.
 */
public class MainVideoFragment_ViewBinding implements Unbinder {
  private MainVideoFragment target;

  @UiThread
  public MainVideoFragment_ViewBinding(MainVideoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a FrameLayout.
    target.mFlRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mFlRoot'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainVideoFragment target = this.target;
    // A second unbind fails here rather than clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlRoot = null;
  }
}
