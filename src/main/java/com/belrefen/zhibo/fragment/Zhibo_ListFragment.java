/*
 * A paged list of live courses. Pull-down reloads page 1 and pull-up loads the next page. loadList
 * cancels any running ListTask and starts one for pageIndex. A good, non-empty result clears the
 * list when it is page 1, appends the new items and moves pageIndex on. Item clicks put the course
 * in ZhiboSession and open the course page. Adapter event 1 books a course, and a good booking
 * marks that item booked and adds to its count.
 */
package com.belrefen.zhibo.fragment;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belrefen.common.framework.AbsTitledFragment;
import com.belrefen.common.ui.SwipeRefreshLayout;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.util.task.LoadStateListener;
import com.belrefen.util.ui.listener.DialogListener;
import com.belrefen.zhibo.R;
import com.belrefen.zhibo.adapter.ZhiboListAdapter;
import com.belrefen.zhibo.data.ZhiboSession;
import com.belrefen.zhibo.model.LiveCourseInfo;
import com.belrefen.zhibo.task.BookTask;
import com.belrefen.zhibo.task.ListTask;

import java.util.ArrayList;
import java.util.List;

public class Zhibo_ListFragment extends AbsTitledFragment implements
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener,
        LoadStateListener, DialogListener {

	/**
	 * 类型：直播列表
	 */
	public static final short TYPE_LIST = 1;

	/**
	 * Code of the booking task. onTaskResult tells it apart from list results, which arrive as
	 * TYPE_LIST.
	 */
	private static final short REQUEST_BOOK = 100;

	private BookTask bookTask;

	private ListTask listTask;

	/**
	 * 下拉、上拉刷新
	 */
	private SwipeRefreshLayout refreshLayout;

	/**
	 * 列表
	 */
	private ListView listView;

	/**
	 * 列表适配器
	 */
	private ZhiboListAdapter listAdapter;

	/**
	 * 直播数据列表
	 */
	private List<LiveCourseInfo> zhiboList = new ArrayList<LiveCourseInfo>();

	/**
	 * 当前点击的直播信息
	 */
	private LiveCourseInfo selectedZhibo;

	/**
	 * This is the next page to ask for. It only moves on after a good, non-empty page: with page 1
	 * loaded it becomes 2, and an empty page 2 leaves it at 2, so the next pull-up asks for page 2
	 * again.
	 */
	private int pageIndex = 1;

	@Override
	protected final int getLayoutId() {
		return R.layout.zb_fm_genlist;
	}

	@Override
	public final void onInit() {
		addBackButton();
		addTextButtonById(R.string.gen_helper).setOnClickListener(this);
		setTitleText(getString(R.string.zb_list_title));

		refreshLayout = (SwipeRefreshLayout) rootView
		        .findViewById(R.id.swipyRefreshLayout);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setDirection(SwipeRefreshLayout.RefreshDirection.BOTH); // 上拉加载下一页

		listView = (ListView) rootView.findViewById(R.id.liveListView);
		listAdapter = new ZhiboListAdapter(activity, zhiboList);
		// Row events such as the book button reach onEvent through this listener.
		listAdapter.setEventListener(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(listAdapter);
		listView.setVerticalScrollBarEnabled(false); // 去掉滚动条
		listView.setSelector(new ColorDrawable(0));

		// The time of entering the list is stored in the session for other code to read.
		ZhiboSession.listEnterTime = System.currentTimeMillis(); // 记录调到直播课列表的时间点
		loadList();
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (id == R.id.gen_btn_topleft) { // 返回
			finish();
		} else if (id == R.id.gen_btn_topright) {
			CommonUtil.openHelp(activity);
		}

	}

	@Override
	public final void onTaskResult(short taskCode) {
		// The spinner stops for both list and booking results.
		refreshLayout.setRefreshing(false);

		if (taskCode == TYPE_LIST) {
			if (listTask != null) {
				// Only status 100 counts as a good list result; any other status shows the task's
				// error text.
				if (listTask.getStatus() == 100) {
					List<LiveCourseInfo> list = listTask.courses;
					if (list != null && list.size() > 0) {
						// Only page 1 replaces the list. Because this sits inside the non-empty
						// check, a refresh that returns nothing keeps the old items on screen.
						if (pageIndex == 1) {
							zhiboList.clear();
						}

						zhiboList.addAll(list);
						listAdapter.notifyDataSetChanged();
						pageIndex++;
					}
				} else {
					showToast(listTask.getErrorMessage());
				}
			}

			// Cleared after every list result, good or bad, so the next loadList has no finished
			// task to cancel.
			listTask = null;
		} else {
			if (taskCode == REQUEST_BOOK) {
				hideLoading();

				// The booked course is changed in place and the adapter is told to redraw. It
				// needs both status 100 and a remembered course.
				if (bookTask.status == 100 && selectedZhibo != null) {
					/**
					 * 预约成功后修改当前列表数据项预约信息，刷新界面
					 */
					selectedZhibo.setBooked(true);

					selectedZhibo.bookCount++;
					listAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onRefresh(SwipeRefreshLayout view,
	        SwipeRefreshLayout.RefreshDirection refreshDirection) {
		// A bottom (pull-up) refresh keeps pageIndex, so it loads the next page. A top refresh
		// goes back to page 1.
		if (refreshDirection == SwipeRefreshLayout.RefreshDirection.TOP) {
			pageIndex = 1;
		}

		loadList();
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
	        int position, long id) {
		LiveCourseInfo info = (LiveCourseInfo) parent
		        .getItemAtPosition(position);
		// The detail page reads this session course in its onInit, so it must be set before action
		// 5 is sent.
		ZhiboSession.getInstance().currentCourse = info;
		/** 最终到达课程界面 **/
		ZhiboSession.targetPage = 3;
		sendAction((short) 5);
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Returning to the list reloads it from page 1 only when the session asks for that.
		if (ZhiboSession.shouldRefreshList()) {
			pageIndex = 1;
			loadList();
		}
	}

	@Override
	public void onEvent(short event, Object... param) {
		if (event == 1) {
			try {
				// Event 1 carries the course as its first parameter. A missing or wrong-typed
				// parameter throws, the empty catch swallows it, and no booking starts.
				selectedZhibo = (LiveCourseInfo) param[0];
				if (selectedZhibo != null) {
					showLoading();
					bookTask = new BookTask(this, REQUEST_BOOK,
					        new StringBuilder().append(selectedZhibo.id)
					                .toString());
					bookTask.start();
				}
			} catch (Exception e) {
			}
		}
	}

	private void loadList() {
		if (pageIndex == 1) {
			// The refresh spinner is started here only for page 1.
			refreshLayout.startRefreshing(activity);
		}

		if (listTask != null) {
			// Only one list request runs at a time. A new page or refresh cancels the one in
			// flight.
			listTask.cancel();
		}

		listTask = new ListTask(this, pageIndex);
		listTask.start();
	}

	@Override
	public void onRelease() {
		// Leaving the list resets the session's list state and cancels both tasks, so no result
		// reaches this fragment after it is released.
		ZhiboSession.resetListState();
		CommonUtil.cancelTasks(listTask, bookTask);
	}

}
