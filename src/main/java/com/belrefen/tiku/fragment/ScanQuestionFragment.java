/*
 * Pages through the question list held in AppState, one question per ViewPager page, under a
 * header that shows position, type and favor state. onInit hands the list to FavorPresenter, and
 * its success under code 16 builds the pager. The favor checkbox sends a favor or unfavor request
 * whose outcome arrives under code 1. Callers set the static fromReport and startIndex before
 * opening the screen, and onRelease resets them.
 */
package com.belrefen.tiku.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrefen.account.data.AccountManager;
import com.belrefen.common.framework.BaseFragment;
import com.belrefen.common.framework.TaskCodec;
import com.belrefen.tiku.R;
import com.belrefen.tiku.adapter.AppState;
import com.belrefen.tiku.adapter.QuestionPagerAdapter;
import com.belrefen.tiku.model.Question;
import com.belrefen.tiku.presenter.FavorPresenter;
import com.belrefen.tiku.task.FavorTask;
import com.belrefen.tiku.util.TextFormatter;
import com.belrefen.util.ui.listener.DialogListener;

import java.util.List;

public class ScanQuestionFragment extends BaseFragment implements View.OnClickListener,
		ViewPager.OnPageChangeListener, FavorPresenter.FavorCallback, DialogListener {

	/**
	 * Back and error-report buttons in the top bar, both routed to onClick.
	 */
	private static final int[] topButtonIds = { R.id.gen_btn_topleft,
			R.id.tk_submit_err };

	private List<Question> questions;
	private QuestionPagerAdapter pagerAdapter;
	private ViewPager questionPager;
	private TextView serialText, typeText;
	private CheckBox favorBox;

	private FavorTask favorTask;
	private FavorPresenter favorPresenter;

	/**
	 * Follows the pager's selected page; refreshHeader also copies currentQuestion into AppState,
	 * where SubmitErrorFragment reads it.
	 */
	private int currentIndex;
	private Question currentQuestion;

	public static final short REQUEST_NOTE = 0x10;
	public static final short REQUEST_TAG = 0x20;

	/**
	 * ReportFragment sets these before navigating here, and onRelease resets them so a later open
	 * starts from the first page.
	 */
	public static boolean fromReport = false;
	public static int startIndex = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.tk_fm_scan_question;
	}

	@Override
	public void onInit() {
		favorBox = (CheckBox) rootView.findViewById(R.id.tk_favor);
		favorBox.setOnClickListener(this);
		serialText = (TextView) rootView
				.findViewById(R.id.tk_qustion_serial_text);
		typeText = (TextView) rootView.findViewById(R.id.tk_question_type_text);
		questionPager = (ViewPager) rootView
				.findViewById(R.id.tk_question_viewpager);
		questionPager.addOnPageChangeListener(this);

		for (int id : topButtonIds) {
			rootView.findViewById(id).setOnClickListener(this);
		}

		questions = AppState.getInstance().questions;
		// With no questions the screen closes at once. Otherwise the pager is built later, when
		// the presenter reports success under code 16.
		if (questions == null || questions.size() == 0) {
			finish();
		} else {
			favorPresenter = new FavorPresenter();
			favorPresenter.loadQuestions(activity, questions, this);
		}
	}

	private void setupPager() {
		// The header first shows question 0. Example: with 10 questions and startIndex 3, the
		// pager jumps to page 3 and shows "4 / 10"; a startIndex of 0, or of 10 or more, stays on
		// the first page.
		currentIndex = 0;
		currentQuestion = questions.get(currentIndex);
		refreshHeader();

		pagerAdapter = new QuestionPagerAdapter(activity, questions, this);
		questionPager.setAdapter(pagerAdapter);
		if (startIndex > 0 && startIndex < questions.size()) {
			questionPager.setCurrentItem(startIndex, false);
		}
	}

	@Override
	public void onRelease() {
		fromReport = false;
		startIndex = 0;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tk_submit_err) {
			if (null != currentQuestion) {
				if (!AccountManager.getInstance().isLogin()) {
					showLoginRequired();
				} else {
					AppState.nextAction = 104;
					sendAction((short) 5);
				}
			}
		} else if (id == R.id.tk_favor) {
			if (null != currentQuestion) {
				if (!AccountManager.getInstance().isLogin()) {
					// Logged out: the box is cleared before the login prompt.
					favorBox.setChecked(false);
					showLoginRequired();
				} else {
					// Requests the opposite of the stored favor state. The box stays disabled
					// until the result or error comes back under code 1.
					favorTask = favorPresenter.favorQuestion(
							currentQuestion.getId(), !currentQuestion.isFavored(),
							this);
					favorBox.setEnabled(false);
				}
			}
		} else if (id == R.id.gen_btn_topleft) {
			finish();
		}
	}

	private void showLoginRequired() {
		showToast(getString(R.string.tk_need_login));
		// Action 100 is also sent when a favor request fails as logged out.
		sendAction((short) 100);
	}

	private void refreshHeader() {
		if (null != currentQuestion) {
			AppState.getInstance().currentQuestion = currentQuestion;
			// Example: index 0 of 12 questions shows "1 / 12".
			String serial = (currentIndex + 1) + " / " + questions.size();
			serialText.setText(serial);
			typeText.setText(TextFormatter.format(currentQuestion.getType()));
			favorBox.setChecked(currentQuestion.isFavored());
			favorBox.setText(getString(currentQuestion.isFavored() ? R.string.tk_favored
					: R.string.tk_favor));
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps currentQuestion in step with the visible page, so favor and error actions apply to
		// that question.
		currentIndex = position;
		currentQuestion = questions.get(position);
		refreshHeader();
	}

	@Override
	public void onEvent(short event, Object... objects) {
		switch (event) {
		case REQUEST_NOTE:
			AppState.nextAction = 200;
			sendAction((short) 5);
			break;
		case REQUEST_TAG:
			// Position defaults to 0 when the event carries no argument.
			int position = 0;
			if (objects != null && objects.length > 0) {
				position = (Integer) objects[0];
			}
			TagDisplayFragment.show(this, position);
			break;
		}
	}

	@Override
	public void onRequestSuccess(short taskCode) {
		switch (taskCode) {
		case 1:
			int tipId = R.string.gen_network_error;
			hideLoading();
			favorBox.setEnabled(true);
			// Only result code 100 changes the stored favor state. Any other code leaves it, puts
			// the checkbox back to it and shows the network error text.
			if (favorTask.resultCode == 100) {
				if (favorTask.favored) {
					tipId = R.string.tk_favor_succ;
					currentQuestion.setFavored(true);
					favorBox.setText(getString(R.string.tk_favored));
				} else {
					tipId = R.string.tk_unfavor_succ;
					currentQuestion.setFavored(false);
					favorBox.setText(getString(R.string.tk_favor));
				}
			} else {
				favorBox.setChecked(currentQuestion.isFavored());
			}
			showToast(getString(tipId));
			break;
		// Result of the question load started in onInit; only now can the pager be built.
		case 16:
			hideLoading();
			setupPager();
			break;
		}
	}

	@Override
	public void onRequestStart(short taskCode) {
		switch (taskCode) {
		case 1:
		case 16:
			showLoading();
			break;
		}
	}

	@Override
	public void onRequestError(short taskCode, int errorCode, String info) {
		switch (taskCode) {
		case 1:
			hideLoading();
			favorBox.setEnabled(true);
			// On error the box shows the opposite of the requested state, which is the state
			// before the click.
			favorBox.setChecked(!favorTask.favored);
			if (errorCode == TaskCodec.LOGGED_OUT) {
				showToast(R.string.gen_logout);
				sendAction((short) 100);
			} else if (errorCode == TaskCodec.FAILED) {
				showToast(info);
			} else {
				showToast(R.string.gen_network_error);
			}
			break;
		case 16:
			// Without the questions' content there is nothing to page through, so the screen
			// closes after the tip.
			hideLoading();
			showToast(errorCode == TaskCodec.FAILED ? info : getString(errorCode == TaskCodec.LOGGED_OUT ? R.string.gen_logout
					: R.string.gen_network_error));
			finish();
			break;
		}
	}

}
