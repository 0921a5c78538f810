/*
 * Connects SingleResultReportFragment to its layout by looking up the root, the result image and
 * the loading view by ID and assigning them to its fields. unbind clears those three fields and
 * drops the target, which lets the fragment's null check skip late preview callbacks. A second
 * unbind call throws.
 */
package com.lanlevio.camera.vw.fra.camera;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.camera.vw.widget.CommonLoadingView;
import com.two.tom.cam.R;

/* Bindings for SingleResultReportFragment: view references (ImageView, loading view).
 * View fields are cleared on unbind */
public class SingleResultReportFragment_ViewBinding implements Unbinder {
  private SingleResultReportFragment target;

  @UiThread
  public SingleResultReportFragment_ViewBinding(SingleResultReportFragment target, View source) {
    this.target = target;

    target.mRootLay = Utils.findRequiredViewAsType(source, R.id.root_lay, "field 'mRootLay'", ViewGroup.class);
    target.mResultImgIv = Utils.findRequiredViewAsType(source, R.id.result_img_iv, "field 'mResultImgIv'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", CommonLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleResultReportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLay = null;
    target.mResultImgIv = null;
    target.mProgressBar = null;
  }
}
