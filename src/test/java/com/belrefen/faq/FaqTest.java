/*
 * Robolectric tests for the Q&A screens: the two-page area list, the ask and reply screen with
 * camera or album photos, the detail with its replies, and the picture browser. setUp logs a user
 * in through TestEnv.setUpLoggedIn and empties FaqDraft, whose static selectedImages list is
 * shared by the ask, album and browse screens. Robolectric moves no activity through its lifecycle
 * by itself. So a screen that starts another is paused by hand, and the tests rely on its resume
 * to refresh the lists.
 */
package com.belrefen.faq;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.belrefen.account.model.User;
import com.belrefen.base.adapter.FaqFragmentAdapter;
import com.belrefen.camera.ImageItem;
import com.belrefen.common.framework.CustDialogActivity;
import com.belrefen.faq.activity.AlbumImgActivity;
import com.belrefen.faq.activity.AskQuestionActivity;
import com.belrefen.faq.activity.BrowseImgActivity;
import com.belrefen.faq.activity.FaqAreaActivity;
import com.belrefen.faq.activity.FaqDetailActivity;
import com.belrefen.faq.adapter.FaqDraft;
import com.belrefen.util.FileUtil;
import com.ixberix.tiku.kjzc.MineRouterActivity;
import com.ixberix.tiku.kjzc.R;
import com.ixberix.tiku.kjzc.TestEnv;
import com.ixberix.tiku.kjzc.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FaqTest {
    private Application app;

    @Before
    public void setUp() {
        app = TestEnv.setUpLoggedIn();
        // The draft is held statically, so a picture left by an earlier test would change the grid
        // counts checked here.
        FaqDraft.getInstance().reset();
    }

    /** The Q&A area of the user's project (1), opened as the router's "kjzc://common/qa/index" opens it. */
    private ActivityController<FaqAreaActivity> openArea() {
        // The router activity turns the URL into a start of FaqAreaActivity, and that intent is
        // built next, so the area gets the same extras it gets in the app.
        Robolectric.buildActivity(MineRouterActivity.class, new Intent(app, MineRouterActivity.class)
                .putExtra("url", "kjzc://common/qa/index")).setup();
        return Robolectric.buildActivity(FaqAreaActivity.class, nextStarted()).setup();
    }

    /**
     * Reaches the page's fragment through the pager's adapter; its view exists only after the
     * activity has been set up.
     */
    private static RecyclerView page(Activity a, int index) {
        ViewPager pager = a.findViewById(R.id.view_pager);
        return ((FaqFragmentAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.gen_recycler);
    }

    /**
     * A RecyclerView binds no rows until it is measured and laid out, so a fixed 1000x4000 size is
     * forced first. A position outside the laid-out rows gives a null holder and throws.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Removes the start from the queue, unlike peekNextStartedActivity, which the waits use
     * because it leaves the start in place.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static AskQuestionActivity ask(Intent intent) {
        return Robolectric.buildActivity(AskQuestionActivity.class, intent).setup().get();
    }

    /**
     * The send action is the first child of the title bar's right area.
     */
    private static void send(AskQuestionActivity a, String content) {
        ((EditText) a.findViewById(R.id.faq_edit_content)).setText(content);
        ((ViewGroup) a.findViewById(R.id.title_bar_right)).getChildAt(0).performClick();
    }

    /**
     * Counts matching log lines, so a line holding the text twice still counts once.
     */
    private static int count(String what) {
        int n = 0;
        for (String line : TestEnv.server().log()) {
            n += line.contains(what) ? 1 : 0;
        }
        return n;
    }

    private static boolean toastIs(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void areaListsQuestionsAndOpensTheAskPage() {
        FaqAreaActivity a = openArea().get();
        // Page 0 gets the one listed question, while page 1 starts empty and fills only after the
        // user asks (see askWithPhotoAppearsInTheRefreshedList).
        assertTrue(TestEnv.waitUntil(() -> page(a, 0).getAdapter().getItemCount() == 1));
        assertEquals("为什么会计的基本职能不包括预测？", text(row(page(a, 0), 0), R.id.tv_question_content));
        assertEquals(0, page(a, 1).getAdapter().getItemCount());

        a.findViewById(R.id.ll_my_ask_question).performClick();
        // The ask page is started asynchronously after the click, so the test waits until it is
        // queued before taking it.
        assertTrue(TestEnv.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent next = nextStarted();
        assertEquals(AskQuestionActivity.class.getName(), next.getComponent().getClassName());
        // The project id travels as the string "1" and the type as short 1, the same extras the
        // other tests build by hand.
        assertEquals("1", next.getStringExtra("id"));
        assertEquals(1, next.getShortExtra("type", (short) 0));
    }

    @Test
    public void gbotLinkInUseOpensTheWebPage() {
        // With type 2 and id 601, the same button opens a web page ending in web/gbot/601 instead
        // of the ask screen.
        Intent intent = new Intent(app, FaqAreaActivity.class).putExtra("id", "601").putExtra("type", (short) 2);
        FaqAreaActivity a = Robolectric.buildActivity(FaqAreaActivity.class, intent).setup().get();
        a.findViewById(R.id.ll_my_ask_question).performClick();
        assertTrue(TestEnv.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent next = nextStarted();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").endsWith("web/gbot/601"));
    }

    @Test
    public void askWithPhotoAppearsInTheRefreshedList() throws Exception {
        ActivityController<FaqAreaActivity> area = openArea();
        // Waits both for the first row and for a second list request, so no initial load is still
        // in flight when the later counts are taken.
        assertTrue(TestEnv.waitUntil(() -> page(area.get(), 0).getAdapter().getItemCount() == 1 && count("api/faq/list") == 2));
        area.get().findViewById(R.id.ll_my_ask_question).performClick();
        assertTrue(TestEnv.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        // The area is paused while the ask screen covers it; its later resume is what brings the
        // new question into the lists.
        area.pause();
        ActivityController<AskQuestionActivity> c = Robolectric.buildActivity(AskQuestionActivity.class, nextStarted()).setup();
        AskQuestionActivity a = c.get();

        a.findViewById(R.id.img_open_camera).performClick();
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent names its output file through EXTRA_OUTPUT. Writing three bytes to the
        // file of that name in the app's image directory gives the screen a photo to pick up.
        File photo = new File(FileUtil.getDir(app, "image"), ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        // The result is delivered between pause and resume, as Android does, and the grid is read
        // after resume.
        c.pause();
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        c.resume();
        assertEquals(1, ((GridView) a.findViewById(R.id.gen_mask)).getAdapter().getCount());

        send(a, "固定资产折旧怎么算？");
        assertTrue(TestEnv.waitUntil(a::isFinishing));
        assertTrue(toastIs(a.getString(R.string.faq_up_success)));

        area.resume();
        // After resuming, page 1 shows the new question, and page 0 grows from 1 row to 2.
        assertTrue(TestEnv.waitUntil(() -> page(area.get(), 1).getAdapter().getItemCount() == 1
                && page(area.get(), 0).getAdapter().getItemCount() == 2));
        View row = row(page(area.get(), 1), 0);
        assertEquals("固定资产折旧怎么算？", text(row, R.id.tv_question_content));
        // Exactly one logged request carried a file under share/v/Uploads/, matching the single
        // photo taken.
        assertEquals(1, count("files={file=share/v/Uploads/"));
    }

    @Test
    public void emptyQuestionIsRefusedAndServerRefusalIsShown() {
        Intent intent = new Intent(app, AskQuestionActivity.class).putExtra("id", "1").putExtra("type", (short) 1)
                .putExtra("title", "提问");
        AskQuestionActivity a = ask(intent);
        // Three spaces count as empty, so the check runs on trimmed text, and no request is made.
        send(a, "   ");
        assertTrue(toastIs(a.getString(R.string.hint_content_null)));

        // After logout the server refuses the question; its message is shown as a toast, and the
        // screen stays open.
        User.me().logout(app);
        send(a, "问题");
        assertTrue(TestEnv.waitUntil(() -> toastIs("登录已过期，请重新登录")));
        assertFalse(a.isFinishing());
    }

    @Test
    public void leavingWithTextAsksFirst() {
        Intent intent = new Intent(app, AskQuestionActivity.class).putExtra("id", "1").putExtra("type", (short) 1);
        AskQuestionActivity a = ask(intent);
        ((EditText) a.findViewById(R.id.faq_edit_content)).setText("未写完");
        // With unsent text, back opens a confirmation in CustDialogActivity instead of finishing.
        // The ask screen is finishing only once that dialog has been confirmed and destroyed.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        Intent dialog = nextStarted();
        assertEquals(CustDialogActivity.class.getName(), dialog.getComponent().getClassName());
        ActivityController<CustDialogActivity> d = Robolectric.buildActivity(CustDialogActivity.class, dialog).setup();
        d.get().findViewById(R.id.gen_dialog_ok).performClick();
        assertTrue(d.get().isFinishing());
        d.pause().stop().destroy();
        assertTrue(a.isFinishing());
    }

    @Test
    public void detailShowsRepliesAndAReplyIsAppended() {
        // The detail screen takes the question id as a long, whereas the area and ask screens take
        // it as a string.
        Intent intent = new Intent(app, FaqDetailActivity.class).putExtra("id", 601L).putExtra("type", (short) 2);
        ActivityController<FaqDetailActivity> c = Robolectric.buildActivity(FaqDetailActivity.class, intent).setup();
        FaqDetailActivity d = c.get();
        RecyclerView replies = d.findViewById(R.id.rv_reply_content);
        assertTrue(TestEnv.waitUntil(() -> replies.getAdapter().getItemCount() == 1));
        assertEquals("为什么会计的基本职能不包括预测？", text(d.findViewById(R.id.user_detail_group), R.id.faq_comm_content));
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_bottom).getVisibility());
        assertTrue(text(d.getWindow().getDecorView(), R.id.tv_faq_source).startsWith("第一章 会计概述 单选题"));

        // The reply button opens the ask screen for a reply; the detail is paused while that
        // screen is on top, and its resume reloads the replies.
        d.findViewById(R.id.ll_my_ask_question).performClick();
        c.pause();
        AskQuestionActivity a = ask(nextStarted());
        send(a, "明白了，谢谢老师");
        assertTrue(TestEnv.waitUntil(a::isFinishing));
        assertTrue(toastIs(a.getString(R.string.reply_success)));

        c.resume();
        assertTrue(TestEnv.waitUntil(() -> replies.getAdapter().getItemCount() == 2));
        // The new reply is appended as the second row, after the one loaded at start.
        assertEquals("明白了，谢谢老师", text(row(replies, 1), R.id.faq_comm_content));
    }

    @Test
    public void rowShowsTopFlagLastReplyAndOpensItsDetail() {
        FaqAreaActivity a = openArea().get();
        assertTrue(TestEnv.waitUntil(() -> page(a, 0).getAdapter().getItemCount() == 1));
        View row = row(page(a, 0), 0);
        // The first row shows the top flag, the text of its latest reply and a reply count of 1.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_top_list).getVisibility());
        assertEquals("预测属于拓展职能，基本职能只有核算和监督。", text(row, R.id.tv_latest_reply));
        assertEquals("1", text(row, R.id.tv_reply_num));

        row.performClick();
        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(FaqDetailActivity.class.getName(), next.getComponent().getClassName());
        // The row passes its question id as the long 601, the form the detail screen reads.
        assertEquals(601L, next.getLongExtra("id", 0));
    }

    /**
     * Opens the ask screen for project 1 with type 1 and no title extra.
     */
    private ActivityController<AskQuestionActivity> askScreen() {
        Intent intent = new Intent(app, AskQuestionActivity.class).putExtra("id", "1").putExtra("type", (short) 1);
        return Robolectric.buildActivity(AskQuestionActivity.class, intent).setup();
    }

    @Test
    public void albumPictureIsCopiedIntoTheDraft() {
        ActivityController<AskQuestionActivity> c = askScreen();
        c.get().findViewById(R.id.img_choose_photo).performClick();
        assertTrue(TestEnv.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        c.pause();
        AlbumImgActivity album = Robolectric.buildActivity(AlbumImgActivity.class, nextStarted()).setup().get();
        // The album screen asks the system picker for any image type.
        Intent picker = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals("image/*", picker.getType());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The picked content URI is backed by three bytes registered with the shadow content
        // resolver, so the screen can read it.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(album).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        // The album finishes itself once a picture has been chosen.
        assertTrue(album.isFinishing());
        c.resume();
        assertEquals(1, ((GridView) c.get().findViewById(R.id.gen_mask)).getAdapter().getCount());
        // The draft's path points at a file holding the three copied bytes, not at the content
        // URI.
        assertEquals(3, new File(FaqDraft.selectedImages.get(0).path).length());
    }

    @Test
    public void browsedPictureIsDeletedFromTheDraft() {
        // Two paths are added to the draft directly, without going through the camera or album.
        for (String path : new String[]{"/sdcard/a.jpg", "/sdcard/b.jpg"}) {
            ImageItem item = new ImageItem();
            item.path = path;
            FaqDraft.selectedImages.add(item);
        }
        ActivityController<AskQuestionActivity> c = askScreen();
        GridView grid = c.get().findViewById(R.id.gen_mask);
        // Clicking position 1 opens the browser on b.jpg, so its delete must remove b.jpg and
        // leave a.jpg.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertTrue(TestEnv.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        c.pause();
        BrowseImgActivity b = Robolectric.buildActivity(BrowseImgActivity.class, nextStarted()).setup().get();
        ((ViewGroup) b.findViewById(R.id.title_bar_right)).getChildAt(0).performClick();
        assertTrue(b.isFinishing());
        c.resume();
        // The same grid adapter reports one picture after resume, matching the shortened draft.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("/sdcard/a.jpg", FaqDraft.selectedImages.get(0).path);
    }
}
