/*
 * Exercises the main page under Robolectric. Each test starts MainActivity through start, which
 * records the controller so tearDown can pause, stop and destroy it. tearDown also clears the
 * adconfig system properties that tests set before start to turn features on. Analytics are
 * checked through log lines under the EventTracker tag. Screens a tap would open are checked
 * through the next started intent, and a test builds one from that intent when it needs the screen
 * itself. A shadow of AdLoader records preload calls for one test.
 */
package com.two.tom.cam.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mobads.sdk.api.CpuAdView;
import com.fanjun.keeplive.activity.LiveWallPaperActivity;
import com.fanjun.keeplive.service.LiveWallPaper;
import com.google.android.material.tabs.TabLayout;
import com.lanlevio.camera.bean.camera.CameraImage;
import com.lanlevio.camera.biz.dialog.DialogHelper;
import com.lanlevio.camera.biz.event.InterstitialAdPreloadEvent;
import com.lanlevio.camera.biz.event.NativeAdPreloadEvent;
import com.lanlevio.camera.biz.event.RewardVideoAdPreloadEvent;
import com.lanlevio.camera.flavor.AdScene;
import com.lanlevio.camera.vw.aty.MainActivity;
import com.lanlevio.camera.vw.aty.camera.NewCameraActivity;
import com.lanlevio.camera.vw.aty.camera.SingleDetectActivity;
import com.lanlevio.camera.vw.aty.cle.CleanActivity;
import com.lanlevio.camera.vw.aty.exit.ExitActivity;
import com.lanlevio.camera.vw.aty.matting.MattingListActivity;
import com.lanlevio.camera.vw.aty.settings.SettingsActivity2;
import com.lanlevio.camera.vw.dialog.MainToolsDialogFragment;
import com.lanlevio.camera.vw.dialog.TryFuncDialogFragment;
import com.lanlevio.camera.vw.dialog.UnlockCameraFuncDialogFragment;
import com.lanlevio.camera.vw.fra.main.MainVideoFragment;
import com.lib.common.event.EventMessage;
import com.lib.common.event.EventPoster;
import com.lib.common.utils.SpUtils;
import com.two.tom.cam.R;
import com.two.tom.cam.TestSupport;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import sdk.core.ad.AdLoader;
import sdk.core.ad.AdRequest;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of every MainActivity started in the test, in order. tearDown runs them all
     * down, and tests pick a particular one by index.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<MainActivity> c : started) {
            // Taking each page through pause, stop and destroy lets its cleanup run before the
            // next test.
            c.pause().stop().destroy();
        }
        // These three keys are the only adconfig properties the tests set, and clearing them keeps
        // one test's configuration from reaching the next.
        for (String key : new String[]{"try_func", "keep_live", "exit"}) {
            System.clearProperty("adconfig." + key);
        }
    }

    private MainActivity start(Intent intent) {
        TestSupport.startBackend();
        // setup takes the page through its full start, and the idle that follows lets posted
        // startup work, such as showing dialogs, finish.
        started.add(Robolectric.buildActivity(MainActivity.class, intent).setup());
        idle();
        return started.get(started.size() - 1).get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean tracked(String event) {
        // Matches messages that begin with the event name followed by a space, so a name never
        // matches a longer event that merely starts with it.
        return ShadowLog.getLogsForTag("EventTracker").stream().anyMatch(item -> item.msg.startsWith(event + " "));
    }

    static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        // Returns the first added fragment of the given type, or null when there is none.
        return main.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
    }

    static void clickDialog(Fragment dialog, int which) {
        ((AlertDialog) ((DialogFragment) dialog).getDialog()).getButton(which).performClick();
        idle();
    }

    static void click(View view) {
        // Runs 600 ms of pending and delayed main-thread work before the tap, so consecutive taps
        // are spaced apart in simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        idle();
    }

    static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Fails when a different screen was started than the one expected.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static File png(File file) throws Exception {
        // Type 1 is BufferedImage.TYPE_INT_RGB, so this writes an all-black 40 by 30 PNG to the
        // given file.
        ImageIO.write(new java.awt.image.BufferedImage(40, 30, 1), "png", file);
        return file;
    }

    @Test
    public void startBuildsTheThreeTabPagerAndStoresTheFirstVisit() {
        // A plain intent with no entry type or extras is an ordinary launch.
        MainActivity main = start(new Intent());
        ViewPager pager = main.findViewById(R.id.view_pager);
        // The tab layout is taken as the second child of the pager's parent, so this depends on
        // the child order in the layout.
        TabLayout tabs = (TabLayout) ((ViewGroup) pager.getParent()).getChildAt(1);
        assertEquals("壁纸", tabs.getTabAt(2).getText());
        assertEquals(View.GONE, main.findViewById(R.id.fl_loading).getVisibility());
        // The first visit is stored under this key in the camera_cache preferences.
        assertTrue(SpUtils.getSp("camera_cache").getBoolean("SP_KEY_HAS_IN_MAIN_PAGE", false));
        assertTrue(tracked("EVENT_ACTIVE") && tracked("show_main") && tracked("wall_paper_status"));
        // No promo dialog appears on an ordinary first start.
        assertNull(fragment(main, DialogHelper.PromoDialogFragment.class));
    }

    @Test
    public void tryDialogOpensAlbumFlowOnceAndPromoShowsLater() throws Exception {
        // Turns on the try-function dialog for this test only, and tearDown clears it.
        System.setProperty("adconfig.try_func", "true");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity first = start(new Intent());
        // Accepting the dialog starts the album picker, whose intent is captured as pick.
        clickDialog(fragment(first, TryFuncDialogFragment.class), AlertDialog.BUTTON_POSITIVE);
        Intent pick = shadowOf(first).getNextStartedActivity();
        File photo = new File(app.getCacheDir(), "face.png");
        // The picker's answer is a 2600 by 1300 picture, and the check below expects detection to
        // receive a cropped copy of it instead.
        ImageIO.write(new java.awt.image.BufferedImage(2600, 1300, 1), "png", photo);
        // Sending the result back with the same intent delivers it to the page's activity-result
        // handling.
        shadowOf(first).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Waits without taking the intent, so next can take and check it.
        TestSupport.idleUntil(() -> shadowOf(first).peekNextStartedActivity() != null);
        Intent detect = next(first, SingleDetectActivity.class);
        assertEquals(3, detect.getIntExtra("pic_from", 0));
        // The cropped copy goes on, with its own size.
        CameraImage image = (CameraImage) detect.getSerializableExtra("image");
        // Reads the copy from disk to compare its real width with the width the intent carries.
        assertEquals(image.width, ImageIO.read(new File(image.path)).getWidth());

        // Posting code 65537 is what brings up the promo dialog on this page.
        EventPoster.post(new EventMessage(65537));
        idle();
        assertNotNull(fragment(first, DialogHelper.PromoDialogFragment.class));

        // A second start shows no try dialog, because it was already used, and shows the promo
        // dialog straight away.
        MainActivity later = start(new Intent());
        assertNull(fragment(later, TryFuncDialogFragment.class));
        assertNotNull(fragment(later, DialogHelper.PromoDialogFragment.class));
    }

    @Test
    public void keepLivePageRunsFirstAndPagerFollowsItsEnd() {
        System.setProperty("adconfig.keep_live", "true");
        // Entry type 10 together with the splash flag must show the loading cover and track both
        // entry events.
        MainActivity main = start(new Intent().putExtra("intent_key_entry_type", 10)
                .putExtra("intent_key_from_splash_home", true));
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_loading).getVisibility());
        assertTrue(tracked("resident_notification_click") && tracked("enter_main_from_splash_home"));

        // The keep-live page was started from the application context, so its intent is taken from
        // the application's shadow and the page is built from it.
        ActivityController<LiveWallPaperActivity> page =
                Robolectric.buildActivity(LiveWallPaperActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertTrue(tracked("show_auto_permission_wall_paper"));
        // The wallpaper page's own request is answered with RESULT_CANCELED.
        shadowOf(page.get()).receiveResult(shadowOf(page.get()).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // Destroying the wallpaper page is what lets the main page drop its loading cover.
        page.pause().stop().destroy();
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.fl_loading).getVisibility());
        // A canceled result tracks the unable event and never the success event.
        assertTrue(tracked("Wall_paper_UNABLE_RESULT_DURATION"));
        assertFalse(tracked("set_auto_permission_wall_paper_succeed"));
    }

    @Test
    public void keepLiveSkippedWhenDisabledOrRunningAndNewIntentHandled() {
        System.setProperty("adconfig.keep_live", "true");
        // The disable flag alone keeps the keep-live page from opening.
        start(new Intent().putExtra("intent_key_disable_paper", true));
        RunningServiceInfo running = new RunningServiceInfo();
        running.service = new ComponentName(app, LiveWallPaper.class);
        // Reports the live wallpaper service as running, which also keeps the page from opening on
        // the next start.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        start(new Intent());
        // Neither start opened anything from the application context.
        assertNull(shadowOf(app).getNextStartedActivity());

        // newIntent delivers extras to a page that is already running, and entry type 10 must
        // still be tracked there.
        started.get(1).newIntent(new Intent().putExtra("intent_key_entry_type", 10));
        assertTrue(tracked("resident_notification_click"));
    }

    @Implements(AdLoader.class)
    public static class ShadowAdLoader {
        static final List<String> preloads = new ArrayList<>();

        @Implementation
        protected void preloadInterstitial(Activity a, AdRequest r) {
            preloads.add("interstitial");
        }

        @Implementation
        protected void preloadNative(Context c, AdRequest r) {
            preloads.add("native");
        }

        @Implementation
        protected void preloadRewardVideo(Activity a, AdRequest r) {
            preloads.add("reward");
        }
    }

    @Test
    @Config(shadows = ShadowAdLoader.class)
    public void adPreloadEventsWithASceneReachTheAdLoader() {
        start(new Intent());
        // Clears the preloads made by the page's own start, so only the events posted below count.
        ShadowAdLoader.preloads.clear();
        EventBus bus = EventBus.getDefault();
        bus.post(new InterstitialAdPreloadEvent(AdScene.INTERSTITIAL_IMAGE_IN_APP));
        // A native event with no scene must not reach the loader, so only one native entry is
        // expected.
        bus.post(new NativeAdPreloadEvent(null, 300));
        bus.post(new NativeAdPreloadEvent(AdScene.NATIVE_INTERNAL_FEEDS, 300));
        bus.post(new RewardVideoAdPreloadEvent(AdScene.REWARD_VIDEO_FUNC_UNLOCK));
        // There is no idle before this check, so each event must be handled during post itself, in
        // the order posted.
        assertEquals(Arrays.asList("interstitial", "native", "reward"), ShadowAdLoader.preloads);
    }

    @Test
    public void backExitsOnlyOnASecondPressWithin1500Ms() throws Exception {
        MainActivity main = start(new Intent());
        // The first press only shows the confirm toast.
        main.onBackPressed();
        assertEquals(app.getString(R.string.common_exit_app_confirm), ShadowToast.getTextOfLatestToast());
        // 1600 ms is longer than the 1500 ms window, so the next press counts as a first press
        // again and does not exit.
        Thread.sleep(1600);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // A press within 1500 ms of the previous one finishes the page.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backWithTheExitConfigShowsTheExitAdThenTheExitPage() {
        System.setProperty("adconfig.exit", "true");
        MainActivity main = start(new Intent());
        main.onBackPressed();
        idle();
        // With the exit config, back shows a dialog fragment, and the first dialog fragment found
        // is the one pressed.
        clickDialog(fragment(main, DialogFragment.class), AlertDialog.BUTTON_POSITIVE);
        next(main, ExitActivity.class);
        assertTrue(main.isFinishing() && tracked("quit_app_action"));
    }

    static void clickFunc(MainActivity main, int position) {
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        // Positions are adapter positions in the function grid. Position 1 is the function of type
        // 102, as the next test's assertions show.
        click(grid.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void lockedFunctionUnlocksByRewardAdThenOpensCameraDirectly() {
        MainActivity main = start(new Intent());
        // The first tap on the locked function shows the unlock dialog instead of opening the
        // camera.
        clickFunc(main, 1);
        clickDialog(fragment(main, UnlockCameraFuncDialogFragment.class), AlertDialog.BUTTON_POSITIVE);
        idle();
        // After the reward flow, the unlock is stored under a key that ends in the function type
        // 102.
        assertTrue(SpUtils.getSp("camera_cache").getBoolean("sp_key_first_unlock_func_type_102", false));
        Intent camera = next(main, NewCameraActivity.class);
        assertTrue(camera.getBooleanExtra("is_unlock", false) && camera.getIntExtra("func", 0) == 102);
        assertTrue(tracked("click_old_effect"));

        clickFunc(main, 1);
        // Once unlocked, the same tap opens the camera directly. getBooleanExtra defaults to true
        // here, so the extra must be present and set to false.
        assertFalse(next(main, NewCameraActivity.class).getBooleanExtra("is_unlock", true));
    }

    @Test
    public void cameraShortcutTakesAPhotoThenStartsDetection() throws Exception {
        MainActivity main = start(new Intent());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The first shortcut opens the camera page, which later detects with function 102.
        click(((ViewGroup) main.findViewById(R.id.shortcut_lay)).getChildAt(0));
        NewCameraActivity camera = Robolectric.buildActivity(NewCameraActivity.class, next(main, NewCameraActivity.class)).setup().get();

        // The camera page asks for a picture and names an output URI in the EXTRA_OUTPUT extra.
        Intent capture = shadowOf(camera).getNextStartedActivity();
        // Creates the captured picture by hand: a PNG in the cache camera folder, named after the
        // output URI's last path segment.
        png(new File(app.getCacheDir(), "camera/" + ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment()));
        // Answering RESULT_OK makes the camera page go on to detection and finish.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(102, next(camera, SingleDetectActivity.class).getIntExtra("func_type", 0));
        assertTrue(camera.isFinishing());
    }

    @Test
    public void shortcutsBannerAndSettingsOpenTheirScreens() {
        MainActivity main = start(new Intent());
        ViewGroup shortcuts = main.findViewById(R.id.shortcut_lay);
        // The third shortcut and banner item 3 both open the matting list.
        click(shortcuts.getChildAt(2));
        next(main, MattingListActivity.class);
        Banner banner = main.findViewById(R.id.top_banner);
        // Jumps to banner item 3 without animation, and the idle lets the pager lay it out so its
        // view holder exists.
        banner.setCurrentItem(3, false);
        idle();
        // The banner's inner ViewPager2 holds a RecyclerView as its first child, and the item view
        // at adapter position 3 is the one tapped.
        click(((RecyclerView) banner.getViewPager2().getChildAt(0)).findViewHolderForAdapterPosition(3).itemView);
        next(main, MattingListActivity.class);
        // The fourth shortcut shows the tools dialog, whose first item starts cleaning.
        click(shortcuts.getChildAt(3));
        ((AlertDialog) fragment(main, MainToolsDialogFragment.class).getDialog()).getListView().performItemClick(null, 0, 0);
        next(main, CleanActivity.class);

        click(main.findViewById(R.id.setting_iv));
        // The settings page is built from the captured intent, so its version line can be read.
        Activity settings = Robolectric.buildActivity(SettingsActivity2.class, next(main, SettingsActivity2.class)).setup().get();
        assertEquals("当前版本 1.0", ((TextView) settings.findViewById(R.id.version_tv)).getText().toString());
    }

    @Test
    public void videoTabShowsTheContentAdAndTracksTheStayWhenLeft() {
        MainActivity main = start(new Intent());
        MainVideoFragment video = fragment(main, MainVideoFragment.class);
        // The video tab's fragment exists from start, and its first child must be the content ad
        // view.
        assertTrue(((ViewGroup) video.getView()).getChildAt(0) instanceof CpuAdView);
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
        idle();
        // Pausing after the video tab was selected is what records the stay time, and resume
        // brings the page back.
        started.get(0).pause().resume();
        assertTrue(tracked("main_video_stay_duration"));
    }
}
