/*
 * Shows the learning-plan feed for the current subject in a pull-to-refresh RecyclerView, with a
 * closable plan image along the bottom. A single HomePageLoader, created lazily, does the loading
 * and reports back through callbacks. onAllLoaded hands pages, banners, learn record and function
 * entries to LearnHomeAdapter; onLiveLoaded adds live data or drops the live row; onBanners shows
 * the first banner not closed before; onExamInfo sets the header slogan. Reloads come from
 * pull-down, refreshAndScrollTop, a successful sign-in, and resume or unhide when
 * AppStateManager.needRefresh(3) is true. Adapter clicks open web or scheme pages, start chapter
 * practice through TikuPresenter or sign in through IntegralPresenter; both presenters are
 * cancelled in onDestroy.
 */
package com.belrefen.home.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.belrefen.account.model.User;
import com.belrefen.arouter.RouterHelper;
import com.belrefen.common.framework.BaseFragment;
import com.belrefen.common.ui.ViewToggle;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.common.util.StatUtil;
import com.belrefen.event.EventReporter;
import com.belrefen.home.adapter.LearnHomeAdapter;
import com.belrefen.home.data.page.HomePageLoader;
import com.belrefen.home.model.HomePagesBean;
import com.belrefen.home.model.LearnLiveBean;
import com.belrefen.home.view.HomeRefreshHeader;
import com.belrefen.home.widget.ActivityBeginHelper;
import com.belrefen.home.widget.banner.BannerBean;
import com.belrefen.integral.sign.presenter.IntegralCallback;
import com.belrefen.integral.sign.presenter.IntegralPresenter;
import com.belrefen.tiku.model.Chapter;
import com.belrefen.tiku.presenter.TikuCallback;
import com.belrefen.tiku.presenter.TikuPresenter;
import com.belrefen.util.AppStateManager;
import com.belrefen.util.callback.ResultCallback;
import com.belrefen.common.util.PrefsUtil;
import com.ixberix.tiku.kjzc.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class LearningSubjectFragment extends BaseFragment implements View.OnClickListener,
        LearnHomeAdapter.HomeActionListener, HomePageLoader.Callback, ActivityBeginHelper.Callback,
        IntegralCallback, TikuCallback, ResultCallback, OnRefreshListener {

    private SmartRefreshLayout refreshLayout;
    private HomeRefreshHeader refreshHeader;
    private ImageView loadingPlaceholder;
    private RelativeLayout planLayout;
    private ImageView planImage;
    private String planUrl;
    private int adId;

    private LearnHomeAdapter subjectAdapter;
    private RecyclerView recyclerView;
    private List<HomePagesBean.ListBean> pages = new ArrayList<>();

    private HomePageLoader learnPlanPresenter;
    private IntegralPresenter integralPresenter;
    private TikuPresenter tikuPresenter;

    private void initRefresh() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.srl_learning_subject);
        // The header holds its finished state for 1000 ms before closing.
        refreshHeader = new HomeRefreshHeader(activity).setFinishDuration(1000).setPrimaryColor(0xFFF8F9FB)
                .setHeaderColor(0xffffffff);
        refreshLayout.setRefreshHeader(refreshHeader);
        refreshLayout.setEnableRefresh(true);
        // Only pull-down refresh is enabled; the whole feed comes from one load.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
    }

    private void initRecycler() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_learning_subject);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, OrientationHelper.VERTICAL, false));
        // The adapter starts with the empty pages list. onAllLoaded later replaces it with the
        // loader's list through setData.
        subjectAdapter = new LearnHomeAdapter(pages);
        recyclerView.setAdapter(subjectAdapter);
        subjectAdapter.setListener(this);
    }

    private void initPlan() {
        loadingPlaceholder = (ImageView) rootView.findViewById(R.id.iv_loading_placeholder);
        // The placeholder stays visible until the first onAllLoaded hides it.
        loadingPlaceholder.setVisibility(View.VISIBLE);
        planLayout = (RelativeLayout) rootView.findViewById(R.id.fl_learning_plan);
        planImage = (ImageView) rootView.findViewById(R.id.iv_learning_plan);
        planImage.setOnClickListener(this);
        rootView.findViewById(R.id.view_learning_plan_close).setOnClickListener(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) planImage.getLayoutParams();
        // The width is the screen width minus 50 px, and the height keeps a 345:70 ratio. Example:
        // screen width 1080 gives width 1030 and height 1030 * 70 / 345 = 208 after integer
        // division.
        int width = CommonUtil.getScreenSize(activity).x - 50;
        layoutParams.width = width;
        layoutParams.height = width * 70 / 345;
        planImage.setLayoutParams(layoutParams);
    }

    private HomePageLoader getLearnPlanPresenter() {
        if (learnPlanPresenter == null) {
            // This fragment is passed both as the constructor callback and as the listener. The
            // single instance means getPagesList, getBanners and the other getters read the same
            // loaded state.
            learnPlanPresenter = new HomePageLoader(activity, this);
            learnPlanPresenter.setListener(this);
        }
        return learnPlanPresenter;
    }

    private IntegralPresenter getIntegralPresenter() {
        if (integralPresenter == null) {
            integralPresenter = new IntegralPresenter();
        }
        return integralPresenter;
    }

    private TikuPresenter getTikuPresenter() {
        if (tikuPresenter == null) {
            tikuPresenter = new TikuPresenter();
        }
        return tikuPresenter;
    }

    public void refreshAndScrollTop() {
        if (refreshLayout != null) {
            // autoRefresh opens the header and fires onRefresh, which reloads the plan. Before
            // onInit, refreshLayout is null and no reload happens here.
            refreshLayout.autoRefresh();
        }
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_learning_subject;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closing falls through to the shared hide-and-remember steps below the switch.
            case R.id.view_learning_plan_close:
                break;
            case R.id.iv_learning_plan:     // 活动
                // The image click opens the page only when planUrl is non-empty, but the layout is
                // hidden either way.
                if (!TextUtils.isEmpty(planUrl)) {
                    EventReporter.sendAdHomeBottom(planUrl);
                    RouterHelper.openWebPage(planUrl);
                }
                break;
            default:
                // Other views return early, so they neither hide the plan nor mark the ad as
                // closed.
                return;
        }
        ViewToggle.hide(planLayout);
        // Storing the ad id under a key built from that id lets onBanners skip this ad from now
        // on.
        PrefsUtil.putString(activity, "LAST_FLOAT_AD_ID_" + adId, String.valueOf(adId));
        StatUtil.onEvent(activity, "study_ad_bottomPop");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (integralPresenter != null) {
            integralPresenter.cancel();
        }
        if (tikuPresenter != null) {
            tikuPresenter.cancel();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reloads only when the fragment becomes visible again and the app state reports
            // refresh case 3.
            if (AppStateManager.getInstance().needRefresh(3)) {     // 刷新一发
                reloadLearnPlan();
            }
        }
    }

    @Override
    public void onInit() {
        initRefresh();
        initRecycler();
        initPlan();
        refreshAndScrollTop();
        getLearnPlanPresenter().loadBanners("33-");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppStateManager.getInstance().needRefresh(3)) {     // 刷新一发
            reloadLearnPlan();
        }
    }

    /**
     * 打卡成功回调
     */
    @Override
    public void onSignSuccess(int months, String makeupSigns, int integral) {
        showToast("打卡成功");
        // Hides the loading view that onSignClick showed before the sign request.
        showLoading(false);
        // The plan is reloaded so the feed reflects the completed sign-in.
        reloadLearnPlan();
    }

    @Override
    public void showLoading(boolean isShow) {
        if (isShow) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void onLoadingChanged(boolean isShow) {
        showLoading(isShow);
    }

    @Override
    public void showError(String error_msg) {
        showToast(error_msg);
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        if (refreshLayout != null) {
            // Stops the header spinner for every failure code before any message is shown.
            refreshLayout.finishRefresh();
        }
        if (code == -11) {     // 服务器错误
            showToast(com.belrefen.faq.R.string.server_error_msg);
            return;
        }
        // Code 24 shows the server's message. Codes other than -11 and 24 only stop the refresh.
        if (code == 24) {
            showToast(msg);
        }
    }

    /**
     * 广告位的点击
     *
     * @param url 目标地址
     */
    @Override
    public void onCategoryClick(String url) {
        RouterHelper.openWebPage(url);
        StatUtil.onEvent(activity, "study_ad_capsule");
        EventReporter.sendHomeBanner(url);
    }

    /**
     * 学习计划里章节练习的item点击
     *
     * @param chapterBean 章节
     */
    @Override
    public void onItemClick(int chapterId, HomePagesBean.ListBean.DataBean chapterBean) {
        // getIcid must hold a decimal integer string, because it is parsed to build the Chapter.
        // The chapterId argument is not used.
        Chapter chapter = new Chapter(Integer.parseInt(chapterBean.getIcid()), chapterBean.getTitle());
        getTikuPresenter().openChapter(this, chapter, getContext());
        EventReporter.sendHomeChapterDo(chapterBean.getIcid(), chapterBean.getTitle());
    }

    /**
     * 学习计划里章节练习的查看全部item点击
     */
    @Override
    public void onQuestionClick(View view) {
        // The view's tag is expected to be the target scheme URL. The statistics event is sent
        // even when the tag is missing.
        if (view.getTag() != null && view.getTag() instanceof String) {
            RouterHelper.openSchemeUrl((String) view.getTag());
        }
        StatUtil.onEvent(activity, "study_chapter_all");
    }

    /**
     * 学习计划里学习空间的item点击
     */
    @Override
    public void onStudyClick(View view) {
        if (view.getTag() != null && view.getTag() instanceof String) {
            RouterHelper.openSchemeUrl((String) view.getTag());
        }
        StatUtil.onEvent(activity, "study_space_all");
    }

    /**
     * 学习计划里公开课的item点击
     */
    @Override
    public void onPublicClick(View view) {
        if (view.getTag() != null && view.getTag() instanceof String) {
            // Unlike the two handlers above, the statistics event here is sent only when a String
            // tag was present.
            ARouter.getInstance().build("/router/").withString("url", (String) view.getTag()).navigation();
            StatUtil.onEvent(activity, "study_public_course");
        }
    }

    /**
     * 直播打卡
     */
    @Override
    public void onSignClick(boolean isSigned) {
        // An already-signed state does nothing. A logged-out user is sent to login instead of
        // signing.
        if (!isSigned) {
            if (!User.me().isLogin()) {
                RouterHelper.navigateToLogin();
                return;
            }
            showLoading(true);
            StatUtil.onEvent(activity, "study_sign");
            EventReporter.sendSign();
            // The result returns through IntegralCallback, where onSignSuccess reloads the plan.
            getIntegralPresenter().sign(this);
        }
    }

    /**
     * 登录过期，跳转到登录
     */
    @Override
    public void onLoginExpired() {
        RouterHelper.navigateToLogin();
        // Navigation to login is started before the local user is logged out.
        User.me().logout(activity);
    }

    /**
     * 列表访问数据完毕
     */
    @Override
    public void onAllLoaded() {
        // There is no null check here, so initPlan must have run before the loader reports.
        loadingPlaceholder.setVisibility(View.GONE);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        if (subjectAdapter != null) {
            // pages is re-read from the loader so that later edits, such as the live-row removal
            // in onLiveLoaded, act on the loaded list.
            pages = getLearnPlanPresenter().getPagesList();
            subjectAdapter.setData(pages, getLearnPlanPresenter().getBanners(), getLearnPlanPresenter().getLearnRecord(),
                    getLearnPlanPresenter().getFuncEntras());
        }
    }

    /**
     * 刷新向导数据
     *
     * @param refreshSlogan 刷新提示语
     */
    @Override
    public void onExamInfo(String refreshSlogan) {
        if (refreshHeader != null && !TextUtils.isEmpty(refreshSlogan)) {
            refreshHeader.setSlogan(refreshSlogan);
        }
    }

    /**
     * 直播数据页面完成
     */
    @Override
    public void onLiveLoaded() {
        // Registering here lets ActivityBeginHelper call refreshLearnData, which reloads only the
        // live section.
        ActivityBeginHelper.setActivityBeginCallBack(this);
        LearnLiveBean.LearnLiveData liveData = getLearnPlanPresenter().getLearnLive();
        // 没有直播数据时移除直播一栏
        if (liveData == null || liveData.recentlist == null || liveData.recentlist.list == null || liveData.recentlist.list.size() == 0) {
            // With no live entries, the live row is removed from pages and the adapter is refilled
            // through onAllLoaded.
            HomePagesBean.ListBean listBean = getLearnPlanPresenter().getLiveItem();
            if (listBean != null) {
                pages.remove(listBean);
            }
            onAllLoaded();
            return;
        }
        // Assumes initRecycler has run, because subjectAdapter is not null-checked on this path.
        subjectAdapter.setLiveData(liveData);
    }

    /**
     * 直播打卡统计回调
     */
    @Override
    public void refreshLearnData() {
        getLearnPlanPresenter().loadLive();
    }

    /**
     * 活动页面回调
     */
    @Override
    public void onBanners(BannerBean datas) {
        if (datas.getData() != null && datas.getData().size() > 0) {
            for (BannerBean.DataBean data : datas.getData()) {
                // When a banner is shown, adId holds its id, which onClick then uses as the key to
                // remember that it was closed.
                adId = data.getId();
                // 跳过已关闭过的广告
                if (PrefsUtil.getString(activity, "LAST_FLOAT_AD_ID_" + adId, "").equals(String.valueOf(adId))) {
                    continue;
                }
                // Only the first banner not yet closed is shown. If every banner was closed
                // before, the plan layout keeps its current visibility.
                ViewToggle.show(planLayout);
                Glide.with(activity)
                        .load(data.getPic_url())
                        .into(planImage);
                planUrl = data.getUrl();
                break;
            }
        }
    }

    @Override
    public void onResult(Object... objects) {

    }

    @Override
    public void onComplete() {

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull-down runs the same full reload as resume, unhide and sign-in success.
        reloadLearnPlan();
    }

    public void reloadLearnPlan() {
        // A full load; the results arrive through onAllLoaded, onLiveLoaded, onExamInfo and
        // onRequestFailed.
        getLearnPlanPresenter().load();
    }

    @Override
    public void showMessage(String error_msg) {
        showToast(error_msg);
    }

}
