/*
 * Drives OrderSubmitActivity's confirm and my-order screens against TestEnv's server. setUp logs
 * in a demo user with nickname and phone, resets the live and paper sessions with their refresh
 * and pay flags, and registers a package named com.eg.android.AlipayGphone. chooseLive or
 * choosePaper puts the goods in static session fields before open builds the screen with a KEY,
 * and PayTask.resultStatus decides which payment toast follows. tearDown sets that status back to
 * 6001 after each test. Server effects are checked by searching the request log.
 */
package com.belrefen.order;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrefen.account.model.User;
import com.belrefen.tiku.adapter.AppState;
import com.belrefen.tiku.model.TikuOrderInfo;
import com.belrefen.zhibo.data.ZhiboSession;
import com.belrefen.zhibo.model.LiveCourseInfo;
import com.ixberix.tiku.kjzc.AccountActivity;
import com.ixberix.tiku.kjzc.OrderSubmitActivity;
import com.ixberix.tiku.kjzc.R;
import com.ixberix.tiku.kjzc.TestEnv;
import com.ixberix.tiku.kjzc.TikuActivity;
import com.ixberix.tiku.kjzc.ZhiboActivity;
import com.xiaoneng.helper.XiaonengHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    private Application app;

    @Before
    public void setUp() {
        TestEnv.setUp();
        app = RuntimeEnvironment.getApplication();
        User user = TestEnv.demoUser();
        user.setNickname("测试用户");
        user.setPhone("13800000000");
        User.me().login(app, user);
        ZhiboSession.reset();
        AppState.getSession().clearOrder();
        ZhiboSession.getInstance().needRefresh = false;
        AppState.getInstance().paySuccess = false;
        AppState.getInstance().needRefresh = false;
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        alipay.applicationInfo = new ApplicationInfo();
        alipay.applicationInfo.packageName = alipay.packageName;
        // Registered with the shadow package manager, so a lookup of that package finds it
        // installed.
        shadowOf(app.getPackageManager()).installPackage(alipay);
    }

    @After
    public void tearDown() {
        // Tests that set a result status leave it set; this puts 6001 back for the next test.
        com.alipay.sdk.app.PayTask.resultStatus = "6001";
    }

    /**
     * KEY picks the screen mode, TYPE_CONFIRM_ORDER or TYPE_MY_ORDER.
     */
    private Activity open(short key) {
        Intent intent = new Intent(app, OrderSubmitActivity.class).putExtra("KEY", key);
        return Robolectric.buildActivity(OrderSubmitActivity.class, intent).setup().get();
    }

    private static void await(BooleanSupplier condition) {
        assertTrue(TestEnv.waitUntil(condition));
    }

    private static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static long requests(String path) {
        // A long because it comes from Stream.count; counts every log line containing path.
        return TestEnv.server().log().stream().filter(l -> l.contains(path)).count();
    }

    private static void chooseLive(int id, double price) {
        LiveCourseInfo course = new LiveCourseInfo();
        course.id = id;
        course.price = price;
        course.title = "直播：经济法冲刺串讲";
        // Becomes ZhiboSession's current course, which the confirm screen shows.
        ZhiboSession.getInstance().currentCourse = course;
    }

    private static void choosePaper(int id, double price) {
        TikuOrderInfo paper = new TikuOrderInfo();
        paper.id = id;
        paper.price = price;
        paper.title = "初级会计实务模拟卷（一）";
        AppState.getSession().tikuOrder = paper;
    }

    /** Confirms the chosen goods; the Alipay stand-in answers unpaid. */
    private Activity confirm() {
        // Reset so the await matches this confirmation's toast, not an identical one left from an
        // earlier order.
        ShadowToast.reset();
        Activity a = open(OrderSubmitActivity.TYPE_CONFIRM_ORDER);
        a.findViewById(R.id.confrimOrderBtn).performClick();
        awaitToast("支付失败");
        return a;
    }

    @Test
    public void liveOrderIsCreatedAndListedUnderMyOrders() {
        chooseLive(502, 99);
        Activity a = open(OrderSubmitActivity.TYPE_CONFIRM_ORDER);
        assertEquals("直播：经济法冲刺串讲", text(a, R.id.tv_title));
        // 99 as a double shows as 99.0; the name and phone fields come from the logged-in user.
        assertEquals("99.0", text(a, R.id.priceText));
        assertEquals("测试用户", text(a, R.id.nameEditText));
        assertEquals("13800000000", text(a, R.id.phoneEditText));
        a.findViewById(R.id.confrimOrderBtn).performClick();
        awaitToast("支付失败");
        // An unpaid result keeps the screen open and leaves the refresh flag false.
        assertFalse(a.isFinishing());
        assertFalse(ZhiboSession.getInstance().needRefresh);

        Activity orders = open(OrderSubmitActivity.TYPE_MY_ORDER);
        orders.findViewById(R.id.od_radio_zhibo).performClick();
        // gen_list is looked up inside od_playback_layout, since od_pager_layout holds another
        // gen_list.
        ListView list = (ListView) orders.findViewById(R.id.od_playback_layout).findViewById(R.id.gen_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("￥99.0", ((TextView) row.findViewById(R.id.od_price_text)).getText().toString());

        // Checking the box hides the order and unchecking it brings it back.
        orders.findViewById(R.id.od_playback_checkbox).performClick();
        await(() -> list.getAdapter().getCount() == 0);
        orders.findViewById(R.id.od_playback_checkbox).performClick();
        await(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals(ZhiboActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getShortExtra("KEY", (short) 0));
        assertEquals(502, ZhiboSession.getInstance().currentCourse.id);
    }

    @Test
    public void paidOrderSetsTheFlagsAndCloses() {
        choosePaper(201, 10);
        // With 9000 the test expects the success toast, a finishing screen and both flags set.
        com.alipay.sdk.app.PayTask.resultStatus = "9000";
        Activity a = open(OrderSubmitActivity.TYPE_CONFIRM_ORDER);
        a.findViewById(R.id.confrimOrderBtn).performClick();
        awaitToast("支付成功");
        assertTrue(a.isFinishing());
        assertTrue(ZhiboSession.getInstance().needRefresh);
        assertTrue(AppState.getInstance().paySuccess);
    }

    @Test
    public void pendingPaymentShowsSubmitted() {
        choosePaper(201, 10);
        com.alipay.sdk.app.PayTask.resultStatus = "8000";
        open(OrderSubmitActivity.TYPE_CONFIRM_ORDER).findViewById(R.id.confrimOrderBtn).performClick();
        awaitToast("支付结果确认中");
    }

    @Test
    public void badInputIsRefusedAndSendsNothing() {
        chooseLive(502, 99);
        Activity a = open(OrderSubmitActivity.TYPE_CONFIRM_ORDER);
        View invoice = a.findViewById(R.id.invoiceContainer);
        // Invoice fields stay hidden until the checkbox is ticked; a short phone number is refused
        // with a toast.
        assertEquals(View.GONE, invoice.getVisibility());
        ((EditText) a.findViewById(R.id.phoneEditText)).setText("12345");
        a.findViewById(R.id.confrimOrderBtn).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.phoneEditText)).setText("13800000000");
        // With an invoice title and receiver but no region the click is refused again, and no
        // create request ever reaches the server.
        a.findViewById(R.id.invoiceCheckBox).performClick();
        assertEquals(View.VISIBLE, invoice.getVisibility());
        ((EditText) a.findViewById(R.id.taitouEditText)).setText("某公司");
        ((EditText) a.findViewById(R.id.et_receive_name)).setText("张三");
        a.findViewById(R.id.confrimOrderBtn).performClick();
        assertEquals("请填写所在地区", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requests("api/order/create"));
    }

    @Test
    public void freeOrderNoOrderAndLoggedOutFollowTheirBranches() {
        // A free live course, then a session with nothing chosen, then a logged-out user each
        // press confirm; across all three exactly one create request is expected.
        chooseLive(501, 0);
        open(OrderSubmitActivity.TYPE_CONFIRM_ORDER).findViewById(R.id.confrimOrderBtn).performClick();
        ZhiboSession.reset();
        Activity empty = open(OrderSubmitActivity.TYPE_CONFIRM_ORDER);
        empty.findViewById(R.id.confrimOrderBtn).performClick();

        User.me().logout(app);
        chooseLive(502, 99);
        Activity a = open(OrderSubmitActivity.TYPE_CONFIRM_ORDER);
        ((EditText) a.findViewById(R.id.nameEditText)).setText("游客");
        ((EditText) a.findViewById(R.id.phoneEditText)).setText("13900000000");
        // A logged-out user gets the login-expired toast and AccountActivity is started.
        a.findViewById(R.id.confrimOrderBtn).performClick();
        awaitToast("登录已失效，请重新登录");
        assertEquals(AccountActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, requests("api/order/create"));
    }

    /**
     * Peeks so the wait does not consume the intent, then pops it, checks it starts TikuActivity
     * and returns its KEY.
     */
    private static int startedKey(Activity a) {
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TikuActivity.class.getName(), next.getComponent().getClassName());
        return next.getShortExtra("KEY", (short) 0);
    }

    private static boolean sent(String path, String param) {
        return TestEnv.server().log().stream().anyMatch(l -> l.contains(path) && l.contains(param));
    }

    @Test
    public void paperOrderActionsReachTheServer() throws Exception {
        // Two paper orders, 201 at 10 and 202 at 20, both left unpaid.
        choosePaper(201, 10);
        confirm();
        choosePaper(202, 20);
        confirm();

        Activity orders = open(OrderSubmitActivity.TYPE_MY_ORDER);
        View pager = orders.findViewById(R.id.od_pager_layout);
        ExpandableListView list = (ExpandableListView) pager.findViewById(R.id.gen_list);
        await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        // Group 0 is the order for 202: its pay info holds a total of 20 and its cancel sends
        // goods_id=202.
        View actions = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        // Refund is hidden on the unpaid order.
        assertEquals(View.GONE, actions.findViewById(R.id.od_btn_refund).getVisibility());
        // 去支付：订单的支付信息交给支付宝，未付款报失败，付款成功才往下走
        ShadowToast.reset();
        com.alipay.sdk.app.PayTask.lastOrderInfo = null;
        actions.findViewById(R.id.od_btn_pay).performClick();
        awaitToast("支付失败");
        assertTrue(com.alipay.sdk.app.PayTask.lastOrderInfo.contains("\"total_amount\":\"20"));
        // The same actions view is clicked again; with status 9000 the pay goes on to TikuActivity
        // with KEY 103.
        com.alipay.sdk.app.PayTask.resultStatus = "9000";
        actions.findViewById(R.id.od_btn_pay).performClick();
        assertEquals(103, startedKey(orders));
        actions.findViewById(R.id.od_btn_cancel).performClick();
        assertEquals(103, startedKey(orders));
        assertTrue(sent("api/order/cancel", "goods_id=202"));

        // the payment notice reaches the server; a pull reloads the list
        new java.net.URL(TestEnv.server().baseUrl() + "api/order/paid?session_id=demo-session&type=2&goods_id=201").openStream().close();
        ((com.belrefen.common.ui.SwipeRefreshLayout) pager.findViewById(R.id.gen_refresh)).onRefresh();
        // After the pull, group 1's info text must end with 已支付.
        await(() -> ((TextView) list.getExpandableListAdapter().getGroupView(1, false, null, list)
                .findViewById(R.id.od_info_text)).getText().toString().endsWith("已支付"));
        // Group 1 is order 201, now paid: detail opens KEY 7 and sets paperId to 201, refund opens
        // KEY 103 and sends goods_id=201.
        actions = list.getExpandableListAdapter().getChildView(1, 0, true, null, list);
        actions.findViewById(R.id.od_btn_detail).performClick();
        assertEquals(7, startedKey(orders));
        assertEquals(201, AppState.getInstance().paperId);
        actions.findViewById(R.id.od_btn_refund).performClick();
        assertEquals(103, startedKey(orders));
        assertTrue(sent("api/order/refund", "goods_id=201"));

        orders.findViewById(R.id.gen_btn_topright).performClick();
        assertEquals("Android_学习页", XiaonengHelper.openedFrom);
    }

    @Test
    public void failedLoadShowsRetryThatReloads() {
        // Logged out, the paper list load fails, showing the retry text with no adapter set.
        User.me().logout(app);
        Activity orders = open(OrderSubmitActivity.TYPE_MY_ORDER);
        View pager = orders.findViewById(R.id.od_pager_layout);
        TextView empty = (TextView) pager.findViewById(R.id.gen_empty);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("还没有购买试卷，点击重试", empty.getText().toString());
        assertNull(((ExpandableListView) pager.findViewById(R.id.gen_list)).getExpandableListAdapter());

        // Counted before the tap, so exactly one new list request is required.
        long loads = requests("api/order/paper/list");
        empty.performClick();
        await(() -> requests("api/order/paper/list") == loads + 1);
    }
}
