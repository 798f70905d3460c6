/*
 * Exercises MainActivity under Robolectric against the StubServer shared through TestEnv: tab
 * switching, the first-run guide and the double back press to exit, subjects and adverts fetched
 * at start, the rate-us dialog, file uploads, push-message routing, and the side pane with its
 * chat badge. Every test begins with a logged-out user and with the static subjects and pending
 * message cleared. Network effects are checked through the server's request log or
 * TestEnv.waitUntil, which keeps the main looper running while background requests finish.
 * Activities the screen starts are read back from the shadow application's started-activity queue.
 */
package com.ixberix.tiku.kjzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belrefen.account.model.User;
import com.belrefen.app.AppConfig;
import com.belrefen.common.util.PrefsUtil;
import com.belrefen.db.UserPreferences;
import com.belrefen.home.adapter.HomeConfigManager;
import com.belrefen.home.fragment.LearnFragment;
import com.belrefen.home.fragment.MineFragment;
import com.belrefen.home.fragment.StoreFragment;
import com.belrefen.home.widget.PagerEnabledSlidingPaneLayout;
import com.belrefen.util.FileUtil;
import com.belrefen.zhibo.data.ZhiboSession;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.xiaoneng.helper.XiaonengHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import stubserver.StubServer;

/** What the main screen does, each case from the main screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;
    private StubServer server;

    /**
     * The server data is reset, and logout plus nulling AppConfig.subjects and the pending message
     * clear state held in statics and in the HomeConfigManager singleton, which would otherwise
     * carry over from the previous test in the same JVM.
     */
    @Before
    public void setUp() {
        server = TestEnv.setUp();
        app = RuntimeEnvironment.getApplication();
        User.me().logout(app);
        AppConfig.subjects = null;
        HomeConfigManager.getInstance().pendingMessage = null;
    }

    /**
     * The flag is set on the user before login, and the tests pass 0, 1 or -1 to choose which
     * rate-us path the main screen takes.
     */
    private void login(int hadCommentApp) {
        User user = TestEnv.demoUser();
        user.hadCommectApp = hadCommentApp;
        User.me().login(app, user);
    }

    /**
     * setup() runs create, start and resume, and then 300 ms of looper time lets posts delayed by
     * up to that much run before the test looks at the screen.
     */
    private MainActivity startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return controller.get();
    }

    /**
     * True once any logged request line contains the given text; false after TestEnv.waitUntil's
     * roughly 10 s.
     */
    private boolean logged(String part) {
        return TestEnv.waitUntil(() -> server.log().stream().anyMatch(l -> l.contains(part)));
    }

    /** The first activity started since the last call of this class and "KEY" (others are skipped). */
    private Intent started(Class<?> cls, int key) {
        // This drains the queue: intents that don't match are consumed and are gone for later
        // calls. A missing KEY extra reads as 0, so key 0 also matches intents that carry no KEY.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(cls.getName()) && i.getShortExtra("KEY", (short) 0) == key) return i;
        }
        return null;
    }

    /**
     * Clicks the tab at the given child index of gp_category, then idles the looper so the
     * fragment transaction the click posts is committed before the test looks.
     */
    private void tab(MainActivity main, int index) {
        ((ViewGroup) main.findViewById(R.id.gp_category)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first BaseFragment that isn't hidden; this only works while tabs are shown and
     * hidden rather than replaced, which the fragment count in tabsSwitchAndAskLogin checks.
     */
    private Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.belrefen.util.ui.BaseFragment && !f.isHidden()) return f;
        }
        return null;
    }

    /**
     * A logged-out user on the store tab queues AccountActivity with KEY 1. After all three tabs
     * have been visited there are still exactly three BaseFragments, so each tab's fragment is
     * added once and then reused.
     */
    @Test
    public void tabsSwitchAndAskLogin() {
        MainActivity main = startMain();
        assertTrue(shown(main) instanceof LearnFragment);
        tab(main, 1);
        assertTrue(shown(main) instanceof StoreFragment);
        Intent login = started(AccountActivity.class, 1);
        assertTrue(login != null);
        tab(main, 2);
        assertTrue(shown(main) instanceof MineFragment);
        tab(main, 0);
        assertTrue(shown(main) instanceof LearnFragment);
        assertEquals(3, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof com.belrefen.util.ui.BaseFragment).count());
        assertTrue(logged("app_mall"));
    }

    /**
     * The guide is visible on the first start, yet "is_first_enter" is already false, so the flag
     * is written when the guide is shown, not when it is tapped.
     */
    @Test
    public void guideOnceAndBackTwiceExits() {
        MainActivity main = startMain();
        View guide = main.findViewById(R.id.iv_home_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertFalse(PrefsUtil.getBoolean(app, "is_first_enter", true));
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The first back press only shows the toast and the second one finishes the activity; a
        // fresh MainActivity then keeps the guide gone because the flag is stored.
        main.onBackPressed();
        assertEquals(app.getString(R.string.click_again_toexit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals(View.GONE, startMain().findViewById(R.id.iv_home_guide).getVisibility());
    }

    @Test
    public void subjectsLoaded() {
        startMain();
        assertTrue(TestEnv.waitUntil(() -> AppConfig.subjects != null && !AppConfig.subjects.isEmpty()));
    }

    /**
     * The saved counter starts at 2, so this start brings it to 3 and queues CustomDialogActivity
     * with KEY 37.
     */
    @Test
    public void rateUsEveryThirdStart() {
        login(0);
        UserPreferences.saveToScoreNum(app, 2);
        startMain();
        assertTrue(started(CustomDialogActivity.class, 37) != null);
        assertEquals(3, UserPreferences.getToScoreNum(app));

        // When the user starts with -1, the main screen must bring hadCommectApp to 0 or above
        // within the wait.
        login(-1);
        startMain();
        assertTrue(TestEnv.waitUntil(() -> User.me().hadCommectApp >= 0));
    }

    @Test
    public void userFilesUploadedOnResume() throws Exception {
        login(1);
        // The folder is named after the demo student's id, 10001, so the record belongs to the
        // logged-in user.
        File dir = new File(FileUtil.getDir(app, "records"), "10001");
        dir.mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, "record1.txt"))) {
            w.write("60000\n");
        }
        startMain();
        assertTrue(logged("api/account/update"));
        // waitUntil succeeds the first time the log holds exactly two upload requests; if a third
        // arrives before a check sees two, it never does.
        assertTrue(TestEnv.waitUntil(() -> server.log().stream().filter(l -> l.contains("api/file/upload")).count() == 2));
    }

    @Test
    public void menusAndAdvertsPrefetched() {
        startMain();
        // The main screen must request getList and something containing "26-", and it must store
        // the result in the "cache" preferences under "ad_26-".
        assertTrue(logged("getList"));
        assertTrue(logged("26-"));
        assertTrue(TestEnv.waitUntil(() -> app.getSharedPreferences("cache", 0).contains("ad_26-")));
    }

    @Test
    public void pushMessageAndPendingTab() {
        UMessage web = new UMessage();
        web.extra = new HashMap<>();
        web.extra.put("t", "2");
        web.extra.put("u", "https://example.org/news");
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, web);
        // The handler queues a start of its own, and it is dropped here so that started() only
        // sees what MainActivity starts from the push.
        shadowOf(app).getNextStartedActivity();
        startMain();
        // The push carried "t" = "2", and the WebViewActivity built from the resulting intent must
        // load the pushed URL.
        Intent page = started(WebViewActivity.class, 0);
        WebViewActivity webPage = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals("https://example.org/news", shadowOf((WebView) webPage.findViewById(R.id.web_view)).getLastLoadedUrl());

        UMessage live = new UMessage();
        live.extra = new HashMap<>();
        live.extra.put("t", "13");
        live.extra.put("liveId", "7");
        // A pending message left in the singleton before the start is handled by the new
        // MainActivity: "t" = "13" with liveId "7" queues ZhiboActivity with KEY 3 and sets course
        // 7 as current.
        HomeConfigManager.getInstance().pendingMessage = live;
        // The controller is kept so the same activity can later be paused and resumed.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(3, started(ZhiboActivity.class, 3).getShortExtra("KEY", (short) 0));
        assertEquals(7, ZhiboSession.getInstance().currentCourse.id);

        // The route goes through MineRouterActivity, and after the pause and resume, main must be
        // on tab 1 with StoreFragment shown.
        ARouter.getInstance().build("/router/").withString("url", "kjzc://tabbar/study/?page=pdf").navigation();
        Robolectric.buildActivity(MineRouterActivity.class, started(MineRouterActivity.class, 0)).setup();
        main.pause().resume();
        assertEquals(1, main.get().currentTab);
        assertTrue(shown(main.get()) instanceof StoreFragment);
    }

    /** Runs the pane's slide to its end (a screen would draw frames). */
    private static void settle(PagerEnabledSlidingPaneLayout pane) {
        // 60 passes of 20 ms give 1.2 s of looper time, and each computeScroll advances the pane's
        // slide one step.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            pane.computeScroll();
        }
    }

    @Test
    public void sidePaneAndChat() {
        MainActivity main = startMain();
        PagerEnabledSlidingPaneLayout pane = main.findViewById(R.id.main_sliding_pane_layout);
        // update(240) must leave the pane open and update(255) closed, each after settle has run
        // the slide to its end.
        main.update((short) 240);
        settle(pane);
        assertTrue(pane.isOpen());
        main.update((short) 255);
        settle(pane);
        assertFalse(pane.isOpen());

        TextView unread = main.findViewById(R.id.tv_unread_msg);
        // Three unread messages must show a visible badge reading "3"; a tap on the centre tab
        // opens the chat with the source label asserted below and hides the badge.
        XiaonengHelper.receive("hello", 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals("3", unread.getText().toString());
        main.findViewById(R.id.fl_tab_center).performClick();
        assertEquals("Android_首页底部导航", XiaonengHelper.openedFrom);
        assertEquals(View.GONE, unread.getVisibility());
    }
}
