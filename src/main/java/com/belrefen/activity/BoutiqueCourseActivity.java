/*
 * Lists the goods of one column. loadGoods posts a gateway request built from the injected column
 * and goods ids. Its callback stores the ResponseBody and calls showGoods, which parses the body
 * and fills either a four-column grid or a vertical list, depending on the column's style. Each
 * adapter is created on the first response that needs it and only gets new data on later
 * responses. A pull from the top reruns loadGoods.
 */
package com.belrefen.activity;

import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.belrefen.account.model.User;
import com.belrefen.base.BaseTitleBarActivity;
import com.belrefen.common.decoration.SpaceItemDecoration;
import com.belrefen.common.util.RxUtil;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.common.framework.ListFrame;
import com.belrefen.common.ui.SwipeRefreshLayout;
import com.belrefen.course.R;
import com.belrefen.goods.adapter.GoodsAdapter;
import com.belrefen.goods.model.Goods;
import com.belrefen.goods.model.SpecialColumn;
import com.belrefen.app.AppConfig;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.http.HttpClientFactory;
import com.belrefen.http.service.FaqHttpService;
import com.belrefen.http.callback.HttpResponseCallback;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/column/goods/list")
public class BoutiqueCourseActivity extends BaseTitleBarActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Filled from the "id" extra and sent as column_id; it stays 0 when the extra is absent.
     */
    @Autowired(name = "id")
    long columnId;

    /**
     * Sent as goods_ids; it stays an empty string when no extra is given.
     */
    @Autowired(name = "goods_id")
    String goodsIds = "";

    private ListFrame pageLayout;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Hands the latest response from the callback to showGoods. string() reads the OkHttp body
     * once, so parsing the same body a second time lands in the IOException branch.
     */
    private ResponseBody responseBody;
    private GoodsAdapter listAdapter;
    /**
     * The grid-style adapter is a different class from listAdapter. Both can exist at once, and
     * showGoods picks between them by column style.
     */
    private com.belrefen.learn.adapter.GoodsAdapter gridAdapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.gen_empty_recycler;
    }

    protected void initExtras() {
    }

    @Override
    protected void initContent() {

        CommonUtil.initStatusBar(this);

        setTitleText("精品课");
        // The title text is set before initTitleBar, and initViews runs before loadGoods because
        // loadGoods uses refreshLayout.
        initTitleBar();
        initViews();

        loadGoods();
    }

    @Override
    public void initViews() {
        pageLayout = new ListFrame();
        // Binds to the first child of the content root, which is the inflated gen_empty_recycler
        // layout.
        pageLayout.bind(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        refreshLayout = pageLayout.getRefreshLayout();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setDirection(SwipeRefreshLayout.RefreshDirection.TOP);
        recyclerView = pageLayout.getRecycler();
        // 12 dp of top padding is converted to pixels with the screen density, e.g. density 3
        // gives 36 px.
        recyclerView.setPadding(0, (int) (AppConfig.density * 12), 0, 0);
    }

    public void loadGoods() {
        // The spinner starts before the request; both onError and onResponse stop it again.
        refreshLayout.startRefreshing(this);
        Map<String, String> map = new ArrayMap<>();
        map.put("uri", "v1/junior/column/goods/list");
        map.put("service", "milano");
        map.put("column_id", String.valueOf(columnId));
        map.put("project_id", User.me().getProjectId());
        map.put("goods_ids", goodsIds);
        HttpClientFactory.getInstance().baseUrl(ApiConfig.getGatewayUrl())
                .create(FaqHttpService.class)
                .post(ApiConfig.API_PATH, map)
                .compose(RxUtil.bindLifecycle(this))
                .subscribe(new HttpResponseCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if (null != refreshLayout) refreshLayout.setRefreshing(false);
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        // The success payload is cast to ResponseBody and handed to onResponse.
                        onResponse((ResponseBody) o);
                    }

                    protected void onResponse(ResponseBody jsonData) {

                        if (null != refreshLayout) refreshLayout.setRefreshing(false);

                        responseBody = jsonData;

                        showGoods();
                    }
                });
    }

    public void showGoods() {
        //展示数据
        try {
            // A missing "data" object throws JSONException, which is caught below and leaves the
            // adapters unchanged; before any goods were shown, the empty view then appears. A
            // missing "info" passes null to SpecialColumn.
            SpecialColumn column = new SpecialColumn(new JSONObject(responseBody.string()).getJSONObject("data").optJSONObject("info"));
            List<Goods> goodsList = column.getGoodsList();

            // Style 5 renders a grid; every other style renders a list.
            if (column.isStyle5()) {

                // The grid is set up only on the first style-5 response, so later refreshes only
                // replace its data.
                if (gridAdapter == null) {

                    SpaceItemDecoration itemDecoration = new SpaceItemDecoration(8, 2, 4);
                    itemDecoration.setIncludeEdge(false);//重置边距

                    int padding = (int) (AppConfig.density * 12);
                    // Adds 12 dp on the left and right and keeps 12 dp on top, replacing the
                    // top-only padding set in initViews.
                    recyclerView.setPadding(padding, padding, padding, 0);
                    recyclerView.removeItemDecoration(itemDecoration);
                    recyclerView.addItemDecoration(itemDecoration);
                    // Four spans, so goods are laid out four per row.
                    recyclerView.setLayoutManager(new GridLayoutManager(this, 4));

                    gridAdapter = new com.belrefen.learn.adapter.GoodsAdapter(goodsList);
                    recyclerView.setAdapter(gridAdapter);

                } else {

                    gridAdapter.setGoods(goodsList);
                }

            } else {

                if (listAdapter == null) {

                    recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                    listAdapter = new GoodsAdapter(null, null, R.layout.goods_item_necessary_test_point);
                    recyclerView.setAdapter(listAdapter);
                }

                // The data and the column are pushed on every list-style response, including the
                // first one that creates the adapter.
                listAdapter.setData(goodsList);
                listAdapter.setColumn(column);
            }
            //判断页面布局
            RecyclerView.Adapter currentAdapter = column.isStyle5() ? gridAdapter : listAdapter;
            if (currentAdapter.getItemCount() < 1) {
                pageLayout.setEmpty(true);
            } else {
                pageLayout.setEmpty(false);
            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();
            // The empty view is shown only when nothing has been displayed yet; otherwise a failed
            // parse keeps the previous content on screen.
            if (recyclerView.getAdapter() == null) {
                pageLayout.setEmpty(true);
            }
        }
    }

    @Override
    public void onRefresh(SwipeRefreshLayout swipeRefreshLayout, SwipeRefreshLayout.RefreshDirection direction) {
        // Any refresh direction triggers a full reload, though initViews enables only TOP.
        loadGoods();
    }
}
