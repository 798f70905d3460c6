/*
 * Drives the message-center and system-message screens under Robolectric against the server that
 * TestEnv starts, with a user logged in before each test. It reuses SettingsTest's helpers: open
 * builds an activity from an intent, next takes and checks the next started intent, calls counts
 * matching server requests, and drag swipes a view. The local row helper lays the list out at a
 * fixed size so its view holders exist before a row is read or clicked. Server answers arrive
 * asynchronously, so every check after an action polls with TestEnv.waitUntil instead of asserting
 * at once.
 */
package com.belrefen.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.tablayout.CommonTabLayout;
import com.ixberix.tiku.kjzc.HomeActivity;
import com.ixberix.tiku.kjzc.MessageNotificationActivity;
import com.ixberix.tiku.kjzc.R;
import com.ixberix.tiku.kjzc.SystemInfoActivity;
import com.ixberix.tiku.kjzc.TestEnv;
import com.ixberix.tiku.kjzc.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Message center (route "/message_notification/activity") and system messages (HomeActivity 4 → SystemInfoActivity 1). */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {
    private Application app;

    @Before
    public void setUp() {
        app = TestEnv.setUpLoggedIn();
    }

    /**
     * Measures and lays out the RecyclerView's parent at exactly 480 by 300 pixels, so the
     * RecyclerView binds holders for the rows that fit. Without this layout pass
     * findViewHolderForAdapterPosition returns null and reading itemView throws. The position must
     * be inside the laid-out area, or scrolled into it first, for the same reason.
     */
    private static View row(RecyclerView rv, int position) {
        View refresh = (View) rv.getParent();
        refresh.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        refresh.layout(0, 0, 480, 300);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the tv_msg_content text of the row at that position, going through row so the row is
     * laid out first.
     */
    private static String content(RecyclerView rv, int position) {
        return ((TextView) row(rv, position).findViewById(R.id.tv_msg_content)).getText().toString();
    }

    /** Two tabs, paging to the last page, tap marks read and opens the link, delete one, clear the tab. */
    @Test
    public void messageCenter() {
        // ARouter starts the activity from the application, so the intent is taken from the
        // application's shadow rather than from an activity's shadow.
        ARouter.getInstance().build("/message_notification/activity").navigation();
        Activity a = SettingsTest.open(MessageNotificationActivity.class, shadowOf(app).getNextStartedActivity());
        RecyclerView rv = a.findViewById(R.id.rv_message_notification);
        // The first page holds ten messages; the newest one is expected at position 0.
        assertTrue(TestEnv.waitUntil(() -> rv.getAdapter().getItemCount() == 10));
        assertEquals("站务通知12：系统维护", content(rv, 0));

        // Request count taken before the click, so the wait below can tell that a new list request
        // was made after marking the message read.
        int lists = SettingsTest.calls("v1/message/list");
        row(rv, 1).performClick();
        Intent web = SettingsTest.next(a, WebViewActivity.class);
        assertTrue(web.getStringExtra("url").endsWith("web/notice/11"));
        // The reload is confirmed three ways: a new list request, the page back at ten rows, and
        // the unread counter on row 1 hidden.
        assertTrue(TestEnv.waitUntil(() -> SettingsTest.calls("v1/message/list") > lists && rv.getAdapter().getItemCount() == 10
                && row(rv, 1).findViewById(R.id.tv_msg_count).getVisibility() == View.GONE));

        // After the delete the first page is refilled to ten rows, so the message that was second
        // is now first.
        row(rv, 0).findViewById(R.id.tv_delete).performClick();
        assertTrue(TestEnv.waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())
                && rv.getAdapter().getItemCount() == 10));
        assertEquals("站务通知11：直播预告", content(rv, 0));

        // Lays the list out again before scrolling, so scrollBy works on a measured list and
        // really reaches the end.
        row(rv, 0);
        rv.scrollBy(0, 100000);
        // An upward drag on the refresh layout, from y 250 to y 0, while the list is at its end
        // asks for the next page.
        SettingsTest.drag((View) rv.getParent(), 250, 0);
        // Eleven rows means the second page added one row, and the toast reports that nothing more
        // is left to load.
        assertTrue(TestEnv.waitUntil(() -> rv.getAdapter().getItemCount() == 11));
        assertEquals("已经全部加载完成", ShadowToast.getTextOfLatestToast());
        // marking a later page's message read reloads from the first page
        rv.scrollToPosition(10);
        row(rv, 10).performClick();
        // Ten rows again means the list was replaced by the first page rather than appended to.
        assertTrue(TestEnv.waitUntil(() -> rv.getAdapter().getItemCount() == 10));

        ((CommonTabLayout) a.findViewById(R.id.tab_message_notification)).getTitleView(1).performClick();
        // The second tab has two messages of its own.
        assertTrue(TestEnv.waitUntil(() -> rv.getAdapter().getItemCount() == 2));
        ((android.view.ViewGroup) a.findViewById(R.id.title_bar_right)).getChildAt(0).performClick();
        // The first child of the title bar's right area clears the tab; the empty-state image
        // shows and the adapter is left with no rows.
        assertTrue(TestEnv.waitUntil(() -> a.findViewById(R.id.iv_no_message).getVisibility() == View.VISIBLE));
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    /** The system messages from the server, and one message's detail. */
    @Test
    public void systemMessages() {
        // KEY is passed as a short, the type these tests read it back with through getShortExtra.
        Activity settings = SettingsTest.open(com.ixberix.tiku.kjzc.SettingsActivity.class,
                new Intent(app, com.ixberix.tiku.kjzc.SettingsActivity.class).putExtra("KEY", (short) 1));
        settings.findViewById(R.id.st_sysem_message).performClick();
        Activity home = SettingsTest.open(HomeActivity.class, SettingsTest.next(settings, HomeActivity.class));
        android.widget.ListView list = home.findViewById(R.id.gen_list);
        // The adapter is set only when the server's answer arrives, so the wait checks for null
        // before counting the three messages.
        assertTrue(TestEnv.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        // performItemClick with a null view still runs the list's item-click listener for position
        // 0.
        list.performItemClick(null, 0, 0);
        Activity detail = SettingsTest.open(SystemInfoActivity.class, SettingsTest.next(home, SystemInfoActivity.class));
        assertEquals("直播预告", ((TextView) detail.findViewById(R.id.sys_detail_title)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.sys_detail_content)).getText().toString().contains("冲刺串讲"));
    }
}
