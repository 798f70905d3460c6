/*
 * Shows a paged, pull-to-refresh list of notifications in two tabs, and lets the user open, delete
 * or clear them through gateway requests. The selected tab index is sent as type, and page as the
 * page number. loadData appends each page to the shared messages list behind the adapter, clearing
 * the list first when page is 1. Opening, deleting and clearing each reset page to 1 and reload
 * once the server confirms, and a tab switch does the same.
 */
package com.ixberix.tiku.kjzc;

import android.graphics.Typeface;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.belrefen.account.model.User;
import com.belrefen.arouter.RouterHelper;
import com.belrefen.base.BaseTitleBarActivity;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.ui.DividerItemDecoration;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.common.util.RxUtil;
import com.belrefen.home.adapter.MessageNotificationAdapter;
import com.belrefen.home.api.HomeApi;
import com.belrefen.home.model.CustomTabBean;
import com.belrefen.home.model.MessageNotificationBean;
import com.belrefen.http.HttpClientFactory;
import com.belrefen.http.callback.HttpResponseCallback;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Route(path = "/message_notification/activity")
public class MessageNotificationActivity extends BaseTitleBarActivity implements OnTabSelectListener, MessageNotificationAdapter.MessageActionListener, OnLoadMoreListener, OnRefreshListener {
    @Override
    protected void initData() {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_message_notification;
    }

    @Override
    protected void initContent() {
        CommonUtil.initWindow(this);
        setTitleText("消息通知");
        initTitleBar();
        initViews();
        initRecycler();
    }

    private CommonTabLayout tabLayout;
    private SmartRefreshLayout refreshLayout;

    /**
     * The right-hand clear text calls deleteMessage(-1). Pulling down calls onRefresh and the
     * footer calls onLoadMore. Tab order sets the type values: the first tab sends 0 and the
     * second sends 1.
     */
    @Override
    public void initViews() {
        //清空
        TextView textView = (TextView) addRightText("清空");


        tabLayout = findViewById(R.id.tab_message_notification);
        refreshLayout = findViewById(R.id.srl_message_notification);
        refreshLayout.autoRefresh();

        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);


        ArrayList<CustomTabEntity> tabInfos = new ArrayList<>();
        tabInfos.add(new CustomTabBean("站务中心"));
        tabInfos.add(new CustomTabBean("反馈记录"));
        tabLayout.setTabData(tabInfos);
        // The first tab is styled as selected to match the starting messageType of 0.
        updateTabStyle(0);
        tabLayout.setOnTabSelectListener(this);
        textView.setTextColor(getResources().getColor(R.color.gen_txt_tint_content));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMessage(-1);
            }
        });


    }

    /**
     * A tab switch changes the type sent and restarts at page 1, so the old tab's items are
     * cleared by loadData.
     */
    @Override
    public void onTabSelect(int position) {
        updateTabStyle(position);
        messageType = position;
        page = 1;
        loadData();
    }

    @Override
    public void onTabReselect(int position) {

    }


    private ImageView emptyView;

    /**
     * The selected title gets 17 dp bold and the others 15 dp normal; with no tabs nothing
     * changes.
     */
    private void updateTabStyle(int index) {
        if (tabLayout != null) {
            if (tabLayout.getTabCount() < 1) {
                return;
            }
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TextView tabView = tabLayout.getTitleView(i);
                if (tabView != null) {
                    if (i == index) {
                        tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0F);
                        tabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
                        tabView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }

                }
            }
        }
    }


    private RecyclerView recyclerView;

    private void initRecycler() {
        emptyView = findViewById(R.id.iv_no_message);
        recyclerView = findViewById(R.id.rv_message_notification);
        //创建默认的线性LayoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(MessageNotificationActivity.this, 1));
        // The adapter gets the same list instance that loadData fills and clears, and setMessages
        // is called after each change.
        adapter = new MessageNotificationAdapter(messages);
        recyclerView.setAdapter(adapter);
        adapter.setActionListener(this);
    }


    private MessageNotificationAdapter adapter;
    private List<MessageNotificationBean.ListBean> messages = new ArrayList<>();

    /**
     * 1-based; onLoadMore raises it and a failed later page lowers it again.
     */
    private int page = 1;
    /**
     * Equals the selected tab index and is sent as type in every request.
     */
    private int messageType;

    /**
     * The link opens at once, and the read mark is sent in parallel. Only on success is the list
     * cleared and page 1 loaded again; a failure shows a toast and leaves the list as it was.
     */
    @Override
    public void onMessageClick(int messageId, String link) {
        RouterHelper.openWebPage(link);
        //标记已读 重新拉取消息列表
        Map<String, Object> params = new ArrayMap<>();
        params.put("uri", "v1/message/notification/read");
        params.put("service", "milano");
        params.put("sid_to", "uid");
        params.put("student_id", User.me().getSheQunStudentId());
        params.put("type", messageType);
        params.put("id", messageId);

        HttpClientFactory.getInstance().baseUrl(ApiConfig.getGatewayUrl()).create(HomeApi.class).readMessage(params).compose(RxUtil.bindLifecycle(this)).subscribe(new HttpResponseCallback<Integer>() {
            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                showToast(msg);
            }

            @Override
            protected void onSuccess(Integer o) {
                if (messages != null) {
                    messages.clear();
                    adapter.setMessages(messages);
                }
                page = 1;
                loadData();
            }
        });
    }

    @Override
    public void onMessageDelete(int messageId) {
        deleteMessage(messageId);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Page 1 makes loadData clear the list, so a refresh replaces the content instead of
        // adding to it.
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Raised before the request; onFailure lowers it again, so the same page is asked for next
        // time.
        page++;
        loadData();
    }

    @Override
    public void loadData() {
        // Only page 1 clears the list; later pages append to what is already shown.
        if (page == 1) {
            if (messages != null) {
                messages.clear();
                adapter.setMessages(messages);
            }
        }

        Map<String, Object> params = new ArrayMap<>();
        params.put("uri", "v1/message/list");
        params.put("service", "milano");
        params.put("sid_to", "uid");
        params.put("student_id", User.me().getSheQunStudentId());
        params.put("project_id", User.me().getProjectId());
        params.put("type", messageType);
        params.put("page", page);

        HttpClientFactory.getInstance().baseUrl(ApiConfig.getGatewayUrl()).create(HomeApi.class).getMessageList(params).compose(RxUtil.bindLifecycle(this)).subscribe(new HttpResponseCallback<MessageNotificationBean>() {
            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                showToast(msg);
                // A failed later page is asked for again by the next load-more.
                if (page > 1) {
                    page--;
                }
                // Whichever of refresh or load-more is running is finished, so the spinner stops
                // on failure too.
                if (null != refreshLayout) {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh();
                    } else if (refreshLayout.isLoading()) {
                        refreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            protected void onSuccess(MessageNotificationBean message) {
                if (null != refreshLayout) {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh();
                    } else if (refreshLayout.isLoading()) {
                        refreshLayout.finishLoadMore();
                    }
                }

                // A non-empty page is appended. When page equals all_page, load-more is turned off
                // and a toast is shown: with all_page 3, loading page 3 turns it off while pages 1
                // and 2 keep it on. A null or empty result shows the empty image.
                if (message != null && message.getList() != null && message.getList().size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    messages.addAll(message.getList());
                    adapter.setMessages(messages);
                    if (message.getAll_page() == page) {//已经加载完全部数据
                        refreshLayout.setEnableLoadMore(false);
                        showToast("已经全部加载完成");
                    } else {
                        refreshLayout.setEnableLoadMore(true);
                    }
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * @param id 为-1代表清空消息
     */
    private void deleteMessage(int id) {
        // The list is cleared on screen before the request, so it stays empty until the reload
        // after success; a failure only shows a toast.
        if (messages != null) {
            messages.clear();
            adapter.setMessages(messages);
        }

        Map<String, Object> params = new ArrayMap<>();
        params.put("uri", "v1/message/notification/delete");
        params.put("service", "milano");
        params.put("sid_to", "uid");
        params.put("student_id", User.me().getSheQunStudentId());
        params.put("type", messageType);
        // -1 is sent for the clear-all action and a message id for a single delete; both use the
        // current type.
        params.put("id", id);

        HttpClientFactory.getInstance().baseUrl(ApiConfig.getGatewayUrl()).create(HomeApi.class).deleteMessage(params).compose(RxUtil.bindLifecycle(this)).subscribe(new HttpResponseCallback<Integer>() {
            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                showToast(msg);
            }

            @Override
            protected void onSuccess(Integer o) {
                showToast("删除成功");
                //删除消息 重新拉取消息列表
                page = 1;
                loadData();
            }
        });
    }


}
