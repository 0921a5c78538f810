/*
 * Lists each top-level entry of the app's internal and external cache folders as a CleanItem with
 * its recursive size, sums the sizes of all or only the selected entries, and deletes the chosen
 * ones on a new background thread. getItems builds the list lazily and clean drops it, so the next
 * read scans the folders again. The worker posts each progress and then the final target list
 * through a main-thread Handler, while cleanedSize adds up the bytes on the worker thread.
 */
package com.lanlevio.camera.viewmodel.cleaner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lanlevio.camera.cleaner.model.CleanItem;
import com.lanlevio.camera.cleaner.model.CleanProgress;
import com.lib.common.base.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the app's junk (the entries of its internal and external cache folders) and deletes it off
 * the main thread: one progress per item, then the cleaned items, with cleanedSize the bytes freed.
 */
public class CleanViewModel extends ViewModel {

    public final MutableLiveData<CleanProgress> progressLiveData = new MutableLiveData<>();
    public final MutableLiveData<List<CleanItem>> resultLiveData = new MutableLiveData<>();
    /**
     * Reset to 0 at the start of each clean and written only by that clean's worker thread;
     * volatile so the main thread sees the final total when resultLiveData fires.
     */
    public volatile long cleanedSize;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<CleanItem> items;

    /**
     * Scanned once, on first use, and again after a clean.
     */
    public List<CleanItem> getItems() {
        if (items == null) {
            Context context = BaseApplication.getInstance();
            items = new ArrayList<>();
            addItems(context.getCacheDir());
            addItems(context.getExternalCacheDir());
        }
        return items;
    }

    private void addItems(File dir) {
        // A null folder, or one whose listing fails, adds nothing, so either cache folder may be
        // missing without error.
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // The size is measured once, at scan time; a folder holding files of 10 and 20
                // bytes is listed as one item of 30.
                items.add(new CleanItem(file, sizeOf(file)));
            }
        }
    }

    public long getTotalSize(boolean all) {
        long total = 0;
        for (CleanItem item : getItems()) {
            // With all set to true the selected flag is ignored and every scanned item counts.
            if (all || item.selected) {
                total += item.size;
            }
        }
        return total;
    }

    public void clean(boolean all) {
        // The targets are copied before items is cleared, so the worker keeps its own list while
        // the next getItems builds a fresh one.
        List<CleanItem> targets = new ArrayList<>();
        for (CleanItem item : getItems()) {
            if (all || item.selected) {
                targets.add(item);
            }
        }
        items = null;
        cleanedSize = 0;
        new Thread(() -> {
            for (CleanItem item : targets) {
                CleanProgress progress = new CleanProgress(item.name);
                // Each progress is handed to the main thread on its own, so none is dropped.
                mainHandler.post(() -> progressLiveData.setValue(progress));
                cleanedSize += delete(item.file);
            }
            // Posted to the same Handler after every progress post, so observers get the result
            // only after the last progress value.
            mainHandler.post(() -> resultLiveData.setValue(targets));
        }).start();
    }

    /**
     * A plain file (listFiles gives null) counts its own length, and a folder counts the sum of
     * its children, recursively.
     */
    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    /**
     * Returns the bytes freed.
     */
    private static long delete(File file) {
        File[] children = file.listFiles();
        long freed = 0;
        if (children != null) {
            for (File child : children) {
                freed += delete(child);
            }
            // The folder itself frees no bytes, and deleting it can only succeed once all its
            // children are gone.
            file.delete();
        } else {
            // The length is read before deleting, since it would be 0 afterwards; a failed delete
            // frees 0, so cleanedSize can end below getTotalSize.
            long size = file.length();
            if (file.delete()) {
                freed = size;
            }
        }
        return freed;
    }
}
