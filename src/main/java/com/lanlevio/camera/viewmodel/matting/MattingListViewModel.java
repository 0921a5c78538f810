/*
 * Loads matting tabs into LiveData through ApiClient.enqueue, sends use-count increments, and
 * builds a LiveData PagedList for each category, backed by a page-keyed data source. The factory
 * makes a new MattingDataSource each time the paging library asks for one. Each source fetches
 * pages of PAGE_SIZE items by page number and turns an IOException into an empty page.
 */
package com.lanlevio.camera.viewmodel.matting;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PageKeyedDataSource;
import androidx.paging.PagedList;

import com.lanlevio.camera.api.ApiClient;
import com.lanlevio.camera.bean.matting.MattingBean;
import com.lanlevio.camera.bean.matting.MattingTabItem;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Matting categories and the paged items of a category, from the backend.
 */
public class MattingListViewModel extends ViewModel {
    private static final int PAGE_SIZE = 20;

    public final MutableLiveData<List<MattingTabItem>> tabLiveData = new MutableLiveData<>();

    public void loadTabs() {
        ApiClient.enqueue(() -> ApiClient.getInstance().getMattingTabs(), tabLiveData);
    }

    public void increaseUseCount(int mattingId) {
        ApiClient.enqueue(() -> {
            // The call gives nothing back, so a LiveData that nobody observes is passed as the
            // target.
            ApiClient.getInstance().increaseUseCount(mattingId);
            return null;
        }, new MutableLiveData<Void>());
    }

    public LiveData<PagedList<MattingBean>> getMattingItems(int categoryId) {
        // The first load has the same size as a page, so page n starts at item n times 20; with
        // placeholders off, the list grows as pages arrive.
        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(PAGE_SIZE)
                .setInitialLoadSizeHint(PAGE_SIZE)
                .setEnablePlaceholders(false)
                .build();
        return new LivePagedListBuilder<>(new DataSource.Factory<Integer, MattingBean>() {
            @NonNull
            @Override
            public DataSource<Integer, MattingBean> create() {
                // Each create call gives a new source, which starts again from page 0.
                return new MattingDataSource(categoryId);
            }
        }, config).build();
    }

    /**
     * Pages are numbered from 0; a failed or empty page ends the list.
     */
    static class MattingDataSource extends PageKeyedDataSource<Integer, MattingBean> {
        private final int categoryId;

        MattingDataSource(int categoryId) {
            this.categoryId = categoryId;
        }

        private List<MattingBean> fetch(int page) {
            try {
                return ApiClient.getInstance().getMattingItems(categoryId, page, PAGE_SIZE);
            } catch (IOException e) {
                // An empty page ends the list, so a network error stops paging rather than
                // retrying.
                return Collections.emptyList();
            }
        }

        @Override
        public void loadInitial(@NonNull LoadInitialParams<Integer> params,
                                @NonNull LoadInitialCallback<Integer, MattingBean> callback) {
            List<MattingBean> items = fetch(0);
            // There is no page before 0, so the previous key is null; the next key is 1 unless
            // page 0 came back empty.
            callback.onResult(items, null, items.isEmpty() ? null : 1);
        }

        /**
         * Left empty because paging only moves forward from page 0.
         */
        @Override
        public void loadBefore(@NonNull LoadParams<Integer> params,
                               @NonNull LoadCallback<Integer, MattingBean> callback) {
        }

        @Override
        public void loadAfter(@NonNull LoadParams<Integer> params,
                              @NonNull LoadCallback<Integer, MattingBean> callback) {
            List<MattingBean> items = fetch(params.key);
            // Key 3 with items gives next key 4, and an empty page gives null, which ends the
            // list; a short page that is not empty still asks for the next one.
            callback.onResult(items, items.isEmpty() ? null : params.key + 1);
        }
    }
}
