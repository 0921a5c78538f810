/*
 * Shows the wallpapers of one category in a three-column grid. onViewCreated builds a RecyclerView
 * with a private adapter and subscribes it to the category's LiveData from a WallpaperViewModel
 * shared across the activity. Each emission replaces the adapter's whole list. Each cell is a bare
 * ImageView that Glide fills from the item's imageUrl.
 */
package com.lanlevio.camera.vw.fra.wallpaper;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.camera.bean.wallpaper.WallpaperBean;
import com.lanlevio.camera.viewmodel.wallpaper.WallpaperViewModel;
import com.lib.common.base.BaseFragment;
import com.lib.common.image.ImageLoader;
import com.lib.common.utils.DensityUtils;
import com.two.tom.cam.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One wallpaper category as a three-column grid of pictures.
 */
public class WpListFragment extends BaseFragment {

    public static WpListFragment newInstance(int position, int categoryId) {
        Bundle args = new Bundle();
        // Only the category id is stored in the arguments. onViewCreated reads it back under the
        // same key, and requireArguments throws if the fragment was created without arguments.
        args.putInt("categoryId", categoryId);
        WpListFragment fragment = new WpListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_matting_list;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        WpAdapter adapter = new WpAdapter();
        recyclerView.setAdapter(adapter);
        // The ViewModel is scoped to the activity, so every category page shares one instance. The
        // view's lifecycle owner stops updates once the view is destroyed and keeps a recreated
        // view from adding a second observer.
        new ViewModelProvider(requireActivity()).get(WallpaperViewModel.class)
                .getWallpapers(requireArguments().getInt("categoryId"))
                .observe(getViewLifecycleOwner(), adapter::setItems);
    }

    static class WpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<WallpaperBean> items = new ArrayList<>();

        /**
         * Replaces the whole list on every emission. A null list leaves an empty grid instead of
         * failing.
         */
        void setItems(List<WallpaperBean> wallpapers) {
            items.clear();
            if (wallpapers != null) {
                items.addAll(wallpapers);
            }
            // Redraws every cell, since the old and new lists are not compared.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The ImageView itself is the item view, so no layout is inflated. It fills its
            // column's width and is 180dp tall.
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(180.0F)));
            // ViewHolder is abstract, so an empty anonymous subclass is enough.
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            WallpaperBean bean = items.get(position);
            // The wallpaper name becomes the content description read by accessibility services.
            holder.itemView.setContentDescription(bean.name);
            // No request options are passed, so Glide's defaults apply. The cast holds because
            // onCreateViewHolder only creates ImageViews.
            ImageLoader.getInstance().load(holder.itemView.getContext(), bean.imageUrl, null, (ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
