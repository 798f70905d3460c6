/*
 * Runs a feedback conversation screen. onInit wires the list, input and send button and starts the
 * first page load; FeedbackListTask pages earlier messages into the shared items list,
 * FeedbackSendTask posts new text, and both report back through onTaskResult, told apart by
 * request code. Each time items is reset it gets one default reply entry first, so the list is
 * never empty, and page tracks the next page to fetch. A pull to refresh sets page back to 1, so
 * the next successful result replaces the list instead of appending to it.
 */
package com.belrefen.setting.fragment;

import android.support.annotation.LayoutRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.belrefen.common.framework.AbsTitledFragment;
import com.belrefen.common.ui.SwipeRefreshLayout;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.setting.adapter.FeedbackAdapter;
import com.belrefen.setting.model.FeedbackInfo;
import com.belrefen.setting.task.FeedbackListTask;
import com.belrefen.setting.task.FeedbackSendTask;
import com.belrefen.util.task.LoadStateListener;
import com.ixberix.tiku.kjzc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */
public class FeedBackFragment extends AbsTitledFragment implements TextWatcher,
		SwipeRefreshLayout.OnRefreshListener, LoadStateListener {

	private List<FeedbackInfo> items;
	private ListView listView;
	private FeedbackAdapter adapter;
	private EditText contentInput;
	private String content;
	private Button sendButton;
	private FeedbackListTask listTask;
	private FeedbackSendTask sendTask;
	private SwipeRefreshLayout refreshLayout;

	/**
	 * The two request codes tell onTaskResult which task ended, so they must stay distinct.
	 */
	private final short LIST_REQUEST_CODE = 10;
	private final short SEND_REQUEST_CODE = 11;
	/**
	 * Next page to request; it advances only after a successful, non-empty page.
	 */
	private int page = 1;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gen_btn_topleft:
			CommonUtil.hideSoftInput(activity);
			activity.finish();
			break;
		case R.id.btn_send:
			// While a list load runs the send is refused with a toast; a first-page result clears
			// items and would drop a just-appended sent entry.
			if (refreshLayout.isRefreshing()) {
				showToast(R.string.st_send_wait);
				break;
			}
			CommonUtil.hideSoftInput(activity);
			// The trimmed text is kept in content because appendSentItem reads it after the send
			// task succeeds.
			content = contentInput.getText().toString().trim();
			sendFeedback(content);
			break;
		}
	}

	@Override
	@LayoutRes
	protected int getLayoutId() {
		return R.layout.feedback_fm_body;
	}

	@Override
	public void onInit() {
		setTitleById(R.string.st_feedback);
		addIconButtonById(com.belrefen.tiku.R.drawable.back).setOnClickListener(this);

		initDefaultItems();
		listView = (ListView) rootView.findViewById(R.id.lv_communicate);
		adapter = new FeedbackAdapter(activity, items);
		listView.setAdapter(adapter);
		contentInput = (EditText) rootView.findViewById(R.id.edt_context);
		sendButton = (Button) rootView.findViewById(R.id.btn_send);
		sendButton.setEnabled(false);
		contentInput.addTextChangedListener(this);
		sendButton.setOnClickListener(this);

		refreshLayout = ((SwipeRefreshLayout) rootView
				.findViewById(R.id.swipeRefresh));
		refreshLayout.setOnRefreshListener(this);

		loadFeedbackList();
	}

	/** 加载列表 */
	private void loadFeedbackList() {
		refreshLayout.startRefreshing(activity);
		// An earlier list load is cancelled so that onTaskResult reads only the newest task
		// through listTask.
		if (listTask != null) {
			listTask.cancel();
		}
		listTask = new FeedbackListTask(this, LIST_REQUEST_CODE, page);
		listTask.start();
	}

	/** 发送 */
	private void sendFeedback(String content) {
		showLoading();
		if (sendTask != null) {
			sendTask.cancel();
		}
		sendTask = new FeedbackSendTask(activity, content, this, SEND_REQUEST_CODE);
		sendTask.start();
	}

	@Override
	public void onTaskResult(short taskId) {
		// With no activity the result is dropped, leaving the task fields and the loading state as
		// they are.
		if (activity == null)
			return;
		switch (taskId) {
		case LIST_REQUEST_CODE:
			refreshLayout.setRefreshing(false);
			// Only status 100 reads the list; a null or empty list shows the task's message and
			// leaves page and items unchanged.
			if (listTask.getStatus() == 100) {
				List<FeedbackInfo> infos = listTask.feedbackList;
				if (infos == null || infos.size() == 0) {
					showToast(listTask.getMessage());
				} else {
					// On page 1 the list is reset to the default entry first, so a refresh
					// replaces rather than duplicates; page 1 returning a and b gives [default, a,
					// b], and page becomes 2.
					if (page == 1) {
						initDefaultItems();
					}
					items.addAll(infos);
					adapter.notifyDataSetChanged();
					page++;
				}
			}
			listTask = null;
			break;
		case SEND_REQUEST_CODE:
			if (sendTask.getStatus() == 100) {
				appendSentItem();
				adapter.notifyDataSetChanged();
				// Scrolls to the entry just appended at the end.
				listView.setSelection(items.size() - 1);
			} else {
				showToast(sendTask.getMessage());
			}
			sendTask = null;
			break;
		}
		hideLoading();
	}

	@Override
	public void onRelease() {
		CommonUtil.cancelTasks(listTask, sendTask);
	}

	@Override
	public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence cs, int start, int before, int count) {
		// Send is enabled only while the input holds at least one character.
		if (cs.length() > 0) {
			sendButton.setEnabled(true);
		} else {
			sendButton.setEnabled(false);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	private void initDefaultItems() {
		if (items == null) {
			items = new ArrayList<FeedbackInfo>();
		} else {
			items.clear();
		}
		FeedbackInfo item = new FeedbackInfo();
		// Type "4" reaches the default branch of FeedbackItemView, which shows only the reply text
		// on the left.
		item.setType("4");
		item.setReply(getResources().getString(R.string.st_fb_defaultback));
		items.add(item);
	}

	private void appendSentItem() {
		FeedbackInfo item = new FeedbackInfo();
		item.setType("1");
		item.setContent(content);
		// The time is stored in seconds since the epoch.
		item.setTime(System.currentTimeMillis() / 1000);
		items.add(item);
		// Clearing the input also runs onTextChanged, which disables the send button again.
		contentInput.setText("");
	}

	@Override
	public void onRefresh(SwipeRefreshLayout view, SwipeRefreshLayout.RefreshDirection direction) {
		page = 1;
		loadFeedbackList();
	}

}
