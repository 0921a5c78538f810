/*
 * Drives the face flow end to end under Robolectric. A detection intent is made by calling
 * SingleDetectActivity.start from a throwaway activity, and the detection page runs until it
 * finishes. The result page it opens is then built from the captured intent. The helpers chain as
 * detectIntent, then through, then build, and detect runs all three. The tests cover which report
 * fragment and views each function number shows, unlocking by reward ad or after a failed ad load,
 * saving and sharing, the offer of another function on leaving, and the transform error path.
 */
package com.two.tom.cam.face;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.camera.api.result.FaceTransformResult;
import com.lanlevio.camera.bean.camera.CameraImage;
import com.lanlevio.camera.bean.camera.FaceInfo;
import com.lanlevio.camera.viewmodel.face.FaceResultViewModel;
import com.lanlevio.camera.vw.aty.camera.NewCameraActivity;
import com.lanlevio.camera.vw.aty.camera.SingleDetectActivity;
import com.lanlevio.camera.vw.aty.camera.result.AncientFaceResultActivity;
import com.lanlevio.camera.vw.aty.camera.result.CommonFaceResultActivity;
import com.lanlevio.camera.vw.fra.camera.ExoticReportFragment;
import com.lanlevio.camera.vw.fra.camera.GenderSwitchingReportFragment;
import com.lanlevio.camera.vw.fra.camera.SingleResultReportFragment;
import com.lib.common.event.EventMessage;
import com.two.tom.cam.R;
import com.two.tom.cam.TestSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FaceFlowTest {
    /**
     * Image path relative to the working directory, made absolute, so the tests must run from the
     * folder that contains it.
     */
    static final String RED = new File("stubs/backend/images/red.png").getAbsolutePath();

    /** The intent SingleDetectActivity.start sends, as the app calls it. */
    static Intent detectIntent(int func, String path, boolean unlock, String url, FaceInfo face) {
        // Starts the backend before any flow, so the upload and detection requests have a server
        // to reach.
        TestSupport.startBackend();
        // A plain set-up activity only acts as the caller of start, so the intent start builds can
        // be captured instead of launched.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The 8 by 8 size is passed as given and is not read from the file.
        SingleDetectActivity.start(from, func, new CameraImage(path, 8, 8), unlock, 3, url, face);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Runs SingleDetectActivity until it closes; the result page's intent, or null. */
    static Intent through(Intent detect) {
        Activity a = build(detect).setup().get();
        // Setup starts detection, and finishing marks that the page has either opened a result
        // page or given up.
        TestSupport.idleUntil(a::isFinishing);
        // Null means the page finished without starting anything, as happens for a picture with no
        // face.
        return shadowOf(a).getNextStartedActivity();
    }

    static ActivityController<? extends FragmentActivity> build(Intent intent) {
        try {
            // The activity class comes from the intent's component, so callers need not know which
            // result page was opened.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(FragmentActivity.class), intent);
        } catch (ClassNotFoundException e) {
            // Turns a missing class into a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    static FragmentActivity detect(int func, String path, boolean unlock, String url, FaceInfo face) {
        return build(through(detectIntent(func, path, unlock, url, face))).setup().get();
    }

    static FaceResultViewModel vm(FragmentActivity a) {
        return new ViewModelProvider(a).get(FaceResultViewModel.class);
    }

    static Fragment report(FragmentActivity a) {
        // The report fragment sits in the content_lay container, and null means no report has been
        // added yet.
        return a.getSupportFragmentManager().findFragmentById(R.id.content_lay);
    }

    static void click(View view) {
        // Puts one second of simulated time before each tap, so handlers that compare tap times
        // treat consecutive taps as separate.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        // Drains the looper after the tap, so the work it posted is done before the caller
        // asserts.
        shadowOf(getMainLooper()).idle();
    }

    static void clickDialog(FragmentActivity a, String tag, int button) {
        // Finds the dialog by its fragment tag and presses its AlertDialog button the way a user
        // tap would.
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        click(((AlertDialog) d.getDialog()).getButton(button));
    }

    static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** J11: the picture is uploaded and detected, the result page asks the backend and shows its report. */
    @Test
    public void detectedPhotoOpensResultWithBackendTransform() {
        // Function 102, unlocked, with no earlier URL or face, so the detection page must upload
        // and detect on its own.
        FragmentActivity page = detect(102, RED, true, null, null);
        assertEquals(CommonFaceResultActivity.class, page.getClass());
        FaceResultViewModel vm = vm(page);
        assertEquals("Female", vm.getFaceInfo().getGender());
        assertTrue(vm.getOriginUrl().startsWith("http://localhost:18080/files/"));
        assertTrue(report(page) instanceof SingleResultReportFragment);
        // The transform request runs after the page opens, so the test waits for its result before
        // reading the returned image URL.
        TestSupport.idleUntil(() -> vm.resultLiveData.getValue() != null);
        String resultUrl = ((FaceTransformResult) vm.resultLiveData.getValue().getResult()).imgUrl;
        assertTrue(resultUrl.startsWith("http://localhost:18080/files/"));
        ImageView result = page.findViewById(R.id.result_img_iv);
        // The result image loads asynchronously, and the operate bar is checked only once the
        // image is there.
        TestSupport.idleUntil(() -> result.getDrawable() != null);
        assertEquals(View.VISIBLE, visibility(page, R.id.operate_lay));
    }

    /** J11: a picture without a face ends with a toast and no result page. */
    @Test
    public void failedDetectionSaysSoAndOpensNothing() throws Exception {
        // Text bytes behind an image suffix cannot be decoded as a picture, so detection fails.
        File notAPicture = File.createTempFile("face", ".jpg");
        Files.write(notAPicture.toPath(), "no picture".getBytes());
        // Function 101, locked. through returns null because the page finishes without opening a
        // result page.
        assertNull(through(detectIntent(101, notAPicture.getPath(), false, null, null)));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.face_detect_failed),
                ShadowToast.getTextOfLatestToast());
    }

    /** J12: a locked report shows under the blur; a tap while the ad loads toasts, then the arriving ad unlocks. */
    @Test
    public void lockedReportUnlocksByRewardAd() {
        // Function 105, locked. The controller is only created at first, so the page shows its
        // blur before it has started or resumed.
        ActivityController<? extends FragmentActivity> c = build(through(detectIntent(105, RED, false, null, null)));
        FragmentActivity page = c.create().get();
        assertEquals(View.VISIBLE, visibility(page, R.id.blur_lay));
        // This tap comes while the reward ad is still loading, so the page answers with a toast.
        click(page.findViewById(R.id.blur_lay));
        assertEquals("请稍等，正在解锁中...", ShadowToast.getTextOfLatestToast());
        // The tap made during the load shows the ad once it arrives; its reward unlocks the page.
        c.start().resume().visible();
        assertTrue(report(page) instanceof GenderSwitchingReportFragment);
        // Unlocking hides the blur, shows the operate bar and adds the full report.
        assertEquals(View.GONE, visibility(page, R.id.blur_lay));
        assertEquals(View.VISIBLE, visibility(page, R.id.operate_lay));
    }

    /** J12: a locked single result shows the blurred original; when the reward ad fails to load a tap unlocks. */
    @Test
    public void failedAdLoadUnlocksAtOnce() {
        // Makes the reward ad fail to load. It is cleared in finally so other tests are
        // unaffected.
        System.setProperty("adsdk.fail", "true");
        try {
            FragmentActivity page = detect(101, RED, false, null, null);
            // A locked single result has no report fragment until it is unlocked.
            assertNull(report(page));
            ImageView blurred = page.findViewById(R.id.img_blur_iv);
            // The blurred original loads asynchronously and must be present before the tap.
            TestSupport.idleUntil(() -> blurred.getDrawable() != null);
            // With no ad to show, this tap unlocks the page at once.
            click(page.findViewById(R.id.blur_lay));
            assertEquals(View.GONE, visibility(page, R.id.blur_lay));
            assertEquals(View.VISIBLE, visibility(page, R.id.operate_lay));
            assertTrue(report(page) instanceof SingleResultReportFragment);
        } finally {
            System.clearProperty("adsdk.fail");
        }
    }

    /** J13: save puts the report in the pictures folder and previews it; share opens the sheet; both close the preview. */
    @Test
    public void saveThenPreviewAndShare() {
        // Saving writes to shared storage, so the permission is granted on the application up
        // front.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Function 103, unlocked, which gives the exotic report.
        FragmentActivity page = detect(103, RED, true, null, null);
        assertTrue(report(page) instanceof ExoticReportFragment);
        FaceResultViewModel vm = vm(page);
        RecyclerView strip = page.findViewById(R.id.recycler_view);
        // Waits for the strip's adapter, so the report content is in place before saving.
        TestSupport.idleUntil(() -> strip.getAdapter() != null);
        click(page.findViewById(R.id.operate_save_lay));
        TestSupport.idleUntil(() -> vm.previewPathLiveData.getValue() != null);
        File saved = new File(vm.previewPathLiveData.getValue());
        // The saved file must be non-empty and sit in a folder whose path contains Pictures.
        assertTrue(saved.length() > 0 && saved.getParent().contains("Pictures"));
        assertEquals(View.VISIBLE, visibility(page, R.id.preview_lay));

        click(page.findViewById(R.id.operate_share_lay));
        ShadowActivity shadow = shadowOf(page);
        // peek leaves the request in place, so getNextStartedActivityForResult below takes the
        // same one. The wait ends once that request is a chooser.
        TestSupport.idleUntil(() -> Intent.ACTION_CHOOSER.equals(shadow.peekNextStartedActivityForResult().intent.getAction()));
        ShadowActivity.IntentForResult share = shadow.getNextStartedActivityForResult();
        // 100 is the request code ShareUtils.shareImage uses, which shows the share went through
        // it.
        assertEquals(100, share.requestCode);
        // Returning from the share sheet with RESULT_OK must close the preview.
        shadow.receiveResult(share.intent, Activity.RESULT_OK, null);
        assertEquals(View.GONE, visibility(page, R.id.preview_lay));

        // A second save reopens the preview, so the test can check that back closes the preview
        // before it would close the page.
        click(page.findViewById(R.id.operate_save_lay));
        TestSupport.idleUntil(() -> visibility(page, R.id.preview_lay) == View.VISIBLE);
        page.onBackPressed();
        assertEquals(View.GONE, visibility(page, R.id.preview_lay));
        // The back press is used up by closing the preview, so the page keeps running.
        assertFalse(page.isFinishing());
    }

    /**
     * Records the what code of every EventMessage posted on the default EventBus while it is
     * registered.
     */
    public static class Events {
        final List<Integer> whats = new ArrayList<>();

        @Subscribe
        public void on(EventMessage m) {
            whats.add(m.getWhat());
        }
    }

    /** J14: leaving offers another function once per function type; taking it reruns it on the same picture and face. */
    @Test
    public void leavingOffersAnotherFunctionOnce() {
        Events events = new Events();
        // Registered on the default bus and unregistered in finally, so the recorder never
        // outlives this test.
        EventBus.getDefault().register(events);
        try {
            // Function 106, unlocked, with no earlier upload. This is the first time the page is
            // left for this function type.
            FragmentActivity page = detect(106, RED, true, null, null);
            page.onBackPressed();
            shadowOf(getMainLooper()).idle();
            // Accepting the offer finishes the page and starts detection for another function.
            clickDialog(page, "FuncRetainDialogFragment", AlertDialog.BUTTON_POSITIVE);
            assertTrue(page.isFinishing());
            // The offered function goes through the detection page on the same picture and opens
            // the ancient result page with the same origin URL.
            FragmentActivity next = build(through(shadowOf(page).getNextStartedActivity())).setup().get();
            assertEquals(AncientFaceResultActivity.class, next.getClass());
            assertEquals(vm(page).getOriginUrl(), vm(next).getOriginUrl());
            // Taking the offer posts no event.
            assertTrue(events.whats.isEmpty());

            // The same function type again, now with the earlier URL and face. The offer was
            // already made once, so back finishes the page directly and posts one event.
            FragmentActivity again = detect(106, RED, true, vm(page).getOriginUrl(), vm(page).getFaceInfo());
            again.onBackPressed();
            assertTrue(again.isFinishing());
            // The expected code 65537 is the same value MainActivityTest posts to bring up the
            // promo dialog.
            assertEquals(List.of(65537), events.whats);

            // Function 104 has not had its offer yet, so back shows the dialog again. Declining
            // finishes the page and posts the same code a second time.
            FragmentActivity other = detect(104, RED, true, null, null);
            other.onBackPressed();
            shadowOf(getMainLooper()).idle();
            clickDialog(other, "FuncRetainDialogFragment", AlertDialog.BUTTON_NEGATIVE);
            assertTrue(other.isFinishing());
            assertEquals(List.of(65537, 65537), events.whats);
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    /** J14: the backend's transform error shows the alert, which leads back to the camera. */
    @Test
    public void transformErrorLeadsBackToCamera() {
        // An origin URL the backend cannot transform, together with an empty FaceInfo, makes the
        // transform request fail.
        FragmentActivity page = detect(102, RED, true, "http://localhost:18080/files/missing.png", new FaceInfo());
        // Waits until the alert fragment has been added, then drains the looper so its dialog
        // exists before the button is pressed.
        TestSupport.idleUntil(() -> page.getSupportFragmentManager().findFragmentByTag("AlertDialogFragment") != null);
        shadowOf(getMainLooper()).idle();
        clickDialog(page, "AlertDialogFragment", AlertDialog.BUTTON_POSITIVE);
        // Confirming the alert opens the camera page and finishes this one.
        assertEquals(NewCameraActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
