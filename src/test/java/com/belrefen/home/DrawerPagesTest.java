/*
 * Drives the drawer's sub-pages in Robolectric: the exam countdown calendar, the paged news list
 * with its detail and share, the QR download page and the system message list. setUp logs in
 * through DrawerTests.login, and tearDown calls DrawerTests.clear so the static state one test
 * sets is gone before the next. Pages are opened with open(int) from DrawerHomeTest. next takes
 * each started intent off the activity's queue and checks its target class. Server traffic is
 * checked by counting matching lines of TestEnv.server().log() through calls.
 */
package com.belrefen.home;

import static com.belrefen.home.DrawerTests.calls;
import static com.belrefen.home.DrawerTests.login;
import static com.belrefen.home.DrawerTests.next;
import static com.belrefen.home.DrawerHomeTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrefen.home.data.HomeDataManager;
import com.belrefen.home.fragment.QrCodeFragment;
import com.belrefen.system.fragment.SystemDetailFragment;
import com.belrefen.util.DataHolder;
import com.ixberix.tiku.kjzc.HomeActivity;
import com.ixberix.tiku.kjzc.R;
import com.ixberix.tiku.kjzc.SystemInfoActivity;
import com.ixberix.tiku.kjzc.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import cn.sharesdk.onekeyshare.OnekeyShare;

/** The drawer home's sub-pages and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class DrawerPagesTest {

    @Before
    public void setUp() {
        TestEnv.setUp();
        // Logs in before each test so every page loads as a signed-in student.
        login("demo-session");
    }

    @After
    public void tearDown() {
        DrawerTests.clear();
    }

    /** From the drawer home, with an exam date already set, a tapped day is saved as that day. */
    @Test
    public void countdownSavesTheTappedDay() {
        HomeActivity home = open(0);
        // The tap comes only after HomeDataManager holds the home data, which is the state the
        // test describes, with an exam date already set.
        assertTrue(TestEnv.waitUntil(() -> HomeDataManager.getInstance().getData(home) != null));
        home.findViewById(R.id.home_countdown).performClick();
        // The countdown tap starts another HomeActivity; next checks that and returns its intent,
        // which is then built and set up as the calendar screen.
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class, next(home, HomeActivity.class)).setup().get();
        // Takes the first date cell that can be tapped; a null here fails at the click below,
        // meaning the calendar had no enabled day.
        View day = firstEnabledDay((ViewGroup) a.findViewById(R.id.calendar_view));
        day.performClick();
        a.findViewById(R.id.btSaveCountDown).performClick();
        assertTrue(TestEnv.waitUntil(a::isFinishing));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // the cell's date is its day itself, and that day is the one saved
        Calendar tapped = Calendar.getInstance();
        tapped.setTime((Date) day.getTag());
        // Minutes past midnight must be zero: a tag of 00:00 gives 0 * 60 + 0 = 0, while a time
        // part such as 08:30 would give 510.
        assertEquals(0, tapped.get(Calendar.HOUR_OF_DAY) * 60 + tapped.get(Calendar.MINUTE));
        // Exactly one request carries the tapped day as date=yyyy-MM-dd, so the save sent that day
        // once.
        assertEquals(1, calls("date=" + new SimpleDateFormat("yyyy-MM-dd").format(day.getTag())));
    }

    /**
     * Depth-first search through nested groups for the first leaf whose tag is a Date and which is
     * enabled, following the layout's child order. A group is searched fully before its later
     * siblings. Returns null when no cell matches.
     */
    private static View firstEnabledDay(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof ViewGroup) {
                View found = firstEnabledDay((ViewGroup) v);
                if (found != null) return found;
            } else if (v.getTag() instanceof Date && v.isEnabled()) {
                return v;
            }
        }
        return null;
    }

    /** The news list pages (top pull = page 1, bottom = next page); an item opens the detail, which loads its content and shares. */
    @Test
    public void newsListAndDetail() {
        HomeActivity a = open(2);
        ListView list = (ListView) a.findViewById(R.id.gen_list);
        // The first page is expected to hold exactly 10 items.
        assertTrue(TestEnv.waitUntil(() -> list.getAdapter().getCount() == 10));
        list.setSelection(9);
        assertTrue(TestEnv.waitUntil(() -> list.getLastVisiblePosition() == 9));
        // Position 9 is the last item of the page; the list's own scroll listener is read from the
        // private ListView field mOnScrollListener and told the scroll went idle, which the test
        // expects to load the next page.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // More than 10 items means the second page was appended instead of replacing the first.
        assertTrue(TestEnv.waitUntil(() -> list.getAdapter().getCount() > 10));
        // Position 1 is expected to carry the item with id 2, which DataHolder.zixunItem must hold
        // after the click.
        list.performItemClick(null, 1, 1);
        assertEquals(3, next(a, HomeActivity.class).getShortExtra("KEY", (short) 0));
        assertEquals(2, DataHolder.zixunItem.getId());

        // The detail is built with open(3), matching the KEY of 3 the list click started with.
        HomeActivity detail = open(3);
        assertTrue(TestEnv.waitUntil(() -> calls("api/zixun/detail") == 1));
        assertEquals("备考资讯2", ((TextView) detail.findViewById(R.id.detailTitle)).getText().toString());
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.detail_webview)).getLastLoadDataWithBaseURL().data.contains("资讯2正文"));
        detail.findViewById(R.id.zixunShare).performClick();
        // OnekeyShare.lastShown keeps the last share shown, so its url tells which item was
        // shared.
        assertTrue(OnekeyShare.lastShown.url.endsWith("web/zixun/2"));
    }

    /** The QR page loads its image from the server and the button opens the download link; system messages list and detail. */
    @Test
    public void qrCodeAndSystemMessages() {
        HomeActivity a = open(5);
        // The QR page must fetch the image at least once; more requests are allowed.
        assertTrue(TestEnv.waitUntil(() -> calls("files/qrcode.png") >= 1));
        a.findViewById(R.id.btGoDownload).performClick();
        // The download button starts an activity whose data is QrCodeFragment.DOWNLOAD_URL, read
        // from this activity's started queue.
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(QrCodeFragment.DOWNLOAD_URL, view.getDataString());

        HomeActivity sys = open(4);
        ListView list = (ListView) sys.findViewById(R.id.gen_list);
        assertTrue(TestEnv.waitUntil(() -> list.getAdapter().getCount() == 3));
        // Tapping the first message starts SystemInfoActivity; its content view must show the same
        // text as SystemDetailFragment.message.
        list.performItemClick(null, 0, 0);
        Intent detail = next(sys, SystemInfoActivity.class);
        SystemInfoActivity d = Robolectric.buildActivity(SystemInfoActivity.class, detail).setup().get();
        assertEquals(SystemDetailFragment.message.getContent(), ((TextView) d.findViewById(R.id.sys_detail_content)).getText().toString());
    }
}
