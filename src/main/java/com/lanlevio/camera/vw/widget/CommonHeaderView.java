/*
 * Builds a header bar entirely in code. It has a back label pinned to the start edge and a title
 * centred in the bar, both inside one FrameLayout that is at least 48dp tall. setTitle changes the
 * centred text, and setOnIconClickListener routes taps on the back label to a callback.
 */
package com.lanlevio.camera.vw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lib.common.utils.DensityUtils;
import com.two.tom.cam.R;

/**
 * A page header: a back icon on the left and the page title in the middle.
 */
public class CommonHeaderView extends FrameLayout {

    public interface OnIconClickListener {
        void onIconClick(android.view.View view);
    }

    private final TextView titleTv;
    private final TextView iconTv;

    public CommonHeaderView(Context context) {
        this(context, null);
    }

    public CommonHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48dp in pixels sets both the back label's height and the bar's minimum height. At
        // density 3 that is 144px.
        int height = DensityUtils.dp2px(48);
        iconTv = new TextView(context);
        iconTv.setId(R.id.header_icon_tv);
        iconTv.setText(R.string.matting_header_back);
        iconTv.setGravity(Gravity.CENTER);
        // The side padding is a third of that height, 48px at density 3, which widens the label's
        // tap area.
        iconTv.setPadding(height / 3, 0, height / 3, 0);
        addView(iconTv, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.START | Gravity.CENTER_VERTICAL));
        titleTv = new TextView(context);
        titleTv.setId(R.id.header_title_tv);
        titleTv.setTextSize(17);
        titleTv.setTextColor(0xFF222222);
        // The title is centred within the whole bar, independent of the back label beside it.
        addView(titleTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setMinimumHeight(height);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setOnIconClickListener(final OnIconClickListener listener) {
        // Each call replaces the previous listener. The method reference throws at once if
        // listener is null.
        iconTv.setOnClickListener(listener::onIconClick);
    }
}
