/*
 * Shows a gender-swap report: a transformed face image next to the original, each marked with a
 * male or female icon. When the view is created, the fragment observes the view model's result
 * LiveData and, if the view model reports that a transform is needed, starts one. While it waits,
 * it shows the loading view and a local preview made from the original image. The preview and the
 * final result image write to the same ImageView, and the resultLoaded flag makes sure a late
 * preview never replaces the final result.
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
import com.lanlevio.camera.bean.camera.FaceDetectInfo;
import com.lanlevio.camera.bean.camera.FaceInfo;
import com.lanlevio.camera.transform.ImageTransformer;
import com.lanlevio.camera.vw.widget.CommonLoadingView;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lib.common.base.BaseActivity;
import com.lib.common.image.ImageLoader;
import com.two.tom.cam.R;

import java.util.Objects;

public class GenderSwitchingReportFragment extends BaseReportFragment {
    @BindView(R.id.root_lay)
    ViewGroup mRootLay;
    @BindView(R.id.result_img_iv)
    ImageView mResultImgIv;
    @BindView(R.id.original_iv)
    ImageView mOriginalIv;
    @BindView(R.id.gender_transform_iv)
    ImageView mGenderTransformIv;
    @BindView(R.id.gender_original_iv)
    ImageView mGenderOriginalIv;
    @BindView(R.id.progress_bar)
    CommonLoadingView mProgressBar;
    /**
     * Becomes true once the final result bitmap is drawn. The preview callback checks it so a
     * slower local preview cannot overwrite the result, and nothing in this class resets it.
     */
    private boolean resultLoaded;

    public GenderSwitchingReportFragment() {
        // The function code 105 is fixed here, unlike SingleResultReportFragment, where the caller
        // supplies it.
        super(105);
    }

    @Override
    public View getRootView() {
        return mRootLay;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);

        // The observer is bound to this fragment's lifecycle, so results are delivered only while
        // it is active, and each new result starts a fresh image load in showResult.
        viewModel.resultLiveData.observe(this, new Observer<BaseReportResult>() {
            @Override
            public void onChanged(BaseReportResult result) {
                showResult(result);
            }
        });

        if (viewModel.needsTransform()) {
            transformOriginal();
        }
    }

    private void transformOriginal() {
        FaceDetectInfo info = viewModel.getFaceDetectInfo();
        // The view model is called with a null callback, so nothing is drawn from this call here;
        // the final image is drawn only in showResult, from the resultLiveData observer.
        viewModel.transform((BaseActivity) requireActivity(), info, null);

        mProgressBar.setVisibility(View.VISIBLE);


        String originalImgUrl = info.getOriginalImgUrl();
        // The original is loaded as a Bitmap, and a local transform of it then serves as an
        // interim preview.
        ImageLoader.getInstance().load(getActivity(), originalImgUrl, null, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // 本地预览图只在最终结果加载前显示
                viewModel.transform(getActivity(), resource, new ImageTransformer.BitmapCallback() {
                    @Override
                    public void onResult(Bitmap result) {
                        // mResultImgIv is set to null by unbind, so this check skips the preview
                        // when the views are gone before the callback runs.
                        if (!resultLoaded && mResultImgIv != null) {
                            mResultImgIv.setImageBitmap(result);
                        }
                    }
                });
            }
        });
    }

    private void showResult(BaseReportResult report) {
        // The cast assumes this report's result is always a FaceTransformResult.
        FaceTransformResult result = (FaceTransformResult) report.getResult();

        ImageLoader.getInstance().load(requireActivity(), result.imgUrl, null, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The flag is set before drawing, so any preview callback that arrives after this
                // point is ignored.
                resultLoaded = true;
                mResultImgIv.setImageBitmap(resource);
                mProgressBar.setVisibility(View.GONE);
            }
        });

        ImageLoader.getInstance().load(requireActivity(), report.getOriginalImgUrl(), null, mOriginalIv);

        FaceInfo faceInfo = report.getFaceInfo();
        // Without face info, both gender icons are left as they are.
        if (faceInfo != null) {
            // This is an exact, case-sensitive match, so anything else, including null or
            // "female", counts as male; for example, "female" shows ic_male on the original and
            // ic_female on the transformed side.
            boolean female = Objects.equals("Female", faceInfo.getGender());
            mGenderOriginalIv.setImageResource(female ? R.drawable.ic_female : R.drawable.ic_male);
            mGenderTransformIv.setImageResource(female ? R.drawable.ic_male : R.drawable.ic_female);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_camera_report_gender_switching;
    }
}
