/*
 * Binds CommonFaceResultActivity's view fields from the given layout and sends clicks on the blur,
 * save and share views to its onClick through debouncing listeners. findRequiredView and
 * findRequiredViewAsType fail when an id is missing or has the wrong type. unbind clears every
 * field and listener, and it may run only once.
 */
package com.lanlevio.camera.vw.aty.camera.result;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.camera.vw.widget.CommonHeaderView;
import com.two.tom.cam.R;

public class CommonFaceResultActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also serves as the guard against a second unbind.
   */
  private CommonFaceResultActivity target;

  /**
   * Kept so unbind can remove the click listeners it set.
   */
  private View blurLayView;
  private View saveView;
  private View shareView;

  @UiThread
  public CommonFaceResultActivity_ViewBinding(final CommonFaceResultActivity target, View source) {
    this.target = target;

    View view;
    target.mRootView = Utils.findRequiredView(source, R.id.root_layout, "field 'mRootView'");
    target.mHeaderLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'mHeaderLayout'", CommonHeaderView.class);
    target.mPreviewVs = Utils.findRequiredViewAsType(source, R.id.preview_vs, "field 'mPreviewVs'", ViewStub.class);
    target.mImgBlurIv = Utils.findRequiredViewAsType(source, R.id.img_blur_iv, "field 'mImgBlurIv'", ImageView.class);
    // blur_lay is both a field and a click target, so it is looked up once, then cast for the
    // field and given a listener.
    view = Utils.findRequiredView(source, R.id.blur_lay, "field 'mBlurLay' and method 'onClick'");
    target.mBlurLay = Utils.castView(view, R.id.blur_lay, "field 'mBlurLay'", ViewGroup.class);
    blurLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mOperateLay = Utils.findRequiredViewAsType(source, R.id.operate_lay, "field 'mOperateLay'", ViewGroup.class);
    target.mGetReportBtnLay = Utils.findRequiredViewAsType(source, R.id.get_report_btn_lay, "field 'mGetReportBtnLay'", ViewGroup.class);
    target.mAdLay = Utils.findRequiredViewAsType(source, R.id.ad_lay, "field 'mAdLay'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.operate_save_lay, "method 'onClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.operate_share_lay, "method 'onClick'");
    shareView = view;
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
    CommonFaceResultActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mHeaderLayout = null;
    target.mPreviewVs = null;
    target.mImgBlurIv = null;
    target.mBlurLay = null;
    target.mOperateLay = null;
    target.mGetReportBtnLay = null;
    target.mAdLay = null;

    // Removing the listeners drops the references they hold to the activity.
    blurLayView.setOnClickListener(null);
    blurLayView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
