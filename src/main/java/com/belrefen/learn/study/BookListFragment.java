/*
 * Shows books from BookPresenter in a three-column grid with pull-to-refresh from the top. onInit
 * binds the ListFrame views, configures the grid and adapter, and starts the first load. Later
 * loads come from a refresh gesture or from onResume when flag 7 is set. The presenter reports
 * back through setLoading, onDataLoaded and showMessage. Every load is skipped until onInit has
 * set refreshLayout.
 */
package com.belrefen.learn.study;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belrefen.account.model.User;
import com.belrefen.book.adapter.BookAdapter;
import com.belrefen.book.presenter.BookPresenter;
import com.belrefen.common.decoration.SpaceItemDecoration;
import com.belrefen.common.framework.BaseFragment;
import com.belrefen.common.framework.ListFrame;
import com.belrefen.common.ui.SwipeRefreshLayout;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.media.R;
import com.belrefen.util.AppStateManager;
import com.belrefen.util.listener.LoginListener;

import java.util.List;

public class BookListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoginListener {

    private ListFrame listFrame;
    private SwipeRefreshLayout refreshLayout;
    private BookAdapter adapter;
    private BookPresenter presenter;

    /**
     * Returns early until onInit has bound refreshLayout, so a refresh or resume that comes
     * earlier does nothing. The presenter is created on first use and then reused.
     */
    private void loadData() {
        if (refreshLayout == null) {
            return;
        }

        if (presenter == null) {
            presenter = new BookPresenter();
        }

        presenter.load(this);
    }


    @Override
    public void onRefresh(SwipeRefreshLayout view, SwipeRefreshLayout.RefreshDirection direction) {
        loadData();
    }

    @Override
    public void showMessage(String id) {
        showToast(id);
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (refreshLayout == null) {
            return;
        }

        // Drives the spinner of the bound refresh layout rather than a separate loading view.
        if (isLoading) {
            refreshLayout.startRefreshing(getActivity());
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDataLoaded(Object... objects) {
        // Clears the empty state first. It is set again only when the adapter holds zero items
        // after setData. No arguments, or a null first argument, leaves the view marked non-empty.
        listFrame.setEmpty(false);
        if (objects.length < 1) {
            return;
        }

        // Only the first argument is used, and it must be a List. For example, an empty list
        // passes through setData, getItemCount returns 0 and the empty view is shown.
        List list = (List) objects[0];
        if (list == null) {
            return;
        }

        if (adapter != null) {
            adapter.setData(list);

            if (adapter.getItemCount() < 1) {
                listFrame.setEmpty(true);
            }
        }
    }

    @Override
    public void onLogout() {
        // Logs out first, then opens the account route with the short extra KEY set to 1.
        User.me().logout(getActivity());
        ARouter.getInstance().build("/account/account_activity")
                .withShort("KEY", (short) 1)
                .navigation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gen_empty_recycler;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter exists only if a load has run, hence the null check.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        listFrame = new ListFrame();
        listFrame.bind(rootView);
        refreshLayout = listFrame.getRefreshLayout();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setDirection(SwipeRefreshLayout.RefreshDirection.TOP);

        RecyclerView recycler = listFrame.getRecycler();

        recycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Left padding of 20dp, combined with a 30dp spacing decoration whose span count matches
        // the grid's 3 columns and includes the edges.
        recycler.setPadding(CommonUtil.dp2px(activity, 20.0F), 0, 0, 0);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(CommonUtil.dp2px(activity, 30.0F), 0, 1);
        spaceItemDecoration.setSpanCount(3);
        spaceItemDecoration.setIncludeEdge(true);
        recycler.addItemDecoration(spaceItemDecoration);

        // Starts with no data; onDataLoaded fills it.
        adapter = new BookAdapter(null, null, com.ixberix.tiku.kjzc.R.layout.book_item_list);
        recycler.setAdapter(adapter);

        // Sets flag 7 so that onResume reloads while that flag reads true.
        AppStateManager.getInstance().setState(7, true);

        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppStateManager.getInstance().getFlag(7)) {
            loadData();
        }
    }
}
