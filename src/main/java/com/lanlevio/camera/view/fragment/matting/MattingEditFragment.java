/*
 * newInstance puts a tab index and a serializable item list in the arguments. onViewCreated reads
 * them back, sets up a horizontal list with MattingEditAdapter and feeds it a PagedList built from
 * ListDataSource. The data source returns every item in its first load and the page size equals
 * the item count, so the list never needs to fetch more.
 */
package com.lanlevio.camera.view.fragment.matting;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.paging.PagedList;
import androidx.paging.PositionalDataSource;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.camera.bean.matting.MattingBean;
import com.lib.common.base.BaseFragment;
import com.two.tom.cam.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A horizontal strip of matting items to pick from on the preview page.
 */
public class MattingEditFragment extends BaseFragment {

    public static MattingEditFragment newInstance(int tabIndex, ArrayList<MattingBean> items) {
        Bundle args = new Bundle();
        args.putInt("tabIndex", tabIndex);
        // The list travels in the arguments, so it comes back with them when the fragment is
        // recreated.
        args.putSerializable("items", items);
        MattingEditFragment fragment = new MattingEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_matting_edit;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        Bundle args = requireArguments();
        // The cast is unchecked because a bundle keeps only Serializable, and newInstance stores
        // an ArrayList of MattingBean.
        List<MattingBean> items = (List<MattingBean>) args.getSerializable("items");
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        MattingEditAdapter adapter = new MattingEditAdapter(requireActivity(), args.getInt("tabIndex"));
        recyclerView.setAdapter(adapter);
        // The page size must be at least 1, so an empty list uses 1 instead of 0. With
        // placeholders off, the list holds only loaded items, so its size is exactly the item
        // count. The direct executors mean build returns only after loadInitial has delivered.
        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(Math.max(1, items.size()))
                .setEnablePlaceholders(false)
                .build();
        // The items are already here, so the list is built at once on this thread.
        adapter.submitList(new PagedList.Builder<>(new ListDataSource(items), config)
                .setNotifyExecutor(Runnable::run)
                .setFetchExecutor(Runnable::run)
                .build());
    }

    /**
     * Serves a list held in memory, all of it in the first load.
     */
    static class ListDataSource extends PositionalDataSource<MattingBean> {
        private final List<MattingBean> items;

        ListDataSource(List<MattingBean> items) {
            this.items = items;
        }

        @Override
        public void loadInitial(@NonNull LoadInitialParams params, @NonNull LoadInitialCallback<MattingBean> callback) {
            // Position 0 with a total count equal to the size marks this one load as the whole
            // list.
            callback.onResult(items, 0, items.size());
        }

        @Override
        public void loadRange(@NonNull LoadRangeParams params, @NonNull LoadRangeCallback<MattingBean> callback) {
            // An empty result reports that there are no items beyond those already given.
            callback.onResult(Collections.emptyList());
        }
    }
}
