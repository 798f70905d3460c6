/*
 * Checks where the app goes after the splash screen and privacy consent: a logged-out user lands
 * on GuideActivity, and a logged-in user on MainActivity, whose subject list then fills from the
 * server. Both tests go through startThroughSplash, which taps agree in the privacy dialog and
 * polls the shadow application for the next started activity.
 */
package com.ixberix.tiku.kjzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.belrefen.account.model.User;
import com.belrefen.account.widget.PrivacyPolicyDialog;
import com.belrefen.common.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Application app;

    @Before
    public void setUp() {
        TestEnv.setUp();
        app = RuntimeEnvironment.getApplication();
        // The permissions are granted before each splash is built, so the app finds them already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Splash → privacy dialog → agree → the next screen once the splash (and any ad) is over. */
    private Intent startThroughSplash() {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        PrivacyPolicyDialog dialog = (PrivacyPolicyDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.privacy_agree).performClick();
        // The tap must store the agreement under "PRIVACY_POLICY_AGREE" at once, before any looper
        // time runs.
        assertTrue(PrefsUtil.getBoolean(app, "PRIVACY_POLICY_AGREE", false));
        Intent next = null;
        // There are at most 100 passes, each running 500 ms of looper time plus 20 ms of real
        // sleep. When nothing starts, the result is null and the caller fails with a
        // NullPointerException at getComponent.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            next = shadowOf(app).getNextStartedActivity();
            sleep();
        }
        return next;
    }

    @Test
    public void loggedOutUserGoesToGuide() {
        User.me().logout(app);
        Intent next = startThroughSplash();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loggedInUserGoesToMain() {
        User.me().login(app, TestEnv.demoUser());
        Intent next = startThroughSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_learning_subject);
        // The adapter may be set only after the server answers, so both the adapter and its item
        // count are polled.
        assertTrue(TestEnv.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
    }

    /**
     * An interrupt is swallowed, and the polling loop simply goes on to its next pass.
     */
    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException ignored) {
        }
    }
}
