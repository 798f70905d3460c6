/*
 * Shows a pull-to-refresh list of answer entries loaded by an AnswerTask, and opens an entry's
 * link when it is tapped. onInit connects ListHolder's refresh layout and list view to an
 * AnswerAdapter that shares the answerList instance, then starts the first load. Pulling down
 * reloads through the same loadAnswers path. The task reports back through onRequestResult, which
 * replaces the list contents in place, notifies the adapter and toggles the empty view.
 */
package com.belrefen.answer.fragment;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belrefen.answer.adapter.AnswerAdapter;
import com.belrefen.answer.model.Answer;
import com.belrefen.answer.task.AnswerTask;
import com.belrefen.arouter.RouterHelper;
import com.belrefen.common.framework.AbsTitledFragment;
import com.belrefen.common.framework.ListHolder;
import com.belrefen.common.ui.SwipeRefreshLayout;
import com.belrefen.common.util.StatUtil;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.common.util.GlobalConfig;
import com.belrefen.util.net.LoadStateListener;
import com.ixberix.tiku.kjzc.R;

import java.util.ArrayList;
import java.util.List;

public class AnswerFragment extends AbsTitledFragment
		implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, LoadStateListener {

	/**
	 * Request code passed to AnswerTask and matched in onRequestResult to recognise its callback.
	 */
	private final short REQUEST_ANSWER = 11;
	private ListView answerListView;
	private List<Answer> answerList;
	private AnswerAdapter answerAdapter;
	private SwipeRefreshLayout refreshLayout;
	private ListHolder listHolder;
	private AnswerTask answerTask;

	@Override
	@LayoutRes
	protected int getLayoutId() {
		return R.layout.answer_fm_body;
	}

	@Override
	public void onInit() {
		super.onInit();
		setTitleById(R.string.answer_str_title);
		addIconButtonById(com.belrefen.tiku.R.drawable.back).setOnClickListener(this);

		// The adapter holds this same list, so later updates must change its contents
		// (clear/addAll) rather than assign a new list to the field.
		answerList = new ArrayList<>();
		listHolder = new ListHolder();
		listHolder.init(rootView);
		refreshLayout = listHolder.getRefreshLayout();
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setDirection(SwipeRefreshLayout.RefreshDirection.TOP);
		answerListView = listHolder.getListView();
		answerAdapter = new AnswerAdapter(activity, answerList);
		answerListView.setAdapter(answerAdapter);
		answerListView.setOnItemClickListener(this);
		loadAnswers();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.gen_btn_topleft:
				activity.finish();
				break;
		}
	}

	private void loadAnswers() {
		refreshLayout.startRefreshing(activity);
		// Cancels any load still running so that only the newest task is kept in answerTask and
		// reported.
		if (null != answerTask) {
			answerTask.cancel();
		}
		answerTask = new AnswerTask(this, REQUEST_ANSWER);
		answerTask.start();
	}

	@Override
	public void onRequestResult(short requestCode) {
		switch (requestCode) {
			case REQUEST_ANSWER:
				// Only a result code of 100 replaces the list; any other code keeps the old
				// entries and shows the task's message instead.
				if (answerTask.getResultCode() == 100) {
					answerList.clear();
					answerList.addAll(answerTask.getAnswers());
					answerAdapter.notifyDataSetChanged();
				} else {
					showToast(answerTask.getResultMessage());
				}
				refreshLayout.setRefreshing(false);
				this.answerTask = null;
				break;
			default:
				showToast(com.belrefen.zhibo.R.string.gen_network_error);
				break;
		}
		// Runs for every request code, so the empty view matches the list after success and after
		// failure alike.
		listHolder.setEmptyVisible(answerList.size() <= 0);
	}

	@Override
	public void onRelease() {
		super.onRelease();
		CommonUtil.cancelTasks(answerTask);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String link = answerList.get(position).getLink();
		// Entries without a link fall back to GlobalConfig.defaultContact, which the home screen's
		// refreshHomeData fills in.
		if (TextUtils.isEmpty(link)) {
			link = GlobalConfig.defaultContact;
		}
		RouterHelper.openSchemeUrl(link);
		StatUtil.onEvent(activity, "Q_A");
	}

	@Override
	public void onRefresh(SwipeRefreshLayout pullableView,
			SwipeRefreshLayout.RefreshDirection direction) {
		loadAnswers();
	}
}
