/*
 * Checks cleaning under Robolectric by writing files into the internal and external cache
 * directories and running the cleaner. The tests then assert which files are gone, the size shown
 * on the result page and the state of the ad slot. One test drives the full path from the tools
 * dialog through the cleaning page to the result page. One calls the view model directly, and one
 * covers an empty cache while ads are set to fail.
 */
package com.two.tom.cam.cleaner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.lanlevio.camera.cleaner.model.CleanItem;
import com.lanlevio.camera.viewmodel.cleaner.CleanViewModel;
import com.lanlevio.camera.vw.aty.cle.CleanActivity;
import com.lanlevio.camera.vw.aty.cle.CommonCleResultActivity;
import com.lanlevio.camera.vw.dialog.MainToolsDialogFragment;
import com.two.tom.cam.R;
import com.two.tom.cam.TestSupport;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CleanTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes a file of the given number of zero bytes and creates any missing parent folders, so a
     * name may include a subfolder such as img/b.tmp.
     */
    private static File write(File dir, String name, int bytes) throws IOException {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[bytes]);
        return file;
    }

    @Test
    public void toolsDialogCleansTheCacheThenShowsTheCleanedSize() throws Exception {
        // The three files hold 1000 + 2000 + 500 = 3500 bytes, the size the result page must show.
        // The nested file checks that subfolders are cleaned too.
        File a = write(app.getCacheDir(), "a.tmp", 1000);
        File b = write(app.getCacheDir(), "img/b.tmp", 2000);
        File c = write(app.getExternalCacheDir(), "c.tmp", 500);

        // A plain host activity is enough to show the tools dialog. Its first list item starts the
        // cleaning page, and the intent is captured instead of launched.
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        MainToolsDialogFragment.show(host.getSupportFragmentManager());
        // Runs the pending fragment transaction, so the dialog exists before it is looked up by
        // tag.
        shadowOf(getMainLooper()).idle();
        DialogFragment tools = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("main_tools_dialog");
        ListView list = ((AlertDialog) tools.getDialog()).getListView();
        list.performItemClick(null, 0, 0);
        Intent clean = shadowOf(host).getNextStartedActivity();

        // The cleaning page is built from the captured intent, so it gets whatever extras the
        // dialog put there.
        CleanActivity activity = Robolectric.buildActivity(CleanActivity.class, clean).setup().get();
        CommonCleResultActivity result = resultOf(activity);
        assertFalse(a.exists() || b.exists() || c.exists());
        assertEquals(app.getString(R.string.main_cleaner_cleaned, Formatter.formatFileSize(app, 3500)),
                ((TextView) result.findViewById(R.id.clean_size_tv)).getText().toString());
        // One child in the ad slot means the result page placed an ad.
        assertEquals(1, ((ViewGroup) result.findViewById(R.id.ad_lay)).getChildCount());
    }

    /** Idles until the cleaning page has opened the result page and finished; builds that page. */
    private static CommonCleResultActivity resultOf(CleanActivity activity) {
        Intent[] next = new Intent[1];
        // The lambda stores each polled intent in the one-element array, because a lambda cannot
        // assign a local variable. Polling stops at the first started activity.
        TestSupport.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(CommonCleResultActivity.class.getName(), next[0].getComponent().getClassName());
        // The cleaning page must finish itself after opening the result page.
        assertTrue(activity.isFinishing());
        CommonCleResultActivity result = Robolectric.buildActivity(CommonCleResultActivity.class, next[0]).setup().get();
        // Drains the looper once more, so work posted during the result page's setup is done
        // before the caller asserts.
        shadowOf(getMainLooper()).idle();
        return result;
    }

    @Test
    public void cleansOnlySelectedItemsWithOneProgressEach() throws Exception {
        // These files hold 100 + 200 + 400 bytes. b.tmp sits in the folder named dir, which the
        // loop below deselects.
        File a = write(app.getCacheDir(), "a.tmp", 100);
        File b = write(app.getCacheDir(), "dir/b.tmp", 200);
        File c = write(app.getExternalCacheDir(), "c.tmp", 400);
        CleanViewModel viewModel = new CleanViewModel();
        for (CleanItem item : viewModel.getItems()) {
            // Items are matched by name, and every item except the one named dir stays selected.
            item.selected = !item.name.equals("dir");
        }
        // The expected sums show how the flag works: true counts all three files (700), and false
        // counts only the selected a.tmp and c.tmp (500).
        assertEquals(700, viewModel.getTotalSize(true));
        assertEquals(500, viewModel.getTotalSize(false));

        List<String> names = new ArrayList<>();
        // observeForever needs no lifecycle owner, and it records every progress name the view
        // model emits.
        viewModel.progressLiveData.observeForever(progress -> names.add(progress.getName()));
        viewModel.clean(false);
        // A non-null result value marks the end of cleaning.
        TestSupport.idleUntil(() -> viewModel.resultLiveData.getValue() != null);
        // Sorting makes the check independent of the order in which the items were reported.
        Collections.sort(names);
        assertEquals(List.of("a.tmp", "c.tmp"), names);
        assertEquals(2, viewModel.resultLiveData.getValue().size());
        // Only the deleted files count: 100 + 400 = 500.
        assertEquals(500, viewModel.cleanedSize);
        assertFalse(a.exists() || c.exists());
        // The file inside the deselected folder must survive.
        assertTrue(b.exists());
    }

    @Test
    public void nothingToCleanStillEndsOnTheResultPageWhenAdsFail() {
        // Makes ad loading fail. It is cleared in finally so later tests in the same JVM are
        // unaffected.
        System.setProperty("adsdk.fail", "true");
        try {
            // No files are written first, so the cleaner finds nothing to clean.
            CleanActivity activity = Robolectric.buildActivity(CleanActivity.class).setup().get();
            CommonCleResultActivity result = resultOf(activity);
            // No item was cleaned, so the progress text was never set.
            assertEquals("", ((TextView) activity.findViewById(R.id.clean_progress_tv)).getText().toString());
            assertEquals(app.getString(R.string.main_cleaner_cleaned, Formatter.formatFileSize(app, 0)),
                    ((TextView) result.findViewById(R.id.clean_size_tv)).getText().toString());
            // With ads failing, the ad slot stays empty but the result page still opens.
            assertEquals(0, ((ViewGroup) result.findViewById(R.id.ad_lay)).getChildCount());
        } finally {
            System.clearProperty("adsdk.fail");
        }
    }
}
