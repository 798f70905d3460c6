/*
 * Shows one question with its replies, fetched by id and type from the detail endpoint.
 * FaqDetailParser reads the response and calls back showFaqDetail or onLoadFailed. Pulling from
 * the top, and resuming while AppStateManager flag 1 asks for it, both reload the data. The reply
 * button stores a draft FaqReply in the FaqDraft singleton before it opens the reply form. The
 * source row can open a practice item for type 2 questions.
 */
package com.belrefen.faq.activity;

import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.belrefen.arouter.RouterHelper;
import com.belrefen.arouter.service.tiku.IKnowledgePracticeService;
import com.belrefen.base.BaseTitleBarActivity;
import com.belrefen.bean.Faq;
import com.belrefen.bean.FaqReply;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.ui.SwipeRefreshLayout;
import com.belrefen.config.ApiUrls;
import com.belrefen.faq.R2;
import com.belrefen.faq.adapter.FaqDraft;
import com.belrefen.faq.adapter.FaqReplyAdapter;
import com.belrefen.faq.parser.FaqDetailParser;
import com.belrefen.faq.view.FaqDetailCommLinearLayout;
import com.belrefen.http.HttpClientFactory;
import com.belrefen.http.service.FaqHttpService;
import com.belrefen.http.callback.HttpResponseCallback;
import com.belrefen.common.util.RxUtil;
import com.belrefen.util.AppStateManager;
import com.belrefen.common.util.CommonUtil;
import com.ixberix.tiku.kjzc.R;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 提问详情页面
 */
@Route(path = "/faq/detail")
public class FaqDetailActivity extends BaseTitleBarActivity implements SwipeRefreshLayout.OnRefreshListener, FaqDetailParser.FaqDetailListener {

    /**
     * Route extra "id", sent as "ask_id"; any value below 1, including a missing extra, closes the
     * screen.
     */
    @Autowired(name = "id")
    long askId;

    @Autowired(name = "type")
    short askType;

    /**
     * The last question loaded. It is null until the first good load and again after clearData,
     * and both click actions need it.
     */
    private Faq faq;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.rv_reply_content)
    RecyclerView mRecyclerView;

    private FaqReplyAdapter replyAdapter;

    @BindView(R.id.ll_bottom)
    LinearLayout mBottomLl;

    @BindView(R.id.vw_faq_source)
    View mFaqSourceVw;

    @BindView(R.id.rl_faq_source)
    RelativeLayout mFaqSourceRl;

    @BindView(R.id.tv_faq_source)
    TextView mFaqSourceTv;

    @BindView(R.id.user_detail_group)
    FaqDetailCommLinearLayout mUserDetailGroup;

    @Override
    protected int getContentLayoutId() {
        return R.layout.faq_details_activity;
    }

    @Override
    protected void initContent() {
        ButterKnife.bind(this);
        if (askId < 1) {
            finish();
            return;
        }
        setTitleText("提问详情");
        // The adapter starts with no data; showFaqDetail fills it after each load.
        replyAdapter = new FaqReplyAdapter(null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(replyAdapter);
        mRefreshLayout.setDirection(SwipeRefreshLayout.RefreshDirection.TOP);
        mRefreshLayout.setOnRefreshListener(this);
        // Flag 1 is set after the first load. onResume reloads once each time a reply clears it.
        loadData();
        AppStateManager.getInstance().setState(1, true);
    }

    @Override
    public void showFaqDetail(Faq faq, List<FaqReply> list) {
        // The spinner stops before the null check, so a null question still ends the refresh but
        // keeps the old content and field.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
        if (faq == null) {
            return;
        }
        showSource(faq);
        this.faq = faq;
        mUserDetailGroup.bindFaq(faq, 0);
        if (replyAdapter != null) {
            replyAdapter.setData(list);
        }
        // The bottom reply bar follows the question's own flag, so a reload can hide or show it
        // again.
        if (faq.isShowReply()) {
            mBottomLl.setVisibility(View.VISIBLE);
        } else {
            mBottomLl.setVisibility(View.GONE);
        }
    }

    private void showSource(Faq faq) {
        // With no source name, both the source row and its divider are hidden; type 2 sources get
        // the question-bank icon beside the name.
        if (faq != null && !TextUtils.isEmpty(faq.mSourceName)) {
            if (faq.type == 2) {
                FaqDraft.setTextWithIcon(mFaqSourceTv, R.drawable.ic_faq_detail_source_tk, faq.mSourceName, this, "");
            } else {
                mFaqSourceTv.setText(faq.mSourceName);
            }
            mFaqSourceRl.setVisibility(View.VISIBLE);
            mFaqSourceVw.setVisibility(View.VISIBLE);
        } else {
            mFaqSourceRl.setVisibility(View.GONE);
            mFaqSourceVw.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh(SwipeRefreshLayout view, SwipeRefreshLayout.RefreshDirection direction) {
        loadData();
    }

    @Override
    public void loadData() {
        // Each load, whether first, pulled or on resume, starts the spinner; showFaqDetail or
        // onLoadFailed stops it.
        if (mRefreshLayout != null) {
            mRefreshLayout.startRefreshing(this);
        }
        Map<String, String> params = new ArrayMap<>();
        params.put("ask_id", String.valueOf(askId));
        params.put("type", String.valueOf(askType));
        // Adds the shared request parameters for the "askDetailNew" call.
        ApiConfig.putCommonParams(params, "askDetailNew");
        HttpClientFactory.getInstance().create(FaqHttpService.class)
                .request(ApiUrls.API_URL, params)
                .compose(RxUtil.<ResponseBody>bindLifecycle(this))
                .subscribe(new HttpResponseCallback<ResponseBody>() {
                    @Override
                    protected void onSuccess(ResponseBody responseBody) {
                        try {
                            String result = responseBody.string();
                            FaqDetailParser parser = new FaqDetailParser();
                            parser.parse(result, FaqDetailActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Read or parse errors go to onLoadFailed. String.valueOf turns a null
                            // message into the text "null".
                            onLoadFailed(String.valueOf(e.getMessage()));
                        }
                    }
                });
    }

    @Override
    public void onLoadFailed(String message) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
        showToast(message);
    }

    @OnClick({R2.id.ll_my_ask_question, R2.id.vw_faq_source})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ll_my_ask_question) {
            if (faq == null) {
                return;
            }
            // The draft reply carries this askId, the question's type and tag 1. It is stored in
            // the shared FaqDraft before the form opens with "2" and the answer title.
            FaqReply reply = new FaqReply();
            reply.setAskId(askId);
            reply.setType(faq.type);
            reply.setTag(1);
            FaqDraft.getInstance().reply = reply;
            RouterHelper.navigateWithIdAndTitle("/faq/ask_reply", "2", getString(R.string.my_answer_question));
        } else if (id == R.id.vw_faq_source) {
            if (faq == null) {
                return;
            }
            // Taps judged repeated by isNotRepeatedClick are ignored, so the practice page does
            // not open twice.
            if (!isNotRepeatedClick()) {
                return;
            }
            // 题库题目详情
            if (faq.type == 2 && CommonUtil.isNumeric(faq.itemId)) {
                IKnowledgePracticeService service = RouterHelper.createService(IKnowledgePracticeService.class);
                service.openPractice(this, Integer.parseInt(faq.itemId));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only while flag 1 says a refresh is needed.
        if (AppStateManager.getInstance().needRefresh(1)) {
            loadData();
        }
    }

    @Override
    protected void clearData() {
        // After clearData, both click actions return early until a load sets the question again.
        faq = null;
    }
}
