/*
 * Connects GenderSwitchingReportFragment to its layout by looking up six views by ID in the source
 * view: the root, the result image, the original image, both gender icons and the loading view.
 * Each one is assigned to the matching package-visible field of the fragment. unbind clears the
 * same six fields and drops the target, so any callback that still runs afterward sees null views.
 * A missing view or a view of the wrong type makes the constructor fail at lookup time.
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

/* Bindings for GenderSwitchingReportFragment: view references (ImageViews, loading view).
 * View fields are cleared on unbind */
public class GenderSwitchingReportFragment_ViewBinding implements Unbinder {
  private GenderSwitchingReportFragment target;

  @UiThread
  public GenderSwitchingReportFragment_ViewBinding(GenderSwitchingReportFragment target, View source) {
    this.target = target;

    target.mRootLay = Utils.findRequiredViewAsType(source, R.id.root_lay, "field 'mRootLay'", ViewGroup.class);
    target.mResultImgIv = Utils.findRequiredViewAsType(source, R.id.result_img_iv, "field 'mResultImgIv'", ImageView.class);
    target.mOriginalIv = Utils.findRequiredViewAsType(source, R.id.original_iv, "field 'mOriginalIv'", ImageView.class);
    target.mGenderTransformIv = Utils.findRequiredViewAsType(source, R.id.gender_transform_iv, "field 'mGenderTransformIv'", ImageView.class);
    target.mGenderOriginalIv = Utils.findRequiredViewAsType(source, R.id.gender_original_iv, "field 'mGenderOriginalIv'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", CommonLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GenderSwitchingReportFragment target = this.target;
    // A second unbind fails here because the first call has already cleared this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLay = null;
    target.mResultImgIv = null;
    target.mOriginalIv = null;
    target.mGenderTransformIv = null;
    target.mGenderOriginalIv = null;
    target.mProgressBar = null;
  }
}
