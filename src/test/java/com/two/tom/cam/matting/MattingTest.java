/*
 * Drives the matting screens end to end under Robolectric against the local backend. Each test
 * starts real activities, polls the main looper until a grid or strip has the rows it needs, then
 * clicks through them and checks the next started intent, the shown titles, the ad rows and the
 * events logged under the EventTracker tag. Every activity goes through start, which records its
 * controller so tearDown can pause, stop and destroy it; setUp starts the backend before each
 * test. The expected values come straight from ApiClient through items(), so assertions compare
 * the UI with what the backend serves.
 */
package com.two.tom.cam.matting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.lanlevio.camera.api.ApiClient;
import com.lanlevio.camera.bean.matting.MattingBean;
import com.lanlevio.camera.view.fragment.matting.MattingListFragment;
import com.lanlevio.camera.vw.aty.MainActivity;
import com.lanlevio.camera.vw.aty.PicResultActivity;
import com.lanlevio.camera.vw.aty.matting.MattingListActivity;
import com.lanlevio.camera.vw.aty.matting.MattingPreviewActivity;
import com.lib.common.event.EventMessage;
import com.two.tom.cam.R;
import com.two.tom.cam.TestSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MattingTest {
    /**
     * Controllers of every activity started in a test, torn down in tearDown in the order they
     * were started.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * The what codes of EventMessage posts, filled only after the result-page test registers this
     * object on the default EventBus.
     */
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMessage message) {
        events.add(message.getWhat());
    }

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        for (ActivityController<?> c : controllers) {
            // Each controller goes through pause, stop and destroy so that no activity from this
            // test lives on into the next one.
            c.pause().stop().destroy();
        }
    }

    /** J7: the camera tab's first matting page; a click counts the use and opens the preview of that item. */
    @Test
    public void cameraTabMattingPageCountsUseAndOpensPreview() {
        MainActivity main = start(MainActivity.class, null);
        // Waits until the first category's fragment has a view and its adapter reports at least
        // eight rows before anything is checked or clicked.
        TestSupport.idleUntil(() -> grid(main) != null && grid(main).getAdapter().getItemCount() >= 8);
        RecyclerView grid = grid(main);
        assertTrue(guideShown(grid));
        // On the camera tab the item titles are hidden; row 0 is used because it is the row that
        // also carries the guide.
        assertEquals(View.GONE, at(grid, 0).findViewById(R.id.title_tv).getVisibility());
        // The use count before the click; the backend's /matting/use adds one, and the wait below
        // reads the new count back through items().
        int before = items().get(1).userNum;

        // adapterPos turns data index 1 into its adapter row by skipping ad rows of view type 100.
        click(at(grid, adapterPos(grid, 1)));
        // Taken right after the click, so it is the intent the click started, before the use count
        // is awaited.
        Intent intent = shadowOf(main).getNextStartedActivity();
        TestSupport.idleUntil(() -> items().get(1).userNum == before + 1);
        // Runs one more second of main-looper work before the guide is checked again.
        pass();
        assertFalse(guideShown(grid));
        // The preview is started from the captured intent and must title itself with the clicked
        // item's name.
        assertEquals(items().get(1).name, title(start(MattingPreviewActivity.class, intent)));
    }

    /** J7 after the main page is recreated: the restored matting page loads, and the app bar's offsets reach it. */
    @Test
    public void cameraTabMattingPageLoadsAgainAfterRecreate() {
        // Built here rather than through start because recreate needs this controller; it is still
        // added to controllers so tearDown destroys it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(controller);
        TestSupport.idleUntil(() -> grid(controller.get()) != null && grid(controller.get()).getAdapter().getItemCount() >= 8);
        // recreate replaces the activity, so controller.get() now returns a new instance whose
        // fragments come back from saved state.
        controller.recreate();
        MainActivity main = controller.get();
        TestSupport.idleUntil(() -> grid(main) != null && grid(main).getAdapter().getItemCount() >= 8);
        ((AppBarLayout) main.findViewById(R.id.app_bar)).setExpanded(false);
        // Passes only once row 1 has become an ad row (view type 100) after the bar is collapsed.
        TestSupport.idleUntil(() -> grid(main).getAdapter().getItemViewType(1) == 100);
    }

    /** The ad rule when a later slot's ad renders first: the earlier ad's row moves it down, so each ad stays before its item. */
    @Test
    public void adRenderedForEarlierSlotMovesLaterAdDown() {
        MattingListActivity list = start(MattingListActivity.class, null);
        // Row 1 is the first ad slot, so the wait ends when the first ad row is in place.
        TestSupport.idleUntil(() -> grid(list) != null && grid(list).getAdapter().getItemViewType(1) == 100);
        RecyclerView grid = grid(list);
        // Scrolling down 1100 pixels and back up 400 lays out the later rows before returning to
        // the earlier ones.
        grid.scrollBy(0, 1100);
        grid.scrollBy(0, -400);
        pass();
        // Eleven rows are three ad rows (1, 5 and 9) plus eight items.
        assertEquals(11, grid.getAdapter().getItemCount());
        assertEquals(100, grid.getAdapter().getItemViewType(5));
        assertEquals(100, grid.getAdapter().getItemViewType(9));
    }

    /** J17 and the ad rule: titled items, ads at the slots with the items shifted past them, the guide only until the first click. */
    @Test
    public void shortcutOpensTitledListWithAdSlotsAndGuideOnce() {
        MainActivity main = start(MainActivity.class, null);
        TestSupport.idleUntil(() -> main.findViewById(R.id.shortcut_lay) != null);
        ((ViewGroup) main.findViewById(R.id.shortcut_lay)).getChildAt(2).performClick();
        MattingListActivity list = start(MattingListActivity.class, shadowOf(main).getNextStartedActivity());
        TestSupport.idleUntil(() -> grid(list) != null && grid(list).getAdapter().getItemViewType(1) == 100);
        RecyclerView grid = grid(list);
        MattingBean second = items().get(1);
        // Row 2 holds data item 1 because row 1 is the ad slot, so it must show the second item's
        // name.
        assertEquals(second.name, text(at(grid, 2), R.id.title_tv));
        // The user count is shown through the matting_user_num string resource, filled with the
        // backend's current count.
        assertEquals(list.getString(R.string.matting_user_num, second.userNum), text(at(grid, 2), R.id.user_num_tv));
        assertTrue(guideShown(grid));

        // Scrolling 550 pixels brings the next ad slot into layout; the wait passes once row 5 is
        // an ad row.
        grid.scrollBy(0, 550);
        TestSupport.idleUntil(() -> grid.getAdapter().getItemViewType(5) == 100);
        // With ads at rows 1 and 5, data item 4 lands at adapter row 6: rows 0, 2, 3 and 4 hold
        // items 0 to 3.
        click(at(grid, adapterPos(grid, 4)));
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(items().get(4).name, title(start(MattingPreviewActivity.class, intent)));

        // A second list activity must start without the guide, so the state that hides it outlives
        // the first activity.
        MattingListActivity again = start(MattingListActivity.class, null);
        TestSupport.idleUntil(() -> grid(again) != null && grid(again).getChildCount() > 0);
        assertFalse(guideShown(grid(again)));
    }

    /** J8: the preview marks the chosen item; picking another moves the mark and shows it; save opens the result page. */
    @Test
    public void previewPicksAnotherItemAndSaveOpensResultPage() {
        MattingPreviewActivity preview = openPreview(1);
        RecyclerView strip = preview.findViewById(R.id.edit_container).findViewById(R.id.recycler_view);
        TestSupport.idleUntil(() -> strip.getChildCount() > 3);
        // marked fails if more than one row shows selected_iv, so 1 means only the opened item is
        // marked.
        assertEquals(1, marked(strip));
        click(at(strip, 3));
        assertEquals(3, marked(strip));
        assertEquals(items().get(3).name, title(preview));
        // The pick count is taken before tapping the already-marked row again; an equal count
        // afterwards means that tap logged no pick.
        long picks = tracked("click_picture_editing_picture");
        click(at(strip, 3));
        assertEquals(picks, tracked("click_picture_editing_picture"));

        Intent result = save(preview);
        assertEquals(PicResultActivity.class.getName(), result.getComponent().getClassName());
        // The result intent carries the saved picture's path under INTENT_KEY_IMG_PATH, and that
        // file must not be empty.
        assertTrue(new File(result.getStringExtra("INTENT_KEY_IMG_PATH")).length() > 0);
    }

    /** J15: the result page shows the picture and its ad; share goes through the interstitial to the share sheet. */
    @Test
    public void resultPageSharesThroughInterstitialAndPostsLeaveEvent() {
        Intent intent = save(openPreview(2));
        PicResultActivity result = start(PicResultActivity.class, intent);
        assertEquals(items().get(2).name, title(result));
        // Waits until the ad container holds exactly one child and the picture has been set on
        // img_iv.
        TestSupport.idleUntil(() -> ((ViewGroup) result.findViewById(R.id.ad_lay)).getChildCount() == 1
                && ((ImageView) result.findViewById(R.id.img_iv)).getDrawable() != null);

        click(result.findViewById(R.id.operate_share_lay));
        TestSupport.idleUntil(() -> tracked("share_matting_picture") > 0);
        // The share sheet is started for a result, so it is read with
        // getNextStartedActivityForResult rather than getNextStartedActivity.
        Intent chooser = shadowOf(result).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        pass();
        // After one more second the count is still 1, so one tap logs one share.
        assertEquals(1, tracked("share_matting_picture"));
        // Answering the chooser request with RESULT_OK must show the matting_share_success toast.
        shadowOf(result).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(result.getString(R.string.matting_share_success), ShadowToast.getTextOfLatestToast());

        // With adsdk.fail set the second tap must still log a share, making the count 2, and still
        // reach the chooser; the property is cleared in finally so it never leaks into later
        // tests.
        System.setProperty("adsdk.fail", "true");
        try {
            click(result.findViewById(R.id.operate_share_lay));
        } finally {
            System.clearProperty("adsdk.fail");
        }
        assertEquals(2, tracked("share_matting_picture"));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(result).getNextStartedActivityForResult().intent.getAction());

        // Registered only now, so events holds just what the header tap posts; tearDown
        // unregisters it.
        EventBus.getDefault().register(this);
        result.findViewById(R.id.header_icon_tv).performClick();
        // The header tap must post an EventMessage whose what is 65537 and finish the page.
        assertTrue(events.contains(65537));
        assertTrue(result.isFinishing());
    }

    /**
     * Opens a fresh list activity, waits for more than three laid-out rows, clicks data item index
     * and starts the preview from the intent that click produced.
     */
    private MattingPreviewActivity openPreview(int index) {
        MattingListActivity list = start(MattingListActivity.class, null);
        TestSupport.idleUntil(() -> grid(list) != null && grid(list).getChildCount() > 3);
        click(at(grid(list), adapterPos(grid(list), index)));
        return start(MattingPreviewActivity.class, shadowOf(list).getNextStartedActivity());
    }

    private static Intent save(Activity preview) {
        click(preview.findViewById(R.id.save_tv));
        // Polls with peek so the started intent stays queued, then takes it with get.
        TestSupport.idleUntil(() -> shadowOf(preview).peekNextStartedActivity() != null);
        return shadowOf(preview).getNextStartedActivity();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** The grid of the first matting category shown by the activity. */
    static RecyclerView grid(FragmentActivity activity) {
        // Returns null until the fragment for position 0 has a view, so callers poll it through
        // idleUntil.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MattingListFragment && f.requireArguments().getInt("position") == 0 && f.getView() != null) {
                return f.getView().findViewById(R.id.recycler_view);
            }
        }
        return null;
    }

    static List<MattingBean> items() {
        try {
            // Page 0 of category 1, up to 20 items, asked of the backend directly; an IOException
            // becomes an AssertionError so callers need no throws clause.
            return ApiClient.getInstance().getMattingItems(1, 0, 20);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Adapter position of a data item: ad rows (type 100) are skipped. */
    static int adapterPos(RecyclerView grid, int index) {
        for (int p = 0; ; p++) {
            // Because of the && order, index counts down only on non-ad rows: with an ad at row 1,
            // index 1 skips row 0 (index 1 to 0), passes row 1 untouched and returns row 2. The
            // loop has no bound, so index must name an item the adapter has.
            if (grid.getAdapter().getItemViewType(p) != 100 && index-- == 0) {
                return p;
            }
        }
    }

    static int marked(RecyclerView strip) {
        // Stays -1 when no laid-out child is marked; the assert inside fails as soon as a second
        // marked row is found.
        int marked = -1;
        for (int p = 0; p < strip.getChildCount(); p++) {
            if (at(strip, p) != null && at(strip, p).findViewById(R.id.selected_iv).getVisibility() == View.VISIBLE) {
                assertEquals(-1, marked);
                marked = p;
            }
        }
        return marked;
    }

    static boolean guideShown(RecyclerView grid) {
        View guide = at(grid, 0).findViewById(R.id.guide_tv);
        // isShown also needs every ancestor to be visible, so a guide inside a hidden parent
        // counts as not shown.
        return guide != null && guide.isShown();
    }

    static long tracked(String event) {
        // Counts every log line under the EventTracker tag whose message contains the event name;
        // lines build up during a test, so callers compare counts before and after.
        return ShadowLog.getLogsForTag("EventTracker").stream().filter(l -> l.msg.contains(event)).count();
    }

    static View at(RecyclerView list, int position) {
        // Null when that position is not laid out.
        return list.getLayoutManager().findViewByPosition(position);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String title(Activity activity) {
        return text(activity.findViewById(R.id.header_view), R.id.header_title_tv);
    }

    /** Clicks after the fast-click window has passed, then runs what the click posted. */
    static void click(View view) {
        pass();
        view.performClick();
        pass();
    }

    static void pass() {
        // Advances the main looper's clock by one second and runs every task due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
