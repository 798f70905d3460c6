/*
 * Checks that the user persists by clearing User's static current field, so the next User.me()
 * builds the user again from storage. AccountManager is checked alongside because it must report
 * the same login state.
 */
package com.belrefen.account.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belrefen.account.data.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The user is kept across restarts, and logout forgets it everywhere the app reads it. */
@RunWith(RobolectricTestRunner.class)
public class UserTest {

    private static User afterRestart() {
        // Clearing the cached instance forces User.me() to load again instead of returning the
        // object already in memory.
        ReflectionHelpers.setStaticField(User.class, "current", null);
        return User.me();
    }

    @Test
    public void persistsAndLogsOut() {
        Context context = RuntimeEnvironment.getApplication();
        User user = new User();
        user.setStudentId("10001");
        user.setSubjectId("11");
        User.me().login(context, user);
        assertEquals("10001", afterRestart().getStudentId());
        assertTrue(AccountManager.getInstance().isLogin());

        User.me().logout(context);
        assertFalse(User.me().isLogin());
        assertFalse(AccountManager.getInstance().isLoggedIn());
        User restarted = afterRestart();
        assertFalse(restarted.isLogin());
        // The subject id survives logout, so logout ends the login without wiping every field.
        assertEquals("11", restarted.getSubjectId());
    }
}
