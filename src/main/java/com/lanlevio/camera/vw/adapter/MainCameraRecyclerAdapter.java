/*
 * Shows the fixed FUNCS ids as text cells in a four-column grid and reports each tap to one
 * listener with the adapter position, the id and its unlock flag. Names come from getFuncName. The
 * unlock flag is read from SharedPreferences at tap time, not at bind time, so a function unlocked
 * later reports true without a rebind.
 */
package com.lanlevio.camera.vw.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.common.utils.DensityUtils;
import com.lib.common.utils.SpUtils;

/**
 * The camera tab's grid of face functions 101-107 and "more" (999). A function is unlocked once
 * its flag is stored in camera_cache.
 */
public class MainCameraRecyclerAdapter extends RecyclerView.Adapter<MainCameraRecyclerAdapter.Holder> {

    /**
     * Eight entries fill two rows of four, and 999 takes its name from the default branch of
     * getFuncName.
     */
    private static final int[] FUNCS = {101, 102, 103, 104, 105, 106, 107, 999};

    public interface OnItemClickListener {
        void onItemClick(int position, int data, boolean unlocked);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView itemView) {
            super(itemView);
        }
    }

    private final Context context;
    private OnItemClickListener listener;

    public MainCameraRecyclerAdapter(Context context) {
        this.context = context;
    }

    public static String getFuncName(int func) {
        switch (func) {
            case 101: return "变年轻";
            case 102: return "变老";
            case 103: return "异域风情";
            case 104: return "年龄检测";
            case 105: return "性别转换";
            case 106: return "卡通脸";
            case 107: return "古风";
            // Any id not listed above, 999 included, gets this default name.
            default: return "更多";
        }
    }

    private static boolean isUnlocked(int func) {
        // The key is the prefix plus the id, for example ending in _103; a missing key counts as
        // locked.
        return SpUtils.getSp("camera_cache").getBoolean("sp_key_first_unlock_func_type_" + func, false);
    }

    public void attachTo(RecyclerView recyclerView) {
        // Sets both the layout manager and the adapter, and must be called before the grid shows
        // anything.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(this);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        int padding = DensityUtils.dp2px(16);
        view.setPadding(0, padding, 0, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        int func = FUNCS[position];
        ((TextView) holder.itemView).setText(getFuncName(func));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at tap time, so it follows later moves; it is NO_POSITION
                // (-1) if the holder is no longer bound.
                listener.onItemClick(holder.getAdapterPosition(), func, isUnlocked(func));
            }
        });
    }

    @Override
    public int getItemCount() {
        return FUNCS.length;
    }
}
