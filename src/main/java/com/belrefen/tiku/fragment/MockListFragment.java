/*
 * Lists the papers of one category and reloads them when the logged-in user changes, when another
 * screen sets needRefresh, or on a pull from the top. newInstance stores the category. onInit
 * chooses the title from it (4 gets the group paper title) and publishes it as AppState.examType,
 * which MockDetailFragment reads; onRelease resets it to -1. A PaperListRequest tagged loadAction
 * reports through onTaskBack, which builds a PaperAdapter or shows the empty view. Tapping an item
 * puts its record in AppState.currentRecord and queues nextAction 6.
 */
package com.belrefen.tiku.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrefen.account.data.AccountManager;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.common.framework.AbsTitledFragment;
import com.belrefen.common.framework.ListHolder;
import com.belrefen.common.framework.ViewUtils;
import com.belrefen.common.ui.SwipeRefreshLayout;
import com.belrefen.tiku.R;
import com.belrefen.tiku.adapter.AppState;
import com.belrefen.tiku.adapter.PaperAdapter;
import com.belrefen.tiku.model.RecordDetail;
import com.belrefen.tiku.task.PaperListRequest;
import com.belrefen.util.task.RequestListener;

/** 模拟列表 */
public final class MockListFragment extends AbsTitledFragment implements
		AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, RequestListener {

	public static MockListFragment newInstance(int category) {
		MockListFragment fm = new MockListFragment();
		fm.category = category;
		return fm;
	}
	
	/**
	 * Kept only in a field, so a MockListFragment must be created through newInstance for the
	 * category to be set.
	 */
	private int category;

	/** 列表背景颜色	 */
	private static final int listBackgroundColor = 0xfff2f2f2;
	
	/**
	 * Tags the list request so onTaskBack can tell which result it is handling.
	 */
	private static final short loadAction = 1;

	private SwipeRefreshLayout refreshLayout;
	private ListView listView;
	private PaperListRequest loadTask;
	private PaperAdapter adapter;
	private ListHolder listHelper;
	private TextView moreText;

	/**
	 * 上次登录的学员id
	 */
	private int lastUserId;

	@Override
	public final void onInit() {
		if (category == 4) {
			setTitleById(R.string.fm_tk_grouppaper);
		} else {
			setTitleById(R.string.fm_tk_pastpaper);
		}
		AppState.getInstance().examType = category;
		addBackButton();
		listHelper = new ListHolder();
		listHelper.init(rootView);
		refreshLayout = listHelper.getRefreshLayout();
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setDirection(SwipeRefreshLayout.RefreshDirection.TOP);
		listView = listHelper.getListView();
		listView.setBackgroundColor(listBackgroundColor);
		listView.setOnItemClickListener(this);
		// The top-right text starts empty and shows the nickname once onResume detects the user.
		moreText = ViewUtils.addMoreText(activity, titleLayout, "");
		moreText.setOnClickListener(this);
	}

	@Override
	public final void onResume() {
		super.onResume();
		// lastUserId starts at 0, so the first resume loads the list unless the parsed id is 0:
		// user id "1234" gives 1234, which differs, and triggers a load.
		int uid = Integer.parseInt(AccountManager.getInstance().getUserId());
		if (uid != lastUserId) {
			// A new user drops the old list before the reload, so the previous user's papers are
			// not shown.
			listView.setAdapter(null);
			adapter = null;
			lastUserId = uid;
			loadPapers();
			String nickname = AccountManager.getInstance().getNickname();
			if (nickname != null) {
				moreText.setText(nickname);
			}
		} else if (AppState.getInstance().needRefresh) {
			// The flag is consumed here, so each request for a refresh reloads the list only once.
			AppState.getInstance().needRefresh = false;
			loadPapers();
		}
	}

	private void loadPapers() {
		// Each call starts the spinner and replaces loadTask with a new request.
		refreshLayout.startRefreshing(activity);
		loadTask = new PaperListRequest(this, loadAction);
		loadTask.start();
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.tk_fm_mock_list;
	}

	@Override
	public final void onRelease() {
		AppState.getInstance().needRefresh = false;
		CommonUtil.cancelTasks(loadTask);
		// examType goes back to -1 so later screens do not keep this category.
		AppState.getInstance().examType = -1;
	}

	@Override
	public final void onClick(View view) {
		int id = view.getId();
		if (id == R.id.gen_btn_topleft) {
			finish();
		} else if (id == R.id.gen_btn_topright) {
			sendAction((short) 105);
		}
	}

	@Override
	public final void onTaskBack(short action) {
		switch (action) {
		case loadAction:
			refreshLayout.setRefreshing(false);
			// A missing task or a null paper list shows the empty view.
			if (loadTask == null || loadTask.papers == null) {
				adapter = null;
				listView.setAdapter(null);
				listHelper.setEmptyVisible(true);
			} else {
				adapter = new PaperAdapter(activity, loadTask.papers);
				listView.setAdapter(adapter);
				listHelper.setEmptyVisible(false);
			}
			// Clearing the handled task leaves onRelease nothing to cancel.
			loadTask = null;
			break;
		default:
			// Any other action code shows the empty view.
			listHelper.setEmptyVisible(true);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		RecordDetail record = (RecordDetail) parent.getItemAtPosition(pos);
		AppState.getInstance().currentRecord = record;
		AppState.nextAction = 6;
		sendAction((short) 5);
	}

	@Override
	public void onRefresh(SwipeRefreshLayout layout, SwipeRefreshLayout.RefreshDirection direction) {
		// Only a pull from the top reloads, matching the direction set in onInit.
		if (direction == SwipeRefreshLayout.RefreshDirection.TOP) {
			loadPapers();
		}
	}
}
