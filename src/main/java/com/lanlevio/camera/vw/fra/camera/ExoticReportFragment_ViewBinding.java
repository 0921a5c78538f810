/*
 * Connects ExoticReportFragment to its layout by looking up four views by ID in the source view
 * and storing them in the fragment's fields. unbind later clears the same four fields and drops
 * the stored target, so the two must be called in that order. A missing view or a view of the
 * wrong type makes the constructor fail at lookup time.
 */
package com.lanlevio.camera.vw.fra.camera;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.camera.vw.widget.CommonLoadingView;
import com.two.tom.cam.R;

/* Bindings for ExoticReportFragment: view references (ImageViews, recycler).
 * View fields are cleared on unbind */
public class ExoticReportFragment_ViewBinding implements Unbinder {
  private ExoticReportFragment target;

  @UiThread
  public ExoticReportFragment_ViewBinding(ExoticReportFragment target, View source) {
    this.target = target;

    target.mRootLay = Utils.findRequiredViewAsType(source, R.id.root_lay, "field 'mRootLay'", ViewGroup.class);
    target.mResultImgIv = Utils.findRequiredViewAsType(source, R.id.result_img_iv, "field 'mResultImgIv'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", CommonLoadingView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExoticReportFragment target = this.target;
    // Because this.target is cleared on the first call, a second unbind fails here instead of
    // silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLay = null;
    target.mResultImgIv = null;
    target.mProgressBar = null;
    target.mRecyclerView = null;
  }
}
