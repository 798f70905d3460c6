/*
 * Checks three separate pieces: MineRouterActivity turning deep links into screens, OptionActivity
 * picking a screen by its short KEY extra, and the catalog item view expanding its tree on a tap.
 * route runs the router once per link and returns whatever it started, so one test can walk many
 * links in order. The goods links close the loop by feeding the routed intents straight into the
 * screens covered in GoodsTest.
 */
package com.belrefen.goods;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrefen.activity.BoutiqueCourseActivity;
import com.belrefen.activity.GoodsDetailActivity;
import com.belrefen.course.model.ClassHour;
import com.belrefen.course.model.Section;
import com.belrefen.course.model.Series;
import com.belrefen.course.view.CourseCatalogItemView;
import com.belrefen.home.fragment.StoreFragment;
import com.belrefen.option.fragment.ScanQrCodeFragment;
import com.ixberix.tiku.kjzc.MineRouterActivity;
import com.ixberix.tiku.kjzc.OptionActivity;
import com.ixberix.tiku.kjzc.R;
import com.ixberix.tiku.kjzc.TestEnv;
import com.ixberix.tiku.kjzc.TikuActivity;
import com.ixberix.tiku.kjzc.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import cn.sharesdk.onekeyshare.OnekeyShare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RouterAndOptionTest {
    private Application app;

    @Before
    public void setUp() {
        app = TestEnv.setUpLoggedIn();
    }

    /**
     * Returns null when the link starts no screen, either because it was handled in place or
     * because it was refused.
     */
    private Intent route(String url) {
        Robolectric.buildActivity(MineRouterActivity.class, new Intent(app, MineRouterActivity.class).putExtra("url", url)).setup();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void deepLinksGoToTheirRoutes() {
        // The tab link starts nothing; its only effect is the static StoreFragment.pendingTab
        // being set to 1.
        assertNull(route("kjzc://tabbar/study/?page=tiku"));
        assertEquals(1, StoreFragment.pendingTab);
        String h5 = "http://h.example/a?isLogin=1";
        // The target page travels encoded in the url query; because it already has a query string,
        // the router appends its flag with an ampersand rather than a question mark.
        Intent web = route("kjzc://common/h5?url=" + Uri.encode(h5));
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(h5 + "&student_flag=10001", web.getStringExtra("url"));
        Intent tiku = route("kjzc://common/exam_point/index?id=5");
        assertEquals(TikuActivity.class.getName(), tiku.getComponent().getClassName());
        assertEquals(181, tiku.getShortExtra("KEY", (short) 0));
        // A goods_id that is not a number starts no screen.
        assertNull(route("kjzc://study/course/list?goods_id=abc"));
        // 商品：专栏列表与商品详情
        BoutiqueCourseActivity column = Robolectric.buildActivity(BoutiqueCourseActivity.class, route("kjzc://column/goods/list?id=402")).setup().get();
        RecyclerView goods = column.findViewById(R.id.gen_empty_recycler_view);
        assertTrue(TestEnv.waitUntil(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 1));
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, route("kjzc://column/goods/detail?id=302")).setup().get();
        assertTrue(TestEnv.waitUntil(() -> "经济法基础考点讲义".equals(((TextView) detail.findViewById(R.id.titleText)).getText().toString())));
    }

    @Test
    public void optionScreens() {
        // KEY 580 shows the invite link and shares it, 579 loads the same link in a WebView, 578
        // loads the institution page, and 35 hosts the QR scanner.
        OptionActivity invite = Robolectric.buildActivity(OptionActivity.class, new Intent(app, OptionActivity.class)
                .putExtra("KEY", (short) 580).putExtra("inviteUrl", "http://h.example/invite/9")).setup().get();
        assertEquals("http://h.example/invite/9", ((TextView) invite.findViewById(R.id.option_invite_url)).getText().toString());
        invite.findViewById(R.id.option_invite_share).performClick();
        assertEquals("http://h.example/invite/9", OnekeyShare.lastShown.url);
        OptionActivity detail = Robolectric.buildActivity(OptionActivity.class, new Intent(app, OptionActivity.class)
                .putExtra("KEY", (short) 579).putExtra("inviteUrl", "http://h.example/invite/9")).setup().get();
        assertEquals("http://h.example/invite/9", shadowOf((WebView) detail.findViewById(R.id.option_web)).getLastLoadedUrl());
        OptionActivity org = Robolectric.buildActivity(OptionActivity.class, new Intent(app, OptionActivity.class)
                .putExtra("KEY", (short) 578)).setup().get();
        assertTrue(shadowOf((WebView) org.findViewById(R.id.option_web)).getLastLoadedUrl().endsWith("web/institution"));
        OptionActivity scan = Robolectric.buildActivity(OptionActivity.class, new Intent(app, OptionActivity.class)
                .putExtra("KEY", (short) 35)).setup().get();
        ((ScanQrCodeFragment) scan.getSupportFragmentManager().getFragments().get(0)).onScanResult("kjzc://common/qa/index");
        assertEquals("kjzc://common/qa/index", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void catalogExpandsOnTap() {
        // One series holding one section with two class hours, which is enough to check both
        // nesting levels.
        Series series = new Series("第一章", Collections.singletonList(new Section("第一节", Arrays.asList(new ClassHour("课时一"), new ClassHour("课时二")))));
        CourseCatalogItemView view = (CourseCatalogItemView) LayoutInflater.from(app).inflate(R.layout.ke_item_one_catalog, null);
        // A one-element array lets the lambda record the event code it receives.
        short[] got = new short[1];
        view.setUIEventListener((code, params) -> got[0] = code);
        view.setData(series, 0);
        LinearLayout sections = (LinearLayout) view.findViewById(R.id.ke_second_group);
        assertEquals(android.view.View.GONE, sections.getVisibility());
        CourseCatalogItemView section = (CourseCatalogItemView) sections.getChildAt(0);
        // Child 2 is the second class hour, numbered from 1, so the section's group holds one
        // extra row ahead of its two hours.
        assertEquals(3, ((LinearLayout) section.findViewById(R.id.ke_second_group)).getChildCount());
        assertEquals("2. 课时二", ((TextView) ((LinearLayout) section.findViewById(R.id.ke_second_group)).getChildAt(2)
                .findViewById(R.id.ke_tv_class_hour)).getText().toString());
        // The tap only flips series.isOpen and reports code 250 to the listener; the sections
        // become visible on the following setData, so visibility follows the model state rather
        // than the click itself, and nested sections stay closed.
        view.findViewById(R.id.ke_tv_name).performClick();
        assertTrue(series.isOpen);
        assertEquals(250, got[0]);
        view.setData(series, 0);
        assertEquals(android.view.View.VISIBLE, sections.getVisibility());
        assertFalse(series.getSectionList().get(0).isOpen);
    }
}
