/*
 * Builds the learning page: up to two subject tabs at the top, the subject feed below, a ranking
 * button, a customer-service button and a floating ad. onInit runs three steps in order.
 * initButtons places a LearningSubjectFragment into the content container, initTabs builds the
 * tabs from the stored subjects and preselects the user's subject, and loadAd asks
 * LearnAdPresenter for ads. Selecting a tab restyles the titles, saves the chosen subject id on
 * User.me() and tells the feed fragment to refresh and scroll to the top. The subjects list is
 * loaded lazily and shared by initTabs and selectSubject.
 */
package com.belrefen.home.fragment;

import android.graphics.Typeface;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.belrefen.account.model.Subject;
import com.belrefen.account.model.User;
import com.belrefen.arouter.RouterHelper;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.common.util.StatUtil;
import com.belrefen.event.EventReporter;
import com.belrefen.home.ad.LearnAdPresenter;
import com.belrefen.home.model.AdInfo;
import com.belrefen.home.ad.contract.AdCallback;
import com.belrefen.home.adapter.HomeConfigManager;
import com.belrefen.home.model.AppSystemConfig;
import com.belrefen.home.model.CustomTabBean;
import com.belrefen.home.task.LearnRecordTask;
import com.belrefen.util.CustomerService;
import com.belrefen.util.display.DisplayRuleChecker;
import com.belrefen.util.subject.SubjectStore;
import com.belrefen.util.ui.BaseUiFragment;
import com.ixberix.tiku.kjzc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页一级分类-学习模块页面
 */

public class LearnFragment extends BaseUiFragment implements OnTabSelectListener, AdCallback {

    private CommonTabLayout tabLayout;
    /**
     * Set only when initButtons finds a FragmentManager; selectSubject skips the feed refresh
     * while it is null.
     */
    private LearningSubjectFragment learningSubjectFragment;
    private LearnAdPresenter adPresenter;
    /**
     * Filled on first use from SubjectStore, so tabs and selection read the same list.
     */
    private List<Subject> subjects;

    /**
     * 按钮初始化
     */
    private void initButtons() {
        ImageView rankImage = (ImageView) rootView.findViewById(R.id.learn_iv_rank);
        ImageView customerImage = (ImageView) rootView.findViewById(R.id.learn_iv_chat);
        // Click listeners are set before the FragmentManager check, so both buttons respond even
        // when the feed fragment cannot be added.
        customerImage.setOnClickListener(this);
        rankImage.setOnClickListener(this);
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        /* 加入list页面 */
        learningSubjectFragment = new LearningSubjectFragment();
        // replace() swaps out any fragment already in the container, so repeated init does not
        // stack feeds.
        fragmentTransaction.replace(R.id.learn_fl_content, learningSubjectFragment);
        fragmentTransaction.commit();
    }

    /**
     * 更新tab的字体样式
     *
     * @param position 当前选中的位置
     */
    private void updateTabStyles(int position) {
        // Returns before any tab has been built, for example if a tab is selected before initTabs.
        if (tabLayout == null || tabLayout.getTabCount() < 1) {
            return;
        }
        TextView tabTitle;
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabTitle = tabLayout.getTitleView(i);
            if (tabTitle == null) {
                continue;
            }
            Typeface typeface;
            // Example with two tabs and position 1: tab 0 becomes 15dip normal and tab 1 becomes
            // 17dip bold.
            if (i == position) {    // 选中样式
                tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                typeface = Typeface.defaultFromStyle(Typeface.BOLD);
            } else {    // 未选中的样式
                tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
            }
            tabTitle.setTypeface(typeface);
        }
    }

    /**
     * 更新选择的学习科目
     *
     * @param tabIndex tab下标
     */
    private void selectSubject(int tabIndex) {
        if (subjects == null) {
            subjects = SubjectStore.getSubjects(activity);
        }
        // The tab index is used directly as an index into subjects; an index past the end leaves
        // the stored subject unchanged.
        if (null == subjects || subjects.size() <= tabIndex) {
            return;
        }
        Subject currentSubject = subjects.get(tabIndex);
        // The id is stored as a string, matching the string comparison used in initTabs.
        User.me().setSubjectId(currentSubject.getId() + "");
        // The user is saved before the feed is asked to refresh.
        User.me().save(getActivity());
        if (learningSubjectFragment != null) {  // 刷新列表
            learningSubjectFragment.refreshAndScrollTop();
        }
    }

    /**
     * 科目选择tab初始化
     */
    private void initTabs() {
        if (subjects == null) {
            subjects = SubjectStore.getSubjects(activity);
        }
        // A null subject list gives zero tabs, and setTabData receives an empty list.
        int tabCount = subjects == null ? 0 : subjects.size();
        // 最多只取前2科
        if (tabCount > 2) {
            tabCount = 2;
        }
        ArrayList<CustomTabEntity> customTabBeanArrayList = new ArrayList<>();
        int selectIndex = 0; // 当前选中的下标
        for (int i = 0; i < tabCount; i++) {
            Subject subject = subjects.get(i);
            if (subject == null) {
                continue;
            }
            // Example: with subject ids 3 and 7 and a stored subject id of "7", selectIndex
            // becomes 1. If no id matches, the first tab stays selected.
            if (String.valueOf(subject.getId()).equals(User.me().getSubjectId())) {
                selectIndex = i;
            }
            CustomTabBean customTabBean = new CustomTabBean(subject.getName());
            customTabBeanArrayList.add(customTabBean);
        }
        tabLayout = (CommonTabLayout) rootView.findViewById(R.id.learn_tab_layout);
        tabLayout.setTabData(customTabBeanArrayList);
        tabLayout.setOnTabSelectListener(this);
        tabLayout.setCurrentTab(selectIndex);
        // The styles are applied here so the preselected tab is shown bold and larger from the
        // start.
        updateTabStyles(selectIndex);
    }

    /**
     * 广告初始化
     */
    private void loadAd() {
        // The presenter is created once and reused on later loads.
        if (adPresenter == null) {
            adPresenter = new LearnAdPresenter();
        }
        // The request code passed here is the one onAdsLoaded checks before it handles the result.
        adPresenter.load(this, "6-");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_learn;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.learn_iv_rank:    // 排行跳转页面
                AppSystemConfig appSystemConfig = HomeConfigManager.getInstance().getConfig();
                // The web page opens only when the config exists and its rangkingUrl is non-empty.
                if (appSystemConfig != null && !CommonUtil.isEmpty(appSystemConfig.rangkingUrl)) {
                    RouterHelper.openWebPage(appSystemConfig.rangkingUrl);
                } else {
                    // Without a usable URL, a LearnRecordTask with no listener is started and the
                    // user is asked to tap again.
                    new LearnRecordTask(null).start();
                    showToast("麻烦请重新点击哈~");
                }
                // The statistics event is recorded whether or not the page opened.
                StatUtil.onEvent(activity, "study_rank");
                break;
            case R.id.learn_iv_chat:    // 客服
                CustomerService.open();
                StatUtil.onEvent(activity, "study_xiaoneng");
                EventReporter.sendXiaoneng();
                break;
            default:
                break;
        }
    }

    @Override
    public void onInit() {
        initButtons();
        initTabs();
        loadAd();
    }

    @Override
    public void onTabSelect(int position) {
        updateTabStyles(position);
        selectSubject(position);
        // Position 0 reports one subject event, and any other position reports the other.
        StatUtil.onEvent(activity, position == 0 ? "study_subject_accounting" : "study_subject_economic");
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onAdError(String s) {
    }

    @Override
    public void onAdsLoaded(List<AdInfo> data, String requestCode) {
        if (null != data && data.size() > 0) {
            // Results for any other request code are ignored.
            if ("6-".equals(requestCode)) {
                // Only the first ad is kept, in the static FloatAdFragment.ad. The dialog
                // route opens only when its display rule allows.
                FloatAdFragment.ad = data.get(0);
                if (FloatAdFragment.ad != null
                        && DisplayRuleChecker.shouldShow(activity, FloatAdFragment.ad.getDisplayRule())) {
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/dialog/").withShort("KEY", (short) 4).navigation();
                }
            }
        }
    }
}
