/*
 * Shows one page of FAQ-area questions as a pull-to-refresh list. onInit builds the list and the
 * adapter from the fragment arguments and loads once. A pull to refresh, or a return to the screen
 * after refresh flag 0 was set, calls load again. load posts a "list" request built from the "id",
 * "type" and "sign" arguments and the current user's session. On success it replaces the adapter's
 * rows with the first page.
 */
package com.belrefen.faq.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.belrefen.account.model.User;
import com.belrefen.bean.Faq;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.framework.BaseFragment;
import com.belrefen.common.ui.SwipeRefreshLayout;
import com.belrefen.common.util.RxUtil;
import com.belrefen.config.ApiUrls;
import com.belrefen.faq.adapter.AskQuestionAdapter;
import com.belrefen.http.HttpClientFactory;
import com.belrefen.http.api.HttpStatusChecker;
import com.belrefen.http.callback.HttpResponseCallback;
import com.belrefen.http.service.FaqHttpService;
import com.belrefen.util.AppStateManager;
import com.belrefen.util.ui.listener.ActionListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixberix.tiku.kjzc.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 答疑区的一页问题：sign "all" 全部问题，"my" 我的问题
 */
public class FaqAreaItemFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private ActionListener uiListener;
    private SwipeRefreshLayout refreshLayout;
    private AskQuestionAdapter adapter;

    public void setUIListener(ActionListener listener) {
        uiListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.faq_fm_area_item;
    }

    @Override
    public void onInit() {
        // "sign" is both the adapter's filter and the request's category, so sign "all" gives the
        // adapter "" while sign "my" stays "my". "id" and "type" are read later by load.
        String sign = getArguments().getString("sign");
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.gen_refresh);
        refreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.gen_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // 置顶标记只在不分类的“全部”页显示
        adapter = new AskQuestionAdapter(null, "all".equals(sign) ? "" : sign);
        recyclerView.setAdapter(adapter);
        load();
    }

    @Override
    public void onShow() {
        // 提问成功后标记 0 被清除：两页都重新加载
        if (AppStateManager.getInstance().needRefresh(0)) {
            // Reloads every FaqAreaItemFragment in the same fragment manager, this one included,
            // so both pages refresh from a single onShow.
            for (Fragment f : getFragmentManager().getFragments()) {
                if (f instanceof FaqAreaItemFragment) {
                    ((FaqAreaItemFragment) f).load();
                }
            }
        }
    }

    @Override
    public void onRefresh(SwipeRefreshLayout layout, SwipeRefreshLayout.RefreshDirection direction) {
        load();
    }

    void load() {
        // A sibling's onShow can call load before this fragment's onInit has run, and with no
        // adapter yet there is nothing to fill.
        if (adapter == null) {
            return;
        }
        // The spinner shown here is hidden again in both the success and the failure callback.
        refreshLayout.setRefreshing(true);
        Map<String, String> params = new HashMap<>();
        params.put("resource_id", getArguments().getString("id"));
        // The type is read as a short, so it must be stored with putShort. A missing value is sent
        // as "0".
        params.put("type", String.valueOf(getArguments().getShort("type")));
        params.put("category", getArguments().getString("sign"));
        // Always asks for page 1, so each load replaces the list rather than appending to it.
        params.put("page", "1");
        params.put("session_id", User.me().getSessionId());
        params.put("student_id", User.me().getStudentId());
        ApiConfig.putCommonParams(params, "list");
        HttpClientFactory.getInstance().create(FaqHttpService.class)
                .request(ApiUrls.API_URL, params)
                .compose(RxUtil.<ResponseBody>bindLifecycle(this))
                .subscribe(new HttpResponseCallback<ResponseBody>() {
                    @Override
                    protected void onSuccess(ResponseBody body) {
                        // Hidden before parsing, so the spinner stops even when the body is not
                        // valid JSON.
                        refreshLayout.setRefreshing(false);
                        try {
                            JSONObject obj = new JSONObject(body.string());
                            // A non-success status shows the server's message and leaves the
                            // current rows unchanged.
                            if (!HttpStatusChecker.isSuccess(obj.optInt("status"))) {
                                showToast(obj.optString("message"));
                                return;
                            }
                            // A missing "list" becomes "[]" and clears the adapter. A missing
                            // "data" throws, and that error is only logged.
                            List<Faq> list = new Gson().fromJson(obj.getJSONObject("data").optString("list", "[]"),
                                    new TypeToken<List<Faq>>() {
                                    }.getType());
                            adapter.setData(list);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        refreshLayout.setRefreshing(false);
                        // On a request failure the message is shown and the list keeps its
                        // previous rows.
                        showToast(msg);
                    }
                });
    }
}
