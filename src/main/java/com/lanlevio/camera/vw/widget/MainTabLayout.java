/*
 * A TabLayout whose setupViewPager only passes the pager to setupWithViewPager.
 */
package com.lanlevio.camera.vw.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * The main page's bottom tabs, one per page of the pager with its title.
 */
public class MainTabLayout extends TabLayout {

    public MainTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupViewPager(ViewPager viewPager) {
        // The material TabLayout then builds one tab per page from the adapter's titles and keeps
        // tab and page selection in step in both directions.
        setupWithViewPager(viewPager);
    }
}
