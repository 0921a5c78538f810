/*
 * Holds a LinearLayout of TextView tabs inside a horizontal scroll view. setup rebuilds the tabs,
 * attaches one page listener to the pager and marks the page that is current. From then on, a tab
 * tap moves the pager. Each page change colours the matching tab, scrolls it to the centre and
 * notifies the listener. setup may be called again, because it detaches its previous page listener
 * first.
 */
package com.lanlevio.camera.vw.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * A row of text tabs, one per item (titled String.valueOf(item)), kept in step with a ViewPager.
 * The listener hears the selected position at setup and on every page change.
 */
public class ScrollTabLayout<T> extends HorizontalScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    private final LinearLayout tabContainer;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;

    public ScrollTabLayout(Context context) {
        this(context, null);
    }

    public ScrollTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabContainer = new LinearLayout(context);
        // WRAP_CONTENT width lets the row grow wider than the screen, so it can scroll.
        addView(tabContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setup(ViewPager pager, List<T> items, int padding, final OnTabSelectedListener listener) {
        // Without this, a second setup would leave the old pager still calling select and the
        // previous listener.
        if (viewPager != null && pageListener != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        // Tab i is tied to page i, so items must list the pages in pager order.
        tabContainer.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(String.valueOf(items.get(i)));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            final int position = i;
            // Reads the viewPager field at tap time, which is the pager given to the latest setup.
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            tabContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
                listener.onTabSelected(position);
            }
        };
        pager.addOnPageChangeListener(pageListener);
        // Adding a page listener does not report the page already showing, so setup marks it and
        // notifies the listener itself.
        select(pager.getCurrentItem());
        listener.onTabSelected(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabContainer.getChildAt(i);
            tab.setSelected(i == position);
            // Every tab is recoloured on each call, so the previous selection is cleared as the
            // new one is set.
            tab.setTextColor(i == position ? Color.parseColor("#FF4081") : Color.parseColor("#666666"));
        }
        final View tab = tabContainer.getChildAt(position);
        if (tab != null) {
            // Posting defers the scroll so the tabs can be laid out and getLeft and getWidth are
            // measured. Example: a tab with left 400 and width 100 in a 300-wide view gives 400 -
            // (300 - 100) / 2 = 300, which centres it. The scroll view clamps negative values for
            // the first tabs.
            post(() -> smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0));
        }
    }
}
