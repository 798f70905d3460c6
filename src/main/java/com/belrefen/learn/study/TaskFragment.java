/*
 * Runs the study-task screen: sign-in status and the weekly sign calendar, an ad banner, a goods
 * list and today's study time. loadData starts the refresh spinner and fires the sign, ad, goods
 * and study-time presenters, and each reports back through the listener methods here.
 * onSignCalendar and showMessage stop the spinner. When onVipGoods gets no goods, it asks a
 * special-column presenter instead, whose result arrives in onSpecialColumn. The sign button stays
 * disabled until onSignInfo reports the user as unsigned. A click then signs through
 * IntegralPresenter, and onSignSuccess refreshes the sign data one second later.
 */
package com.belrefen.learn.study;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belrefen.account.model.User;
import com.belrefen.common.framework.BaseFragment;
import com.belrefen.common.ui.SwipeRefreshLayout;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.common.util.StatUtil;
import com.belrefen.app.AppConfig;
import com.belrefen.faq.R;
import com.belrefen.goods.adapter.GoodsAdapter;
import com.belrefen.goods.column.SpecialColumnListener;
import com.belrefen.goods.column.SpecialColumnPresenter;
import com.belrefen.goods.model.Goods;
import com.belrefen.goods.model.SpecialColumn;
import com.belrefen.goods.vip.GoodsListener;
import com.belrefen.goods.vip.GoodsPresenter;
import com.belrefen.home.ad.LearnAdPresenter;
import com.belrefen.home.ad.AdBannerAdapter;
import com.belrefen.home.ad.contract.AdCallback;
import com.belrefen.home.model.AdInfo;
import com.belrefen.home.adapter.HomeConfigManager;
import com.belrefen.home.model.AppSystemConfig;
import com.belrefen.home.task.LearnRecordTask;
import com.belrefen.home.widget.ADBarView;
import com.belrefen.integral.sign.presenter.IntegralListener;
import com.belrefen.integral.sign.presenter.IntegralPresenter;
import com.belrefen.learn.sign.model.SignInfo;
import com.belrefen.learn.sign.presenter.SignListener;
import com.belrefen.learn.sign.presenter.SignPresenter;
import com.belrefen.learn.sign.view.WeekSignPointsView;
import com.belrefen.learn.studytime.StudyTimeListener;
import com.belrefen.learn.studytime.StudyTimePresenter;
import com.belrefen.option.model.CalendarActivityInfo;
import com.belrefen.util.AppStateManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TaskFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, SpecialColumnListener, GoodsListener, AdCallback, IntegralListener, StudyTimeListener, SignListener {

    private WeekSignPointsView signPointsView;
    private ImageView orderEmptyImage;
    private TextView courseGoodsText;
    private TextView signButton;
    private TextView todayStudyTimeText;
    private RecyclerView orderRecycler;
    private SwipeRefreshLayout refreshLayout;
    private ADBarView adBarView;


    private SignPresenter signPresenter;
    private LearnAdPresenter adPresenter;
    private GoodsPresenter goodsPresenter;
    private SpecialColumnPresenter vipGoodsPresenter;
    private IntegralPresenter integralPresenter;
    private StudyTimePresenter studyTimePresenter;


    /**
     * Rounded light background for the unsigned button, reused whenever the button returns to that
     * state. The 15 radius is scaled by screen density into pixels.
     */
    private GradientDrawable signButtonBackground;

    /**
     * Replaced with a new adapter each time either goods callback delivers data.
     */
    private GoodsAdapter orderAdapter;

    /**
     * Does nothing before onInit has found refreshLayout. Each presenter is created once and
     * reused on later refreshes.
     */
    private void loadData() {
        if (refreshLayout == null) {
            return;
        }
        // The spinner stays up until onSignCalendar or showMessage stops it.
        refreshLayout.startRefreshing(getActivity());

        if (signPresenter == null) {
            signPresenter = new SignPresenter();
        }
        signPresenter.load(this);

        if (adPresenter == null) {
            adPresenter = new LearnAdPresenter();
        }
        adPresenter.load(this, "12-");

        if (goodsPresenter == null) {
            goodsPresenter = new GoodsPresenter();
        }
        goodsPresenter.load(this, 0);

        if (studyTimePresenter == null) {
            studyTimePresenter = new StudyTimePresenter();
        }
        studyTimePresenter.load(this);

    }

    @Override
    protected int getLayoutId() {
        return com.ixberix.tiku.kjzc.R.layout.learn_fm_task;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancels a sign request still in progress and releases the presenters that were created;
        // the null checks skip any that never ran.
        if (integralPresenter != null) {
            integralPresenter.cancel();
        }

        if (signPresenter != null) {
            signPresenter.release();
        }

        if (vipGoodsPresenter != null) {
            vipGoodsPresenter.release();
        }

        if (studyTimePresenter != null) {
            studyTimePresenter.release();
        }
    }

    @Override
    public void onInit() {
        super.onInit();

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(com.belrefen.media.R.id.gen_empty_refresh_layout);
        refreshLayout.setDirection(SwipeRefreshLayout.RefreshDirection.TOP);
        refreshLayout.setOnRefreshListener(this);

        signPointsView = (WeekSignPointsView) rootView.findViewById(com.ixberix.tiku.kjzc.R.id.sign_week_points);

        signButton = (TextView) rootView.findViewById(com.ixberix.tiku.kjzc.R.id.learn_tv_sign);
        // Disabled and without a click listener until onSignInfo reports the user as unsigned.
        signButton.setEnabled(false);
        signButtonBackground = new GradientDrawable();
        signButtonBackground.setColor(0xFFEFF7FF);
        signButtonBackground.setCornerRadius(15 * AppConfig.density);
        signButton.setBackground(signButtonBackground);

        adBarView = (ADBarView) rootView.findViewById(com.ixberix.tiku.kjzc.R.id.learn_ad_bar_view);
        LinearLayout.LayoutParams autoLayoutParams = (LinearLayout.LayoutParams) adBarView.getLayoutParams();
        // full screen width, height kept at a 1125:150 ratio
        autoLayoutParams.width = CommonUtil.getScreenSize(activity).x;
        // The multiply runs before the integer divide, which keeps the result as precise as
        // integer math allows. For example, a 1080-pixel width gives 1080 * 150 / 1125 = 144.
        autoLayoutParams.height = autoLayoutParams.width * 150 / 1125;
        adBarView.setLayoutParams(autoLayoutParams);

        todayStudyTimeText = (TextView) rootView.findViewById(com.ixberix.tiku.kjzc.R.id.learn_tv_today_study_time);

        rootView.findViewById(com.ixberix.tiku.kjzc.R.id.learn_tv_sign_calendar).setOnClickListener(this);
        orderRecycler = (RecyclerView) rootView.findViewById(com.ixberix.tiku.kjzc.R.id.learn_rcl_order);

        orderRecycler.setNestedScrollingEnabled(false);
        orderEmptyImage = (ImageView) rootView.findViewById(com.ixberix.tiku.kjzc.R.id.learn_iv_order_empty);
        courseGoodsText = (TextView) rootView.findViewById(com.ixberix.tiku.kjzc.R.id.learn_tv_course_goods);
        // Sets flag 5 so that onResume reloads while that flag reads true.
        AppStateManager.getInstance().setState(5, true);
        loadData();
    }

    @Override
    public void onSignInfo(SignInfo info) {
        // A null info leaves the button as it was.
        if (info != null) {

            // When already signed, the button gets grey text and a transparent background. It is
            // never enabled on this path, so a button disabled since onInit stays disabled.
            if (info.isSigned()) {
                signButton.setText("已打卡");
                signButton.setTextColor(getResources().getColor(R.color.txt_color21));
                signButton.setBackgroundResource(R.color.transparent);
            } else {
                signButton.setText("打卡");
                if (signButtonBackground != null) {
                    signButton.setBackground(signButtonBackground);
                } else {
                    signButtonBackground = new GradientDrawable();
                    signButtonBackground.setColor(0xFFEFF7FF);
                    signButtonBackground.setCornerRadius(15 * AppConfig.density);
                }

                signButton.setTextColor(getResources().getColor(R.color.app_main_color));
                signButton.setEnabled(true);
                signButton.setOnClickListener(this);
            }
        }
    }


    @Override
    public void onSpecialColumn(SpecialColumn column, List<Goods> goods) {
        // Keeps only the last two goods. For example, with 5 goods the items at indices 3 and 4
        // are shown. Lists of two or fewer are copied whole, and null gives an empty list.
        List<Goods> _goods = new ArrayList<>(2);
        if (goods != null) {
            // only the last two goods are shown
            if (goods.size() > 2) {
                _goods.add(goods.get(goods.size() - 2));
                _goods.add(goods.get(goods.size() - 1));
            } else {
                _goods.addAll(goods);
            }
        }

        // Two-column grid. If the trimmed list is empty, the caption is hidden.
        orderRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        orderAdapter = new GoodsAdapter(null, _goods, com.ixberix.tiku.kjzc.R.layout.goods_item_charge);
        orderRecycler.setAdapter(orderAdapter);
        if (orderAdapter.getItemCount() < 1) {
            courseGoodsText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
        // Also ends the pull-to-refresh spinner, so a failed load does not leave it spinning.
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
    }

    @Override
    public void setLoading(boolean show) {
        // Uses the base fragment's loading indicator, separate from the refresh spinner.
        if (show) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void onSignSuccess(int integral, String months, int state) {
        // The callback's integral, months and state values are not used. The button switches to
        // its signed look at once.
        setLoading(false);
        if (signButton != null) {
            signButton.setText("已打卡");
            signButton.setTextColor(getResources().getColor(R.color.txt_color21));
            signButton.setBackgroundResource(R.color.transparent);
            // After 1000 ms the sign presenter is refreshed, so onSignInfo and onSignCalendar
            // receive the updated data. The runnable is posted on the button itself.
            signButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (signPresenter == null) {
                        signPresenter = new SignPresenter();
                    }
                    signPresenter.refresh(TaskFragment.this);
                }
            }, 1000);
        }
    }

    @Override
    public void onSignFailed(String message) {
        showToast(message);
    }

    @Override
    public void onLoginInvalid() {
        User.me().logout(getActivity());
    }

    @Override
    public void onStudyTimeChanged(long time) {
        if (todayStudyTimeText != null) {
            if (studyTimePresenter == null) {
                studyTimePresenter = new StudyTimePresenter();
            }
            // Formatting of the raw time value is left to the presenter, which is created here if
            // no load has made it yet.
            todayStudyTimeText.setText(studyTimePresenter.format(time, getActivity()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.ixberix.tiku.kjzc.R.id.learn_tv_sign:
                // A user who is not logged in is sent to the account route with KEY 1, and no sign
                // request is made.
                if (!User.me().isLogin()) {
                    ARouter.getInstance().build("/account/account_activity")
                            .withShort("KEY", (short) 1)
                            .navigation();
                    return;
                }
                if (integralPresenter == null) {
                    integralPresenter = new IntegralPresenter();
                }
                // Shows the loading indicator and records the study_sign event before signing.
                // onSignSuccess or onError hides the indicator again.
                setLoading(true);
                StatUtil.onEvent(activity, "study_sign");
                integralPresenter.sign(this);
                break;
            case com.ixberix.tiku.kjzc.R.id.learn_tv_sign_calendar:
                // Opens the option index route with KEY 35.
                ARouter.getInstance().build("/option/index").withShort("KEY", (short) 35).navigation();
                break;
        }
    }

    @Override
    public void onRefresh(SwipeRefreshLayout view, SwipeRefreshLayout.RefreshDirection direction) {
        loadData();
    }

    @Override
    public void onSignCalendar(Map<String, SignInfo> map,Map<String, CalendarActivityInfo> actInfo) {
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
        // A null sign map keeps the previous one. The activity map is passed on even when null,
        // then the view is redrawn.
        if (map != null) {
            signPointsView.setSignInfoMap(map);
        }
        signPointsView.setCalActInfoMap(actInfo);
        signPointsView.invalidate();
    }

    @Override
    public void onError(String message) {
        setLoading(false);
        showToast(message);
    }

    @Override
    public void onVipGoods(List<Goods> goods) {
        // A non-empty list hides the empty image and caption and shows the goods as a vertical
        // list.
        if (goods != null && goods.size() >= 1) {
            orderEmptyImage.setVisibility(View.GONE);
            courseGoodsText.setVisibility(View.GONE);
            orderRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            orderAdapter = new GoodsAdapter(null, goods, com.ixberix.tiku.kjzc.R.layout.goods_item_necessary_test_point);
            orderRecycler.setAdapter(orderAdapter);
        } else {
            AppSystemConfig config = HomeConfigManager.getInstance().getConfig();
            // With no home config, only a LearnRecordTask is started and the goods area is left
            // unchanged.
            if (config == null) {
                LearnRecordTask request = new LearnRecordTask(null);
                request.start();
            } else {
                // With a config, the caption and empty image are shown while the special column
                // named in the config loads; its result arrives in onSpecialColumn.
                courseGoodsText.setVisibility(View.VISIBLE);
                orderEmptyImage.setVisibility(View.VISIBLE);
                if (vipGoodsPresenter == null) {
                    vipGoodsPresenter = new SpecialColumnPresenter();
                }
                vipGoodsPresenter.load(this, config.getVipSpecialColumnId());
            }
        }
    }

    /**
     * Ad errors are ignored, and the banner keeps whatever it showed before.
     */
    @Override
    public void onAdError(String message) {
    }

    @Override
    public void onAdsLoaded(List<AdInfo> ads, String tag) {
        // A null or empty list leaves the banner unchanged. Otherwise a looping adapter with
        // circular scrolling replaces the old one.
        if (ads == null) {
            return;
        } else {
            if (ads.size() > 0) {
                AdBannerAdapter adapter = new AdBannerAdapter(ads, adBarView, true);
                adapter.setLoop(true);

                adBarView.setIsCirculationRoll(true);
                adBarView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume while flag 5 reads true.
        if (AppStateManager.getInstance().getFlag(5)) {
            loadData();
        }
    }
}
