/*
 * Exercises the boutique course list and the goods detail screen under Robolectric against the
 * test server, always with a logged-in user from setUp. Each test builds an activity through open,
 * then polls with TestEnv.waitUntil until the asynchronous load has reached the views before
 * asserting. RecyclerView rows exist only after lay idles the main looper and measures the list at
 * a fixed size, so lay is repeated after anything that rebinds the list, such as the sort tap.
 * Started screens are taken one at a time from the application's queue through next, and the
 * server's request log counts or finds the calls that were made.
 */
package com.belrefen.goods;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrefen.account.model.User;
import com.belrefen.activity.BoutiqueCourseActivity;
import com.belrefen.activity.GoodsDetailActivity;
import com.belrefen.common.framework.CustDialogActivity;
import com.belrefen.lib.pdf.PDFReaderActivity;
import com.ixberix.tiku.kjzc.AccountActivity;
import com.ixberix.tiku.kjzc.CustomDialogActivity;
import com.ixberix.tiku.kjzc.R;
import com.ixberix.tiku.kjzc.TestEnv;
import com.xiaoneng.helper.XiaonengHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsTest {
    /**
     * Replaced in every setUp; open and next both depend on it, so neither may run before setUp.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestEnv.setUpLoggedIn();
        // ButterKnife re-arms its taps by a message that is dropped with the last test's looper
        java.lang.reflect.Field taps = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        taps.setAccessible(true);
        taps.setBoolean(null, true);
    }

    /**
     * setClass changes the passed intent in place, so an intent taken from next can be handed
     * straight back here, as the dialog intent is later. setup() drives the activity through
     * create, start and resume, so the screen has already started its load when this returns.
     */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get();
    }

    /**
     * Throws if the id is absent from the layout or is not a TextView, so a missing view fails the
     * test rather than comparing as empty text.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Each call consumes one started intent, and it returns null once none are left; a test must
     * call it once per screen it expects, in order.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void boutiqueListFillsGridAndRefreshes() {
        // The server answers column 401 with four goods, so the wait ends only when the whole page
        // is bound, not on the first partial update.
        BoutiqueCourseActivity a = open(BoutiqueCourseActivity.class, new Intent().putExtra("id", 401L));
        RecyclerView list = (RecyclerView) a.findViewById(R.id.gen_empty_recycler_view);
        assertTrue(TestEnv.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4));
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        // Until layout runs the list has no children, so getChildAt(1), the second item, would be
        // null.
        lay(list);
        assertEquals("初级会计实务精讲班", ((TextView) list.getChildAt(1).findViewById(R.id.goods_item_title)).getText());
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) a.findViewById(R.id.gen_empty_refresh_layout)).onRefresh();
        // A count of 2 is the first load plus the refresh; the spinner must also have stopped, so
        // a refresh that never completes fails here.
        assertTrue(TestEnv.waitUntil(() -> TestEnv.server().log().stream().filter(l -> l.contains("column/goods/list")).count() == 2
                && !((android.support.v4.widget.SwipeRefreshLayout) a.findViewById(R.id.gen_empty_refresh_layout)).isRefreshing()));
    }

    @Test
    public void boutiqueListStyleListAndEmpty() {
        BoutiqueCourseActivity a = open(BoutiqueCourseActivity.class, new Intent().putExtra("id", 402L));
        RecyclerView list = (RecyclerView) a.findViewById(R.id.gen_empty_recycler_view);
        assertTrue(TestEnv.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        assertEquals(View.GONE, a.findViewById(R.id.gen_empty_view).getVisibility());
        // Column 999 returns no goods, so the empty view must become visible while column 402's
        // single item kept it GONE.
        BoutiqueCourseActivity empty = open(BoutiqueCourseActivity.class, new Intent().putExtra("id", 999L));
        assertTrue(TestEnv.waitUntil(() -> empty.findViewById(R.id.gen_empty_view).getVisibility() == View.VISIBLE));
    }

    @Test
    public void freeGoodsShowsResourcesSortsAndOpensPdf() {
        // Goods 302 is free: the credit exchange bar and the exchanged count are shown, and two
        // resources arrive with the handout first.
        GoodsDetailActivity a = open(GoodsDetailActivity.class, new Intent().putExtra("goods_id", 302L));
        assertTrue(TestEnv.waitUntil(() -> "经济法基础考点讲义".equals(text(a, R.id.titleText))));
        assertEquals(View.VISIBLE, a.findViewById(R.id.course_scroll_view).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.titleLayout_other).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.course_credit_exchange_bottom).getVisibility());
        assertEquals("5600人已兑换", text(a, R.id.exchange_num));
        assertEquals("已更新2节", text(a, R.id.course_tv_part_count));
        RecyclerView list = (RecyclerView) a.findViewById(R.id.gen_empty_data_container);
        lay(list);
        assertEquals("考点讲义", text(list.getChildAt(0), R.id.course_tv_name));
        // 排序：倒过来
        a.findViewById(R.id.course_tv_sort).performClick();
        lay(list);
        // After the sort tap the video row is first, and the sort label has switched to the other
        // order.
        assertEquals("考点精讲视频", text(list.getChildAt(0), R.id.course_tv_name));
        assertEquals("正序", text(a, R.id.course_tv_sort_shadow));
        // 未购买、不能试看的视频
        list.getChildAt(0).findViewById(R.id.course_content_ll).performClick();
        assertEquals("购买后才能学习哦", ShadowToast.getTextOfLatestToast());
        // 可试看的讲义
        list.getChildAt(1).findViewById(R.id.course_content_ll).performClick();
        // Tapping a previewable handout opens the PDF reader on a local file named after the
        // lesson id 30211; the play record for that id reaches the server only afterwards, hence
        // the wait that follows.
        Intent pdf = next();
        assertEquals(PDFReaderActivity.class.getName(), pdf.getComponent().getClassName());
        assertTrue(pdf.getStringExtra("path").endsWith("files/lesson-30211.pdf"));
        assertTrue(TestEnv.waitUntil(() -> TestEnv.server().log().stream().anyMatch(l -> l.contains("api/live/record") && l.contains("30211"))));
    }

    @Test
    public void resourceRowsShowTheirTitleWhenRebound() {
        // In goods 305 the first row has no resource and hides its title. After the sort the
        // resource row is first in that position, so its title and type icon must be made visible
        // again rather than keeping the hidden state from the earlier binding.
        GoodsDetailActivity a = open(GoodsDetailActivity.class, new Intent().putExtra("goods_id", 305L));
        assertTrue(TestEnv.waitUntil(() -> "财务管理公式讲义".equals(text(a, R.id.titleText))));
        RecyclerView list = (RecyclerView) a.findViewById(R.id.gen_empty_data_container);
        lay(list);
        // the first item has no resource, so its row shows no title
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.course_tv_name).getVisibility());
        a.findViewById(R.id.course_tv_sort).performClick();
        lay(list);
        assertEquals("公式汇总", text(list.getChildAt(0), R.id.course_tv_name));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.course_tv_name).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.course_iv_type).getVisibility());
    }

    /**
     * Idling first applies adapter updates posted to the main looper; the exact 1080 by 300 size
     * then bounds which rows become children, which is why the tests read only the first two.
     */
    private static void lay(View v) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 300);
    }

    /**
     * Same lookup as the activity overload, but scoped to one row so that every row's copy of an
     * id can be told apart.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void paidGoodsShowsChargeFragmentOrRoutesOn() {
        // Goods 301 is paid, so the charge fragment shows the price and the free-course scroll
        // view is hidden.
        GoodsDetailActivity a = open(GoodsDetailActivity.class, new Intent().putExtra("goods_id", 301L));
        // The price view appears only once the fragment is added after the load, so its mere
        // existence is what the wait checks.
        assertTrue(TestEnv.waitUntil(() -> a.findViewById(R.id.goods_charge_price) != null));
        assertEquals("￥199", text(a, R.id.goods_charge_price));
        assertEquals(View.GONE, a.findViewById(R.id.course_scroll_view).getVisibility());
        // With from set to 1 the same paid goods is not shown at all; the screen finishes itself
        // instead.
        GoodsDetailActivity fromCourse = open(GoodsDetailActivity.class, new Intent().putExtra("goods_id", 301L).putExtra("from", 1));
        assertTrue(TestEnv.waitUntil(fromCourse::isFinishing));
    }

    @Test
    public void exchangeVideoQrShareConsultAndBack() {
        // Goods 303 costs 50 credits; exchanging it refetches the goods, after which it counts as
        // bought and the exchange bar disappears.
        GoodsDetailActivity a = open(GoodsDetailActivity.class, new Intent().putExtra("goods_id", 303L));
        assertTrue(TestEnv.waitUntil(() -> "需50学分".equals(text(a, R.id.course_points_value))));
        // 学分兑换：100 → 重新取商品，已购买
        a.findViewById(R.id.course_tv_credit_exchange).performClick();
        assertTrue(TestEnv.waitUntil(() -> a.findViewById(R.id.course_credit_exchange_bottom).getVisibility() == View.GONE));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.course_credit_already_converted_container).getVisibility());
        // 视频：非 Wi-Fi 先确认
        RecyclerView list = (RecyclerView) a.findViewById(R.id.gen_empty_data_container);
        lay(list);
        list.getChildAt(0).findViewById(R.id.course_content_ll).performClick();
        // On a non-Wi-Fi connection the video first goes through CustDialogActivity, and only
        // tapping OK there starts the ACTION_VIEW intent on the lesson's mp4.
        Intent dialog = next();
        assertEquals(CustDialogActivity.class.getName(), dialog.getComponent().getClassName());
        open(CustDialogActivity.class, dialog).findViewById(R.id.gen_dialog_ok).performClick();
        Intent video = next();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertTrue(video.getDataString().endsWith("files/lesson-30311.mp4"));
        // 老师二维码
        a.findViewById(R.id.course_teacher_qr_code).performClick();
        Intent qr = next();
        // The QR screen is chosen by the short KEY extra, which must be 80, and the same intent
        // then drives CustomDialogActivity to show the contact line.
        assertEquals(80, qr.getShortExtra("KEY", (short) 0));
        CustomDialogActivity qrScreen = open(CustomDialogActivity.class, qr);
        assertEquals("课程顾问 400-555-0123", text(qrScreen, R.id.goods_qr_name));
        // 分享、咨询
        shadowOf(android.os.Looper.getMainLooper()).idle();
        a.findViewById(R.id.course_share_goods_detail).performClick();
        assertTrue(OnekeyShare.lastShown.url.endsWith("web/goods/303"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        a.findViewById(R.id.course_consult_goods_detail).performClick();
        assertEquals("Android_商品详情", XiaonengHelper.openedFrom);
        // 滚动：标题栏渐显
        shadowOf(android.os.Looper.getMainLooper()).idle();
        a.handleEvent((short) 4369, 50);
        assertTrue(a.findViewById(R.id.titleLayout).getAlpha() > 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        a.findViewById(R.id.course_iv_back_goods_detail).performClick();
        // The back icon finishes the detail screen directly, with no confirmation step.
        assertTrue(a.isFinishing());
    }

    @Test
    public void loggedOutSessionOpensLogin() {
        // The server rejects the unknown session, so the screen routes to login; the lambda calls
        // next on every poll, draining other started intents until the AccountActivity one
        // appears.
        User.me().setSessionId("expired");
        open(GoodsDetailActivity.class, new Intent().putExtra("goods_id", 302L));
        assertTrue(TestEnv.waitUntil(() -> {
            Intent i = next();
            return i != null && AccountActivity.class.getName().equals(i.getComponent().getClassName());
        }));
    }

    @Test
    public void noGoodsClosesTheScreen() {
        // With no goods_id the screen finishes during setup and starts nothing, so next returns
        // null.
        assertTrue(open(GoodsDetailActivity.class, new Intent()).isFinishing());
        assertNull(next());
    }
}
