/*
 * Tests the settings screen (SettingsActivity with KEY 1) and the feedback screen (KEY 2) under
 * Robolectric, using the logged-in state and server that TestEnv provides. setUp also gives
 * HomeDataManager a known CountdownInfo, which the settings screen shows as its badge and push
 * switch. The package-private helpers open, next, calls and drag are shared with
 * MessageCenterTest. Server effects are checked through calls, which counts lines in the server's
 * request log, and every asynchronous result is awaited with TestEnv.waitUntil.
 */
package com.belrefen.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrefen.account.model.User;
import com.belrefen.common.ui.SwipeRefreshLayout;
import com.belrefen.common.util.PrefsUtil;
import com.belrefen.common.util.StorageUtil;
import com.belrefen.home.data.HomeDataManager;
import com.belrefen.home.model.CountdownInfo;
import com.belrefen.setting.task.FileClearTask;
import com.google.gson.Gson;
import com.ixberix.tiku.kjzc.AccountActivity;
import com.ixberix.tiku.kjzc.HomeActivity;
import com.ixberix.tiku.kjzc.R;
import com.ixberix.tiku.kjzc.SettingsActivity;
import com.ixberix.tiku.kjzc.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Settings (SettingsActivity KEY 1) and feedback (KEY 2). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Application app;

    @Before
    public void setUp() {
        app = TestEnv.setUpLoggedIn();
        HomeDataManager.getInstance().getData(app);
        // Gson's fromJson(String) reads leniently, so the unquoted keys parse; the result has
        // pushOpen true and messageCount 2, which settingsScreen expects as the activated switch
        // and the badge "2".
        HomeDataManager.getInstance().setData(new Gson().fromJson("{pushOpen:true,messageCount:2}", CountdownInfo.class));
    }

    /**
     * setup() takes the activity through create, start, post-create, resume and visible, so its
     * views are attached and its first requests have been started when this returns.
     */
    static Activity open(Class<? extends Activity> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private Activity settings() {
        return open(SettingsActivity.class, new Intent(app, SettingsActivity.class).putExtra("KEY", (short) 1));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Each call consumes one recorded start. The assertion compares the component's class name
     * with the expected class; if nothing was started, getComponent is called on null and the test
     * fails with an exception.
     */
    static Intent next(Activity a, Class<?> target) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The result of the wait is ignored: if no dialog appears, getLatestAlertDialog returns null
     * and the next line throws. Idling the main looper afterwards runs the work that the positive
     * button posts.
     */
    private static void confirm() {
        TestEnv.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts log lines that contain the substring anywhere in them, so a short part such as
     * "setval=1" counts every request that carries it, whatever its path.
     */
    static int calls(String part) {
        int n = 0;
        for (String line : TestEnv.server().log()) {
            if (line.contains(part)) n++;
        }
        return n;
    }

    /** Badge, hotline, cache size and clearing, push switch, update check, system messages and hotline dialing. */
    @Test
    public void settingsScreen() throws Exception {
        // 2048 zero bytes in the image cache are expected to show as "2.0KB" (2048 / 1024 = 2.0),
        // so the other cache folders must hold nothing at this point.
        File image = new File(StorageUtil.getImageCacheDir(app, ""), "a.img");
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[2048]);
        }
        Activity a = settings();
        // The badge text comes from the messageCount of 2 that setUp gives HomeDataManager.
        assertEquals("2", text(a, R.id.msg_count_text));
        assertTrue(TestEnv.waitUntil(() -> text(a, R.id.hotline_text).equals("400-555-0123")));
        assertTrue(TestEnv.waitUntil(() -> text(a, R.id.cache_size_text).equals("2.0KB")));

        a.findViewById(R.id.st_clear_cache).performClick();
        // After clearing, the size text reads "0K" and the file written above is gone.
        assertTrue(TestEnv.waitUntil(() -> text(a, R.id.cache_size_text).equals("0K")));
        assertFalse(image.exists());

        View push = a.findViewById(R.id.switch_btn);
        // The switch starts activated because setUp set pushOpen to true.
        assertTrue(push.isActivated());
        push.performClick();
        // The default of true means this check passes only if the click actually stored false
        // under "open_push".
        assertFalse(PrefsUtil.getBoolean(app, "open_push", true));
        // Exactly one push-setting request, carrying setval=1, is sent for the single click.
        assertTrue(TestEnv.waitUntil(() -> calls("api/setting/push") == 1 && calls("setval=1") == 1));

        a.findViewById(R.id.st_update).performClick();
        // Checked right after the click with no wait, so the up-to-date toast is expected without
        // waiting for a server answer.
        assertEquals(app.getString(R.string.st_update_latest), ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.st_sysem_message).performClick();
        // The system-messages row opens HomeActivity with KEY 4, which
        // MessageCenterTest.systemMessages follows further.
        assertEquals(4, next(a, HomeActivity.class).getShortExtra("KEY", (short) 0));

        a.findViewById(R.id.st_hotline).performClick();
        // The hotline asks for confirmation first; only after the positive button is an
        // ACTION_DIAL intent started, for the number that the screen loaded as hotline text.
        confirm();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-555-0123", dial.getDataString());
    }

    /** A cache task cancelled while it runs reports nothing. */
    @Test
    public void cancelledCacheTaskReportsNothing() throws Exception {
        // A one-element array lets the lambda store the code; it stays 0 if the listener is never
        // called.
        short[] got = {0};
        FileClearTask.OnFinishListener listener = code -> got[0] = code;
        // The task runs on its own thread; cancel is called straight after start, and join waits
        // for the thread to end.
        FileClearTask task = new FileClearTask(new File[]{app.getCacheDir()}, (short) 4096, listener);
        task.start();
        task.cancel();
        task.join();
        // Idling the main looper runs any callback the thread posted, so a report sent despite the
        // cancel would have set got[0].
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, got[0]);
    }

    /** Logout after confirming; logged out, the button is gone and the rows lead to login. */
    @Test
    public void logoutAfterConfirm() {
        Activity a = settings();
        a.findViewById(R.id.logout).performClick();
        confirm();
        // The confirmed logout clears the login state and closes the settings screen.
        assertFalse(User.me().isLogin());
        assertTrue(a.isFinishing());

        // A new settings screen reads the logged-out state: the logout button is hidden and the
        // feedback row leads to AccountActivity with KEY 1.
        Activity again = settings();
        assertEquals(View.GONE, again.findViewById(R.id.logout).getVisibility());
        again.findViewById(R.id.st_feedback).performClick();
        assertEquals(1, next(again, AccountActivity.class).getShortExtra("KEY", (short) 0));
    }

    /** The feedback row opens KEY 2; the list comes back with what was sent. */
    @Test
    public void feedbackIsSentAndListedBack() {
        Activity s = settings();
        s.findViewById(R.id.st_feedback).performClick();
        // The feedback row starts SettingsActivity again; the intent is built into the feedback
        // screen.
        Activity a = open(SettingsActivity.class, next(s, SettingsActivity.class));
        ListView list = a.findViewById(R.id.lv_communicate);
        // Two rows once the server's list arrives; the first row's left-hand message is the
        // default greeting string.
        assertTrue(TestEnv.waitUntil(() -> list.getAdapter().getCount() == 2));
        assertEquals(app.getString(R.string.st_fb_defaultback), text(list.getAdapter().getView(0, null, list), R.id.tv_left_msg));

        View send = a.findViewById(R.id.btn_send);
        // Send stays disabled until the input holds text; setText alone enables it.
        assertFalse(send.isEnabled());
        EditText input = a.findViewById(R.id.edt_context);
        input.setText("希望增加夜间模式");
        assertTrue(send.isEnabled());
        send.performClick();
        // The sent message adds a third row, and the input is emptied after sending.
        assertTrue(TestEnv.waitUntil(() -> list.getAdapter().getCount() == 3));
        assertEquals("", input.getText().toString());

        // Request count taken before the refresh, so the wait below needs a new list request and
        // not the first one.
        int lists = calls("api/feedback/list");
        // a pull down: the support layout calls its refresh listener once the spinner has settled
        ((SwipeRefreshLayout) a.findViewById(R.id.swipeRefresh)).onRefresh();
        // the server lists newest first: what was sent now comes right after the greeting
        assertTrue(TestEnv.waitUntil(() -> calls("api/feedback/list") > lists && list.getAdapter().getCount() == 3
                && text(list.getAdapter().getView(1, null, list), R.id.tv_right_msg).equals("希望增加夜间模式")));
    }

    /** The server refuses a blank message; its message is shown and nothing is added. */
    @Test
    public void refusedFeedbackShowsTheMessage() {
        // Opened straight at KEY 2, without the settings screen before it.
        Activity a = open(SettingsActivity.class, new Intent(app, SettingsActivity.class).putExtra("KEY", (short) 2));
        ListView list = a.findViewById(R.id.lv_communicate);
        assertTrue(TestEnv.waitUntil(() -> list.getAdapter().getCount() == 2));
        ((EditText) a.findViewById(R.id.edt_context)).setText("   ");
        a.findViewById(R.id.btn_send).performClick();
        assertTrue(TestEnv.waitUntil(() -> "请输入反馈内容".equals(ShadowToast.getTextOfLatestToast())));
        // The refusal leaves the two rows loaded at start unchanged.
        assertEquals(2, list.getAdapter().getCount());
    }

    /** A finger drawn from fromY to toY across the view. */
    static void drag(View v, float fromY, float toY) {
        // All events share one timestamp and the x coordinate 100. Four moves split the distance
        // evenly; from 250 to 0 they land at 187.5, 125, 62.5 and 0, then ACTION_UP is sent at
        // toY.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 4, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /**
     * Overload for views that are not activities, such as rows from an adapter's getView.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
