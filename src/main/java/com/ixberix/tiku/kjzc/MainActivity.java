/*
 * Hosts the three bottom tabs as fragments inside a sliding pane, and starts the background work
 * the home screen needs. initialize builds the views, shows tab 0, then starts the home-data,
 * rating-check, menu and advert loads and a local service. Task results come back through
 * onTaskBack and onRequestDone, chosen by short codes. On each resume, a logged-in user gets a
 * file upload; its 4096 completion starts an account task, and that task's success starts a second
 * upload. A static pending tab lets other code pick the tab for the next resume, and a delayed
 * run() handles a stored push message.
 */
package com.ixberix.tiku.kjzc;

import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.xiaoneng.uiapi.OnChatmsgListener;
import cn.xiaoneng.uiapi.OnUnreadmsgListener;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belrefen.account.model.Subject;
import com.belrefen.account.model.User;
import com.belrefen.account.task.AccountTask;
import com.belrefen.account.task.FileUploadTask;
import com.belrefen.app.AppConfig;
import com.belrefen.arouter.RouterHelper;
import com.belrefen.base.BaseActivity;
import com.belrefen.base.BaseApplication;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.framework.TaskCodec;
import com.belrefen.common.util.CacheUtil;
import com.belrefen.common.util.ChatUtil;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.common.util.RxUtil;
import com.belrefen.common.util.PrefsUtil;
import com.belrefen.common.util.StatUtil;
import com.belrefen.common.util.ToastUtil;
import com.belrefen.common.util.UserFileUtil;
import com.belrefen.db.UserPreferences;
import com.belrefen.event.EventReporter;
import com.belrefen.home.adapter.HomeConfigManager;
import com.belrefen.home.data.menu.MenuCallback;
import com.belrefen.home.data.menu.MenuController;
import com.belrefen.home.fragment.LearnFragment;
import com.belrefen.home.fragment.MineFragment;
import com.belrefen.home.fragment.StoreFragment;
import com.belrefen.home.model.BottomMenuTab;
import com.belrefen.home.model.HomeMenu;
import com.belrefen.home.task.AppCommentTask;
import com.belrefen.home.task.HomeDataTask;
import com.belrefen.home.widget.PagerEnabledSlidingPaneLayout;
import com.belrefen.http.HttpClientFactory;
import com.belrefen.http.callback.HttpResponseCallback;
import com.belrefen.http.service.FaqHttpService;
import com.belrefen.timer.GliveLocalService;
import com.belrefen.util.AppStateManager;
import com.belrefen.util.LogUtil;
import com.belrefen.util.task.RequestListener;
import com.belrefen.util.subject.SubjectStore;
import com.belrefen.util.ui.BaseFragment;
import com.belrefen.util.ui.CategoryBarLayout;
import com.belrefen.util.ui.listener.ActionListener;
import com.belrefen.util.ui.listener.OnTabClickListener;
import com.belrefen.zhibo.data.ZhiboSession;
import com.belrefen.zhibo.model.LiveCourseInfo;
import com.umeng.message.entity.UMessage;
import com.xiaoneng.helper.XiaonengHelper;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

@Route(path = "/main/activity")
public final class MainActivity extends BaseActivity implements
        SlidingPaneLayout.PanelSlideListener, View.OnClickListener, OnChatmsgListener, OnUnreadmsgListener, FileUploadTask.TaskCallback,
        MenuCallback, RequestListener, ActionListener, OnTabClickListener, Runnable {
    /**
     * Statistics labels in the same order as fragments; showTab reports tabNames[i] for the tab it
     * shows, so there must be exactly three entries, in tab order.
     */
    private String[] tabNames = new String[] { "home", "learn", "personal" };

    /**
     * Index of the visible tab, or -1 to make the next showTab run even for the same index;
     * selectTab with full = true relies on this to re-apply the current tab.
     */
    public int currentTab;
    /**
     * Created lazily by showTab; a null slot means that tab has never been shown.
     */
    private BaseFragment[] fragments;

    private TextView unreadMsgView;
    private PagerEnabledSlidingPaneLayout slidingPane;
    private ImageView guideView;

    private CategoryBarLayout categoryBar;

    /**
     * Tab that onBackPressed returns to, or -1 for none; back handling and every tab click with a
     * positive id reset it to -1.
     */
    private int pendingPanePosition;

    private HomeDataTask homeTask;

    /**
     * Static so setPendingTab works before this activity resumes; onResume applies it and resets
     * it to -1, and while it is 0 or more showTab skips the fade animation.
     */
    private static int pendingTab;

    private AccountTask accountTask;

    private FileUploadTask uploadTask;

    private AppCommentTask appCommentTask;

    /**
     * Only stores the index; nothing changes on screen until the next onResume reads it.
     */
    public static final void setPendingTab(int pendingTab) {
        MainActivity.pendingTab = pendingTab;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initialize() {
        CommonUtil.initWindow(this);

        initViews();
        initTabs();
        showGuideIfFirstEnter();
        loadHomeData();
        checkUserScore();

        XiaonengHelper.setChatListener(this);
        startService(new Intent(this, GliveLocalService.class));

        loadHomeMenus();
        loadAdverts();
    }

    @Override
    protected void initData() {
    }


    private void initViews() {
        guideView = findViewById(R.id.iv_home_guide);
        guideView.setOnClickListener(this);

        categoryBar = findViewById(R.id.gp_category);
        categoryBar.setEventListener(this);

        findViewById(R.id.fl_tab_center).setOnClickListener(this);

        slidingPane = findViewById(R.id.main_sliding_pane_layout);
        slidingPane.setPanelSlideListener(this);


        View leftItem = findViewById(R.id.home_sliding_left);
        Point point = CommonUtil.getScreenSize(this);
        // The left pane takes two thirds of the screen width: a 1080 px wide screen gives 720 px.
        leftItem.setLayoutParams(new SlidingPaneLayout.LayoutParams(point.x * 2 / 3, SlidingPaneLayout.LayoutParams.MATCH_PARENT));

        // The activity is its own Runnable, so run() handles any pending push message 200 ms after
        // the views exist.
        leftItem.postDelayed(this, 200);

        unreadMsgView = findViewById(R.id.tv_unread_msg);
    }


    private void initTabs() {
        // -1 ensures showTab(0) below is not skipped by its equality check.
        currentTab = -1;
        fragments = new BaseFragment[3];
        showTab(0);

        // Cleared after the first tab is shown, so the first onResume finds no pending tab.
        pendingTab = -1;
        pendingPanePosition = -1;
    }

    private void showGuideIfFirstEnter() {
        // Defaults to true, so the guide appears only on the first launch; the flag is written
        // false at once, so it stays hidden later even if the guide was never tapped.
        if (PrefsUtil.getBoolean(this, "is_first_enter", true)) {
            guideView.setVisibility(View.VISIBLE);
            PrefsUtil.putBoolean(this, "is_first_enter", false);
        }
    }


    /**
     * full = true clears currentTab so showTab runs even for the tab already shown; the category
     * bar is updated first so its highlight matches the fragment.
     */
    public final void selectTab(int position, boolean full) {
        if (full) {
            currentTab = -1;
        }
        categoryBar.selectItem(position);

        showTab(position);
    }


    /**
     * One transaction adds the target fragment on first use or shows it otherwise, and hides every
     * other fragment that exists; it returns early when the index is already current.
     */
    private void showTab(int fragmentId) {
        if (currentTab == fragmentId) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (pendingTab < 0) {
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        for (int i = 0; i < 3; i++) {
            if (i == fragmentId) {
                if (fragments[i] == null) {
                    fragments[i] = createFragment(i);
                    transaction.add(R.id.content, fragments[i]);
                } else {
                    fragments[i].setTabSelected(true);
                    transaction.show(fragments[i]);
                }
                // Opening the side pane is turned off whenever a tab is shown.
                slidingPane.setCanOpen(false);

                StatUtil.onEvent(this, "home_bottom", tabNames[i]);
                // Tabs 1 and 2 need a login: the tab is still shown and the login screen opens on
                // top.
                if (i != 0 && !User.me().isLogin()) {
                    RouterHelper.navigateToLogin();
                }
            } else if (fragments[i] != null) {
                fragments[i].onTabHidden();
                transaction.hide(fragments[i]);
            }
        }
        // commitAllowingStateLoss does not throw when state has already been saved, so this can
        // run from onResume or from callbacks.
        transaction.commitAllowingStateLoss();
        currentTab = fragmentId;
        // The fragment's onResume is called by hand after the commit, for new and reused fragments
        // alike.
        if (fragments[fragmentId] != null) {
            fragments[fragmentId].onResume();
        }
    }


    /**
     * Index 0, 1 and 2 give the learn, store and mine fragments; any other index returns null.
     */
    private final BaseFragment createFragment(int index) {
        switch (index) {
            case 0:
                return new LearnFragment();
            case 1:
                return new StoreFragment();
            case 2:
                return new MineFragment();
            default:
                break;
        }
        return null;
    }


    @Override
    protected final void onResume() {
        super.onResume();
        // Only the fragment at currentTab is marked selected; the others are marked unselected.
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] != null) {
                fragments[i].setTabSelected(currentTab == i);
            }
        }
        // A tab requested through setPendingTab while away is applied both to the bar and to the
        // fragments.
        if (pendingTab >= 0) {
            categoryBar.selectItem(pendingTab);
            showTab(pendingTab);
        }
        pendingTab = -1;


        // A logged-in user gets an upload of the student's files under code 4096 on every resume,
        // and onRequestDone handles its result; for a logged-out user the shared file cache is
        // cleared instead.
        if (User.me().isLogin()) {
            File[] files = UserFileUtil.getUserFiles(this, User.me().getStudentId());
            uploadTask = new FileUploadTask(files, (short) 4096, this);
            uploadTask.callback = this;
            uploadTask.start();
        } else {
            UserFileUtil.fileCache.clear();
        }
    }

    @Override
    protected final void onPause() {
        super.onPause();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_home_guide:
                guideView.setVisibility(View.GONE);
                break;
            case R.id.fl_tab_center:
                // Two chat events are logged around opening the chat, and the unread badge is
                // hidden because the user is now looking at the messages.
                StatUtil.onEvent(this, "XiaoNeng", "home_tab_ask");
                ChatUtil.init(this, 0);
                XiaonengHelper.openChat(this, "Android_首页底部导航");
                StatUtil.onEvent(this, "XiaoNeng", "home_top_xiaoneng");
                unreadMsgView.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }


    /**
     * Action codes from other components: 240 opens the side pane, 255 closes it, 4081 sets app
     * state 3 to false, and any other code is ignored.
     */
    @Override
    public void update(short code, Object... params) {
        switch (code) {
            case 240:
                slidingPane.openPane();
                break;
            case 255:
                slidingPane.closePane();
                break;
            case 4081:
                AppStateManager.getInstance().setState(3, false);
                break;

            default:
                break;
        }
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {

    }

    @Override
    public void onPanelOpened(View panel) {
    }

    @Override
    public void onPanelClosed(View panel) {
    }


    private void loadHomeData() {
        // The result comes back to onTaskBack under type 513.
        homeTask = new HomeDataTask(this, (short) 513, User.me().getProjectId());
        homeTask.start();
    }


    /**
     * tid carries a type and a status, which TaskCodec decodes; the type picks the branch, and
     * each branch first checks that its task field is set.
     */
    @Override
    public void onTaskBack(short tid) {

        switch (TaskCodec.getType(tid)) {

            case 521:
                if (appCommentTask == null) {
                    break;
                }
                switch (TaskCodec.getStatus(tid)) {
                    case 0:
                        User.me().hadCommectApp = appCommentTask.getCommentStatus();
                        User.me().save(this);
                        break;
                }
                break;
            case 513:
                if (homeTask == null) {
                    break;
                }
                // Status 100 counts as success, and the subjects are stored only when the list is
                // non-empty; an empty list stores nothing and shows no message, and any other
                // status shows the task's message.
                if (homeTask.status == 100) {
                    List<Subject> subjectTabs = homeTask.subjects;
                    if (subjectTabs == null || subjectTabs.size() <= 0) {
                        break;
                    }
                    AppConfig.subjects = homeTask.subjects;
                    SubjectStore.save(this, homeTask.result);

                } else {
                    new ToastUtil(MainActivity.this).show(homeTask.message);
                }
                break;
            case 77:

                if (accountTask == null) {
                    break;
                }
                // Status 0 starts another upload under code 8192; it is not kept in uploadTask,
                // and onRequestDone acts only on 4096.
                switch (TaskCodec.getStatus(tid)) {
                    case 0:
                        File[] files = UserFileUtil.getUserFiles(this, User.me().getStudentId());
                        FileUploadTask upload = new FileUploadTask(files, (short) 8192, this);
                        upload.callback = this;
                        upload.start();
                        break;
                }
                break;

            default:
                break;
        }
    }


    private void loadHomeMenus() {
        new MenuController().start(this, true);
    }

    private void loadAdverts() {
        // Request parameters are joined with the common ones from ApiConfig before the call is
        // made.
        Map map = new ArrayMap<>();
        map.put("pa_ids", "26-");
        map.put("project_id", User.me().getProjectId());
        map.put("subject_id", User.me().getSubjectId());
        ApiConfig.addCommonParams(map);
        HttpClientFactory.getInstance().create(FaqHttpService.class).get(ApiConfig.getBaseUrl() + "api/ad/adverts", map)
                .compose(RxUtil.<ResponseBody>bindLifecycle(this)).subscribe(new HttpResponseCallback<ResponseBody>() {
            @Override
            protected void onSuccess(ResponseBody body) {
                try {
                    JSONObject object = new JSONObject(body.string());
                    // The data array is cached under key ad_26- only when it is non-empty; a
                    // missing array or bad JSON throws inside the try and is only printed.
                    if (object.optJSONArray("data").length() > 0) {
                        CacheUtil.save(BaseApplication.getInstance().getApplicationContext(), object.optString("data"), "ad_26-");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onMenus(List<HomeMenu> list, String noticeUrl, boolean online) {
    }

    @Override
    public void onBottomMenu(List<BottomMenuTab> tabs) {
    }

    /**
     * Only count is used; the badge is changed inside runOnUiThread so the view is touched on the
     * main thread, and a count of 0 or less hides it.
     */
    @Override
    public void onChatMsg(boolean arg0, String arg1, String arg2, String arg3, long arg4, boolean arg5, final int count, String arg7) {
        LogUtil.debug("message_count---" + count);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (count > 0) {
                    unreadMsgView.setVisibility(View.VISIBLE);
                    unreadMsgView.setText(count + "");
                } else {
                    unreadMsgView.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void onUnReadMsg(String arg0, String arg1, String arg2, final int count) {
        LogUtil.debug("message_count---" + count);
        if (count > 0) {
            unreadMsgView.setVisibility(View.VISIBLE);
            unreadMsgView.setText(count + "");
        } else {
            unreadMsgView.setVisibility(View.GONE);
        }
    }


    /**
     * Logged-out users, and users whose stored value is 1, are skipped.
     */
    public void checkUserScore() {
        int hadCommentApp = User.me().hadCommectApp;
        if (!User.me().isLogin() || hadCommentApp == 1) {
            return;
        }

        // 首次获取
        if (hadCommentApp < 0) {
            // A negative value means the status is not known yet, so task 521 asks for it and
            // returns; onTaskBack stores the answer.
            appCommentTask = new AppCommentTask(1, this, (short) 521);
            appCommentTask.start();
            return;
        }

        int count = UserPreferences.getToScoreNum(this);
        // Each call adds one to the stored counter, and the dialog opens on every third call: a
        // stored 5 becomes 6, 6 % 3 == 0, so the dialog shows.
        count++;
        if (count % 3 == 0) {
            CustomDialogActivity.launch(this, (short) 37);
        }
        UserPreferences.saveToScoreNum(this, count);
    }

    /**
     * Uptime of the last back press that showed the exit toast; 0 until the first one.
     */
    private long lastBackTime = 0;


    /**
     * A pending pane position is handled first and consumes the press. Otherwise a press more than
     * 2000 ms after the last recorded one cancels the home task, clears the file cache, shows the
     * press-again toast and records the time, and a press within 2000 ms falls through to normal
     * back handling.
     */
    @Override
    public void onBackPressed() {

        if (pendingPanePosition > -1) {
            selectTab(pendingPanePosition, false);
            pendingPanePosition = -1;
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (now - lastBackTime > 2000) {
            CommonUtil.cancelTask(homeTask);
            lastBackTime = now;
            UserFileUtil.fileCache.clear();
            new ToastUtil(this).show(getString(R.string.click_again_toexit));
            return;
        }
        super.onBackPressed();
    }

    /**
     * Bar ids are shifted down by one, and ids of 0 or less are ignored: id 2 means tab 1.
     * Clicking the current tab again forwards onTabReselected; any other tab is shown and reported
     * to statistics.
     */
    @Override
    public void onTabClick(View view, int id) {
        if (id > 0) {
            id--;
            if (id == currentTab) {
                if (fragments[id] != null) {
                    fragments[id].onTabReselected();
                }
            } else {
                showTab(id);
                EventReporter.sendTabEvent(id);
                switch (id) {
                    case 0:
                        StatUtil.onEvent(this, "tabbar_study");
                        break;
                    case 1:
                        StatUtil.onEvent(this, "tabbar_store");
                        break;
                    case 2:
                        StatUtil.onEvent(this, "tabbar_mine");
                        break;
                    default:
                        break;
                }
            }
            pendingPanePosition = -1;
        }
    }


    /**
     * Only the 4096 upload is acted on: a non-empty file path starts account task 77, whose status
     * onTaskBack reads.
     */
    @Override
    public void onRequestDone(short type) {
        switch (type) {
            case 4096:

                if (uploadTask == null) {
                    break;
                }

                String avatarPath = UserFileUtil.getFilePath(this, uploadTask.file);

                if (CommonUtil.isEmpty(avatarPath)) {
                    break;
                }

                accountTask = new AccountTask(this, (short) 77, avatarPath);
                accountTask.start();

                break;
            default:
                break;

        }
    }

    /**
     * Reads extra "t" as an int. 2 opens the "u" URL in a web view; 13 with a non-empty "liveId"
     * stores that id as the current live course and launches the live activity. Other types do
     * nothing.
     */
    @Override
    public void run() {
        UMessage message = HomeConfigManager.getInstance().pendingMessage;
        if (null != message) {
            if (null != message.extra && message.extra.containsKey("t")) {
                String type = message.extra.get("t");
                if (CommonUtil.isNotEmpty(type)) {
                    switch (Integer.parseInt(type)) {
                        case 2:
                            WebViewActivity.open(message.extra.get("u"), this);
                            break;
                        case 13:
                            if (message.extra.containsKey("liveId") && CommonUtil.isNotEmpty(message.extra.get("liveId"))) {
                                LiveCourseInfo zhibo = new LiveCourseInfo();
                                zhibo.id = Integer.parseInt(message.extra.get("liveId"));
                                ZhiboSession.getInstance().currentCourse = zhibo;
                                ZhiboActivity.launch(this, (short) 3);
                            }
                            break;

                    }
                }
            }
            // Cleared whether or not a type matched, so each stored message is handled at most
            // once.
            HomeConfigManager.getInstance().pendingMessage = null;
        }
    }

}
