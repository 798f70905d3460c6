/*
 * Static helpers shared by the drawer tests: logging in a fixed student, undoing the static state
 * the tests leave, counting server requests and popping the next started activity. login and clear
 * are used as a pair around each test, and calls counts lines of TestEnv.server().log() by
 * substring.
 */
package com.belrefen.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belrefen.account.model.User;
import com.belrefen.app.AppConfig;
import com.belrefen.common.util.SessionData;
import com.belrefen.home.data.HomeDataManager;
import com.belrefen.home.fragment.FloatAdFragment;
import com.google.gson.Gson;
import com.ixberix.tiku.kjzc.TestEnv;

import org.robolectric.RuntimeEnvironment;

/** Shared steps of the drawer tests. */
final class DrawerTests {

    static void login(String session) {
        // Gson parses this lenient JSON with unquoted names and single-quoted values; only the
        // session id varies, while the student, nickname, project and subject ids stay fixed.
        User user = new Gson().fromJson("{studentId:'10001',sessionId:'" + session + "',nickname:'测试用户',projectId:'1',subjectId:'11'}", User.class);
        User.me().login(RuntimeEnvironment.getApplication(), user);
    }

    /** Drops the static state these tests set, so later tests in the JVM start clean. */
    static void clear() {
        // Each of these is static and outlives a single test, so it is set back to null before the
        // user is logged out.
        AppConfig.subjects = null;
        HomeDataManager.getInstance().setData(null);
        SessionData.accountList = null;
        FloatAdFragment.ad = null;
        User.me().logout(RuntimeEnvironment.getApplication());
    }

    /**
     * Counts log lines containing path as a substring, so a path that is part of a longer one
     * counts those lines too; zero when nothing matched.
     */
    static int calls(String path) {
        int n = 0;
        for (String line : TestEnv.server().log()) {
            if (line.contains(path)) n++;
        }
        return n;
    }

    /**
     * Pops the next started intent, so a second call sees the one after it; fails when nothing was
     * started or the target class differs.
     */
    static Intent next(Activity a, Class<?> target) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
