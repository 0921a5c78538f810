/*
 * Feeds the banner a fixed list of three items, each drawn as a full-size, centred white TextView
 * showing the item's name on the item's background colour. Clicks are not handled here; funcId and
 * unlocked are public for whatever listens on the banner.
 */
package com.lanlevio.camera.vw.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;

import java.util.Arrays;

/**
 * The camera tab's banner: face functions, which open as in the grid (unlock first), and matting
 * (301), which is no camera function.
 */
public class MainBannerAdapter extends BannerAdapter<MainBannerAdapter.BannerItem, MainBannerAdapter.Holder> {

    public static class BannerItem {
        public final int funcId;
        public final String funcName;
        public final boolean unlocked;
        /**
         * An ARGB colour that onBindView sets as the page background; package-private because only
         * this adapter reads it.
         */
        final int color;

        BannerItem(int funcId, String funcName, boolean unlocked, int color) {
            this.funcId = funcId;
            this.funcName = funcName;
            this.unlocked = unlocked;
            this.color = color;
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView itemView) {
            super(itemView);
        }
    }

    private final Context context;

    public MainBannerAdapter(Context context) {
        // The list is fixed at construction: 102 and 105 are marked unlocked and 301 is not.
        super(Arrays.asList(
                new BannerItem(102, "一键变老", true, 0xFF5E35B1),
                new BannerItem(105, "性别转换", true, 0xFF00897B),
                new BannerItem(301, "智能抠图", false, 0xFFD81B60)));
        this.context = context;
    }

    @Override
    public Holder onCreateHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // MATCH_PARENT in both directions, so each banner page fills the banner.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setTextSize(22);
        return new Holder(view);
    }

    @Override
    public void onBindView(Holder holder, BannerItem data, int position, int size) {
        holder.itemView.setBackgroundColor(data.color);
        ((TextView) holder.itemView).setText(data.funcName);
    }
}
