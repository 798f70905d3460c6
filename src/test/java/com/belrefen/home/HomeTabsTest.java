/*
 * Exercises MainActivity's learn, store and mine tabs in Robolectric against the server TestEnv
 * starts. setUp logs out and clears the static home config and float ad, so each test chooses
 * whether to log in. openLearnTab builds a new MainActivity into the main field and waits for the
 * learn RecyclerView's first rows to be bound. Rows, including rows of nested lists, are found by
 * adapter position through row and read through text. Screens reached through MineRouterActivity
 * are followed by building the router with its intent and then searching the application's started
 * queue with started.
 */
package com.belrefen.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrefen.account.model.User;
import com.belrefen.activity.BoutiqueCourseActivity;
import com.belrefen.activity.GoodsDetailActivity;
import com.belrefen.common.util.PrefsUtil;
import com.belrefen.faq.activity.FaqAreaActivity;
import com.belrefen.home.adapter.HomeConfigManager;
import com.belrefen.home.fragment.FloatAdFragment;
import com.belrefen.util.subject.SubjectStore;
import com.flyco.tablayout.CommonTabLayout;
import com.ixberix.tiku.kjzc.CustomDialogActivity;
import com.ixberix.tiku.kjzc.MainActivity;
import com.ixberix.tiku.kjzc.MineRouterActivity;
import com.ixberix.tiku.kjzc.R;
import com.ixberix.tiku.kjzc.TestEnv;
import com.ixberix.tiku.kjzc.WebViewActivity;
import com.xiaoneng.helper.XiaonengHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.belrefen.home.widget.CarouselViewPager;
import com.belrefen.util.AppStateManager;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's learn, store and mine tabs against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /**
     * Set by openLearnTab; a test that calls it again replaces it with a fresh activity.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        TestEnv.setUp();
        User.me().logout(RuntimeEnvironment.getApplication());
        HomeConfigManager.getInstance().setConfig(null);
        FloatAdFragment.ad = null;
        // No learn-list reload left pending by an earlier test: a fresh start has none, and the
        // reload would run beside the first load.
        AppStateManager.getInstance().setState(3, true);
    }

    /**
     * Builds the user field by field; hadCommectApp is set to 1 for every test that logs in.
     */
    private static void login(String session) {
        User u = new User();
        u.setStudentId("10001");
        u.setSessionId(session);
        u.setSubjectId("11");
        u.hadCommectApp = 1;
        User.me().login(RuntimeEnvironment.getApplication(), u);
    }

    private RecyclerView openLearnTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = main.findViewById(R.id.rv_learning_subject);
        // The wait needs both more than three items and a bound row 0, the study card most tests
        // read.
        await(() -> list.getAdapter().getItemCount() > 3 && row(list, 0) != null);
        return list;
    }

    /**
     * Fails the test when TestEnv.waitUntil gives up, instead of going on with views that never
     * loaded.
     */
    private static void await(java.util.function.BooleanSupplier condition) {
        assertTrue(TestEnv.waitUntil(condition));
    }

    /** The next started activity of that class, skipping others (null when none). */
    private static Intent started(String className) {
        // Drains the application's queue until the class matches: intents before it are consumed
        // and lost, and when none matches the queue ends empty and null is returned.
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && !className.equals(next.getComponent().getClassName()));
        return next;
    }

    /**
     * Null when the position has no bound holder, for example when it is off screen or not yet
     * laid out.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A text of the first row of the learn list's chapter module ("" until it shows). */
    private static String chapterText(RecyclerView list, int id) {
        // Scrolling to 5 first lets the module row be bound; each missing step returns an empty
        // text, so await keeps polling instead of failing on null.
        list.scrollToPosition(5);
        View module = row(list, 5);
        RecyclerView rows = module == null ? null : module.findViewById(R.id.learn_rv_question_bank);
        View first = rows == null ? null : row(rows, 0);
        return first == null ? "" : text(first, id);
    }

    /**
     * Counts only home requests whose same log line also contains what, such as subject_id=12.
     */
    private int homeRequests(String what) {
        int n = 0;
        for (String line : TestEnv.server().log()) if (line.contains("v1/junior/home") && line.contains(what)) n++;
        return n;
    }

    @Test
    public void learnListShowsTheHomePages() {
        login("demo-session");
        RecyclerView list = openLearnTab();
        // Row 0 is the study card, row 2 holds four function entries and row 1's banner pager must
        // reach two pages; the loading placeholder is gone by then.
        assertEquals("累计2小时", text(row(list, 0), R.id.learn_tv_study_record_time));
        assertEquals("打卡", text(row(list, 0), R.id.learn_btn_study_record));
        assertEquals(4, ((RecyclerView) row(list, 2).findViewById(R.id.learn_rlv_func_entra)).getAdapter().getItemCount());
        await(() -> row(list, 1) != null && ((ViewPager) row(list, 1).findViewById(R.id.learn_ad_banner)).getAdapter().getCount() == 2);
        assertEquals(View.GONE, main.findViewById(R.id.iv_loading_placeholder).getVisibility());
    }

    @Test
    public void expiredSessionLogsOut() {
        login("expired-session");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The expired session makes the app log out and toast; await polls isLogin until it turns
        // false.
        await(() -> !User.me().isLogin());
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void subjectTabSelectsTheSubjectAndReloads() {
        // Three subjects are stored before the activity starts; the tab layout is expected to show
        // only two of them.
        SubjectStore.save(RuntimeEnvironment.getApplication(),
                "[{\"id\":11,\"name\":\"初级会计实务\"},{\"id\":12,\"name\":\"经济法基础\"},{\"id\":13,\"name\":\"其他\"}]");
        RecyclerView list = openLearnTab();
        CommonTabLayout tabs = main.findViewById(R.id.learn_tab_layout);
        assertEquals(2, tabs.getTabCount());
        // A first chapter name must show before the switch, so the check after the reload sees a
        // change.
        await(() -> !chapterText(list, R.id.item_learn_tv_question_name).isEmpty());
        tabs.getTitleView(1).performClick();
        // Selecting tab 1 sets the user's subject to 12 at once; the reload is checked by a home
        // request carrying subject_id=12 and then by that subject's first chapter name.
        assertEquals("12", User.me().getSubjectId());
        await(() -> homeRequests("subject_id=12") > 0);
        await(() -> "第一章 总论".equals(chapterText(list, R.id.item_learn_tv_question_name)));
        // Exactly one item decoration after the reload: binding the module again must not add a
        // second.
        assertEquals(1, ((RecyclerView) row(list, 5).findViewById(R.id.learn_rv_question_bank)).getItemDecorationCount());
        assertEquals("直播：经济法基础答疑", text(row(list, 4), R.id.learn_tv_public_course_name));
    }

    @Test
    public void chapterRowShowsTheStudentsProgress() throws Exception {
        login("demo-session");
        // Records two answers directly on the server before the tab opens, so the chapter's
        // progress is loaded with them.
        new java.net.URL(TestEnv.server().baseUrl() + "api/tiku/answers?session_id=demo-session&answers="
                + java.net.URLEncoder.encode("{\"101\":\"A\",\"102\":\"C\"}", "UTF-8")).openStream().close();
        RecyclerView list = openLearnTab();
        await(() -> "50%".equals(chapterText(list, R.id.item_learn_tv_question_progress)));
        // A 50% progress matches the second drawn arc sweeping 180 degrees, half of 360; the first
        // arc is not checked.
        Canvas canvas = new Canvas();
        row((RecyclerView) row(list, 5).findViewById(R.id.learn_rv_question_bank), 0).findViewById(R.id.item_learn_pb_question_progress).draw(canvas);
        assertEquals(180f, shadowOf(canvas).getDrawnArc(1).sweepAngle, 0.01f);
        assertEquals("本章题数：4题   考试占比：30%", chapterText(list, R.id.item_learn_tv_question_detail));
    }

    @Test
    public void funcEntriesOpenTheirScreensThroughTheRouter() {
        RecyclerView entries = row(openLearnTab(), 2).findViewById(R.id.learn_rlv_func_entra);
        // Entries are clicked in adapter order, and entry i must end at screens[i].
        String[] screens = {BoutiqueCourseActivity.class.getName(), GoodsDetailActivity.class.getName(),
                FaqAreaActivity.class.getName(), WebViewActivity.class.getName()};
        for (int i = 0; i < screens.length; i++) {
            // Copied to a final local for the lambda; the click itself uses i.
            final int entry = i;
            await(() -> entries.findViewHolderForAdapterPosition(entry) != null);
            entries.findViewHolderForAdapterPosition(i).itemView.performClick();
            // Building the router with the popped intent runs its setup, which starts the real
            // screen that started then looks for.
            Robolectric.buildActivity(MineRouterActivity.class, started(MineRouterActivity.class.getName())).setup();
            assertNotNull(screens[i], started(screens[i]));
        }
    }

    @Test
    public void liveRowMoreOpensTheLivePage() {
        login("demo-session");
        final RecyclerView list = openLearnTab();
        // A one-element array lets the lambda store the position; the loop keeps the last row of
        // view type 6 at index 3 or later.
        final int[] live = {-1};
        await(() -> {
            for (int i = 3; i < list.getAdapter().getItemCount(); i++) if (list.getAdapter().getItemViewType(i) == 6) live[0] = i;
            return live[0] > 0;
        });
        list.scrollToPosition(live[0]);
        await(() -> row(list, live[0]) != null);
        CarouselViewPager cards = row(list, live[0]).findViewById(R.id.learn_live_view_pager);
        int indicator = cards.getIndicatorTopMargin();
        // Advances the main looper by nine seconds; the indicator's top margin must be the same
        // afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(indicator, cards.getIndicatorTopMargin());
        row(list, live[0]).findViewById(R.id.learn_live_item_action_name).performClick();
        Robolectric.buildActivity(MineRouterActivity.class, started(MineRouterActivity.class.getName())).setup();
        assertTrue(started(WebViewActivity.class.getName()).getStringExtra("url").endsWith("web/live"));
    }

    @Test
    public void rankAndChatIcons() {
        openLearnTab();
        // Cleared so the assertion sees the value this click sets, not one from an earlier test.
        XiaonengHelper.openedFrom = null;
        main.findViewById(R.id.learn_iv_chat).performClick();
        assertEquals("Android_学习页", XiaonengHelper.openedFrom);
        // With no config loaded, the first rank tap only toasts; once the config is back, a second
        // tap opens the ranking page.
        HomeConfigManager.getInstance().setConfig(null);
        main.findViewById(R.id.learn_iv_rank).performClick();
        assertEquals("麻烦请重新点击哈~", ShadowToast.getTextOfLatestToast());
        await(() -> HomeConfigManager.getInstance().getConfig() != null);
        main.findViewById(R.id.learn_iv_rank).performClick();
        assertTrue(started(WebViewActivity.class.getName()).getStringExtra("url").endsWith("web/ranking"));
    }

    @Test
    public void floatAdOpensOnceAsDialog() {
        openLearnTab();
        await(() -> FloatAdFragment.ad != null);
        assertEquals("限时活动", FloatAdFragment.ad.getTitle());
        // started finds the CustomDialogActivity start among others and checks its KEY of 4.
        assertEquals(4, started(CustomDialogActivity.class.getName()).getShortExtra("KEY", (short) 0));
    }

    @Test
    public void signFromTheStudyCard() {
        login("demo-session");
        final RecyclerView list = openLearnTab();
        row(list, 0).findViewById(R.id.learn_btn_study_record).performClick();
        await(() -> "已打卡".equals(text(row(list, 0), R.id.learn_btn_study_record)));
        assertEquals("打卡成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closedPlanBannerStaysClosed() {
        openLearnTab();
        await(() -> main.findViewById(R.id.fl_learning_plan).getVisibility() == View.VISIBLE);
        // Closing hides the banner and stores "3" under LAST_FLOAT_AD_ID_3; a fresh MainActivity
        // must then keep the banner hidden.
        main.findViewById(R.id.view_learning_plan_close).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.fl_learning_plan).getVisibility());
        assertEquals("3", PrefsUtil.getString(main, "LAST_FLOAT_AD_ID_3", ""));
        openLearnTab();
        final int[] idle = {0};
        // The counter makes the wait last more than twenty polls of waitUntil, so the check is not
        // made right after the activity starts.
        await(() -> ++idle[0] > 20);
        assertFalse(main.findViewById(R.id.fl_learning_plan).getVisibility() == View.VISIBLE);
    }

    @Test
    public void chapterRowOpensTheChapter() {
        final RecyclerView list = openLearnTab();
        // Scans from index 3 for the first row of view type 5, the module holding
        // learn_rv_question_bank; the loop stops at the last index, so the assertion catches a
        // list without one.
        int chapters = 3;
        while (chapters < list.getAdapter().getItemCount() - 1 && list.getAdapter().getItemViewType(chapters) != 5) chapters++;
        assertEquals(5, list.getAdapter().getItemViewType(chapters));
        list.scrollToPosition(chapters);
        final int position = chapters;
        await(() -> row(list, position) != null);
        RecyclerView rows = row(list, position).findViewById(R.id.learn_rv_question_bank);
        await(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The array cell lets the lambda keep the intent it popped; TikuActivity is named by
        // string here.
        final Intent[] tiku = new Intent[1];
        await(() -> (tiku[0] = started("com.ixberix.tiku.kjzc.TikuActivity")) != null);
        // The first chapter row opens TikuActivity with KEY 103 and chapter_id 1.
        assertEquals(103, tiku[0].getShortExtra("KEY", (short) 0));
        assertEquals(1, tiku[0].getIntExtra("chapter_id", 0));
    }

    /**
     * Bottom tabs are the children of gp_category; the tests use 1 for the store tab and 2 for the
     * mine tab.
     */
    private View bottomTab(int index) {
        return ((android.view.ViewGroup) main.findViewById(R.id.gp_category)).getChildAt(index);
    }

    @Test
    public void storeTabShowsTasksAndBooks() {
        login("demo-session");
        openLearnTab();
        bottomTab(1).performClick();
        // All three must hold together: the sign view exists, today's time shows 20分钟 and the
        // button is enabled, so the click below reaches a loaded view.
        await(() -> main.findViewById(R.id.learn_tv_sign) != null
                && "20分钟".equals(text(main.findViewById(R.id.gen_empty_refresh_layout), R.id.learn_tv_today_study_time))
                && main.findViewById(R.id.learn_tv_sign).isEnabled());
        main.findViewById(R.id.learn_tv_sign).performClick();
        await(() -> "已打卡".equals(((TextView) main.findViewById(R.id.learn_tv_sign)).getText().toString()));
        ((CommonTabLayout) main.findViewById(R.id.store_tab_layout)).getTitleView(1).performClick();
        // The second store tab must list two items.
        await(() -> main.findViewById(R.id.gen_empty_recycler_view) != null
                && ((RecyclerView) main.findViewById(R.id.gen_empty_recycler_view)).getAdapter().getItemCount() == 2);
    }

    @Test
    public void taskPageSignAlreadyDoneElsewhereSaysSo() throws Exception {
        login("demo-session");
        openLearnTab();
        bottomTab(1).performClick();
        await(() -> main.findViewById(R.id.learn_tv_sign) != null && main.findViewById(R.id.learn_tv_sign).isEnabled());
        // Signs in directly on the server first, so the app's own sign request gets the
        // already-signed answer and toasts it.
        new java.net.URL(TestEnv.server().baseUrl() + "v1/integral/sign?session_id=demo-session").openStream().close();
        main.findViewById(R.id.learn_tv_sign).performClick();
        await(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void mineTabShowsDoneCountAndLearnTime() throws Exception {
        login("demo-session");
        new java.net.URL(TestEnv.server().baseUrl() + "api/tiku/answers?session_id=demo-session&answers="
                + java.net.URLEncoder.encode("{\"101\":\"A\",\"102\":\"C\",\"103\":\"A\"}", "UTF-8")).openStream().close();
        openLearnTab();
        bottomTab(2).performClick();
        // The mine views exist only once the tab is shown, hence the null check before reading the
        // count and the study time.
        await(() -> main.findViewById(R.id.mine_tv_do_problems_num) != null
                && "123".equals(((TextView) main.findViewById(R.id.mine_tv_do_problems_num)).getText().toString())
                && "60分钟".equals(((TextView) main.findViewById(R.id.mine_tv_study_time)).getText().toString()));
    }
}
