/*
 * Shows the score report for the paper whose id is in AppState.paperId. onInit starts a
 * QuestionTask, and onTaskResult fills the score texts, the per-item stats and a grid of all
 * questions. The analysis buttons and the grid taps all go through startScan, which puts a
 * question list into AppState and sets ScanQuestionFragment's static start position and flag. It
 * then asks the host to navigate with action 5 and nextAction 8.
 */
package com.belrefen.tiku.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.belrefen.common.framework.AbsTitledFragment;
import com.belrefen.common.ui.ScrollLessGridView;
import com.belrefen.common.ui.ScrollLessListView;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.tiku.R;
import com.belrefen.tiku.adapter.AppState;
import com.belrefen.tiku.adapter.GridAdapter;
import com.belrefen.tiku.adapter.StatsAdapter;
import com.belrefen.tiku.model.Question;
import com.belrefen.tiku.task.QuestionTask;
import com.belrefen.util.task.LoadStateListener;

import java.util.List;

public class ReportFragment extends AbsTitledFragment implements
		AdapterView.OnItemClickListener, LoadStateListener {

	private TextView scoreText;
	private TextView avgText;
	private TextView beatText;
	private TextView rankText;

	private ScrollLessListView statsList;
	private StatsAdapter statsAdapter;

	private ScrollLessGridView statsGrid;
	private GridAdapter gridAdapter;

	private Button analysisAllButton;
	private Button analysisWrongButton;

	private QuestionTask reportTask;

	/**
	 * Code for the single report task; onTaskResult ignores any other code.
	 */
	private short taskCode = 1;

	/**
	 * Filled by onTaskResult from the report task and passed unchanged to startScan.
	 */
	private List<Question> wrongList, allList;

	@Override
	protected int getLayoutId() {
		return R.layout.tk_fm_report;
	}

	@Override
	public void onInit() {
		addBackButton();
		setTitleText(getString(R.string.tk_report_title));

		scoreText = (TextView) rootView.findViewById(R.id.tk_report_score_text);
		avgText = (TextView) rootView.findViewById(R.id.tk_report_avg_text);
		beatText = (TextView) rootView.findViewById(R.id.tk_report_beat_text);
		rankText = (TextView) rootView.findViewById(R.id.tk_report_rank_text);

		analysisAllButton = (Button) rootView
				.findViewById(R.id.tk_report_analysis_all);
		analysisAllButton.setOnClickListener(this);

		analysisWrongButton = (Button) rootView
				.findViewById(R.id.tk_report_analysis_wrong);
		analysisWrongButton.setOnClickListener(this);

		statsList = (ScrollLessListView) rootView
				.findViewById(R.id.tk_report_stats_list);
		statsAdapter = new StatsAdapter(activity);
		statsList.setAdapter(statsAdapter);

		statsGrid = (ScrollLessGridView) rootView
				.findViewById(R.id.tk_report_grid);
		statsGrid.setOnItemClickListener(this);

		showLoading();
		reportTask = new QuestionTask(this, taskCode,
				AppState.getInstance().paperId);
		reportTask.start();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.gen_btn_topleft) {
			finish();
		} else if (id == R.id.tk_report_analysis_all) {
			startScan(allList, 0);
		} else if (id == R.id.tk_report_analysis_wrong) {
			startScan(wrongList, 0);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The grid position indexes allList, the same list the grid adapter shows, so the scan
		// opens on the tapped question.
		startScan(allList, position);
	}

	private void startScan(List<Question> list, int startIndex) {
		AppState.getInstance().questions = list;
		// ScanQuestionFragment reads startIndex when it builds its pager and resets both static
		// fields in its onRelease.
		ScanQuestionFragment.startIndex = startIndex;
		ScanQuestionFragment.fromReport = true;
		AppState.nextAction = 8;
		sendAction((short) 5);
	}

	@Override
	public void onTaskResult(short code) {
		if (code == taskCode) {
			hideLoading();
			scoreText.setText(reportTask.score);
			avgText.setText(reportTask.average);
			// beatPercent and rank are turned into strings, so setText shows the value itself.
			beatText.setText(reportTask.beatPercent + "");
			rankText.setText(reportTask.rank + "");
			statsAdapter.setStats(reportTask.stats);
			wrongList = reportTask.wrongQuestions;
			// A null or empty wrong list disables the wrong-analysis button; the all-analysis
			// button stays enabled.
			if (wrongList == null || wrongList.size() == 0) {
				analysisWrongButton.setEnabled(false);
			}
			allList = reportTask.allQuestions;
			gridAdapter = new GridAdapter(activity, allList);
			gridAdapter.setSelectable(true);
			gridAdapter.setHighlighted(true);
			statsGrid.setAdapter(gridAdapter);
		}
	}

	@Override
	public void onRelease() {
		CommonUtil.cancelTasks(reportTask);
	}
}
