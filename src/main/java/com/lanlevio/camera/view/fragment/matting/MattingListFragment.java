/*
 * Pairs a view-bound adapter with a LiveData of paged items from the activity-scoped
 * MattingListViewModel. loadData sets a flag and subscribes if the view exists, and onViewCreated
 * subscribes when the flag is already set. The LiveData is fetched once per fragment and reused,
 * while the observer is tied to the view lifecycle and replaced on every subscribe. The host
 * passes in app bar offsets, and the fragment passes resume, pause and view destruction on to the
 * adapter's ads.
 */
package com.lanlevio.camera.view.fragment.matting;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.camera.bean.matting.MattingBean;
import com.lanlevio.camera.viewmodel.matting.MattingListViewModel;
import com.lanlevio.camera.vw.aty.matting.MattingPreviewActivity;
import com.lib.common.base.BaseFragment;
import com.two.tom.cam.R;

/**
 * One matting category as a two-column grid. Nothing loads until loadData is called; a call
 * that comes before the view exists is kept and runs once the grid is there.
 */
public class MattingListFragment extends BaseFragment {
    private int position;
    private int categoryId;
    private boolean showTitle;
    /**
     * Stays true when the view is recreated, so a rebuilt view subscribes again by itself.
     */
    private boolean loadRequested;
    private MattingListAdapter adapter;
    /**
     * Cached so that a rebuilt view or a second loadData reuses this LiveData instead of asking
     * the view model again.
     */
    private LiveData<PagedList<MattingBean>> itemsLiveData;

    public static MattingListFragment newInstance(int position, int categoryId, boolean showTitle) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("categoryId", categoryId);
        args.putBoolean("showTitle", showTitle);
        MattingListFragment fragment = new MattingListFragment();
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
        Bundle args = requireArguments();
        position = args.getInt("position");
        // categoryId is set here, before observeItems can run, because observeItems only runs once
        // the adapter exists.
        categoryId = args.getInt("categoryId");
        showTitle = args.getBoolean("showTitle");
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Titles show on the matting list page only, so they also tell the two sources apart.
        adapter = new MattingListAdapter(requireActivity(), position,
                showTitle ? MattingPreviewActivity.SOURCE_LIST : MattingPreviewActivity.SOURCE_MAIN, showTitle);
        recyclerView.setAdapter(adapter);
        adapter.attachRecyclerView(recyclerView);
        if (loadRequested) {
            observeItems();
        }
    }

    public void loadData() {
        loadRequested = true;
        // adapter is non-null only between onViewCreated and onDestroyView, so this tells whether
        // the view exists. Without it, the call waits for the view.
        if (adapter != null) {
            observeItems();
        }
    }

    private void observeItems() {
        if (itemsLiveData == null) {
            // The view model is scoped to the activity, so every tab fragment shares one instance
            // and its data outlives this fragment's view.
            itemsLiveData = new ViewModelProvider(requireActivity()).get(MattingListViewModel.class)
                    .getMattingItems(categoryId);
        }
        // Removing first keeps one observer per view lifecycle when loadData is called again.
        // Without it, each call would add another submitList observer, because each method
        // reference is a new object.
        itemsLiveData.removeObservers(getViewLifecycleOwner());
        // Tied to the view lifecycle, so observation ends at onDestroyView and a dead view's
        // adapter gets no more lists.
        itemsLiveData.observe(getViewLifecycleOwner(), adapter::submitList);
    }

    /**
     * Hands the app bar's offset to the adapter, which loads the ads whose slots are now on screen.
     */
    public void setVerticalOffset(int offset) {
        if (adapter != null) {
            adapter.notifyOffsetChanged(offset);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.resumeAds();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.pauseAds();
        }
    }

    @Override
    public void onDestroyView() {
        if (adapter != null) {
            // Ads are released and the adapter dropped before super. After that,
            // setVerticalOffset, onResume and onPause do nothing, and loadData waits for the next
            // view.
            adapter.destroyAds();
            adapter = null;
        }
        super.onDestroyView();
    }
}
