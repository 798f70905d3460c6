/*
 * Logs in a fresh user, runs an AccountTask and decodes the single short its listener receives
 * with TaskCodec. A session the server knows yields OK, and an unknown one yields LOGGED_OUT; task
 * id 77 comes back in both cases.
 */
package com.belrefen.account.task;

import static org.junit.Assert.assertEquals;

import com.belrefen.account.model.User;
import com.belrefen.common.framework.TaskCodec;
import com.belrefen.util.task.RequestListener;
import com.ixberix.tiku.kjzc.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A task's answer reaches its listener as one short: the task id and the status (TaskCodec). */
@RunWith(RobolectricTestRunner.class)
public class AccountTaskTest {

    /**
     * Filled by the listener and cleared before each run, so codes.get(0) is that run's answer.
     */
    private final List<Short> codes = new ArrayList<>();

    @Before
    public void setUp() {
        TestEnv.setUp();
    }

    private short run(String sessionId) {
        User user = new User();
        user.setStudentId("10001");
        user.setSessionId(sessionId);
        User.me().login(RuntimeEnvironment.getApplication(), user);
        codes.clear();
        new AccountTask((RequestListener) codes::add, (short) 77, "files/a.png").start();
        // The boolean from waitUntil is ignored here; if no answer arrives, codes.get(0) throws
        // instead.
        TestEnv.waitUntil(() -> !codes.isEmpty());
        return codes.get(0);
    }

    @Test
    public void packsTaskIdAndStatus() {
        short ok = run("demo-session");
        assertEquals(77, TaskCodec.getType(ok));
        assertEquals(TaskCodec.OK, TaskCodec.getStatus(ok));

        short expired = run("no-such-session");
        assertEquals(77, TaskCodec.getType(expired));
        assertEquals(TaskCodec.LOGGED_OUT, TaskCodec.getStatus(expired));
    }
}
