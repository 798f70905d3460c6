/*
 * Robolectric tests that drive ZhiboActivity through its course list, course detail, replay and
 * more-courses screens, plus GdMediaPlayerActivity, against the local server that TestEnv
 * provides. State is carried between screens in the ZhiboSession and MediaManager singletons, so
 * every test starts from setUp, which logs in, resets the session and releases the player. Helpers
 * open the activity with a short "KEY" extra and wait on asynchronous loads through
 * TestEnv.waitUntil. Other helpers find list rows by course id and count server requests from the
 * server log. Assertions then check views, started intents, toasts and request counts.
 */
package com.belrefen.zhibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrefen.common.ui.SwipeRefreshLayout;
import com.belrefen.http.HttpClientFactory;
import com.belrefen.zhibo.data.ZhiboSession;
import com.belrefen.zhibo.fragment.MoreCourseFragment;
import com.belrefen.zhibo.fragment.Zhibo_ListFragment;
import com.belrefen.zhibo.media.MediaManager;
import com.belrefen.zhibo.media.videoplayer.VideoInfo;
import com.belrefen.zhibo.model.LiveCourseInfo;
import com.ixberix.tiku.kjzc.GdMediaPlayerActivity;
import com.ixberix.tiku.kjzc.OrderSubmitActivity;
import com.ixberix.tiku.kjzc.TestEnv;
import com.ixberix.tiku.kjzc.WebViewActivity;
import com.ixberix.tiku.kjzc.ZhiboActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ZhiboTest {

    /**
     * Application returned by the logged-in setup, used as the context for every intent the tests
     * build.
     */
    private Application app;

    @Before
    public void setUp() {
        app = TestEnv.setUpLoggedIn();
        // The session is shared by all activities, and clearing needRefresh means a resume reloads
        // nothing until a test sets the flag itself.
        ZhiboSession.reset();
        ZhiboSession.getInstance().needRefresh = false;
        // Releases any player left from an earlier test so playback checks start from a stopped
        // state.
        MediaManager.getInstance().release();
    }

    /**
     * Fails the test when the condition never turns true within TestEnv.waitUntil's limit, instead
     * of letting the test go on with unloaded data.
     */
    private static void await(BooleanSupplier condition) {
        assertTrue(TestEnv.waitUntil(condition));
    }

    private ActivityController<ZhiboActivity> open(Intent intent) {
        // setup() takes the activity through create, start and resume, so loads started in those
        // callbacks are already running when this returns.
        return Robolectric.buildActivity(ZhiboActivity.class, intent).setup();
    }

    /**
     * The key goes in as a short extra, and listShowsCoursesPagesAndOpensACourse reads it back
     * with getShortExtra; an int extra would make that read return its default.
     */
    private ActivityController<ZhiboActivity> open(short key) {
        return open(new Intent(app, ZhiboActivity.class).putExtra("KEY", key));
    }

    private static Intent next(Activity a) {
        // getNextStartedActivity consumes what it returns, so each call yields the next intent
        // started since the last call, or null when there is none.
        return shadowOf(a).getNextStartedActivity();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The list with its courses loaded. */
    private static ListView list(Activity a) {
        ListView list = a.findViewById(R.id.liveListView);
        // The test server's first page holds five courses, so every list test waits for exactly
        // that count before touching rows.
        await(() -> list.getAdapter().getCount() == 5);
        return list;
    }

    /**
     * Linear scan by course id; a missing id ends in an AssertionError carrying that id rather
     * than a wrong row.
     */
    private static int position(ListView list, int courseId) {
        for (int i = 0; i < list.getCount(); i++) {
            if (((LiveCourseInfo) list.getItemAtPosition(i)).id == courseId) {
                return i;
            }
        }
        throw new AssertionError(courseId);
    }

    private static View row(ListView list, int courseId) {
        // Passing a null convertView makes the adapter build a fresh row from its current data,
        // which is why waits call row again instead of keeping an old view.
        return list.getAdapter().getView(position(list, courseId), null, list);
    }

    private static long requests(String path) {
        // Counts log lines containing the path as a substring, so query variants such as page=2
        // are counted too.
        return TestEnv.server().log().stream().filter(l -> l.contains(path)).count();
    }

    /**
     * The session course carries only an id; the detail screen (key 3) must load the rest, and the
     * bottom button gets text only once that load has finished.
     */
    private ZhiboActivity detail(int courseId) {
        LiveCourseInfo course = new LiveCourseInfo();
        course.id = courseId;
        ZhiboSession.getInstance().currentCourse = course;
        ZhiboActivity a = open((short) 3).get();
        await(() -> text(a, R.id.zbBottomButton).length() > 0);
        return a;
    }

    @Test
    public void listShowsCoursesPagesAndOpensACourse() {
        ZhiboActivity a = open((short) 1).get();
        ListView list = list(a);
        View live = row(list, 501);
        assertEquals("直播：存货核心考点", text(live, R.id.zhiboTitleText));
        assertEquals("直播中", text(live, R.id.zb_tv_state));
        assertEquals("讲师：王老师", text(live, R.id.zhiboTeacherText));
        View vip = row(list, 502);
        assertEquals(View.VISIBLE, vip.findViewById(R.id.zb_tv_vip).getVisibility());
        assertEquals("即将开始", text(vip, R.id.zb_tv_state));

        SwipeRefreshLayout refresh = a.findViewById(R.id.swipyRefreshLayout);
        // Scrolling to the last row and reporting an idle scroll makes the refresh layout ask for
        // page 2; the count staying at 5 shows that page adds no rows.
        list.setSelection(4);
        await(() -> list.getLastVisiblePosition() == 4);
        refresh.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await(() -> TestEnv.server().log().stream().anyMatch(l -> l.contains("api/live/list") && l.contains("page=2")));
        await(() -> !refresh.isRefreshing());
        assertEquals(5, list.getCount());

        int pos = position(list, 504);
        // Clicking course 504 must start the detail screen with key 3 and leave that course in the
        // session.
        list.performItemClick(row(list, 504), pos, pos);
        Intent course = next(a);
        assertEquals(ZhiboActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(3, course.getShortExtra("KEY", (short) 0));
        assertEquals(504, ZhiboSession.getInstance().currentCourse.id);
    }

    @Test
    public void bookingFromTheListShowsBookedAndStaysBooked() {
        ActivityController<ZhiboActivity> c = open((short) 1);
        ListView list = list(c.get());
        LiveCourseInfo course = (LiveCourseInfo) list.getItemAtPosition(position(list, 505));
        int count = course.bookCount;
        View free = row(list, 505);
        assertEquals("立即预约", text(free, R.id.zb_flag_text));
        free.findViewById(R.id.zb_flag_text).performClick();
        // The booked label shows the old count plus one, e.g. a bookCount of 12 gives "已预约 13".
        String booked = "已预约 " + (count + 1);
        await(() -> booked.equals(text(row(list, 505), R.id.zb_flag_text)));

        long loads = requests("api/live/list");
        // A plain pause and resume must not reload the list; only needRefresh set to true causes
        // exactly one more list request.
        c.pause().resume();
        assertEquals(loads, requests("api/live/list"));
        ZhiboSession.getInstance().needRefresh = true;
        c.pause().resume();
        await(() -> requests("api/live/list") == loads + 1);

        // A freshly opened list shows the booking as kept on the server, and clicking the flag
        // again sends no second booking request.
        ListView again = list(open((short) 1).get());
        assertEquals(booked, text(row(again, 505), R.id.zb_flag_text));
        row(again, 505).findViewById(R.id.zb_flag_text).performClick();
        assertEquals(1, requests("api/live/book"));
    }

    @Test
    public void paidCourseNotBoughtHasNoBookingAndItsBookingIsRefused() {
        ZhiboActivity a = open((short) 1).get();
        ListView list = list(a);
        assertEquals(View.GONE, row(list, 504).findViewById(R.id.zb_flag_text).getVisibility());
        // the list's booking, as a bookable row's flag asks for it
        ((Zhibo_ListFragment) a.getSupportFragmentManager().getFragments().get(0))
                .onEvent((short) 1, list.getItemAtPosition(position(list, 504)));
        // The request reaches the server, yet a reloaded list still shows 504 as not booked, so
        // the server refused it.
        await(() -> requests("api/live/book") == 1);
        ListView again = list(open((short) 1).get());
        assertFalse(((LiveCourseInfo) again.getItemAtPosition(position(again, 504))).booked);
    }

    @Test
    public void detailOfAFreeCourseBooksIt() {
        ZhiboActivity a = detail(505);
        // A free course shows its introduction while the detail pager stays hidden.
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_course_introduce).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.vpZhiboDetail).getVisibility());
        assertTrue(text(a, R.id.zbTitle).length() > 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_summary).getVisibility());
        assertEquals("免费预约", text(a, R.id.zbBottomButton));
        // Clears earlier toasts so the awaited toast can only come from this click.
        ShadowToast.reset();
        a.findViewById(R.id.zbBottomButton).performClick();
        await(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已预约", text(a, R.id.zbBottomButton));
        assertEquals(505, ZhiboSession.getInstance().currentCourse.id);
    }

    @Test
    public void bottomButtonBuysAPaidCourseAndWatchesALiveOne() {
        ZhiboActivity paid = detail(504);
        assertEquals("￥199.0立即购买", text(paid, R.id.zbBottomButton));
        paid.findViewById(R.id.zbBottomButton).performClick();
        // A paid, unbought course leads to order submission and keeps the course in the session
        // for that screen.
        assertEquals(OrderSubmitActivity.class.getName(), next(paid).getComponent().getClassName());
        assertEquals(504, ZhiboSession.getInstance().currentCourse.id);

        ZhiboActivity live = detail(501);
        assertEquals("进入直播", text(live, R.id.zbBottomButton));
        live.findViewById(R.id.zbBottomButton).performClick();
        Intent web = next(live);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // A live course opens the web view with a URL built from the server base, the course id
        // and the logged-in student id.
        assertEquals(TestEnv.server().baseUrl() + "web/live/501?student_id=10001", web.getStringExtra("url"));
    }

    @Test
    public void boughtCourseAboutToStartCountsDown() throws Exception {
        Map<String, String> order = new HashMap<>();
        order.put("session_id", "demo-session");
        order.put("goods_type", "1");
        order.put("goods_id", "504");
        order.put("price", "199");
        // Creates an order and marks it paid straight through the HTTP client, so the detail
        // screen sees course 504 as bought.
        HttpClientFactory.getInstance().post(TestEnv.server().baseUrl() + "api/order/create", order);
        HttpClientFactory.getInstance().post(TestEnv.server().baseUrl() + "api/order/paid", order);
        ZhiboActivity a = detail(504);
        // The countdown ticks, so the test waits for a match; the pattern accepts 100 to 119 hours
        // left, e.g. "距开始 105:03:59".
        await(() -> text(a, R.id.zbBottomButton).matches("距开始 1[01]\\d:\\d\\d:\\d\\d"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvZbprice).getVisibility());
        // bought: the button books it instead of offering to buy it again
        a.findViewById(R.id.zbBottomButton).performClick();
        // Booking a bought course starts no purchase screen.
        assertEquals(null, next(a));
        await(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void failedDetailLoadKeepsTheCourseForTheButtonAndReload() {
        LiveCourseInfo course = new LiveCourseInfo();
        course.id = 599;
        ZhiboSession.getInstance().currentCourse = course;
        ActivityController<ZhiboActivity> c = open((short) 3);
        // Course 599 fails to load on the detail screen; the wait lasts until the loading dialog
        // has closed.
        await(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // The click has to cope with a course that holds only its id and must not throw.
        c.get().findViewById(R.id.zbBottomButton).performClick();
        ZhiboSession.getInstance().needRefresh = true;
        c.pause().resume();
        // Two detail requests: the first load plus the reload that needRefresh triggers on resume.
        await(() -> requests("api/live/detail") == 2);
    }

    @Test
    public void replaysListThePinnedOneOnTopOnceAndPlayWhenBought() {
        ZhiboActivity a = open((short) 1).get();
        ListView courses = list(a);
        int pos = position(courses, 503);
        LiveCourseInfo item = (LiveCourseInfo) courses.getItemAtPosition(pos);
        courses.performItemClick(row(courses, 503), pos, pos);
        // Opens the intent the list started, so the detail screen uses the course the click stored
        // in the session.
        ZhiboActivity d = open(next(a)).get();
        await(() -> "观看回放".equals(text(d, R.id.zbBottomButton)));
        assertEquals(View.VISIBLE, d.findViewById(R.id.vpZhiboDetail).getVisibility());
        ((ViewGroup) d.findViewById(R.id.zb_tab)).getChildAt(1).performClick();
        // Runs work posted by the tab switch before the replay list is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView replays = d.findViewById(R.id.lvPlayingList);
        assertEquals(2, replays.getCount());
        assertEquals("第一节 会计职能", replays.getItemAtPosition(0).toString());
        // The course object taken from the list now holds its two replays, not a doubled list.
        assertEquals(2, item.replayList.size());

        replays.performItemClick(null, 1, 1);
        Intent play = next(d);
        assertEquals(GdMediaPlayerActivity.class.getName(), play.getComponent().getClassName());
        // Position 1 picks the second replay file, and its URL is handed to the player through
        // MediaManager.
        assertTrue(MediaManager.getInstance().currentVideo.getUrl().endsWith("files/replay-503-2.mp4"));

        // With the course marked unbought, clicking a replay only shows a toast and starts
        // nothing.
        ZhiboSession.getInstance().currentCourse.bought = false;
        replays.performItemClick(null, 0, 0);
        assertEquals("该直播没有购买，请购买后观看", ShadowToast.getTextOfLatestToast());
        assertEquals(null, next(d));
    }

    @Test
    public void playerPlaysTheCurrentVideoWithTheActivityLifecycle() {
        String url = TestEnv.server().baseUrl() + "files/replay-503-1.mp4";
        // Registers a 60000 ms media entry for the URL; otherwise the shadow player has no
        // information for that data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        VideoInfo video = new VideoInfo();
        video.setUrl(url);
        MediaManager.getInstance().currentVideo = video;
        ActivityController<GdMediaPlayerActivity> c = Robolectric.buildActivity(GdMediaPlayerActivity.class).setup();
        await(() -> MediaManager.getInstance().player.isPlaying());
        // Stopping the activity pauses playback, and restarting and resuming it plays again.
        c.pause().stop();
        assertFalse(MediaManager.getInstance().player.isPlaying());
        c.restart().resume();
        await(() -> MediaManager.getInstance().player.isPlaying());
        c.get().onBackPressed();
        assertTrue(c.get().isFinishing());
        // After finishing and destroying the activity the player must not be playing.
        c.pause().stop().destroy();
        assertFalse(MediaManager.getInstance().player.isPlaying());
    }

    @Test
    public void moreCoursesOpensTheDownloadLinkAndGoesBack() {
        ZhiboActivity a = open((short) 2).get();
        a.findViewById(R.id.btGoWangxiao).performClick();
        Intent link = next(a);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The download link is the fragment's DOWNLOAD_URL, sent as the data of an ACTION_VIEW
        // intent.
        assertEquals(MoreCourseFragment.DOWNLOAD_URL, link.getDataString());
        // The top-left button finishes the activity.
        a.findViewById(R.id.gen_btn_topleft).performClick();
        assertTrue(a.isFinishing());
    }
}
