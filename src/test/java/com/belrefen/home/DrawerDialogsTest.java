/*
 * Opens CustomDialogActivity with different short KEY values and an optional args bundle, then
 * checks what each resulting dialog stores or starts. Every test logs in with demo-session first,
 * and tearDown hands shared state back to DrawerTests.clear. Subject choices are read back from
 * User.me(), while the rate-us and float-ad dialogs are judged by the screens they start and by
 * the server calls and static fields they leave behind.
 */
package com.belrefen.home;

import static com.belrefen.home.DrawerTests.calls;
import static com.belrefen.home.DrawerTests.login;
import static com.belrefen.home.DrawerTests.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrefen.account.model.Subject;
import com.belrefen.account.model.User;
import com.belrefen.app.AppConfig;
import com.belrefen.home.fragment.FloatAdFragment;
import com.belrefen.home.model.AdInfo;
import com.belrefen.util.AppStateManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixberix.tiku.kjzc.CustomDialogActivity;
import com.ixberix.tiku.kjzc.R;
import com.ixberix.tiku.kjzc.TestEnv;
import com.ixberix.tiku.kjzc.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The dialogs of CustomDialogActivity (subject pickers 1, float ad 4, rate us 37). */
@RunWith(RobolectricTestRunner.class)
public class DrawerDialogsTest {

    @Before
    public void setUp() {
        TestEnv.setUp();
        login("demo-session");
    }

    /**
     * Returns the controller, not the activity, so a test can drive the later lifecycle steps, as
     * floatAd does when it destroys the dialog; args may be null.
     */
    private static ActivityController<CustomDialogActivity> host(int key, Bundle args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomDialogActivity.class)
                .putExtra("KEY", (short) key).putExtra("args", args);
        return Robolectric.buildActivity(CustomDialogActivity.class, intent).setup();
    }

    private static CustomDialogActivity dialog(int key, Bundle args) {
        return host(key, args).get();
    }

    /** The drawer's grouped picker and the question bank's flat picker both store the chosen subject. */
    @After
    public void tearDown() {
        DrawerTests.clear();
    }

    @Test
    public void subjectPickers() {
        // One group with two children: with the group expanded, flat positions run 0 for the
        // group, 1 for 11 and 2 for 12, so clicking position 2 stores subject 12.
        AppConfig.subjects = new Gson().fromJson("[{id:1,parentId:0,name:'初级',children:[{id:11,parentId:1,name:'实务'},{id:12,parentId:1,name:'经济法'}]}]",
                new TypeToken<List<Subject>>() { }.getType());
        CustomDialogActivity grouped = dialog(1, null);
        ((ExpandableListView) grouped.findViewById(R.id.subjects_list)).performItemClick(null, 2, 2);
        assertEquals("12", User.me().getSubjectId());
        // Choosing a subject also marks a refresh as needed and closes the picker.
        assertTrue(AppStateManager.getInstance().needRefresh(3));
        assertTrue(grouped.isFinishing());

        // PARAM_POSITION switches the dialog to a flat ListView of the top-level subjects, so
        // position 0 is the group itself, with id 1.
        Bundle args = new Bundle();
        args.putInt("PARAM_POSITION", 2);
        CustomDialogActivity flat = dialog(1, args);
        ((ListView) flat.findViewById(R.id.subjects_list)).performItemClick(null, 0, 0);
        assertEquals("1", User.me().getSubjectId());
        assertEquals("初级", User.me().getSubjectName());
        // A fresh dialog is needed because the previous one finished; tapping its outer container
        // closes it without storing a choice.
        flat = dialog(1, args);
        flat.findViewById(R.id.dialog_container).performClick();
        assertTrue(flat.isFinishing());
    }

    /** The grouped picker opens on the group of the stored subject, past a group without children, or on the first without one. */
    @Test
    public void groupedPickerExpandsTheStoredSubjectsGroup() {
        // The first group has no children. With the setUp session, group 1 is the expanded one;
        // after logging in the demo user, group 0 is.
        AppConfig.subjects = new Gson().fromJson("[{id:2,parentId:0,name:'中级'},{id:1,parentId:0,name:'初级',children:[{id:11,parentId:1,name:'实务'}]}]",
                new TypeToken<List<Subject>>() { }.getType());
        assertTrue(((ExpandableListView) dialog(1, null).findViewById(R.id.subjects_list)).isGroupExpanded(1));
        User.me().login(RuntimeEnvironment.getApplication(), TestEnv.demoUser());
        assertTrue(((ExpandableListView) dialog(1, null).findViewById(R.id.subjects_list)).isGroupExpanded(0));
    }

    /** The rate-us dialog shows the counts; "to score" records the rating and opens the market. */
    @Test
    public void rateUs() {
        CustomDialogActivity a = dialog(37, null);
        // The study time and problem counts arrive asynchronously, so the wait ends only when both
        // have text.
        assertTrue(TestEnv.waitUntil(() -> ((TextView) a.findViewById(R.id.mine_tv_study_time)).length() > 0
                && ((TextView) a.findViewById(R.id.mine_tv_do_problems_num)).length() > 0));
        a.findViewById(R.id.btn_to_score).performClick();
        // Scoring opens a market link, and the dialog then closes itself.
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().startsWith("market://details?id="));
        assertTrue(TestEnv.waitUntil(a::isFinishing));
        // The rating is recorded both locally and by exactly one comment call to the server.
        assertEquals(1, User.me().hadCommectApp);
        assertEquals(1, calls("api/app/comment"));
    }

    /** The float ad shows, its tap opens the web page with the title; without an ad the dialog closes at once. */
    @Test
    public void floatAd() {
        // The ad is a static field that the dialog reads when it starts, so it must be set before
        // host builds it.
        FloatAdFragment.ad = new Gson().fromJson("{key:'k',imageUrl:'" + TestEnv.server().baseUrl() + "files/float.png',linkUrl:'"
                + TestEnv.server().baseUrl() + "web/float',title:'活动'}", AdInfo.class);
        ActivityController<CustomDialogActivity> c = host(4, null);
        CustomDialogActivity a = c.get();
        a.findViewById(R.id.ad_img).performClick();
        Intent web = next(a, WebViewActivity.class);
        assertTrue(a.isFinishing());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals("活动", ((TextView) page.findViewById(R.id.web_title)).getText().toString());
        // Destroying the dialog clears the static ad, which is why a later float-ad dialog has
        // nothing to show and finishes during setup.
        c.pause().stop().destroy();
        assertNull(FloatAdFragment.ad);
        assertTrue(dialog(4, null).isFinishing());
    }
}
