/*
 * Drives HomeActivity opened with KEY 0, whose container loads the home sync, the account list and
 * the float ad from the test server. setUp logs in with demo-session and resets the static caches
 * those loads fill, so each wait observes this test's own request. Taps are checked through the
 * screens they start, read via DrawerTests.next, and through server call counts from
 * DrawerTests.calls; drawer moves need settle to advance the animation clock. tearDown hands
 * shared state back to DrawerTests.clear.
 */
package com.belrefen.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.belrefen.home.DrawerTests.calls;
import static com.belrefen.home.DrawerTests.login;
import static com.belrefen.home.DrawerTests.next;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrefen.account.model.User;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.util.GlobalConfig;
import com.belrefen.common.util.SessionData;
import com.belrefen.home.data.HomeDataManager;
import com.belrefen.home.fragment.DrawerContainerFragment;
import com.belrefen.home.fragment.FloatAdFragment;
import com.belrefen.home.widget.ADBarView;
import com.belrefen.tiku.adapter.AppState;
import com.belrefen.zhibo.data.ZhiboSession;
import com.belrefen.http.HttpClientFactory;
import com.ixberix.tiku.kjzc.AccountActivity;
import com.ixberix.tiku.kjzc.AnswerAcivity;
import com.ixberix.tiku.kjzc.CustomDialogActivity;
import com.ixberix.tiku.kjzc.HomeActivity;
import com.ixberix.tiku.kjzc.R;
import com.ixberix.tiku.kjzc.SettingsActivity;
import com.ixberix.tiku.kjzc.TestEnv;
import com.ixberix.tiku.kjzc.TikuActivity;
import com.ixberix.tiku.kjzc.WebViewActivity;
import com.ixberix.tiku.kjzc.ZhiboActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The drawer home (HomeActivity container mode): sync, container, its actions, the drawer menu. */
@RunWith(RobolectricTestRunner.class)
public class DrawerHomeTest {

    @Before
    public void setUp() {
        TestEnv.setUp();
        // Home data, accounts and the ad are static; left over from a previous test they would end
        // the waits below before this test's own load arrived.
        HomeDataManager.getInstance().setData(null);
        SessionData.accountList = null;
        FloatAdFragment.ad = null;
        login("demo-session");
    }


    /**
     * Each call builds a new HomeActivity taken to the resumed state, which starts its loads
     * straight away.
     */
    static HomeActivity open(int key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("KEY", (short) key);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }



    /**
     * Wing views share one inner count_text id, so the lookup is scoped first to the wing and then
     * to its text.
     */
    static String text(View root, int wingId) {
        return ((TextView) root.findViewById(wingId).findViewById(R.id.count_text)).getText().toString();
    }

    /** The sync stores the home data and the container shows it; accounts set the title; the float ad opens once. */
    @After
    public void tearDown() {
        DrawerTests.clear();
    }

    @Test
    public void syncFillsTheContainer() throws Exception {
        HomeActivity a = open(0);
        // Both the sync and the account list must arrive; the title and the count wings depend on
        // them.
        assertTrue(TestEnv.waitUntil(() -> HomeDataManager.getInstance().getData(a) != null && SessionData.accountList != null));
        int answers = HomeDataManager.getInstance().getData(a).getAnswerCount();
        assertEquals(String.valueOf(answers), text(a.getWindow().getDecorView(), R.id.home_answer));
        assertEquals(2, ((ADBarView) a.findViewById(R.id.home_ad)).getAdAdapter().getCount());
        View countdown = a.findViewById(R.id.home_countdown);
        // The countdown is shown as three separate digit views, read here as one string.
        assertEquals("090", "" + ((TextView) countdown.findViewById(R.id.cd_first_text)).getText()
                + ((TextView) countdown.findViewById(R.id.cd_second_text)).getText() + ((TextView) countdown.findViewById(R.id.cd_third_text)).getText());
        assertEquals("400-555-0123", GlobalConfig.defaultContact);
        assertEquals(View.VISIBLE, a.findViewById(R.id.festive_img).getVisibility());
        assertEquals("初级会计实务题库", ((TextView) a.findViewById(R.id.titleText)).getText().toString());
        // The float ad loads after the sync, and the screen then opens the float-ad dialog with
        // KEY 4.
        assertTrue(TestEnv.waitUntil(() -> FloatAdFragment.ad != null));
        assertEquals("4", String.valueOf(next(a, CustomDialogActivity.class).getShortExtra("KEY", (short) 0)));
        // Clearing the accounts makes the second screen wait for its own fetch, which is confirmed
        // by the ad endpoint having been called twice.
        SessionData.accountList = null;
        HomeActivity again = open(0);
        assertTrue(TestEnv.waitUntil(() -> calls("api/home/ad") == 2 && SessionData.accountList != null));
        // The pause and the idle give a late float-ad dialog time to start; none does, so the ad
        // opens only once.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    /** Code 104 logs out, refreshes the slider and syncs again; that second sync's data is kept. */
    @Test
    public void expiredSessionLogsOutAndSyncsAgain() {
        // The bogus session makes the first sync fail with code 104, which logs out and syncs a
        // second time, so the wait needs two sync calls and stored data.
        login("bogus-session");
        HomeActivity a = open(0);
        assertTrue(TestEnv.waitUntil(() -> calls("api/home/sync") == 2 && HomeDataManager.getInstance().getData(a) != null));
        assertFalse(User.me().isLogin());
        assertEquals(a.getString(R.string.ac_hi_login), ((TextView) a.findViewById(R.id.usernameText)).getText().toString());
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    /** Sign-in adds a day; the ad pages, entrance cells and icons open their screens; back closes the drawer, then asks twice. */
    @Test
    public void containerActions() {
        HomeActivity a = open(0);
        assertTrue(TestEnv.waitUntil(() -> HomeDataManager.getInstance().getData(a) != null));
        // The sign-in count before the tap is kept so that the displayed value can be checked as
        // one more.
        int days = HomeDataManager.getInstance().getData(a).getSignDays();
        a.findViewById(R.id.home_signin).performClick();
        assertTrue(TestEnv.waitUntil(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(String.valueOf(days + 1), text(a.getWindow().getDecorView(), R.id.home_signin));
        // The button stays disabled after a successful sign-in.
        assertFalse(a.findViewById(R.id.home_signin).isEnabled());

        ViewGroup bar = (ViewGroup) a.findViewById(R.id.home_ad);
        Set<String> opened = new HashSet<>();
        // Each ad page must start one screen; the set shows that one opens a web page and the
        // other a live course, whose id and type are stored in ZhiboSession.
        for (int i = 0; i < bar.getChildCount(); i++) {
            bar.getChildAt(i).performClick();
            opened.add(shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(new HashSet<>(Arrays.asList(WebViewActivity.class.getName(), ZhiboActivity.class.getName())), opened);
        assertEquals(501, ZhiboSession.getInstance().currentCourse.id);
        assertEquals(3, ZhiboSession.getInstance().currentCourse.type);

        AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.home_entrance_grid);
        // Entrance cell 3 opens the question bank with KEY 3 and also stores 3 as the current
        // chapter.
        grid.performItemClick(null, 3, 3);
        assertEquals(3, next(a, TikuActivity.class).getShortExtra("KEY", (short) 0));
        assertEquals(3, AppState.getInstance().chapterId);
        a.findViewById(R.id.iv_zblist).performClick();
        assertEquals(1, next(a, ZhiboActivity.class).getShortExtra("KEY", (short) 0));
        a.findViewById(R.id.home_countdown).performClick();
        assertEquals(1, next(a, HomeActivity.class).getShortExtra("KEY", (short) 0));
        a.findViewById(R.id.info_img).performClick();
        assertEquals(2, next(a, HomeActivity.class).getShortExtra("KEY", (short) 0));
        // The title tap opens the subject picker with KEY 1 only once the accounts are loaded.
        assertTrue(TestEnv.waitUntil(() -> SessionData.accountList != null));
        a.findViewById(R.id.titleText).performClick();
        assertEquals(1, next(a, CustomDialogActivity.class).getShortExtra("KEY", (short) 0));

        a.findViewById(R.id.gen_btn_topleft).performClick();
        // The drawer is found as the parent of the container view, not by an id of its own.
        DrawerLayout drawer = (DrawerLayout) a.findViewById(R.id.drawerContainer).getParent();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        // While the drawer is open, back only closes it and does not count toward exiting.
        a.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // With the drawer closed, a back press shows the press-again toast and leaves the activity
        // running, and the container fragment reports the press as handled.
        a.onBackPressed();
        assertEquals(a.getString(R.string.click_again_toexit), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        DrawerContainerFragment container = (DrawerContainerFragment) a.getSupportFragmentManager().findFragmentById(R.id.drawerContainer);
        assertTrue(container.onBackPressed());
    }

    /** Lets the drawer's slide animation run to its end (the clock moves on, the drawer scrolls as a frame would). */
    private static void settle(DrawerLayout drawer) {
        // One simulated second covers the slide; computeScroll then applies the final position,
        // and the second idle runs whatever that position change posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A sign-in the server refuses (already signed elsewhere) enables the button again and shows the message. */
    @Test
    public void refusedSignInEnablesTheButtonAgain() throws Exception {
        HomeActivity a = open(0);
        assertTrue(TestEnv.waitUntil(() -> HomeDataManager.getInstance().getData(a) != null));
        // Posting the sign request directly uses up today's sign-in, so the tap that follows is
        // refused and must leave the button enabled.
        Map<String, String> params = new HashMap<>();
        params.put("session_id", "demo-session");
        HttpClientFactory.getInstance().post(ApiConfig.getBaseUrl() + "api/home/sign", params);
        a.findViewById(R.id.home_signin).performClick();
        assertTrue(TestEnv.waitUntil(() -> "今天已签到".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(a.findViewById(R.id.home_signin).isEnabled());
    }

    /** The drawer menu shows the user and opens each row's screen; logged out, rows ask for login. */
    @Test
    public void drawerMenu() {
        HomeActivity a = open(0);
        // The name comes from the demo-session login made in setUp.
        assertEquals("测试用户", ((TextView) a.findViewById(R.id.usernameText)).getText().toString());
        ListView menu = (ListView) a.findViewById(R.id.slideMenuListView);
        // Rows 1, 2 and 5 open the question bank, the answer screen and the settings; the user
        // block and the bottom text open their own screens.
        menu.performItemClick(null, 1, 1);
        assertEquals(203, next(a, TikuActivity.class).getShortExtra("KEY", (short) 0));
        menu.performItemClick(null, 2, 2);
        assertEquals(40, next(a, AnswerAcivity.class).getShortExtra("KEY", (short) 0));
        menu.performItemClick(null, 5, 5);
        next(a, SettingsActivity.class);
        a.findViewById(R.id.userInfoLayout).performClick();
        assertEquals(16, next(a, AccountActivity.class).getShortExtra("KEY", (short) 0));
        a.findViewById(R.id.slideBottomText).performClick();
        assertEquals(5, next(a, HomeActivity.class).getShortExtra("KEY", (short) 0));

        // After logout, even row 0 routes to the login screen with KEY 1 instead of opening its
        // own screen.
        User.me().logout(a);
        menu.performItemClick(null, 0, 0);
        assertEquals(1, next(a, AccountActivity.class).getShortExtra("KEY", (short) 0));
    }
}
