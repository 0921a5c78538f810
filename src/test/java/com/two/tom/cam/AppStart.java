/*
 * Starts the backend, then finds the launcher activity by resolving the package's launch intent
 * and loading that class by name. It builds and sets up the activity under Robolectric and drains
 * the main looper once. It then prints the tree under the content view depth-first, indenting two
 * spaces per level.
 */
package com.two.tom.cam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README): starts the backend stand-in, launches the launcher activity from
 * the manifest's launcher intent under Robolectric and prints each visible view of the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.startBackend();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass fails at once if the manifest's launcher class is not an Activity.
        // getLaunchIntentForPackage returns null when no launcher is declared, and the next call
        // would then fail.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // A condition that is already true simply drains the main looper once, so work posted
        // during setup runs before printing.
        TestSupport.idleUntil(() -> true);
        System.out.println("Screen of " + launcher.getName() + ":");
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), 0);
    }

    private static void print(View view, int depth) {
        // A hidden view, or one with no visible area on screen, is skipped together with its whole
        // subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        StringBuilder line = new StringBuilder("  ".repeat(depth)).append(view.getClass().getSimpleName());
        // Only ids with a nonzero top byte come from resources. Generated view ids have a zero top
        // byte, and getResourceEntryName would throw for them.
        if (view.getId() != View.NO_ID && (view.getId() >>> 24) != 0) {
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + 1);
            }
        }
    }
}
