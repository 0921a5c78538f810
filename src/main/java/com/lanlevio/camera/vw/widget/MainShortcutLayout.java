/*
 * Lays out one text item per entry of NAMES in a horizontal row and reports taps to a single
 * listener by a 1-based position. Only the constructor with attributes exists, so the view is
 * created by inflation.
 */
package com.lanlevio.camera.vw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.common.utils.DensityUtils;

/**
 * The camera tab's row of shortcuts, positions 1 to 4: camera, album, matting, tools.
 */
public class MainShortcutLayout extends LinearLayout {

    private static final String[] NAMES = {"拍照", "相册", "抠图", "实用工具"};

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener listener;

    public MainShortcutLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int padding = DensityUtils.dp2px(12);
        for (int i = 0; i < NAMES.length; i++) {
            // Positions start at 1, so the first item reports 1 and the fourth reports 4.
            final int position = i + 1;
            TextView item = new TextView(context);
            item.setText(NAMES[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, padding, 0, padding);
            item.setOnClickListener(v -> {
                // The listener is read at tap time, so one set after construction still applies.
                // With no listener set, taps are ignored.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            });
            // Width 0 with weight 1 gives each of the four items an equal quarter of the row.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
