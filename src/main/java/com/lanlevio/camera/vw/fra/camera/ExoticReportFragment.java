/*
 * Report of one face-transform result. onViewCreated observes the shared result. When the view
 * model says a transform is needed, it starts the transform from the detect info and also loads
 * the original picture to get a local preview, which fills the image until the final one arrives.
 * showResult loads the result URL into the large image, hides the progress view and lists the
 * original and the result in a horizontal strip. The resultLoaded flag keeps a late preview from
 * covering the final image.
 */
package com.lanlevio.camera.vw.fra.camera;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanlevio.camera.api.result.FaceTransformResult;
import com.lanlevio.camera.bean.camera.BaseReportResult;
import com.lanlevio.camera.bean.camera.FaceDetectInfo;
import com.lanlevio.camera.vw.widget.CommonLoadingView;
import com.lib.common.base.BaseActivity;
import com.lib.common.image.ImageLoader;
import com.lib.common.utils.DensityUtils;
import com.two.tom.cam.R;

import java.util.Arrays;
import java.util.List;

/**
 * Report of the exotic-face function (103): the transformed face, with a strip of the original
 * and the result below it.
 */
public class ExoticReportFragment extends BaseReportFragment {
    @BindView(R.id.root_lay)
    ViewGroup mRootLay;
    @BindView(R.id.result_img_iv)
    ImageView mResultImgIv;
    @BindView(R.id.progress_bar)
    CommonLoadingView mProgressBar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Set once the final bitmap is in place; read by the preview callback.
     */
    private boolean resultLoaded;

    public ExoticReportFragment() {
        // 103 is this report's function number, handed to the base class.
        super(103);
    }

    @Override
    public View getRootView() {
        return mRootLay;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_camera_report_exotic;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        // Bound to the view lifecycle, so results stop arriving once the view is destroyed.
        viewModel.resultLiveData.observe(getViewLifecycleOwner(), this::showResult);
        if (viewModel.needsTransform()) {
            FaceDetectInfo info = viewModel.getFaceDetectInfo();
            viewModel.transform((BaseActivity) requireActivity(), info, null);
            // The progress view stays up until showResult sets the final bitmap.
            mProgressBar.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(getActivity(), info.getOriginalImgUrl(), null, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // Runs once the original bitmap has loaded; its callback receives the preview
                    // bitmap.
                    viewModel.transform(getActivity(), resource, result -> {
                        // The preview shows only until the final image is there.
                        if (!resultLoaded && mResultImgIv != null) {
                            mResultImgIv.setImageBitmap(result);
                        }
                    });
                }
            });
        }
    }

    private void showResult(BaseReportResult report) {
        FaceTransformResult result = (FaceTransformResult) report.getResult();
        ImageLoader.getInstance().load(requireActivity(), result.imgUrl, null, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                resultLoaded = true;
                // The view field can be null when the load finishes, so the bitmap is set only if
                // the view is still bound.
                if (mResultImgIv != null) {
                    mResultImgIv.setImageBitmap(resource);
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
        // The strip is rebuilt on each result, with the original first and the result second.
        mRecyclerView.setAdapter(new ImageAdapter(Arrays.asList(report.getOriginalImgUrl(), result.imgUrl)));
    }

    private static class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<String> urls;

        ImageAdapter(List<String> urls) {
            this.urls = urls;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView view = new ImageView(parent.getContext());
            // Each cell is a 96dp square, cropped to fill.
            int size = DensityUtils.dp2px(96);
            view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // An empty anonymous holder is enough, since the item view is the ImageView itself.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageLoader.getInstance().load(holder.itemView.getContext(), urls.get(position), null, (ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return urls.size();
        }
    }
}
