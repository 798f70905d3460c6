/*
 * Drives a full cold start under Robolectric and prints the visible text of each screen on the
 * way: the launcher activity, its privacy dialog, the guide if the splash goes there, and the main
 * screen once its subject list has rows. Robolectric does not start activities by itself, so each
 * step takes the intent that the previous screen queued on the shadow application and builds that
 * activity from it. The output is plain text on standard out, and the run asserts nothing.
 */
package com.ixberix.tiku.kjzc;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrefen.account.widget.PrivacyPolicyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app as a user would (README: mvn -q test -Dtest=AppStart): the stand-in server, the
 * launcher, "agree" in the privacy dialog, the guide's "go on" button, then prints what the main
 * screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("stand-in server: " + TestEnv.server().baseUrl());
        // The phone-state and storage permissions are granted before any activity is built, so the
        // app finds them already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The package manager returns the manifest's launcher intent, but the activity is built
        // from SplashScreenActivity whatever that intent names.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        print("launcher: " + splash.getClass().getSimpleName(), splash.getWindow().getDecorView());
        // This assumes the newest dialog is the privacy dialog; any other dialog type gives a
        // ClassCastException, and no dialog at all gives a NullPointerException on the next line.
        PrivacyPolicyDialog dialog = (PrivacyPolicyDialog) ShadowDialog.getLatestDialog();
        print("privacy dialog", dialog.getWindow().getDecorView());
        dialog.findViewById(R.id.privacy_agree).performClick();
        Intent next = null;
        // Each pass runs 500 ms of main-looper time and then sleeps 20 ms of real time so that
        // background threads can deliver; the loop only ends once some activity has been started.
        while (next == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            next = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        // The class is loaded by the name in the started intent, so the printed screen is whatever
        // the splash chose, built with that intent's extras.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Only the guide path needs a second hop: its enter button queues the next start, and that
        // start is built as MainActivity.
        if (screen instanceof GuideActivity) {
            print("guide", screen.getWindow().getDecorView());
            screen.findViewById(R.id.guide_enter).performClick();
            next = shadowOf(app).getNextStartedActivity();
            screen = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        }
        // The view is captured as a final local for the lambda, and the wait's result is ignored,
        // so the screen is printed even if the list is still empty after about 10 s.
        final View list = screen.findViewById(R.id.rv_learning_subject);
        TestEnv.waitUntil(() -> list != null && ((ViewGroup) list).getChildCount() > 0);
        print("main screen", screen.getWindow().getDecorView());
    }

    /**
     * Puts a banner line with the title ahead of the collected texts and prints them as one block.
     */
    private static void print(String title, View root) {
        StringBuilder out = new StringBuilder("==== " + title + " ====\n");
        collect(root, out);
        System.out.println(out);
    }

    /**
     * Walks the tree depth first in child order. A view that is GONE or INVISIBLE is skipped
     * together with its whole subtree, and only TextViews with non-empty text add a line, so
     * button labels appear as well.
     */
    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
