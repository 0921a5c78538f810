/*
 * Previews matting items. The large image and the title follow the view model's selected item, and
 * a MattingEditFragment below shows the same items as one strip and changes that selection. The
 * view model is scoped to the activity, so the strip and this page share it and the selection
 * outlives recreation. Save loads the shown item's bitmap, writes it as a JPEG under the app's
 * files directory and opens the picture result page with its path.
 */
package com.lanlevio.camera.vw.aty.matting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanlevio.camera.bean.matting.MattingBean;
import com.lanlevio.camera.bean.matting.MattingTabItem;
import com.lanlevio.camera.view.fragment.matting.MattingEditFragment;
import com.lanlevio.camera.viewmodel.matting.MattingEditViewModel;
import com.lanlevio.camera.vw.aty.PicResultActivity;
import com.lanlevio.camera.vw.widget.CommonHeaderView;
import com.lib.common.base.BaseActivity;
import com.lib.common.image.ImageLoader;
import com.lib.common.utils.ToastUtils;
import com.to.base.common.ClickUtils;
import com.two.tom.cam.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the chosen matting item large, with a strip of the same items below to pick another.
 * Save stores the shown picture in a file and opens the result page with it.
 */
public class MattingPreviewActivity extends BaseActivity {
    /**
     * Where the items come from: the camera tab, or the matting list page.
     */
    public static final int SOURCE_MAIN = 1;
    public static final int SOURCE_LIST = 2;

    private CommonHeaderView headerView;
    private ImageView imgIv;
    /**
     * The item last shown, read by save; it is set only through the selection observer.
     */
    private MattingBean shownBean;

    /**
     * The strip shows the items handed in, so the categories and the source are not needed here.
     */
    public static void start(Activity activity, List<MattingTabItem> tabs, int sourceType,
                             ArrayList<MattingBean> items, int position) {
        Intent intent = new Intent(activity, MattingPreviewActivity.class);
        intent.putExtra("items", items);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_matting_preview;
    }

    @Override
    protected View getHeaderView() {
        return headerView;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headerView = findViewById(R.id.header_view);
        imgIv = findViewById(R.id.img_iv);
        headerView.setOnIconClickListener(view -> finish());
        findViewById(R.id.save_tv).setOnClickListener(view -> save());

        // The list and the index come from start; position must be a valid index into items.
        ArrayList<MattingBean> items = (ArrayList<MattingBean>) getIntent().getSerializableExtra("items");
        int position = getIntent().getIntExtra("position", 0);

        // The strip is one tab (index 0) over the same items; the chosen one starts selected.
        MattingEditViewModel viewModel = new ViewModelProvider(this).get(MattingEditViewModel.class);
        // Seeds the selection only when the view model has none, so after recreation the item the
        // user picked stays shown instead of the one first passed in.
        if (viewModel.selectedBean.getValue() == null) {
            viewModel.select(0, position);
            viewModel.selectedBean.setValue(items.get(position));
        }
        // show runs for the seeded item once the page is started, and again on each pick in the
        // strip.
        viewModel.selectedBean.observe(this, this::show);
        // On recreation the fragment manager restores the strip, so it is added only once.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.edit_container, MattingEditFragment.newInstance(0, items))
                    .commit();
        }
    }

    private void show(MattingBean bean) {
        shownBean = bean;
        headerView.setTitle(bean.name);
        ImageLoader.getInstance().load(this, bean.imageUrl, null, imgIv);
    }

    private void save() {
        // Quick repeated taps are dropped, so one tap writes one file.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Taken before the async load, so the file name and id stay those of the item shown at the
        // tap even if another item is picked meanwhile.
        final MattingBean bean = shownBean;
        ImageLoader.getInstance().load(this, bean.imageUrl, null, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                File dir = new File(getFilesDir(), "matting");
                // The name joins the item id and the current millis; for example, id 7 at time
                // 1234 gives matting_7_1234.jpg, so saves made at different times don't overwrite
                // each other.
                File file = new File(dir, "matting_" + bean.id + "_" + System.currentTimeMillis() + ".jpg");
                // The directory must exist before the stream opens.
                dir.mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // try-with-resources closes the stream before the result page opens. On an
                    // IOException only a toast shows.
                    resource.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    ToastUtils.show(R.string.matting_save_failed);
                    return;
                }
                PicResultActivity.start(MattingPreviewActivity.this, bean.name, file.getAbsolutePath(),
                        "share_matting_picture");
            }
        });
    }
}
