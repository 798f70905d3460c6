/*
 * Tests each question-bank screen of TikuActivity, chosen by a short KEY extra, against the server
 * that TestEnv starts. setUp logs a fixed user in and resets AppState's public instance fields and
 * several static fields, because the screens share that state and it would otherwise carry over
 * from one test to the next. Many tests seed the server first through post, which sends requests
 * straight to it, or place data in AppState directly. Started screens are followed with next,
 * started and nextWhenStarted, and views are found by type or text with find, hasText and
 * textView. Asynchronous results are awaited, and server effects are read from its request log
 * through logged.
 */
package com.belrefen.tiku;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belrefen.account.model.User;
import com.belrefen.lib.pdf.PDFReaderActivity;
import com.belrefen.tiku.adapter.AppState;
import com.belrefen.tiku.model.Paper;
import com.belrefen.tiku.model.Question;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ixberix.tiku.kjzc.AccountActivity;
import com.ixberix.tiku.kjzc.R;
import com.ixberix.tiku.kjzc.TestEnv;
import com.ixberix.tiku.kjzc.TikuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The question-bank screens, each from TikuActivity by KEY against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TikuJobsTest {
    static final Gson GSON = new Gson();

    @Before
    public void setUp() throws Exception {
        TestEnv.setUp();
        login(true);
        // the question bank's static state, as a new start of the app has it
        AppState clean = new AppState();
        for (java.lang.reflect.Field f : AppState.class.getFields()) {
            if (!java.lang.reflect.Modifier.isStatic(f.getModifiers())) f.set(AppState.getInstance(), f.get(clean));
        }
        AppState.nextAction = 0;
        com.belrefen.tiku.fragment.PickPointFragment.chapter = null;
        com.belrefen.tiku.fragment.ScanQuestionFragment.startIndex = 0;
        com.belrefen.tiku.fragment.ScanQuestionFragment.fromReport = false;
    }

    /**
     * login(true) logs in a fixed user; its session id "demo-session" is the same one that post
     * sends, and its subject "11" matches the subject_id used when papers are fetched. Tests that
     * set "expired-session" afterwards make the app's own requests fail.
     */
    static void login(boolean in) {
        if (!in) {
            User.me().logout(RuntimeEnvironment.getApplication());
            return;
        }
        User u = new User();
        u.setStudentId("10001");
        u.setSessionId("demo-session");
        u.setSubjectId("11");
        u.setNickname("测试用户");
        User.me().login(RuntimeEnvironment.getApplication(), u);
    }

    /**
     * KEY is passed as a short; next and started read it back with getShortExtra, which does not
     * find an int extra.
     */
    static TikuActivity open(int key) {
        return Robolectric.buildActivity(TikuActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TikuActivity.class).putExtra("KEY", (short) key)).setup().get();
    }

    /** The latest screen the activity started; must be TikuActivity with this KEY; it is built. */
    static TikuActivity next(Activity a, int key) {
        // Checks both the class and the KEY of the intent that started returns, then builds it
        // with setup so the screen has run its first requests.
        Intent last = started(a);
        assertEquals(TikuActivity.class.getName(), last.getComponent().getClassName());
        assertEquals(key, last.getShortExtra("KEY", (short) 0));
        return Robolectric.buildActivity(TikuActivity.class, last).setup().get();
    }

    /**
     * Takes the first intent the shadow returns and then empties the rest of the queue in the loop
     * below, so later checks see only starts that happen afterwards. Fails if nothing was started.
     */
    static Intent started(Activity a) {
        Intent last = shadowOf(a).getNextStartedActivity();
        assertNotNull(last);
        while (shadowOf(a).getNextStartedActivity() != null) ;
        return last;
    }

    static void await(BooleanSupplier c) {
        assertTrue(TestEnv.waitUntil(c));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Substring match over the server's whole request log, so parameters such as "status=1" match
     * any request that contains them.
     */
    static boolean logged(String part) {
        return TestEnv.server().log().stream().anyMatch(l -> l.contains(part));
    }

    /** Posts straight to the stand-in server (seeding data as another device would); returns "data". */
    static String post(String path, String params) throws Exception {
        // Sends a form-encoded POST with session_id=demo-session put before the given parameters;
        // the parameters are written as given, without URL encoding. getInputStream throws
        // IOException on an HTTP error status.
        HttpURLConnection c = (HttpURLConnection) new URL(TestEnv.server().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("session_id=demo-session&" + params).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // The \A delimiter makes Scanner return the whole body as one token; the "data" member
            // is returned as JSON text, and a body without it ends in a NullPointerException.
            return GSON.fromJson(new Scanner(in, "UTF-8").useDelimiter("\\A").next(), JsonObject.class).get("data").toString();
        }
    }

    /**
     * The anonymous TypeToken subclass keeps the generic type List<Question>, which a plain class
     * literal loses.
     */
    static List<Question> questions(String json) {
        return GSON.fromJson(json, new TypeToken<List<Question>>() {
        }.getType());
    }

    /** The pager's page that shows AppState's current question. */
    static View page(ViewPager pager) {
        // A ViewPager keeps the current page and its neighbours as children in no fixed order, so
        // the current page is found by matching its title text against AppState's currentQuestion.
        // If two pages had the same content, the first match would be returned.
        for (int k = 0; k < pager.getChildCount(); k++) {
            View v = pager.getChildAt(k);
            if (((TextView) v.findViewById(R.id.tk_q_title)).getText().toString()
                    .equals(AppState.getInstance().currentQuestion.getContent())) return v;
        }
        throw new AssertionError("no current page");
    }

    /**
     * Clicks the child at that index in the options group of the current page; index 0 is the
     * first option.
     */
    static void pickOption(TikuActivity a, int option) {
        ViewPager pager = a.findViewById(R.id.tk_question_viewpager);
        ((ViewGroup) page(pager).findViewById(R.id.tk_q_options)).getChildAt(option).performClick();
    }

    /**
     * Idles the main looper first, so a dialog shown by posted work is on screen before the latest
     * dialog is checked.
     */
    static AlertDialog dialog() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof AlertDialog && d.isShowing());
        return (AlertDialog) d;
    }

    /**
     * Builds a new row with getView and a null convertView and uses the position as the id. Rows
     * off screen can be clicked this way as well.
     */
    static void clickRow(AbsListView list, int i) {
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    // ---- do questions ----

    /** The mock paper as a student starts it: the mock list, its detail, 开始做题; the question screen. */
    static org.robolectric.android.controller.ActivityController<TikuActivity> startMockPaper() {
        // Mock list (KEY 4) with one paper, its detail (KEY 6), then the start button. The start
        // happens after a server answer, so the recorded start is awaited before it is taken. The
        // controller is returned, not the activity, so callers can pause and resume the question
        // screen around the answer sheet.
        TikuActivity list = open(4);
        ListView lv = list.findViewById(R.id.gen_list);
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        clickRow(lv, 0);
        TikuActivity detail = next(list, 6);
        detail.findViewById(R.id.tk_mock_start_btn).performClick();
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(TikuActivity.class, started(detail)).setup();
    }

    @Test
    public void paperLoadsAnswersFavoursAndSubmitsOnLeave() {
        org.robolectric.android.controller.ActivityController<TikuActivity> c = startMockPaper();
        TikuActivity a = c.get();
        await(() -> "1 / 7".equals(text(a, R.id.tk_qustion_serial_text)));
        assertEquals("单选题", text(a, R.id.tk_question_type_text));
        // Answering question 101 with the first option is what later shows in the submit request
        // as "101":"A".
        pickOption(a, 0);
        a.findViewById(R.id.tk_favor).performClick();
        await(() -> a.getString(R.string.tk_favor_succ).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(a.getString(R.string.tk_favored), text(a, R.id.tk_favor));
        a.findViewById(R.id.tk_submit_err).performClick();
        next(a, 104);
        a.findViewById(R.id.tk_answer_sheet).performClick();
        // The question screen is paused while the sheet (KEY 105) is in front and resumed after a
        // grid cell is clicked. Cell 4 counts from zero, so the serial text reads "5 / 7".
        c.pause();
        TikuActivity sheet = next(a, 105);
        clickRow((AbsListView) find(sheet.findViewById(android.R.id.content), android.widget.GridView.class), 4);
        c.resume();
        assertEquals("5 / 7", text(a, R.id.tk_qustion_serial_text));
        // Back does not leave at once; it asks first, and only the positive button submits the
        // paper and finishes.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(a::isFinishing);
        assertTrue(logged("api/tiku/submit") && logged("\"101\":\"A\""));
    }

    /** 交卷 on the answer sheet hands the paper in and opens its report; nothing answered, nothing handed in. */
    @Test
    public void answerSheetHandsInOnlyAnsweredPapers() {
        org.robolectric.android.controller.ActivityController<TikuActivity> c = startMockPaper();
        TikuActivity a = c.get();
        await(() -> "1 / 7".equals(text(a, R.id.tk_qustion_serial_text)));
        // First pass: with nothing answered, hand-in only toasts and sends no submit; then one
        // option is picked. Second pass: the answered paper is handed in with status=1 and the
        // report (KEY 7) shows score 14.
        for (int answered = 0; answered < 2; answered++) {
            a.findViewById(R.id.tk_answer_sheet).performClick();
            c.pause();
            TikuActivity sheet = next(a, 105);
            find(sheet.findViewById(android.R.id.content), android.widget.Button.class).performClick();
            assertTrue(sheet.isFinishing());
            c.resume();
            if (answered == 0) {
                assertEquals(a.getString(R.string.tk_nothing_to_submit), ShadowToast.getTextOfLatestToast());
                assertFalse(logged("api/tiku/submit"));
                pickOption(a, 0);
            }
        }
        await(a::isFinishing);
        assertTrue(logged("status=1") && logged("\"101\":\"A\""));
        TikuActivity report = next(a, 7);
        await(() -> "14".equals(text(report, R.id.tk_report_score_text)));
    }

    @Test
    public void timedExamForcesSubmitAtTimeUpAndOpensTheReport() throws Exception {
        // Paper 201 is fetched directly and loaded into AppState, and its countdown is set to 2,
        // before the question screen (KEY 103) opens.
        AppState.getInstance().setPaperData(GSON.fromJson(post("api/tiku/paper", "paper_id=201"),
                com.belrefen.tiku.model.PaperData.class), null);
        AppState.getInstance().countDownTime = 2;
        TikuActivity a = open(103);
        await(() -> "1 / 7".equals(text(a, R.id.tk_qustion_serial_text)));
        pickOption(a, 0);
        // Picking an option here moves on to the next question, so the serial text changes to "2 /
        // 7".
        await(() -> "2 / 7".equals(text(a, R.id.tk_qustion_serial_text)));
        // Idling the main looper for 3 seconds lets the 2-unit countdown run out, which brings up
        // a dialog whose positive button reads tk_submit_page.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AlertDialog d = dialog();
        assertEquals(a.getString(R.string.tk_submit_page), d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(a::isFinishing);
        TikuActivity report = next(a, 7);
        await(() -> "14".equals(text(report, R.id.tk_report_score_text)));
    }

    @Test
    public void leavingAnOnlineExamSavesAnswersAndTime() throws Exception {
        AppState.getInstance().setPaperData(GSON.fromJson(post("api/tiku/paper", "paper_id=202"),
                com.belrefen.tiku.model.PaperData.class), null);
        TikuActivity a = open(103);
        await(() -> "1 / 4".equals(text(a, R.id.tk_qustion_serial_text)));
        // Option index 1 is what the saved answers later hold as "B" for question 101.
        pickOption(a, 1);
        a.onBackPressed();
        assertEquals(a.getString(R.string.tk_save), dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // dialog() returns the latest dialog again, so this is the same save dialog whose button
        // text was checked above.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(a::isFinishing);
        // Leaving saves without handing in: status=0 and a remaining time of 1800 are sent, and a
        // fresh fetch of paper 202 returns the saved answer.
        assertTrue(logged("status=0") && logged("remain=1800"));
        JsonObject resumed = GSON.fromJson(post("api/tiku/paper", "paper_id=202"), JsonObject.class);
        assertEquals("B", resumed.getAsJsonObject("answers").get("101").getAsString());
    }

    @Test
    public void favourWhenLoggedOutAsksToLogIn() {
        login(false);
        // One question in questionList and pendingAction set directly give the question screen
        // something to show without a paper load.
        AppState.getInstance().questionList = questions("[{\"id\":101}]");
        AppState.getInstance().pendingAction = 0x84;
        TikuActivity a = open(103);
        await(() -> "1 / 1".equals(text(a, R.id.tk_qustion_serial_text)));
        a.findViewById(R.id.tk_favor).performClick();
        assertEquals(a.getString(R.string.tk_need_login), ShadowToast.getTextOfLatestToast());
        assertEquals(AccountActivity.class.getName(), started(a).getComponent().getClassName());
        // A logged-out favour toasts, starts AccountActivity and sends no favour request at all.
        assertFalse(logged("api/tiku/favor"));
    }

    /** A failed load of the paper's questions is told and closes the screen, not a loader left spinning. */
    @Test
    public void failedQuestionLoadIsToldAndCloses() throws Exception {
        AppState.getInstance().setPaperData(GSON.fromJson(post("api/tiku/paper", "paper_id=202"),
                com.belrefen.tiku.model.PaperData.class), null);
        // The expired session makes the question request fail; the screen finishes with the
        // gen_logout toast rather than waiting.
        User.me().setSessionId("expired-session");
        TikuActivity a = open(103);
        await(a::isFinishing);
        assertEquals(a.getString(R.string.gen_logout), ShadowToast.getTextOfLatestToast());
    }

    // ---- submit an error ----

    @Test
    public void submitErrorSendsTheReport() {
        AppState.getInstance().currentQuestion = questions("[{\"id\":101}]").get(0);
        TikuActivity a = open(104);
        ((RadioButton) a.findViewById(R.id.tk_err_btn3)).performClick();
        a.findViewById(R.id.tk_err_btn).performClick();
        assertEquals(a.getString(R.string.tk_err_input_desc), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.tk_err_edittext)).setText("答案应为A");
        a.findViewById(R.id.tk_err_btn).performClick();
        await(a::isFinishing);
        assertEquals(a.getString(R.string.tk_se_success), ShadowToast.getTextOfLatestToast());
        assertTrue(logged("api/tiku/error") && logged("type=3"));
    }

    @Test
    public void submitErrorShowsTheServerRefusal() {
        // With an expired session the server refuses the report; some non-empty toast appears and
        // the screen stays open.
        User.me().setSessionId("expired-session");
        AppState.getInstance().currentQuestion = questions("[{\"id\":101}]").get(0);
        TikuActivity a = open(104);
        ((RadioButton) a.findViewById(R.id.tk_err_btn1)).performClick();
        ((EditText) a.findViewById(R.id.tk_err_edittext)).setText("x");
        a.findViewById(R.id.tk_err_btn).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().isEmpty());
        assertFalse(a.isFinishing());
    }

    // ---- mock and past papers ----

    @Test
    public void mockListOpensDetailAndStartsThePaper() {
        TikuActivity list = open(4);
        ListView lv = list.findViewById(R.id.gen_list);
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        assertTrue(((TextView) lv.getAdapter().getView(0, null, lv)).getText().toString().contains("模拟卷（一）"));
        assertTrue(hasText(list, "测试用户"));
        clickRow(lv, 0);
        TikuActivity detail = next(list, 6);
        assertEquals("初级会计实务模拟卷（一）", text(detail, R.id.tk_mock_title));
        assertEquals("100分", text(detail, R.id.tk_mock_score));
        assertEquals(detail.getString(R.string.tk_mock_undo), text(detail, R.id.tk_mock_your_score));
        detail.findViewById(R.id.tk_mock_start_btn).performClick();
        // Starting clears the paper's earlier record (action=cancel) and finishes the detail
        // screen, which then opens the paper at KEY 103 with a timer of 60:00.
        await(detail::isFinishing);
        assertTrue(logged("action=cancel"));
        TikuActivity exam = next(detail, 103);
        await(() -> "1 / 7".equals(text(exam, R.id.tk_qustion_serial_text)));
        assertEquals("60:00", text(exam, R.id.tk_count_down));
    }

    @Test
    public void paperDetailScoresCountHandedInRecordsOnly() throws Exception {
        // One handed-in record (status 1) and one saved record (status 0) with more answers; both
        // score fields show 29, the score expected from the handed-in record alone.
        post("api/tiku/submit", "paper_id=201&status=1&answers={\"101\":\"A\",\"102\":\"B\"}");
        post("api/tiku/submit", "paper_id=201&status=0&answers={\"101\":\"A\",\"102\":\"B\",\"103\":\"ABD\",\"104\":\"A\"}");
        TikuActivity list = open(4);
        ListView lv = list.findViewById(R.id.gen_list);
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        clickRow(lv, 0);
        TikuActivity detail = next(list, 6);
        assertEquals("29分", text(detail, R.id.tk_mock_max_score));
        assertEquals("29分", text(detail, R.id.tk_mock_your_score));
    }

    @Test
    public void pastPapersListTheOtherTypeAndRefresh() {
        TikuActivity list = open(3);
        ListView lv = list.findViewById(R.id.gen_list);
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        assertTrue(((TextView) lv.getAdapter().getView(0, null, lv)).getText().toString().contains("历年真题"));
        ((com.belrefen.common.ui.SwipeRefreshLayout) lv.getParent()).onRefresh();
        // The count of 2 includes the first load, so exactly one more papers request came from the
        // refresh.
        await(() -> TestEnv.server().log().stream().filter(l -> l.contains("api/tiku/papers")).count() == 2);
    }

    // ---- report ----

    @Test
    public void reportShowsTheServerScoreAndOpensAnalysis() throws Exception {
        // A handed-in record is seeded on the server and paperId is set, so the report (KEY 7)
        // loads that paper's score, rank and beat values.
        post("api/tiku/submit", "paper_id=201&status=1&answers={\"101\":\"A\",\"102\":\"C\"}");
        AppState.getInstance().paperId = 201;
        TikuActivity a = open(7);
        await(() -> "14".equals(text(a, R.id.tk_report_score_text)));
        assertEquals("7", text(a, R.id.tk_report_rank_text));
        assertEquals("0", text(a, R.id.tk_report_beat_text));
        a.findViewById(R.id.tk_report_analysis_wrong).performClick();
        next(a, 8);
        // The wrong-answer analysis opens KEY 8 with six questions, while a grid cell opens all
        // seven and starts at the clicked index 2.
        assertEquals(6, AppState.getInstance().questions.size());
        clickRow((AbsListView) a.findViewById(R.id.tk_report_grid), 2);
        next(a, 8);
        assertEquals(7, AppState.getInstance().questions.size());
        assertEquals(2, com.belrefen.tiku.fragment.ScanQuestionFragment.startIndex);
    }

    // ---- records ----

    @Test
    public void recordsOpenReportContinueAndFavourites() throws Exception {
        // Seeds a handed-in paper 202, a saved paper 201 with 100 of time remaining, and a
        // favourite question 103 before the records screen (KEY 151) opens.
        post("api/tiku/submit", "paper_id=202&status=1&answers={\"101\":\"A\"}");
        post("api/tiku/submit", "paper_id=201&status=0&remain=100&answers={\"102\":\"B\"}");
        post("api/tiku/favor", "question_id=103&favor=1");
        TikuActivity a = open(151);
        ListView records = a.findViewById(R.id.tk_exam_layout).findViewById(R.id.gen_list);
        await(() -> records.getAdapter() != null && records.getAdapter().getCount() == 2);
        // Row 1 is the handed-in paper: the dialog's first item opens the report for paper 202.
        // Row 0 is the saved paper: the same item restores the remaining time of 100 and reopens
        // it at KEY 103 with the saved answer "B" on question 102, at index 1.
        clickRow(records, 1);
        shadowOf(dialog()).clickOnItem(0);
        next(a, 7);
        assertEquals(202, AppState.getInstance().paperId);
        clickRow(records, 0);
        shadowOf(dialog()).clickOnItem(0);
        await(() -> AppState.getInstance().countDownTime == 100);
        next(a, 103);
        assertEquals("B", AppState.getInstance().questionList.get(1).getAnswer());
        // The favourites tab loads its list; clicking the first favourite loads that one question
        // into AppState.questions and opens KEY 8.
        a.findViewById(R.id.tk_radio_favor).performClick();
        RecyclerView favors = a.findViewById(R.id.tk_exam_favor_container).findViewById(R.id.gen_recycler);
        await(() -> favors.getAdapter() != null && favors.findViewHolderForAdapterPosition(0) != null);
        favors.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> AppState.getInstance().questions != null && AppState.getInstance().questions.size() == 1);
        next(a, 8);
    }

    /** 收藏 then 错题 chosen before the first list is back: each list gets its own result. */
    @Test
    public void favouritesAndWrongQuestionsChosenQuicklyBothFill() throws Exception {
        // Both tabs are clicked before either answer arrives; the wait passes only if each
        // RecyclerView gets its own adapter.
        post("api/tiku/favor", "question_id=103&favor=1");
        post("api/tiku/answers", "answers={\"102\":\"A\"}");
        TikuActivity a = open(151);
        a.findViewById(R.id.tk_radio_favor).performClick();
        a.findViewById(R.id.tk_radio_wrong).performClick();
        RecyclerView favors = a.findViewById(R.id.tk_exam_favor_container).findViewById(R.id.gen_recycler);
        RecyclerView wrongs = a.findViewById(R.id.tk_exam_wrong_container).findViewById(R.id.gen_recycler);
        await(() -> favors.getAdapter() != null && wrongs.getAdapter() != null);
    }

    // ---- scan questions ----

    @Test
    public void scanPagesFavoursTagsAndNotes() {
        // Two questions for the scan screen (KEY 8); page 1 is the multiple-choice question 103,
        // which the favour request then names.
        AppState.getInstance().questions = questions("[{\"id\":101},{\"id\":103}]");
        TikuActivity a = open(8);
        await(() -> "1 / 2".equals(text(a, R.id.tk_qustion_serial_text)));
        ViewPager pager = a.findViewById(R.id.tk_question_viewpager);
        pager.setCurrentItem(1);
        assertEquals("多选题", text(a, R.id.tk_question_type_text));
        a.findViewById(R.id.tk_favor).performClick();
        await(() -> a.getString(R.string.tk_favor_succ).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(logged("question_id=103"));
        // The tag opens an AlertDialog whose message holds the question's tag text; the note opens
        // KEY 200 and the error button KEY 104.
        page(pager).findViewById(R.id.tk_q_tag).performClick();
        await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && shadowOf((AlertDialog) d).getMessage().toString().contains("会计信息质量要求");
        });
        page(pager).findViewById(R.id.tk_q_note).performClick();
        next(a, 200);
        a.findViewById(R.id.tk_submit_err).performClick();
        next(a, 104);
    }

    @Test
    public void scanWhoseQuestionsFailToLoadIsToldAndCloses() {
        AppState.getInstance().questions = questions("[{\"id\":101}]");
        // With an expired session the scan screen's question load fails, and the screen finishes
        // with the gen_logout toast.
        User.me().setSessionId("expired-session");
        TikuActivity a = open(8);
        await(a::isFinishing);
        assertEquals(a.getString(R.string.gen_logout), ShadowToast.getTextOfLatestToast());
    }

    // ---- handout download ----

    @Test
    public void handoutDownloadsAndOpensInTheReader() throws Exception {
        // The first paper of type 1 is fetched from the server and made currentPaper, so the
        // download screen (KEY 100) has a document to fetch.
        JsonArray papers = GSON.fromJson(post("api/tiku/papers", "subject_id=11&type=1"), JsonArray.class);
        AppState.getInstance().currentPaper = GSON.fromJson(papers.get(0), Paper.class);
        TikuActivity a = open(100);
        await(a::isFinishing);
        // When finished, the progress bar is at 100 and PDFReaderActivity is started with a path
        // to a non-empty file.
        assertEquals(100, ((ProgressBar) a.findViewById(R.id.tk_download_progress)).getProgress());
        Intent reader = started(a);
        assertEquals(PDFReaderActivity.class.getName(), reader.getComponent().getClassName());
        File pdf = new File(reader.getStringExtra("path"));
        assertTrue(pdf.length() > 0);
    }

    /** A handout that cannot be fetched (its host is not reachable) is told and the screen closes. */
    @Test
    public void failedHandoutDownloadIsToldAndCloses() throws Exception {
        JsonObject paper = GSON.fromJson(post("api/tiku/papers", "subject_id=11&type=1"), JsonArray.class).get(0).getAsJsonObject();
        int closed;
        // Binding port 0 gets a free port, and closing the socket at the end of the try leaves
        // nothing listening there, so the handout URL cannot connect.
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            closed = free.getLocalPort();
        }
        paper.getAsJsonObject("doc").addProperty("url", "http://localhost:" + closed + "/files/handout-201.pdf");
        AppState.getInstance().currentPaper = GSON.fromJson(paper, Paper.class);
        TikuActivity a = open(100);
        await(a::isFinishing);
        assertEquals(a.getString(R.string.gen_network_error), ShadowToast.getTextOfLatestToast());
    }

    // ---- notes, points, chapters, analysis, smart training, VIP courses, ability ----

    @Test
    public void noteIsEditedSavedShownAndListed() {
        AppState.getInstance().currentQuestion = questions("[{\"id\":102,\"title\":\"q\"}]").get(0);
        TikuActivity edit = open(201);
        // The note screen (KEY 201) is searched by type: the first EditText and the first Button
        // in its content tree.
        EditText input = (EditText) find(edit.findViewById(android.R.id.content), EditText.class);
        input.setText("权责发生制是会计基础");
        find(edit.findViewById(android.R.id.content), android.widget.Button.class).performClick();
        await(edit::isFinishing);
        // Saving marks the shared currentQuestion as having a note; the note view (KEY 200) then
        // shows the text, and its my-notes entry opens KEY 203 with it too.
        assertTrue(AppState.getInstance().currentQuestion.hasNote());
        TikuActivity note = open(200);
        await(() -> hasText(note, "权责发生制是会计基础"));
        clickText(note, note.getString(R.string.tk_my_notes));
        TikuActivity mine = next(note, 203);
        await(() -> hasText(mine, "权责发生制是会计基础"));
    }

    @Test
    public void noteWhenLoggedOutOpensThePermissionScreen() {
        login(false);
        AppState.getInstance().currentQuestion = questions("[{\"id\":102}]").get(0);
        TikuActivity note = open(200);
        // Logged out, the note screen finishes during setup and starts the permission screen (KEY
        // 202), whose login text leads to AccountActivity.
        assertTrue(note.isFinishing());
        TikuActivity permission = next(note, 202);
        clickText(permission, permission.getString(R.string.tk_login));
        assertEquals(AccountActivity.class.getName(), started(permission).getComponent().getClassName());
    }

    @Test
    public void categoriesOpenAPointsQuestions() {
        TikuActivity cats = open(101);
        ListView lv = (ListView) find(cats.findViewById(android.R.id.content), ListView.class);
        // Two categories; the first opens the points screen (KEY 2), whose two points are expected
        // at once, without a wait.
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        clickRow(lv, 0);
        TikuActivity points = next(cats, 2);
        ListView pl = (ListView) find(points.findViewById(android.R.id.content), ListView.class);
        assertEquals(2, pl.getAdapter().getCount());
        clickRow(pl, 1);
        // Clicking the second point requests its questions by point_id before the question screen
        // starts, so the start is awaited.
        await(() -> logged("point_id=1002"));
        TikuActivity exam = nextWhenStarted(points, 103);
        await(() -> "1 / 2".equals(text(exam, R.id.tk_qustion_serial_text)));
    }

    @Test
    public void pickChapterOpensTheChaptersQuestions() {
        TikuActivity pick = open(102);
        ListView lv = (ListView) find(pick.findViewById(android.R.id.content), ListView.class);
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        clickRow(lv, 0);
        // Choosing the first chapter opens its four questions at KEY 103.
        TikuActivity exam = nextWhenStarted(pick, 103);
        await(() -> "1 / 4".equals(text(exam, R.id.tk_qustion_serial_text)));
    }

    @Test
    public void answerSheetOpensAQuestionsAnalysis() throws Exception {
        post("api/tiku/submit", "paper_id=201&status=1&answers={\"101\":\"A\"}");
        TikuActivity a = open(151);
        ListView records = a.findViewById(R.id.tk_exam_layout).findViewById(R.id.gen_list);
        await(() -> records.getAdapter() != null && records.getAdapter().getCount() == 1);
        clickRow(records, 0);
        // For this handed-in record, the dialog's first item opens the answer sheet (KEY 106); its
        // grid cell 1 opens the analysis (KEY 8) starting at index 1.
        shadowOf(dialog()).clickOnItem(0);
        TikuActivity sheet = nextWhenStarted(a, 106);
        clickRow((AbsListView) find(sheet.findViewById(android.R.id.content), android.widget.GridView.class), 1);
        next(sheet, 8);
        assertEquals(1, com.belrefen.tiku.fragment.ScanQuestionFragment.startIndex);
    }

    /** 智能训练 in the drawer: the points of the drawer's chapter, then a point's questions with their tip. */
    @Test
    public void smartTrainingFromTheDrawerShowsTheChaptersPoints() {
        // HomeActivity with KEY 0; item 1 of its entrance grid opens the points screen (KEY 2) for
        // the drawer's chapter.
        com.ixberix.tiku.kjzc.HomeActivity home = Robolectric.buildActivity(com.ixberix.tiku.kjzc.HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.ixberix.tiku.kjzc.HomeActivity.class).putExtra("KEY", (short) 0)).setup().get();
        ((android.widget.AdapterView<?>) home.findViewById(R.id.home_entrance_grid)).performItemClick(null, 1, 1);
        TikuActivity points = next(home, 2);
        ListView pl = (ListView) find(points.findViewById(android.R.id.content), ListView.class);
        await(() -> pl.getAdapter() != null && pl.getAdapter().getCount() == 2);
        assertTrue(hasText(points, "第一章 会计概述"));
        clickRow(pl, 0);
        TikuActivity exam = nextWhenStarted(points, 103);
        await(() -> "1 / 2".equals(text(exam, R.id.tk_qustion_serial_text)));
        pickOption(exam, 0);
        // Picking the first option shows tk_right on the screen and also starts a screen with KEY
        // 8, which is built here as CustomDialogActivity and shows the same text.
        assertEquals(exam.getString(R.string.tk_right), text(exam, R.id.tk_isdone_tips_text));
        Intent floating = started(exam);
        assertEquals(8, floating.getShortExtra("KEY", (short) 0));
        Activity tip = Robolectric.buildActivity(com.ixberix.tiku.kjzc.CustomDialogActivity.class, floating).setup().get();
        assertTrue(hasText(tip, exam.getString(R.string.tk_right)));
    }

    @Test
    public void vipListsTheVipCourses() {
        TikuActivity vip = open(5);
        ListView lv = (ListView) find(vip.findViewById(android.R.id.content), ListView.class);
        // Two VIP courses; the first row's view tree contains the course title.
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        assertTrue(hasText((ViewGroup) lv.getAdapter().getView(0, null, lv), "会计实务冲刺串讲"));
    }

    @Test
    public void abilityShowsTheDoneShare() throws Exception {
        // Two answered questions out of four give the text "（已做 2 / 4）" on the ability screen (KEY
        // 152).
        post("api/tiku/answers", "answers={\"101\":\"A\",\"102\":\"A\"}");
        TikuActivity a = open(152);
        await(() -> hasText(a, "（已做 2 / 4）"));
    }

    // ---- a chapter from the learn list ----

    @Test
    public void learnListChapterOpensItsQuestions() {
        // Sets the user fields and the package's versionName that the home request needs, and
        // clears the cached home config and advert, so MainActivity loads both from the server.
        User.me().setSheQunStudentId("10001");
        User.me().hadCommectApp = 1;
        android.app.Application app = RuntimeEnvironment.getApplication();
        // the manifest's versionName, which Robolectric's package info lacks (the home request sends it)
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        com.belrefen.home.adapter.HomeConfigManager.getInstance().setConfig(null);
        com.belrefen.home.fragment.FloatAdFragment.ad = null;
        com.ixberix.tiku.kjzc.MainActivity main = Robolectric.buildActivity(com.ixberix.tiku.kjzc.MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_learning_subject);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 3);
        // Starts at the last item and, in the loop below, walks back to the last item whose view
        // type is 5; that item's holder is scrolled into view and awaited before its inner list is
        // used.
        int pos = list.getAdapter().getItemCount() - 1;
        while (list.getAdapter().getItemViewType(pos) != 5) pos--;
        list.scrollToPosition(pos);
        final int p = pos;
        await(() -> list.findViewHolderForAdapterPosition(p) != null);
        RecyclerView rows = list.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.learn_rv_question_bank);
        await(() -> rows.findViewHolderForAdapterPosition(0) != null);
        // a first start also shows the popup advert; it comes first, whenever its answer arrives
        await(() -> com.belrefen.home.fragment.FloatAdFragment.ad != null);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // The drain above discards the advert's start, so nextWhenStarted waits for the start
        // caused by this click and checks that it opens KEY 103.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        TikuActivity exam = nextWhenStarted(main, 103);
        await(() -> text(exam, R.id.tk_qustion_serial_text).startsWith("1 / "));
    }

    /**
     * peekNextStartedActivity does not consume the intent, so next can still take it after the
     * wait.
     */
    static TikuActivity nextWhenStarted(Activity a, int key) {
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return next(a, key);
    }

    /**
     * Depth-first search that tests the root itself first; returns the first view of that type, or
     * null if there is none.
     */
    static View find(View root, Class<?> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    static boolean hasText(Activity a, String part) {
        return hasText((ViewGroup) a.findViewById(android.R.id.content), part);
    }

    static boolean hasText(ViewGroup root, String part) {
        return textView(root, part) != null;
    }

    /**
     * A ListView's rows are rebuilt through its adapter's getView instead of read from its
     * attached children, so rows that are not on screen are searched as well. The ListView check
     * must come before the ViewGroup branch, because a ListView is also a ViewGroup. Returns the
     * first TextView whose text contains the part, or null.
     */
    static TextView textView(View root, String part) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) return (TextView) root;
        if (root instanceof ListView) {
            ListView lv = (ListView) root;
            for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
                TextView t = textView(lv.getAdapter().getView(i, null, lv), part);
                if (t != null) return t;
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = textView(((ViewGroup) root).getChildAt(i), part);
                if (t != null) return t;
            }
        }
        return null;
    }

    /**
     * Throws a NullPointerException if no TextView contains the text.
     */
    static void clickText(Activity a, String part) {
        textView(a.findViewById(android.R.id.content), part).performClick();
    }
}
