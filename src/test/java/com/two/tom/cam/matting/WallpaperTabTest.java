/*
 * Checks the wallpaper tab of the main activity against the local backend. It finds the tab's
 * fragment, then each category page among that fragment's child fragments by its categoryId
 * argument, and polls until the page's grid has rows. The expected categories and counts come from
 * ApiClient directly, and the failure test sets backend.fail only while the activity starts, so
 * the reload after the tap reaches a working backend.
 */
package com.two.tom.cam.matting;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanlevio.camera.api.ApiClient;
import com.lanlevio.camera.bean.wallpaper.WallpaperTabItem;
import com.lanlevio.camera.vw.aty.MainActivity;
import com.lanlevio.camera.vw.fra.main.WallpaperMainFragment;
import com.two.tom.cam.R;
import com.two.tom.cam.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTabTest {

    /** J10: the wallpaper tab hides its loading view, shows one tab per category and each category's grid. */
    @Test
    public void wallpaperTabShowsCategoriesAndTheirWallpapers() throws Exception {
        // There is no @Before in this class, so each test starts the backend itself.
        TestSupport.startBackend();
        // The controller is not kept, so this test never pauses or destroys the activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<WallpaperTabItem> tabs = ApiClient.getInstance().getWallpaperTabs();
        TestSupport.idleUntil(() -> page(main, tabs.get(0).categoryId) != null);
        View root = wallpaperTab(main).getView();
        assertEquals(View.GONE, root.findViewById(R.id.loading_view).getVisibility());

        // The tab row is the first child of tab_layout and must hold one child per category.
        ViewGroup tabRow = (ViewGroup) ((ViewGroup) root.findViewById(R.id.tab_layout)).getChildAt(0);
        assertEquals(tabs.size(), tabRow.getChildCount());
        assertEquals(tabs.get(1).name, ((TextView) tabRow.getChildAt(1)).getText().toString());

        tabRow.getChildAt(1).performClick();
        // Clicking the second tab moves the view pager to page 1.
        assertEquals(1, ((ViewPager) root.findViewById(R.id.vp_content)).getCurrentItem());
        int categoryId = tabs.get(1).categoryId;
        int count = ApiClient.getInstance().getWallpapers(categoryId).size();
        // Waits until that category's grid holds as many rows as the backend returns wallpapers
        // for it.
        TestSupport.idleUntil(() -> page(main, categoryId) != null && page(main, categoryId).getAdapter().getItemCount() == count);
    }

    /** J10: after a failed load, tapping the error view asks the backend again and shows the categories. */
    @Test
    public void reloadAfterFailedLoadShowsCategories() throws Exception {
        TestSupport.startBackend();
        System.setProperty("backend.fail", "true");
        MainActivity main;
        try {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Waits until the tab fragment has a view and its error view is shown.
            TestSupport.idleUntil(() -> wallpaperTab(main) != null && errorView(main).isShown());
        } finally {
            // Cleared in finally, so the property is gone even if the wait times out, and the
            // reload below reaches a working backend.
            System.clearProperty("backend.fail");
        }
        errorView(main).performClick();
        int categoryId = ApiClient.getInstance().getWallpaperTabs().get(0).categoryId;
        TestSupport.idleUntil(() -> page(main, categoryId) != null);
        assertEquals(View.GONE, wallpaperTab(main).getView().findViewById(R.id.loading_view).getVisibility());
    }

    /** The loading view's error message, which reloads when tapped. */
    static View errorView(MainActivity main) {
        // The error view is taken as the second child of loading_view.
        return ((ViewGroup) wallpaperTab(main).getView().findViewById(R.id.loading_view)).getChildAt(1);
    }

    static WallpaperMainFragment wallpaperTab(MainActivity main) {
        // Returns null until a WallpaperMainFragment has a view, so callers poll it.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WallpaperMainFragment && f.getView() != null) {
                return (WallpaperMainFragment) f;
            }
        }
        return null;
    }

    /** The grid of a category's wallpaper page, once it has items. */
    static RecyclerView page(MainActivity main, int categoryId) {
        WallpaperMainFragment tab = wallpaperTab(main);
        if (tab == null) {
            return null;
        }
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            // requireArguments throws if a child fragment has no arguments, so every child
            // fragment must carry categoryId.
            if (f.requireArguments().getInt("categoryId") == categoryId && f.getView() != null) {
                RecyclerView grid = f.getView().findViewById(R.id.recycler_view);
                // A page that exists but is still empty counts as not there yet, so the wait goes
                // on.
                return grid.getAdapter().getItemCount() > 0 ? grid : null;
            }
        }
        return null;
    }
}
