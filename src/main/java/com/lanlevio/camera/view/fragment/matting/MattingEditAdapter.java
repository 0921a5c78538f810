/*
 * Shows a paged grid of cut-out images for one tab and marks the row that the shared view model
 * reports as selected for that tab. The view model comes from the activity, so every adapter in
 * that activity shares it. Any change to its selectedBean redraws all rows. Tapping a row that is
 * not selected posts the bean, records the tab and position as the selection, redraws the rows and
 * sends a tracking event.
 */
package com.lanlevio.camera.view.fragment.matting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;

import com.lanlevio.camera.bean.matting.MattingBean;
import com.lanlevio.camera.viewmodel.matting.MattingEditViewModel;
import com.bumptech.glide.Glide;
import com.lib.common.base.BaseApplication;
import com.lib.common.base.adapter.BaseViewHolder;
import com.to.base.common.ClickUtils;
import com.two.tom.cam.R;
import sdk.core.track.EventTracker;

/**
 * 编辑抠图Adapter
 */
public class MattingEditAdapter extends PagedListAdapter<MattingBean, BaseViewHolder> {
    private FragmentActivity activity;
    private MattingEditViewModel viewModel;
    private int tabIndex;

    protected MattingEditAdapter(FragmentActivity activity, int tabIndex) {
        super(new DiffUtil.ItemCallback<MattingBean>() {
            @Override
            public boolean areItemsTheSame(@NonNull MattingBean oldItem, @NonNull MattingBean newItem) {
                // Items are matched by id alone.
                return oldItem.id == newItem.id;
            }

            @Override
            public boolean areContentsTheSame(@NonNull MattingBean oldItem, @NonNull MattingBean newItem) {
                // Contents are also compared only by id, so a bean that keeps its id but changes
                // other fields is not rebound by the diff.
                return oldItem.id == newItem.id;
            }
        });
        this.activity = activity;
        // An activity-scoped provider hands back the same view model instance to every adapter and
        // fragment of this activity.
        this.viewModel = new ViewModelProvider(activity).get(MattingEditViewModel.class);
        this.tabIndex = tabIndex;
        // The observer is bound to the activity lifecycle. A new selectedBean, even one posted by
        // another tab's adapter, rebinds every row so the selection marks follow it.
        viewModel.selectedBean.observe(this.activity, new Observer<MattingBean>() {
            @Override
            public void onChanged(MattingBean previewMattingBean) {
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(activity, R.layout.item_matting_edit_list, null);
        return new BaseViewHolder(activity, view, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {
        MattingBean itemData = getItem(position);
        ImageView imgIv = (ImageView) holder.getView(R.id.img_iv);
        ImageView selectedIv = (ImageView) holder.getView(R.id.selected_iv);
        Glide.with(BaseApplication.getInstance())
                .load(itemData.imageUrl)
                .into(imgIv);
        // The selection is kept per tab index and adapter position, not per bean id.
        if (viewModel.isSelected(tabIndex, position)) {
            selectedIv.setVisibility(View.VISIBLE);
        } else {
            selectedIv.setVisibility(View.INVISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Tapping the row that is already selected does nothing and sends no event.
                if (viewModel.isSelected(tabIndex, position)) {
                    return;
                }
                // postValue delivers on the main thread later, so the observer above calls
                // notifyDataSetChanged a second time after this call.
                viewModel.selectedBean.postValue(itemData);
                viewModel.select(tabIndex, position);
                notifyDataSetChanged();
                EventTracker eventTracker = EventTracker.create("click_picture_editing_picture");
                eventTracker.put("picture_name", itemData.name);
                eventTracker.send();
            }
        });
    }
}
