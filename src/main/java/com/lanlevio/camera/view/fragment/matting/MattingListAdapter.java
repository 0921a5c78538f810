/*
 * Shows a paged grid of cut-out items and mixes native ad rows in among them. Ad slots are fixed
 * in adPositions. On each scroll, an unfilled slot is mapped to its adapter position by counting
 * the ad rows before it. When that row is visible, an ad is requested. Once the ad renders, its
 * view is stored in adViewMap under the adapter position captured at request time. getItemCount,
 * getItemViewType and getItem all consult adViewMap to tell ad rows from data rows and to
 * translate positions. attachRecyclerView must run before scrolling can start ad loads, because
 * until then layoutManager is null. pauseAds, resumeAds and destroyAds forward lifecycle calls to
 * every banner that has loaded.
 */
package com.lanlevio.camera.view.fragment.matting;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.camera.ad.listener.AdSceneListener;
import com.lanlevio.camera.ad.support.NativeViewBinder;
import com.lanlevio.camera.bean.matting.MattingBean;
import com.lanlevio.camera.flavor.AdScene;
import com.lanlevio.camera.viewmodel.matting.MattingListViewModel;
import com.lanlevio.camera.vw.aty.matting.MattingPreviewActivity;
import com.bumptech.glide.Glide;
import com.lib.common.base.BaseApplication;
import com.lib.common.base.adapter.BaseViewHolder;
import com.lib.common.utils.LogUtils;
import com.lib.common.utils.ScreenUtils;
import com.lib.common.utils.SpUtils;
import com.to.base.common.ClickUtils;
import com.two.tom.cam.R;
import sdk.core.ad.Ad;
import sdk.core.ad.AdInfo;
import sdk.core.ad.AdLoader;
import sdk.core.ad.AdRequest;
import sdk.core.ad.feed.BannerAd;
import sdk.core.track.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 抠图Adapter
 */
public class MattingListAdapter extends PagedListAdapter<MattingBean, BaseViewHolder> {
    /**
     * Slot positions where ads are requested. Before they are used, they are shifted by the ad
     * rows already inserted ahead of them.
     */
    private static final int[] adPositions = {1, 4, 7, 11, 14, 17};
    /**
     * Scenes are used in turn, chosen by the parity of adCount.
     */
    private static final AdScene[] adScenes = {AdScene.NATIVE_INTERNAL_FEEDS, AdScene.NATIVE_INTERNAL_FEEDS_2};

    private FragmentActivity activity;
    private MattingListViewModel viewModel;
    /**
     * Banners are added only in onAdLoaded, so a request that fails is never paused, resumed or
     * destroyed here.
     */
    private List<BannerAd> adViews; // 统一管理，最后销毁
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;

    /**
     * Maps each slot to whether a request was issued for it. The flag turns true when the request
     * is made, so a slot whose load fails is not asked for again.
     */
    private Map<Integer, Boolean> adFilled = new HashMap<>();

    /**
     * Counts requests issued, not ads that loaded.
     */
    private int adCount;
    private int tabIndex;
    private int sourceType;
    private boolean showTitle;
    /**
     * Records that the first-row guide was shown, so the next item click can persist the flag that
     * hides it.
     */
    private boolean guideShown;
    /**
     * Maps an adapter position to a rendered ad view. Each key is a row of view type 100.
     */
    private Map<Integer, View> adViewMap = new HashMap<>();

    protected MattingListAdapter(final FragmentActivity activity, int tabIndex, int sourceType, boolean showTitle) {
        super(new DiffUtil.ItemCallback<MattingBean>() {
            @Override
            public boolean areItemsTheSame(@NonNull MattingBean oldItem, @NonNull MattingBean newItem) {
                return oldItem.id == newItem.id;
            }

            @Override
            public boolean areContentsTheSame(@NonNull MattingBean oldItem, @NonNull MattingBean newItem) {
                return oldItem.id == newItem.id;
            }
        });
        this.activity = activity;
        viewModel = new ViewModelProvider(activity).get(MattingListViewModel.class);
        this.tabIndex = tabIndex;
        this.sourceType = sourceType;
        this.showTitle = showTitle;
        // Every slot starts as not requested.
        for (int i = 0; i < adPositions.length; i++) {
            adFilled.put(adPositions[i], false);
        }
    }

    @Override
    public int getItemCount() {
        // With no data no rows are shown, even when ad views exist.
        if (super.getItemCount() == 0) {
            return 0;
        }
        // For example, 20 beans and 2 inserted ads give 22 rows.
        return super.getItemCount() + adViewMap.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (adViewMap.containsKey(position)) {
            // 100 marks ad rows. Data rows use the default type returned by super.
            return 100;
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 100) {
            View view = View.inflate(activity, R.layout.item_matting_list_ad, null);
            return new AdViewHolder(activity, view, parent);
        }

        View view = View.inflate(activity, R.layout.item_matting_list, null);
        return new MattingItemViewHolder(activity, view, parent);
    }

    public void pauseAds() {
        if (adViews != null) {
            for (BannerAd ad : adViews) {
                ad.pause();
            }
        }
    }

    public void release() {

    }

    public void destroyAds() {
        if (adViews != null) {
            for (BannerAd ad : adViews) {
                ad.destroy();
            }
        }
    }

    private void updateSelection(int selectedId) {
        // Passes the id to the view model to raise its use count.
        viewModel.increaseUseCount(selectedId);
    }

    private void loadAd(int position) {
        LogUtils.log("bobobo", "loadAd", position);
        // The first request uses NATIVE_INTERNAL_FEEDS, the second NATIVE_INTERNAL_FEEDS_2, the
        // third the first again, and so on.
        final AdScene adScene = adScenes[adCount % 2];
        AdRequest.AdRequestBuilder builder = new AdRequest.AdRequestBuilder();
        builder.setAdSceneId(adScene.getAdSceneId());
        builder.setDescription("信息流-抠图列表");
        // Width is half the screen, converted to dp. Height is passed as 0.
        builder.setSize(ScreenUtils.px2dp(
                ScreenUtils.screenWidth / 2), 0);
        builder.setViewBinder(new NativeViewBinder());
        AdRequest adRequest = builder.build();
        AdLoader.getInstance().load(activity, adRequest, new AdSceneListener(adScene) {
            @Override
            public void onAdFailed(Ad ad) {
            }

            @Override
            public void onAdLoaded(BannerAd ad, AdInfo info, boolean isCached) {
                if (adViews == null) {
                    adViews = new ArrayList<>();
                }
                adViews.add(ad);
                // show renders the ad. The rendered view comes back through onAdViewLoaded.
                ad.show(activity);
            }

            @Override
            public void onAdViewLoaded(View bannerView) {
                super.onAdViewLoaded(bannerView);
                // Uses the position captured when the request was made. The ad row is inserted
                // there only after rendering, and the ad rows at or after it move down with it.
                Map<Integer, View> shifted = new HashMap<>();
                // For example, with ads at 2 and 8 and a new ad at 5, the keys become 2 and 9, and
                // then 5 is added.
                for (Map.Entry<Integer, View> entry : adViewMap.entrySet()) {
                    shifted.put(entry.getKey() >= position ? entry.getKey() + 1 : entry.getKey(), entry.getValue());
                }
                adViewMap = shifted;
                adViewMap.put(position, bannerView);
                // The new key makes getItemCount return one more row, which matches this insert
                // notification.
                notifyItemInserted(position);
            }

            @Override
            public void onAdClicked(View bannerView) {
            }
        });
        adCount++;
    }

    public void resumeAds() {
        if (adViews != null) {
            for (BannerAd ad : adViews) {
                ad.resume();
            }
        }
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The cast requires the RecyclerView to use a GridLayoutManager.
        this.layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll event re-checks the unfilled slots.
                notifyOffsetChanged(dy);
            }
        });
    }

    public void notifyOffsetChanged(int dy) {
        // HashMap iteration order is not sorted, so slots may be checked in any order.
        for (Map.Entry<Integer, Boolean> entry : adFilled.entrySet()) {
            if (!entry.getValue()) {
                final int position = entry.getKey();
                if (layoutManager != null) {
                    int count = 0;
                    for (Integer index : adViewMap.keySet()) {
                        // For example, slot 4 with one ad row at 1 gives count 1 and realPos 5.
                        if (index < position) {
                            count++;
                        }
                    }
                    final int realPos = position + count;
                    LogUtils.log("bobobo", "notifyOffsetChanged realPos", realPos);
                    // findViewByPosition returns null for a row that is not laid out, which counts
                    // as not visible.
                    if (isViewVisible(layoutManager.findViewByPosition(realPos))) {
                        loadAd(realPos);
                        // The slot is marked at request time, before the ad has loaded or been
                        // inserted.
                        entry.setValue(true);
                    }
                }
            }
        }
    }

    public boolean isViewVisible(View view) {
        if (view == null) {
            return false;
        }
        Rect rect = new Rect();
        // getGlobalVisibleRect returns true when any part of the view is visible on screen.
        return view.getGlobalVisibleRect(rect);
    }

    @Nullable
    @Override
    protected MattingBean getItem(int realPos) {
        // 减去该位置之前插入的广告数
        int offset = 0;
        // For example, with ads at 1 and 5, adapter position 7 has offset 2 and maps to data index
        // 5.
        for (Integer index : adViewMap.keySet()) {
            if (index < realPos) {
                offset++;
            }
        }
        return super.getItem(realPos - offset);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {
        if (holder instanceof MattingItemViewHolder) {
            MattingItemViewHolder itemHolder = (MattingItemViewHolder) holder;
            // Goes through the overridden getItem, so the adapter position is translated to a data
            // index.
            final MattingBean itemData = getItem(position);
            ImageView imgIv = (ImageView) holder.getView(R.id.img_iv);
            TextView titleTv = (TextView) holder.getView(R.id.title_tv);
            TextView userNumTv = (TextView) holder.getView(R.id.user_num_tv);
            Glide.with(BaseApplication.getInstance())
                    .load(itemData.imageUrl)
                    .into(imgIv);
            if (showTitle) {
                titleTv.setVisibility(View.VISIBLE);
                userNumTv.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(itemData.name)) {
                    titleTv.setText(itemData.name);
                } else {
                    titleTv.setText(null);
                }
                userNumTv.setText(BaseApplication.getInstance().getString(R.string.matting_user_num, itemData.userNum));
            } else {
                titleTv.setVisibility(View.GONE);
                userNumTv.setVisibility(View.GONE);
            }

            // The guide is shown only on the first row of tab 0, and only until the preference
            // flag has been saved.
            if (tabIndex == 0 && position == 0) {
                if (!SpUtils.getSp("camera_cache").getBoolean("sp_key_matting_list_item_has_clicked", false)) {
                    // A ViewStub can be inflated only once. The inflated view is kept on the
                    // holder and is shown or hidden on later binds.
                    if (itemHolder.guideView == null) {
                        ViewStub stubView = (ViewStub) holder.getView(R.id.guide_viewstub);
                        itemHolder.guideView = stubView.inflate();
                    } else {
                        itemHolder.guideView.setVisibility(View.VISIBLE);
                    }
                    guideShown = true;
                } else if (itemHolder.guideView != null) {
                    itemHolder.guideView.setVisibility(View.GONE);
                }
            } else {
                if (itemHolder.guideView != null) {
                    itemHolder.guideView.setVisibility(View.GONE);
                }
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    // The shown count is raised in memory straight away, and the view model
                    // records the use separately.
                    itemData.userNum++;
                    updateSelection(itemData.id);
                    // position is the value captured when this row was bound.
                    notifyItemChanged(position);
                    // The list holds data items only, so the index is the bean's, not the adapter position.
                    MattingPreviewActivity.start(activity, viewModel.tabLiveData.getValue(),
                            sourceType, toList(getCurrentList()), getCurrentList().indexOf(itemData));
                    EventTracker eventTracker = EventTracker.create("click_background_main_picture");
                    eventTracker.put("picture_name", itemData.name);
                    eventTracker.send();
                    // The first click after the guide was shown saves the flag and rebinds row 0,
                    // which hides the guide.
                    if (guideShown) {
                        SpUtils.getSp("camera_cache").putBoolean("sp_key_matting_list_item_has_clicked", true);
                        notifyItemChanged(0);
                        guideShown = false;
                    }
                }
            });
        } else if (holder instanceof AdViewHolder) {
            ViewGroup rootView = (ViewGroup) holder.getView(R.id.root_lay);
            View adView = adViewMap.get(position);
            if (adView != null) {
                // A view can have only one parent, so the ad view is detached from any earlier
                // holder before it is added here.
                if (adView.getParent() != null) {
                    ViewGroup viewGroup = (ViewGroup) adView.getParent();
                    viewGroup.removeView(adView);
                }
            }
            // Clears whatever ad this recycled holder showed before.
            rootView.removeAllViews();
            rootView.addView(adView);
        }
    }

    /**
     * Copies the paged list into an ArrayList, which is then passed to the preview activity.
     */
    private ArrayList<MattingBean> toList(PagedList<MattingBean> pagedList) {
        ArrayList<MattingBean> beans = new ArrayList<>();
        Iterator<MattingBean> iterator = pagedList.iterator();
        while (iterator.hasNext()) {
            beans.add(iterator.next());
        }
        return beans;
    }

    static class AdViewHolder extends BaseViewHolder {
        public AdViewHolder(Context activityContext, View itemView, ViewGroup parentView) {
            super(activityContext, itemView, parentView);
        }
    }

    static class MattingItemViewHolder extends BaseViewHolder {
        /**
         * Holds the view inflated from the guide stub. It stays null until the guide is first
         * needed.
         */
        View guideView;

        public MattingItemViewHolder(Context activityContext, View itemView, ViewGroup parentView) {
            super(activityContext, itemView, parentView);
        }
    }
}
