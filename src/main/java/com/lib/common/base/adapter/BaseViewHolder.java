/*
 * Caches findViewById results per id in a SparseArray for as long as the holder lives.
 */
package com.lib.common.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list holder that looks its views up by id once and keeps them.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(Context context, View itemView, ViewGroup parent) {
        super(itemView);
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // A missing id is stored as null, so it is searched for again on every call. A found
            // view is searched for only once.
            views.put(id, view);
        }
        return view;
    }
}
