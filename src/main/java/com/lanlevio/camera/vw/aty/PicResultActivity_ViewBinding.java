/*
 * Binds PicResultActivity's header, image and ad container fields and routes clicks on the share
 * layout to its onClick. unbind clears these fields and the listener, and throws if the bindings
 * were already cleared.
 */
package com.lanlevio.camera.vw.aty;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.camera.vw.widget.CommonHeaderView;
import com.two.tom.cam.R;

public class PicResultActivity_ViewBinding implements Unbinder {
  private PicResultActivity target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View viewOperateShareLay;

  @UiThread
  public PicResultActivity_ViewBinding(final PicResultActivity target, View source) {
    this.target = target;

    View view;
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'mHeaderView'", CommonHeaderView.class);
    target.mImgIv = Utils.findRequiredViewAsType(source, R.id.img_iv, "field 'mImgIv'", ImageView.class);
    target.mAdLay = Utils.findRequiredViewAsType(source, R.id.ad_lay, "field 'mAdLay'", ViewGroup.class);
    // The share layout is required, so a missing view throws here with the bound method named in
    // the message.
    view = Utils.findRequiredView(source, R.id.operate_share_lay, "method 'onClick'");
    viewOperateShareLay = view;
    // The debouncing listener passes clicks on to target.onClick, which also applies its own
    // fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PicResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderView = null;
    target.mImgIv = null;
    target.mAdLay = null;

    // Removing the listener means the view no longer holds the anonymous class that refers to the
    // activity.
    viewOperateShareLay.setOnClickListener(null);
    viewOperateShareLay = null;
  }
}
