/*
 * Lists the matting categories as tabs over a view pager. initView registers an observer on the
 * view model's tab list and then asks the view model to load. Each emitted non-empty list builds
 * one fragment per tab, wires the tab strip to the pager and sets the adapter. A fragment loads
 * its data only when its tab is selected, through the tab layout's callback.
 */
package com.lanlevio.camera.vw.aty.matting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.lanlevio.camera.bean.matting.MattingTabItem;
import com.lanlevio.camera.view.fragment.matting.MattingListFragment;
import com.lanlevio.camera.viewmodel.matting.MattingListViewModel;
import com.lanlevio.camera.vw.widget.CommonHeaderView;
import com.lanlevio.camera.vw.widget.ScrollTabLayout;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.DensityUtils;
import com.two.tom.cam.R;

import java.util.ArrayList;
import java.util.List;

/**
 * All matting categories, one titled grid per tab. A page loads when its tab is selected.
 */
public class MattingListActivity extends BaseActivity {
    /**
     * Set in initView and handed to the base class through getHeaderView.
     */
    private CommonHeaderView headerView;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MattingListActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_matting_list;
    }

    @Override
    protected View getHeaderView() {
        return headerView;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headerView = findViewById(R.id.header_view);
        headerView.setTitle(getString(R.string.matting_list_title));
        headerView.setOnIconClickListener(view -> finish());
        ScrollTabLayout<MattingTabItem> tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.vp_content);

        MattingListViewModel viewModel = new ViewModelProvider(this).get(MattingListViewModel.class);
        viewModel.tabLiveData.observe(this, tabs -> {
            // A null or empty list leaves the pager without an adapter.
            if (tabs == null || tabs.isEmpty()) {
                return;
            }
            final List<MattingListFragment> fragments = new ArrayList<>();
            for (int i = 0; i < tabs.size(); i++) {
                // Each fragment gets its tab index and its category id; for example, the third tab
                // gets index 2 and that tab's categoryId.
                fragments.add(MattingListFragment.newInstance(i, tabs.get(i).categoryId, true));
            }
            FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(),
                    FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                @NonNull
                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }
            };
            // The selection callback indexes this fragments list, so the positions the tab strip
            // reports must match the adapter's order.
            tabLayout.setup(viewPager, tabs, DensityUtils.dp2px(15.0F), position -> fragments.get(position).loadData());
            viewPager.setAdapter(adapter);
        });
        viewModel.loadTabs();
    }
}
