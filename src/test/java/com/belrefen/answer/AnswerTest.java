/*
 * Opens AnswerAcivity in its answer mode, waits for the two answerers the server returns and
 * checks the first row's fields. It then triggers a refresh and clicks a row. The request log
 * proves the refresh happened, and the started WebViewActivity intent proves where the click
 * leads.
 */
package com.belrefen.answer;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixberix.tiku.kjzc.AnswerAcivity;
import com.ixberix.tiku.kjzc.R;
import com.ixberix.tiku.kjzc.TestEnv;
import com.ixberix.tiku.kjzc.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The answerers of the Q&A screen. */
@RunWith(RobolectricTestRunner.class)
public class AnswerTest {

    @Test
    public void answerersLoadAndARowOpensItsLink() {
        TestEnv.setUp();
        AnswerAcivity a = Robolectric.buildActivity(AnswerAcivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AnswerAcivity.class).putExtra("KEY", AnswerAcivity.TYPE_ANSWER)).setup().get();
        ListView list = a.findViewById(R.id.gen_list);
        assertTrue(TestEnv.waitUntil(() -> list.getAdapter().getCount() == 2));
        // getView with a null convertView builds a fresh row, so its texts show exactly what the
        // adapter binds for position 0.
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("王老师", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("10年", ((TextView) row.findViewById(R.id.tv_workingTime)).getText().toString());
        assertEquals("财务管理", ((TextView) row.findViewById(R.id.tv_second_tag)).getText().toString());
        ((com.belrefen.common.ui.SwipeRefreshLayout) a.findViewById(R.id.gen_refresh)).onRefresh();
        // Calling onRefresh directly must send a second answerers request, so the log holds
        // exactly two.
        assertTrue(TestEnv.waitUntil(() -> TestEnv.server().log().stream().filter(l -> l.contains("api/tiku/answerers")).count() == 2));
        // Position 1 is the second answerer, whose page URL ends in web/answerer/2.
        list.performItemClick(row, 1, 1);
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("web/answerer/2"));
    }
}
