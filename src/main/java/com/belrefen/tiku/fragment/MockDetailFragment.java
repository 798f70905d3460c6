/*
 * Shows the details of one exam record and starts the request that the record type selects. onInit
 * takes the record from AppState.currentRecord and clears it there, so a record is shown once,
 * then formats the score, pass score, maximum score, the user's score and the total minutes. The
 * start button sends one of three FavorPresenter requests. Success for any of them sets
 * needRefresh for the list screen, queues nextAction 103 and closes; errors show a toast.
 * onRelease cancels whichever task was started.
 */
package com.belrefen.tiku.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrefen.common.util.CommonUtil;
import com.belrefen.common.framework.AbsTitledFragment;
import com.belrefen.common.framework.TaskCodec;
import com.belrefen.tiku.R;
import com.belrefen.tiku.adapter.AppState;
import com.belrefen.tiku.presenter.FavorPresenter;
import com.belrefen.tiku.model.RecordDetail;
import com.belrefen.tiku.task.CancelOperation;
import com.belrefen.tiku.task.DeleteOperation;
import com.belrefen.tiku.task.MarkTask;

/** 模拟考详情 */
public class MockDetailFragment extends AbsTitledFragment implements
		FavorPresenter.FavorCallback {

	private TextView titleText;
	private TextView scoreText;
	private TextView passScoreText;
	private TextView maxScoreText;
	private TextView totalTimeText;
	private TextView yourScoreText;
	private Button startButton;

	private RecordDetail paper;
	private FavorPresenter requester;
	private CancelOperation paperTask;
	private MarkTask practiceTask;
	private DeleteOperation examTask;

	@Override
	public void onInit() {
		addBackButton();
		setTitleText(getString(R.string.tk_mock_detail));
		titleText = (TextView) rootView.findViewById(R.id.tk_mock_title);
		scoreText = (TextView) rootView.findViewById(R.id.tk_mock_score);
		passScoreText = (TextView) rootView
				.findViewById(R.id.tk_mock_pass_score);
		maxScoreText = (TextView) rootView.findViewById(R.id.tk_mock_max_score);
		totalTimeText = (TextView) rootView
				.findViewById(R.id.tk_mock_total_time);
		yourScoreText = (TextView) rootView
				.findViewById(R.id.tk_mock_your_score);
		startButton = (Button) rootView.findViewById(R.id.tk_mock_start_btn);
		startButton.setOnClickListener(this);

		// MockListFragment sets this on an item click; the fields below are read without a null
		// check.
		paper = AppState.getInstance().currentRecord;
		AppState.getInstance().currentRecord = null;
		titleText.setText(paper.title);
		scoreText.setText(getString(R.string.tk_mock_format_score, paper.score));
		passScoreText.setText(getString(R.string.tk_mock_format_score,
				paper.passScore));
		maxScoreText.setText(getString(R.string.tk_mock_format_score,
				paper.maxScore));
		// A score of 0 shows the tk_mock_undo text instead of a formatted score.
		yourScoreText
				.setText(paper.yourScore == 0 ? getString(R.string.tk_mock_undo)
						: getString(R.string.tk_mock_format_score, paper.yourScore));
		totalTimeText.setText(getString(R.string.tk_mock_format_minute,
				paper.totalTime));
		requester = new FavorPresenter();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.gen_btn_topleft) {
			finish();
		} else if (id == R.id.tk_mock_start_btn) {
			startExam();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.tk_fm_mock_detail;
	}

	private void startExam() {
		showLoading();
		// examType is the category that MockListFragment published in its onInit.
		int type = AppState.getInstance().examType;
		// The record type picks the request: 0 calls resumeRecord and 1 calls startNewRecord, both
		// with the paper id. Any other type calls deleteExam with the record id. All pass the
		// examType from AppState.
		if (paper.type == 0) {
			paperTask = requester.resumeRecord(type, paper.paperId, this);
		} else if (paper.type == 1) {
			practiceTask = requester.startNewRecord(type, paper.paperId, this);
		} else {
			examTask = requester.deleteExam(type, paper.recordId, this);
		}
	}

	@Override
	public void onRelease() {
		// Only the task that startExam created is non-null; the other two are passed as null.
		CommonUtil.cancelTasks(paperTask, practiceTask, examTask);
	}

	@Override
	public void onRequestStart(short action) {
		switch (action) {
		// The three codes stand for the three requests startExam can send, and all three are
		// handled the same way.
		case 256:
		case 512:
		case 1024:
			showLoading();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRequestSuccess(short action) {
		switch (action) {
		case 256:
		case 512:
		case 1024:
			hideLoading();
			// 刷新列表
			AppState.getInstance().needRefresh = true;
			AppState.nextAction = 103;
			sendAction((short) 5);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestError(short action, int code, String msg) {
		switch (action) {
		case 256:
		case 512:
		case 1024:
			hideLoading();
			// LOGGED_OUT shows the logout tip and sends action 100, FAILED shows the server
			// message, and any other code shows the network error; the screen stays open.
			if (code == TaskCodec.LOGGED_OUT) {
				showToast(R.string.gen_logout);
				sendAction((short) 100);
			} else if (code == TaskCodec.FAILED) {
				showToast(msg);
			} else {
				showToast(R.string.gen_network_error);
			}
			break;
		default:
			break;
		}
	}

}
