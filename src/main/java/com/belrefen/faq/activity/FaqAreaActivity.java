/*
 * Shows two question lists, "all" and "my", as pages of a ViewPager, and keeps the pager and a
 * radio group in step in both directions. initialize fills the route extras, binds the views and
 * builds both pages, or closes the screen at once when no id arrived. Tapping the ask entry, only
 * when the type is 2, posts a request for an assistant link. The response either passes the link
 * to a FaqAreaLinkLoader or routes to the ask/reply form. setLoading, openLink and onMessage
 * answer the FaqAreaView callbacks, and clearData resets the FaqDraft singleton shared with other
 * screens.
 */
package com.belrefen.faq.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belrefen.account.model.User;
import com.belrefen.arouter.RouterHelper;
import com.belrefen.base.adapter.FaqFragmentAdapter;
import com.belrefen.base.BaseActivity;
import com.belrefen.common.framework.ViewUtils;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.config.ApiUrls;
import com.belrefen.faq.R2;
import com.belrefen.faq.adapter.FaqDraft;
import com.belrefen.faq.contract.FaqAreaView;
import com.belrefen.faq.fragment.FaqAreaItemFragment;
import com.belrefen.faq.presenter.FaqAreaLinkLoader;
import com.belrefen.faq.view.FaqAreaPopupView;
import com.belrefen.http.HttpClientFactory;
import com.belrefen.http.service.FaqHttpService;
import com.belrefen.http.api.HttpStatusChecker;
import com.belrefen.http.callback.HttpResponseCallback;
import com.belrefen.common.util.RxUtil;
import com.belrefen.util.AppStateManager;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.util.ui.listener.ActionListener;
import com.ixberix.tiku.kjzc.R;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 包含我的问题和所有问题
 */
@Route(path = "/faq/area")
public class FaqAreaActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, FaqAreaView, ActionListener {

    /**
     * Route extra "id". When it is empty the screen closes in initialize. It is also sent to both
     * pages and as "resource_id".
     */
    @Autowired(name = "id")
    String faqId;

    /**
     * Route extra "type", passed on to both pages; only the value 2 lets the ask entry request a
     * link or open the ask form.
     */
    @Autowired(name = "type")
    short questionType;

    @BindView(R2.id.title_bar)
    RelativeLayout mTitleBar;

    @BindView(R2.id.view_pager)
    ViewPager mViewPager;

    @BindView(R2.id.rg_question)
    RadioGroup mRadioGroup;

    @BindView(R2.id.rb_my_questions)
    RadioButton mRbMyQuestions;

    @BindView(R2.id.rb_all_questions)
    RadioButton mRbAllQuestions;

    /**
     * Created on the first usable link and then reused for later ones.
     */
    private FaqAreaLinkLoader areaPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.faq_question_area_activity;
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            showProgressDialog();
        } else {
            dismissProgressDialog();
        }
    }

    @Override
    public void openLink(String url) {
        // A null or empty url is dropped, so no web page opens and state flag 0 stays unchanged.
        if (CommonUtil.isEmpty(url)) {
            return;
        }
        AppStateManager.getInstance().setState(0, false);
        RouterHelper.openWebPage(url);
    }

    @Override
    protected void initialize() {
        // Injection must run before the faqId check, because only injection fills faqId; binding
        // must run before any view is touched.
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        // Returning here skips the title button, adapter and listeners, since the screen is
        // already finishing.
        if (CommonUtil.isEmpty(faqId)) {
            finish();
            return;
        }
        ViewUtils.addLeftIconButton(this, mTitleBar, getResources().getDrawable(R.drawable.icon_back_black)).setOnClickListener(this);
        CommonUtil.initStatusBar(this);
        // Page order is part of the contract: index 0 is "all" and index 1 is "my", and both
        // onCheckedChanged and onPageSelected rely on this mapping.
        List<Fragment> fragments = new ArrayList<>(2);
        fragments.add(createItemFragment("all"));
        fragments.add(createItemFragment("my"));
        FaqFragmentAdapter adapter = new FaqFragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(this);
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onMessage(String message) {
        showToast(message);
    }

    /**
     * Both pages get the same id and type and differ only by "sign"; each reports back through
     * this activity as its UI listener.
     */
    private FaqAreaItemFragment createItemFragment(String sign) {
        FaqAreaItemFragment fragment = new FaqAreaItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", faqId);
        bundle.putShort("type", questionType);
        bundle.putString("sign", sign);
        fragment.setArguments(bundle);
        fragment.setUIListener(this);
        return fragment;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void clearData() {
        // FaqDraft is a process-wide singleton, so resetting it here discards any draft left by
        // this or other FAQ screens.
        FaqDraft.getInstance().reset();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The two listeners call each other, but the loop stops: re-selecting the current page
        // fires no onPageSelected, and checking an already checked button fires no change.
        if (checkedId == R.id.rb_all_questions) {
            mViewPager.setCurrentItem(0);
        } else if (checkedId == R.id.rb_my_questions) {
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gen_btn_topleft) {
            finish();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any position other than 1 is treated as the "all" page.
        if (position == 1) {
            mRbMyQuestions.setChecked(true);
        } else {
            mRbAllQuestions.setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick({R2.id.tv_tilte_right, R2.id.ll_my_ask_question})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_tilte_right) {
            XPopup.get(this)
                    .asCustom(new FaqAreaPopupView(this))
                    .show();
        } else if (id == R.id.ll_my_ask_question) {
            // Only question type 2 may request the assistant link; any other type makes the tap do
            // nothing.
            if (questionType != 2) {
                return;
            }
            requestGbotLink();
        }
    }

    @Override
    public void update(short id, Object... obj) {

    }

    private void requestGbotLink() {
        // Builds the request from faqId and the current user's subject and project; "type" and
        // "gbot_source" are always sent as "2".
        FaqHttpService service = HttpClientFactory.getInstance().create(FaqHttpService.class);
        String url = ApiUrls.GBOT_URL;
        Map<String, String> params = new ArrayMap<>();
        params.put("resource_id", faqId);
        params.put("subject_id", User.me().getSubjectId());
        params.put("project_id", User.me().getProjectId());
        params.put("type", "2");
        params.put("gbot_source", "2");
        // Adds the shared request parameters for the "EpGbot" call before sending.
        ApiConfig.putGbotParams(params, "EpGbot");
        // The dialog shown here is hidden in onComplete, which comes after onSuccess has handled
        // the body.
        showProgressDialog();
        service
                .request(url, params)
                .compose(RxUtil.<ResponseBody>bindLifecycle(this))
                .subscribe(new HttpResponseCallback<ResponseBody>() {
                    @Override
                    protected void onSuccess(ResponseBody responseBody) {
                        handleAreaResponse(responseBody);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissProgressDialog();
                    }
                });
    }

    private void handleAreaResponse(ResponseBody responseBody) {
        try {
            // An unreadable body, bad JSON or a missing "data" object all end in the catch below,
            // which only logs; the user sees no message.
            JSONObject obj = new JSONObject(responseBody.string());
            if (HttpStatusChecker.isSuccess(obj.optInt("status"))) {
                JSONObject data = obj.optJSONObject("data");
                // Only isUse equal to 1 opens the link. A missing key reads as 0 and takes the
                // ask-form branch, for example {"isUse":0} or {}.
                boolean isUse = data.optInt("isUse") == 1;
                if (isUse) {
                    String link = data.optString("link");
                    if (areaPresenter == null) {
                        areaPresenter = new FaqAreaLinkLoader();
                    }
                    areaPresenter.loadLink(this, link, this);
                } else {
                    // Re-checks the type, since this branch opens the ask form only for type 2
                    // questions.
                    if (questionType != 2) {
                        return;
                    }
                    // Opens the ask form with type 1 and the same id. The title comes from the
                    // my_ask_question string.
                    ARouter.getInstance().build("/faq/ask_reply")
                            .withString("title", getString(R.string.my_ask_question))
                            .withShort("type", (short) 1)
                            .withString("id", faqId)
                            .navigation();
                }
            } else {
                // A non-success status shows the server's "ret" text as a toast; a missing "ret"
                // gives an empty toast.
                showToast(obj.optString("ret"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
