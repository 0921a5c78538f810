/*
 * Shows a single transformed image for any AI function whose code the caller passes in. When the
 * view is created, the fragment observes two LiveData streams from the view model: every emission
 * on transformLiveData restarts the transform, and every report on resultLiveData loads the final
 * image. A transform also starts right away if the view model says one is needed. Until the final
 * image arrives, a locally transformed preview of the source image fills the same ImageView. The
 * resultLoaded flag keeps a late preview from replacing the final result.
 */
package com.lanlevio.camera.vw.fra.camera;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import butterknife.BindView;

import com.lanlevio.camera.api.result.FaceTransformResult;
import com.lanlevio.camera.bean.camera.BaseReportResult;
import com.lanlevio.camera.transform.ImageTransformer;
import com.lanlevio.camera.vw.widget.CommonLoadingView;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lib.common.base.BaseActivity;
import com.lib.common.image.ImageLoader;
import com.two.tom.cam.R;

/**
 * 通用的单结果展示报告页的 fragment。
 */
public class SingleResultReportFragment extends BaseReportFragment {
    @BindView(R.id.root_lay)
    ViewGroup mRootLay;
    @BindView(R.id.result_img_iv)
    ImageView mResultImgIv;
    @BindView(R.id.progress_bar)
    CommonLoadingView mProgressBar;
    /**
     * Becomes true once the final bitmap is drawn. It is never reset, so after the first result,
     * no later preview, even from a restarted transform, is shown.
     */
    private boolean resultLoaded;

    public SingleResultReportFragment(int aiFunction) {
        super(aiFunction);
    }

    /**
     * Each call asks the view model to transform the source, shows the loading view and starts a
     * new preview load. A second call while one is in flight therefore runs two previews side by
     * side.
     */
    private void transformSource() {
        viewModel.transform((BaseActivity) requireActivity(), viewModel.getFaceDetectInfo(), null);
        mProgressBar.setVisibility(View.VISIBLE);

        // The preview uses the view model's source URL rather than the face info's original URL,
        // unlike the gender-swap fragment.
        String imgUrl = viewModel.getSourceImgUrl();
        ImageLoader.getInstance().load(getActivity(), imgUrl, null, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // 本地预览图只在最终结果加载前显示
                viewModel.transform(getActivity(), resource, new ImageTransformer.BitmapCallback() {
                    @Override
                    public void onResult(Bitmap result) {
                        if (!resultLoaded && mResultImgIv != null) {
                            mResultImgIv.setImageBitmap(result);
                        }
                    }
                });
            }
        });
    }

    @Override
    public View getRootView() {
        return mRootLay;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);

        // The raw Observer ignores the emitted value, so any emission, whatever its content, just
        // reruns transformSource.
        viewModel.transformLiveData.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                transformSource();
            }
        });
        viewModel.resultLiveData.observe(this, new Observer<BaseReportResult>() {
            @Override
            public void onChanged(BaseReportResult result) {
                showResult(result);
            }
        });

        if (viewModel.needsTransform()) {
            transformSource();
        }
    }

    private void showResult(BaseReportResult report) {
        FaceTransformResult result = (FaceTransformResult) report.getResult();
        // The loading view is hidden only here, so it stays visible until a result image has
        // actually loaded.
        ImageLoader.getInstance().load(requireActivity(), result.imgUrl, null, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The flag is set before drawing, so preview callbacks that arrive later leave
                // this bitmap in place.
                resultLoaded = true;
                mResultImgIv.setImageBitmap(resource);
                mProgressBar.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_camera_report_single_result;
    }
}
