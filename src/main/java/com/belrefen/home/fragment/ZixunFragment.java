/*
 * Lists news items page by page in a swipe-refresh list. A pull from the top reloads page 1, and a
 * pull from the bottom fetches the next page with ZixunTask. The page field holds the page to
 * request next: a successful non-empty result advances it and a top pull resets it to 1. Tapping
 * an item stores it in DataHolder.zixunItem, which ZixunDetailFragment reads, and launches
 * HomeActivity with code 3.
 */
package com.belrefen.home.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belrefen.common.framework.AbsTitledFragment;
import com.belrefen.common.framework.ListHolder;
import com.belrefen.common.ui.SwipeRefreshLayout;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.home.adapter.ZixunAdapter;
import com.belrefen.home.data.ZixunItem;
import com.belrefen.home.task.ZixunTask;
import com.belrefen.util.DataHolder;
import com.belrefen.util.task.LoadStateListener;
import com.ixberix.tiku.kjzc.HomeActivity;
import com.ixberix.tiku.kjzc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯
 * 
 */
public class ZixunFragment extends AbsTitledFragment implements AdapterView.OnItemClickListener,
		SwipeRefreshLayout.OnRefreshListener, LoadStateListener {

	/**
	 * 资讯 列表
	 * 
	 */
	private ZixunTask listTask;

	private static final short TASK_LIST = 0x123;

	/**
	 * 中部列表
	 * 
	 */
	private ListView listView;

	/**
	 * 资讯列表
	 */
	private List<ZixunItem> topics = new ArrayList<ZixunItem>();

	/**
	 * 资讯列表当前页
	 * 
	 */
	private int page = 1;

	/**
	 * 资讯listView adapter
	 * 
	 */
	private ZixunAdapter adapter;

	/**
	 * 
	 * 下拉布局刷新
	 * 
	 */
	private SwipeRefreshLayout refreshLayout;

	private ListHolder listHelper;

	@Override
	public void onInit() {
		setTitleById(R.string.exam_collection);
		addBackButton();
		addTextButtonById(com.belrefen.tiku.R.string.gen_helper).setOnClickListener(this);
		listHelper = new ListHolder();
		listHelper.init(rootView);
		refreshLayout = listHelper.getRefreshLayout();
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setDirection(SwipeRefreshLayout.RefreshDirection.BOTH);
		listView = listHelper.getListView();
		adapter = new ZixunAdapter(activity, topics);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		loadPage();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gen_btn_topleft:
			finish();
			break;
		case R.id.gen_btn_topright:
			CommonUtil.openHelp(activity);
			break;
		}

	}

	@Override
	public void onRelease() {
		CommonUtil.cancelTask(listTask);
	}

	/**
	 * 加载资讯列表
	 * 
	 */
	private void loadPage() {
		// Any request still running is cancelled before a new one starts. The spinner is started
		// here only for page 1, and only when a pull has not already started it.
		if (listTask != null) {
			listTask.cancel();
		}
		if (page == 1 && !refreshLayout.isRefreshing()) {
			refreshLayout.startRefreshing(activity);
		}
		listTask = new ZixunTask(this, TASK_LIST, page);
		listTask.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DataHolder.zixunItem = (ZixunItem) adapter.getItem(position);
		HomeActivity.launch(activity, (short) 3);
	}

	@Override
	public void onRefresh(SwipeRefreshLayout swipeRefreshLayout, SwipeRefreshLayout.RefreshDirection direction) {
		// A bottom pull keeps page as it is, so it requests the next page; for example, after
		// pages 1 and 2 have loaded, page is 3.
		if (direction == SwipeRefreshLayout.RefreshDirection.TOP) {
			page = 1;
		}
		loadPage();

	}

	@Override
	public void onTaskResult(short taskId) {
		refreshLayout.setRefreshing(false);
		if (taskId == TASK_LIST) {
			// Only status 100 takes the data path; any other status shows the task's message as a
			// toast. The refresh spinner is stopped before this check in every case.
			if (listTask.getStatus() == 100) {
				List<ZixunItem> temp = listTask.getItems();
				if (page == 1) {
					if (temp != null && temp.size() > 0) {
						// Page 1 replaces the adapter outright and drops the earlier items. An
						// empty first page shows the empty view and leaves page at 1.
						adapter = new ZixunAdapter(activity, temp);
						listView.setAdapter(adapter);
						listHelper.setEmptyVisible(false);
						page++;
					} else {
						listHelper.setEmptyVisible(true);
					}
				} else {
					if (temp != null && temp.size() > 0) {
						// Later pages are appended. An empty later page leaves page unchanged, so
						// the next bottom pull asks for that same page again.
						adapter.addItems(temp);
						page++;
					}
				}
			} else {
				showToast(listTask.getMessage());
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.home_fm_zixun;
	}
}
