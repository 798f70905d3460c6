/*
 * Lists the user's orders in two tabs held by a ViewFlipper. Child 0 holds live-course orders,
 * which are paged and can be limited to playback. Child 1 holds paper orders, which are loaded in
 * a single request. The paper tab is shown and loaded in onInit, while the live tab loads only on
 * its first selection. Results return through onTaskResult, keyed by request code. Paper rows
 * report cancel, refund, pay and open actions through onOrderAction. The first three go through
 * one FavorPresenter created on first use, with OrderCallback showing progress. onRelease cancels
 * all five tasks.
 */
package com.belrefen.order.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ViewFlipper;

import com.belrefen.common.framework.BaseFragment;
import com.belrefen.common.framework.ListHolder;
import com.belrefen.common.ui.SegmentedRadioGroup;
import com.belrefen.common.ui.SwipeRefreshLayout;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.order.adapter.PaperOrderAdapter;
import com.belrefen.order.adapter.ZhiboOrderAdapter;
import com.belrefen.order.model.OrderItemTag;
import com.belrefen.order.model.PaperOrder;
import com.belrefen.order.task.OrderTask;
import com.belrefen.order.task.PaperOrderTask;
import com.belrefen.order.task.ZhiboOrderTask;
import com.belrefen.tiku.adapter.AppState;
import com.belrefen.tiku.presenter.FavorPresenter;
import com.belrefen.util.CustomerService;
import com.belrefen.util.task.LoadStateListener;
import com.belrefen.util.ui.listener.OnOrderActionListener;
import com.belrefen.zhibo.data.ZhiboSession;
import com.belrefen.zhibo.model.LiveCourseInfo;
import com.ixberix.tiku.kjzc.R;
import com.ixberix.tiku.kjzc.TikuActivity;
import com.ixberix.tiku.kjzc.ZhiboActivity;

import java.util.List;

/**
 * 我的订单
 */
public class MyOrderFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener,
		RadioGroup.OnCheckedChangeListener, SwipeRefreshLayout.OnRefreshListener,
		LoadStateListener, OnOrderActionListener {

	/**
	 * These request codes tell the two list loads apart in onTaskResult.
	 */
	private static final short REQUEST_ZHIBO_ORDERS = 0x1000;
	private static final short REQUEST_PAPER_ORDERS = 0x2000;

	/**
	 * The action values are separate bits, but onOrderAction compares type against each one alone.
	 */
	public static final int ACTION_PAY = 0x1;
	public static final int ACTION_OPEN_DETAIL = 0x2;
	public static final int ACTION_REFUND = 0x4;
	public static final int ACTION_CANCEL = 0x8;

	private SegmentedRadioGroup segmentGroup;
	private CheckBox playbackCheckBox;

	private ViewFlipper flipper;

	// 直播
	private ListHolder zhiboPager;
	private ListView zhiboList;
	private ZhiboOrderTask zhiboTask;
	private List<LiveCourseInfo> zhiboData;
	private ZhiboOrderAdapter zhiboAdapter;
	private boolean playbackOnly;
	private SwipeRefreshLayout zhiboRefresh;

	// 试卷
	private ListHolder paperPager;
	private ExpandableListView paperList;
	private PaperOrderTask paperTask;
	private List<PaperOrder> paperData;
	private PaperOrderAdapter paperAdapter;
	private SwipeRefreshLayout paperRefresh;

	public int orderType = -1;

	private FavorPresenter orderHelper;

	private OrderTask payOperation;
	/**
	 * 取消
	 */
	private OrderTask cancelOperation;

	/**
	 * 退款
	 */
	private OrderTask refundOperation;

	/**
	 * The next live page to request. Page 1 replaces the list, and each successful load moves it
	 * forward by one.
	 */
	private int pageIndex = 1;

	@Override
	public void onInit() {

		segmentGroup = (SegmentedRadioGroup) rootView
				.findViewById(R.id.od_segment_group);
		segmentGroup.setOnCheckedChangeListener(this);
		playbackCheckBox = (CheckBox) rootView
				.findViewById(R.id.od_playback_checkbox);
		playbackCheckBox.setOnCheckedChangeListener(this);

		flipper = (ViewFlipper) rootView.findViewById(R.id.od_flipper);
		// Child 1 is the paper list, which matches the load started at the end of onInit.
		flipper.setDisplayedChild(1);

		zhiboPager = new ListHolder();
		zhiboPager.init(rootView.findViewById(R.id.od_playback_layout));
		zhiboList = zhiboPager.getListView();
		zhiboList.setOnItemClickListener(this);
		zhiboRefresh = zhiboPager.getRefreshLayout();
		// On the live list, a pull from the top reloads page 1 and a pull from the bottom loads
		// the next page (see onRefresh).
		zhiboRefresh.setDirection(SwipeRefreshLayout.RefreshDirection.BOTH);
		zhiboRefresh.setOnRefreshListener(this);

		paperPager = new ListHolder();
		paperPager.init(rootView.findViewById(R.id.od_pager_layout));
		paperList = paperPager.getExpandableListView();
		paperRefresh = paperPager.getRefreshLayout();
		// The paper list has no paging, so only a pull from the top is enabled.
		paperRefresh.setDirection(SwipeRefreshLayout.RefreshDirection.TOP);
		paperRefresh.setOnRefreshListener(this);

		rootView.findViewById(R.id.gen_btn_topleft).setOnClickListener(this);
		rootView.findViewById(R.id.gen_btn_topright).setOnClickListener(this);

		orderType = AppState.getInstance().orderType;

		loadPaperOrders();
	}

	@Override
	public void onResume() {
		super.onResume();
		AppState appState = AppState.getInstance();
		// When needRefresh is set, only the paper list reloads, and only if it is the visible tab.
		// The flag is not cleared here.
		if (appState.needRefresh) {
			if (flipper.getDisplayedChild() == 1) {
				loadPaperOrders();
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.gen_btn_topleft:
			finish();
			break;
		case R.id.gen_btn_topright:
			CustomerService.open();
			break;
		}

	}

	@Override
	protected int getLayoutId() {
		return R.layout.pay_fm_myorder;
	}

	@Override
	public void onRelease() {
		CommonUtil.cancelTasks(paperTask, zhiboTask, cancelOperation, payOperation,
				refundOperation);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.od_radio_zhibo:
			// zhiboData is null until a first page loads and again after a failed first page, so
			// switching back to the tab retries.
			if (zhiboData == null) { // 进行数据请求
				loadZhiboOrders();
			}
			flipper.setDisplayedChild(0);
			break;
		case R.id.od_radio_paper:
			if (paperData == null) { // 进行数据请求
				loadPaperOrders();
			}
			flipper.setDisplayedChild(1);
			break;
		}
	}

	private void loadZhiboOrders() {

		// The spinner is started here only for a first-page load.
		if (pageIndex == 1) {
			zhiboRefresh.startRefreshing(activity);
		}
		zhiboTask = new ZhiboOrderTask(this, REQUEST_ZHIBO_ORDERS, pageIndex,
				playbackOnly);
		zhiboTask.start();
	}

	private void loadPaperOrders() {

		paperRefresh.startRefreshing(activity);
		// Always page 1; every paper load replaces the whole list.
		paperTask = new PaperOrderTask(this, REQUEST_PAPER_ORDERS, 1);
		paperTask.start();
	}

	@Override
	public void onTaskResult(short requestCode) {
		switch (requestCode) {
		case REQUEST_ZHIBO_ORDERS:
			zhiboRefresh.setRefreshing(false);
			// Result code 100 counts as success.
			if (zhiboTask.resultCode == 100) {

				// Example: page 1 returns 10 courses and a new adapter is set, then pageIndex
				// becomes 2. A bottom pull then requests page 2 and appends its courses to
				// zhiboData.
				if (pageIndex == 1) {
					zhiboData = zhiboTask.courses;
					zhiboAdapter = new ZhiboOrderAdapter(activity, zhiboData);
					zhiboList.setAdapter(zhiboAdapter);

					zhiboPager.setEmptyVisible(false);
				} else {
					zhiboData.addAll(zhiboTask.courses);
					zhiboAdapter.notifyDataSetChanged();
				}

				// pageIndex moves forward only on success, so a failed page is requested again on
				// the next pull.
				pageIndex++;

			} else {
				// A failed first page clears the list and shows the empty view with a retry. A
				// failed later page keeps the loaded rows and only shows the toast.
				if (pageIndex == 1) {
					zhiboData = null;
					zhiboAdapter = null;
					zhiboList.setAdapter(zhiboAdapter);

					zhiboPager.setEmptyText(getString(R.string.od_buy_zhibo)).setEmptyIcon(0)
							.setRetryListener(new ZhiboRetryListener(this)).setEmptyVisible(true);
				}

				showToast(zhiboTask.message);
			}
			break;
		case REQUEST_PAPER_ORDERS:
			paperRefresh.setRefreshing(false);

			if (paperTask.resultCode == 100) {
				// Success replaces the list with a new adapter. On failure the empty view with a
				// retry is shown instead.
				paperData = paperTask.orders;
				paperAdapter = new PaperOrderAdapter(activity, paperData, this);
				paperList.setAdapter(paperAdapter);
				paperPager.setEmptyVisible(false);
			} else {
				paperPager.setEmptyText(getString(R.string.od_buy_page)).setEmptyIcon(0)
						.setRetryListener(new PaperRetryListener(this)).setEmptyVisible(true);

				showToast(paperTask.message);

			}

			break;
		}
	}

	@Override
	public void onRefresh(SwipeRefreshLayout layout,
			SwipeRefreshLayout.RefreshDirection direction) {
		if (layout == paperRefresh) {
			loadPaperOrders();
		} else if (layout == zhiboRefresh) {
			// Only a pull from the top restarts at page 1. A bottom pull keeps pageIndex and
			// fetches the next page.
			if (direction == SwipeRefreshLayout.RefreshDirection.TOP) {
				pageIndex = 1;
			}

			loadZhiboOrders();
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Changing the filter reloads the live list from page 1, even when the live tab is not on
		// screen.
		playbackOnly = isChecked;
		pageIndex = 1;
		loadZhiboOrders();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent == zhiboList) {
			LiveCourseInfo courseInfo = (LiveCourseInfo) parent
					.getItemAtPosition(position);

			// The chosen course is stored in the shared session before ZhiboActivity starts.
			ZhiboSession.getInstance().currentCourse = courseInfo;
			ZhiboActivity.launch(activity, (short) 3);
		}
	}

	@Override
	public void onOrderAction(View action, int type) {
		Object object = action.getTag();
		// Rows whose tag is not an OrderItemTag are ignored.
		if (object != null && object instanceof OrderItemTag) {

			OrderItemTag tag = (OrderItemTag) object;
			switch (type) {

			case ACTION_CANCEL:
				// One presenter is created on first use and shared by cancel, refund and pay.
				if (orderHelper == null) {
					orderHelper = new FavorPresenter(activity);
				}

				// Cancel and refund identify the order by goods id, while pay uses the order
				// number.
				cancelOperation = orderHelper.cancelOrder(6,
						tag.getGoodsId(), new OrderCallback());

				break;
			case ACTION_REFUND:
				if (orderHelper == null) {
					orderHelper = new FavorPresenter(activity);
				}

				// The task is kept in refundOperation so
				// cancelTasks can stop it.
				refundOperation = orderHelper
						.refundOrder(6,
								tag.getGoodsId(), new OrderCallback());

				break;
			case ACTION_OPEN_DETAIL:
				// 查看试卷
				AppState.getInstance().paperId = tag.getGoodsId();
				TikuActivity.launch(activity, (short) 7);
				break;
			case ACTION_PAY:
				if (orderHelper == null) {
					orderHelper = new FavorPresenter(activity);
				}

				// Each task is kept in its own field, and onRelease cancels all of them.
				payOperation = orderHelper.payOrder(6, tag.getOrderNo(), new OrderCallback());
				break;

			}
		}
	}

	/**
	 * Only request codes 256, 512 and 1024 are handled; any other code is ignored. Each action
	 * gets a new callback, but all of them drive the same loading view of this fragment.
	 */
	class OrderCallback implements FavorPresenter.FavorCallback {

		@Override
		public void onRequestStart(short requestCode) {
			switch (requestCode) {
			case 256:
			case 512:
			case 1024:
				showLoading();
				break;
			}
		}

		@Override
		public void onRequestSuccess(short requestCode) {
			switch (requestCode) {
			case 256:
			case 512:
			case 1024:
				hideLoading();
				// A successful cancel, refund or pay hides the loading view and opens TikuActivity
				// with code 103.
				TikuActivity.launch(activity, (short) 103);
				break;
			}
		}

		@Override
		public void onRequestError(short requestCode, int errorCode,
				String errorMsg) {
			switch (requestCode) {
			case 256:
			case 512:
			case 1024:
				hideLoading();
				// On error only the message is shown; the lists are not reloaded.
				showToast(errorMsg);
				break;
			}
		}

	}
}
