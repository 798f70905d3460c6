/*
 * Shows a paper's questions one per page in a pager and handles favourites, error reports, the
 * answer sheet, a countdown and answer submission. State is shared through the AppState singleton
 * (current paper, question list, exam type, pendingAction, questionIndex, hasUnsaved,
 * countDownTime, remainTime), and several values are reset to -1 right after they are read so they
 * act only once. onInit picks a loading path from pendingAction: it shows a ready list, loads
 * question content, or requests the paper first and then loads content. FavorPresenter requests
 * report back through onRequestStart, onRequestSuccess and onRequestError, keyed by short action
 * codes; for example, success code 2 stores the fetched list and starts loading the question
 * content. Exam types 3, 4 and 6 run a countdown that is paused in onPause and resumed in
 * onResume.
 */
package com.belrefen.tiku.fragment;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrefen.account.data.AccountManager;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.common.framework.BaseFragment;
import com.belrefen.common.framework.ConfirmDialog;
import com.belrefen.common.framework.TaskCodec;
import com.belrefen.common.ui.TimerTextView;
import com.belrefen.tiku.R;
import com.belrefen.tiku.adapter.AppState;
import com.belrefen.tiku.adapter.QuestionAdapter;
import com.belrefen.tiku.presenter.FavorPresenter;
import com.belrefen.tiku.model.Paper;
import com.belrefen.tiku.model.Question;
import com.belrefen.tiku.task.FavorTask;
import com.belrefen.tiku.task.PaperRequest;
import com.belrefen.tiku.task.QuestionLoader;
import com.belrefen.tiku.util.TextFormatter;
import com.belrefen.tiku.widget.CustomViewPager;

import java.util.List;

public class DoQuestionFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener, View.OnClickListener, FavorPresenter.FavorCallback,
		CustomViewPager.OnPageStateListener, TimerTextView.OnTimeListener, QuestionAdapter.ActionListener {

	/**
	 * These MODE_ values are compared with pendingAction, not with the mode field, which holds the
	 * exam type copied from AppState.
	 */
	public static final short MODE_RESUME = 0x81;
	public static final short MODE_SINGLE = 0x82;
	public static final short MODE_ONLINE = 0x84;
	public static final short MODE_REVIEW = 0x85;
	/** 答题卡的交卷：回到做题页后按 submitAll 的规则交卷（完成） */
	public static final short MODE_SUBMIT = 0x86;

	/**
	 * Action codes that QuestionAdapter sends to onAction; each value is handled as its own switch
	 * case.
	 */
	public static final short ACTION_NEXT = 0x01;
	public static final short ACTION_SHOW_TIP = 0x02;
	public static final short ACTION_NOTE = 0x04;
	public static final short ACTION_TAG = 0x08;

	/**
	 * The flag strings sent in the MODE_ONLINE branch of submitAll.
	 */
	public static final String SUBMIT_TIME_UP = "1";
	public static final String SUBMIT_NORMAL = "2";

	/**
	 * The answer sheet text and the favour checkbox get their click listeners separately in
	 * onInit.
	 */
	private static final int[] clickIds = { R.id.gen_btn_topleft,
			R.id.tk_submit_err };
	private CustomViewPager viewPager;
	private TextView serialText, typeText, answerTipText, answerSheetText;
	private TimerTextView countDownView;
	private FavorPresenter requester;
	private CheckBox favorCheck;
	private QuestionAdapter pagerAdapter;
	private Question currentQuestion;
	private Paper paper;
	private int currentIndex, mode;
	/** 做答时间到 */
	private boolean timeUp = false;
	/** 这次在线提交是交卷（时间到或答题卡的交卷），不是保存进度 */
	private boolean finished = false;
	private List<Question> questionList;
	private FavorTask favorRequest;
	private QuestionLoader loader;
	private PaperRequest paperRequest;
	/**
	 * Copied once in onInit, this value decides for the rest of the screen's life which loading
	 * path runs, whether analysis is shown, whether the answer tip updates, whether the last-page
	 * toast appears and which submit call is used.
	 */
	public short pendingAction;

	@Override
	public void onInit() {
		paper = AppState.getInstance().currentPaper;
		requester = new FavorPresenter();
		questionList = AppState.getInstance().questionList;

		mode = AppState.getInstance().examType;

		answerSheetText = (TextView) rootView
				.findViewById(R.id.tk_answer_sheet);
		answerSheetText.setOnClickListener(this);

		favorCheck = (CheckBox) rootView.findViewById(R.id.tk_favor);
		favorCheck.setOnClickListener(this);
		serialText = (TextView) rootView
				.findViewById(R.id.tk_qustion_serial_text);
		typeText = (TextView) rootView
				.findViewById(R.id.tk_question_type_text);
		answerTipText = (TextView) rootView
				.findViewById(R.id.tk_isdone_tips_text);
		viewPager = (CustomViewPager) rootView
				.findViewById(R.id.tk_question_viewpager);
		viewPager.setOnPageStateListener(this);
		viewPager.addOnPageChangeListener(this);

		for (int id : clickIds) {
			rootView.findViewById(id).setOnClickListener(this);
		}

		pendingAction = AppState.getInstance().pendingAction;
		// The shared value is cleared to -1 so that onResume, which acts only on a non-negative
		// value, does not handle the same action again.
		AppState.getInstance().pendingAction = -1;
		if (pendingAction == MODE_SINGLE) {
			// MODE_SINGLE shows the list already held in AppState and sends no request.
			showQuestions(AppState.getInstance().questionList);
		} else if (pendingAction == MODE_ONLINE) {
			showLoading();
			// MODE_ONLINE loads the content of the list taken from AppState; the result arrives
			// through the request callbacks.
			loader = requester.loadQuestions(activity, questionList, this);
		} else {
			// For other actions the paper is fetched only when no questions are cached, and with
			// neither a list nor a paper the screen closes.
			if (questionList == null || questionList.size() == 0) {
				if (paper == null) {
					finish();
				} else {
					showLoading();
					// On success, case 2 of onRequestSuccess puts the fetched list in place and
					// chains into loading the question content.
					paperRequest = requester.requestPaper(paper.getId(), this);
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only MODE_RESUME and MODE_SUBMIT act here. Any other non-negative action is consumed and dropped.
		if (AppState.getInstance().pendingAction >= 0) {
			short act = AppState.getInstance().pendingAction;
			AppState.getInstance().pendingAction = -1;
			if (act == MODE_RESUME) {
				goToSavedIndex();
			} else if (act == MODE_SUBMIT) {
				submitAll(true);
			}
		}
		// An existing timer is resumed. For exam types 3, 4 and 6 the timer is created on the
		// first resume, from AppState.countDownTime.
		if (countDownView != null) {
			countDownView.resume();
		} else if (mode == 3
				|| mode == 4
				|| mode == 6) {
			startCountDown(AppState.getInstance().countDownTime);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only the timed exam types pause; pauseCountDown also tolerates a missing timer.
		if (mode == 3
				|| mode == 4
				|| mode == 6) {
			pauseCountDown();
		}
	}

	private void goToSavedIndex() {
		// The saved index is used once and cleared. It is applied without animation, and only when
		// it fits the list: index 5 with 5 questions is ignored.
		if (AppState.getInstance().questionIndex >= 0) {
			int index = AppState.getInstance().questionIndex;
			AppState.getInstance().questionIndex = -1;
			if (questionList != null && questionList.size() > index) {
				viewPager.setCurrentItem(index, false);
			}
		}
	}

	private void showQuestions(List<Question> list) {
		// The answer sheet is hidden in single mode. A saved index outside 0 to size-1 falls back
		// to page 0, so -1 or 10 with 10 questions both open the first question.
		answerSheetText.setVisibility(View.GONE);
		int index = AppState.getInstance().questionIndex;
		AppState.getInstance().questionIndex = -1;
		if (index < 0 || index >= list.size()) {
			index = 0;
		}
		questionList = list;
		pagerAdapter = new QuestionAdapter(activity, questionList, this, true,
				false);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(index);
		currentQuestion = questionList.get(index);
		updateHeader();
	}

	@Override
	public void onRelease() {
		// Cancels the requests still running and clears hasUnsaved, which confirmLeave reads, so
		// the next screen does not inherit this screen's unsaved state.
		CommonUtil.cancelTasks(favorRequest, paperRequest);
		if (loader != null && !loader.isDone())
			loader.cancel();
		AppState.getInstance().hasUnsaved = false;
		questionList = null;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.gen_btn_topleft) {
			// confirmLeave returns false while it shows the save dialog, and in that case the
			// screen stays open here.
			if (confirmLeave()) {
				finish();
			}
		} else if (id == R.id.tk_submit_err) {
			if (currentQuestion != null) {
				if (!AccountManager.getInstance().isLogin()) {
					promptLogin();
					return;
				}
				// The target code is written to AppState.nextAction before sendAction((short) 5)
				// is sent; the answer sheet branch below does the same with 105.
				AppState.nextAction = 104;
				sendAction((short) 5);
			}
		} else if (id == R.id.tk_answer_sheet) {
			if (countDownView != null) {
				// The remaining seconds are stored in AppState.remainTime before leaving for the
				// answer sheet.
				AppState.getInstance().remainTime = countDownView.getRemainTime();
			}
			AppState.nextAction = 105;
			sendAction((short) 5);
		} else if (id == R.id.tk_favor) {
			if (currentQuestion != null) {
				if (!AccountManager.getInstance().isLogin()) {
					promptLogin();
					return;
				}
				// The checkbox stays disabled until callback case 1 re-enables it, so a second
				// request cannot start while one is running. The request asks for the opposite of
				// the question's current favourite state.
				favorCheck.setEnabled(false);
				favorRequest = requester.favorQuestion(
						currentQuestion.getId(),
						!currentQuestion.isFavored(), this);
			}
		}
	}

	private void promptLogin() {
		showToast(getString(R.string.tk_need_login));
		sendAction((short) 100);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.tk_fm_do_question;
	}

	@Override
	public boolean onBackPressed() {
		return confirmLeave();
	}

	/**
	 * Returns true when nothing is unsaved. Otherwise it shows a dialog, returns false so the
	 * caller does not leave, and lets ConfirmLeaveListener handle the choice. Once time is up the
	 * dialog cannot be dismissed, so one of its two buttons must be picked.
	 */
	private boolean confirmLeave() {
		boolean canExit = true;
		if (AppState.getInstance().hasUnsaved) {
			canExit = false;
			ConfirmDialog dialog = new ConfirmDialog();
			String message;
			String negativeText = null;
			String positiveText = null;
			if (timeUp) {
				message = getString(R.string.tk_submit_time_up_alert);
				negativeText = getString(R.string.tk_back_out);
				positiveText = getString(R.string.tk_submit_page);
				dialog.setCancelable(false);
			} else {
				message = getString(R.string.tk_submit_page_alert);
				negativeText = getString(R.string.tk_unsave);
				positiveText = getString(R.string.tk_save);
			}
			dialog.setMessage(message).setPositiveText(positiveText).setNegativeText(negativeText)
					.setListener(new ConfirmLeaveListener(this))
					.show(getFragmentManager());
		}
		return canExit;
	}

	/** 提交答案 */
	final void submitAll() {
		submitAll(false);
	}

	/** handIn：在线考试按交卷（完成）提交，否则只保存进度 */
	final void submitAll(boolean handIn) {
		if (!AccountManager.getInstance().isLogin()) {
			promptLogin();
			return;
		}
		boolean hasAnswer = true;
		// Once time is up the answers are sent even if all are blank. Before that at least one
		// non-empty answer is needed: with every answer blank and time left, only the toast
		// appears.
		if (!timeUp) {
			// 检查是否有做答
			hasAnswer = false;
			for (Question q : questionList) {
				if (!TextUtils.isEmpty(q.getAnswer())) {
					hasAnswer = true;
					break;
				}
			}
		}
		if (!hasAnswer) {
			showToast(getString(R.string.tk_nothing_to_submit));
		} else {
			// Only MODE_ONLINE sends the remaining time and the SUBMIT_TIME_UP (time up or hand-in)
			// or SUBMIT_NORMAL flag.
			if (pendingAction != MODE_ONLINE)
				requester.submitAnswers(this);
			else {
				showLoading();
				// The remaining seconds of the timer, or 0 when this screen has no countdown.
				int time = 0;
				if (countDownView != null)
					time = countDownView.getRemainTime();
				// 通知提交
				finished = timeUp || handIn;
				String data = finished ? SUBMIT_TIME_UP : SUBMIT_NORMAL;
				requester.submitAnswers(data, time, this);
			}
		}
	}

	/** 重新加载当前页显示 */
	private void reloadQuestions() {
		// Request callbacks can arrive after the fragment is detached, and this guard stops the
		// rebuild in that case.
		if (!isAdded()) {
			return;
		}
		// Online exams show no analysis; other modes rebuild the pager with analysis on.
		boolean showAnalysis = pendingAction != MODE_ONLINE;
		pagerAdapter = new QuestionAdapter(activity, questionList, this,
				showAnalysis, false);
		viewPager.setAdapter(pagerAdapter);
		if (questionList != null && questionList.size() > 0) {
			// After a reload the pager always starts again at the first question.
			currentIndex = 0;
			viewPager.setCurrentItem(currentIndex);
			currentQuestion = questionList.get(currentIndex);
			updateHeader();
		}
		// For exam type 0 an open float panel is switched to mode 1 and refreshed through action
		// 106.
		if (mode == 0) {
			if (QuestionFloatFragment.isShown(activity)) {
				// 更新标记显示
				QuestionFloatFragment.mode = 1;
				sendAction((short) 106);
			}
		}
	}

	private void updateHeader() {
		if (currentQuestion == null)
			return;
		// Publishes the question on screen to AppState. The counter is 1-based: index 2 of 10
		// questions shows "3 / 10".
		AppState.getInstance().currentQuestion = currentQuestion;
		String number = new StringBuilder().append((currentIndex + 1))
				.append(" / ").append(questionList.size()).toString();
		serialText.setText(number);
		typeText.setText(TextFormatter.format(currentQuestion.getType()));
		favorCheck.setChecked(currentQuestion.isFavored());
		favorCheck
				.setText(getString(currentQuestion.isFavored() ? R.string.tk_favored
						: R.string.tk_favor));
		// In online mode the right or wrong tip is not refreshed here.
		if (pendingAction != MODE_ONLINE) {
			updateAnswerTip();
		}
	}

	private void updateAnswerTip() {
		// An answered question shows the tip with the right or wrong background and text; an
		// unanswered one hides it.
		if (currentQuestion.isAnswered()) {
			answerTipText.setVisibility(View.VISIBLE);
			boolean right = currentQuestion.isRight();
			int bg = right ? R.drawable.tk_item_tip_bg_right : R.drawable.tk_item_tip_bg_wrong;
			int tip = right ? R.string.tk_right : R.string.tk_wrong;
			answerTipText.setBackgroundResource(bg);
			answerTipText.setText(getString(tip));
		} else {
			answerTipText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps currentIndex and currentQuestion in step with the visible page before the header
		// is redrawn.
		currentIndex = position;
		if (questionList != null && questionList.size() > 0) {
			currentQuestion = questionList.get(position);
			updateHeader();
		}
	}

	@Override
	public void onAction(short action, Object... args) {
		switch (action) {
		case ACTION_NEXT:
			// Moves forward one page.
			if (viewPager.getCurrentItem() < questionList.size()) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			}
			break;
		case ACTION_SHOW_TIP:
			updateAnswerTip();
			// The float panel is set to mode 2 for multiple choice and mode 4 otherwise, then
			// refreshed through action 106.
			if (currentQuestion.isMultiChoice()) {
				QuestionFloatFragment.mode = 2;
			} else {
				QuestionFloatFragment.mode = 4;
			}
			sendAction((short) 106);
			break;
		case ACTION_NOTE:
			AppState.nextAction = 200;
			sendAction((short) 5);
			break;
		case ACTION_TAG:
			int tag = 0;
			// The tag comes from the first argument and is 0 when no argument is given.
			if (args != null && args.length > 0) {
				tag = (Integer) args[0];
			}
			TagDisplayFragment.show(this, tag);
			break;
		case 100:
			sendAction((short) 100);
			break;
		default:
			break;
		}
	}

	/** 打开倒记时 */
	private void startCountDown(int leftSecond) {
		// The view is looked up and given leftSecond only on the first call; later calls only
		// resume it, so the argument is then ignored.
		if (countDownView == null) {
			countDownView = (TimerTextView) rootView
					.findViewById(R.id.tk_count_down);
			countDownView.setListener(this);
			countDownView.setVisibility(View.VISIBLE);
			countDownView.setTime(leftSecond);
		}
		countDownView.resume();
	}

	private void pauseCountDown() {
		if (countDownView != null) {
			if (!countDownView.isPaused())
				countDownView.pause();
		}
	}

	@Override
	public void onTimerAction(View view, int action) {
		if (view.getId() == R.id.tk_count_down) {
			switch (action) {
			// Action 1 marks the answers unsaved and sets timeUp, then calls onBackPressed, which
			// shows the time-up dialog through confirmLeave.
			case 1:
				AppState.getInstance().hasUnsaved = true;
				timeUp = true;
				onBackPressed();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onPageStateChanged(CustomViewPager pager, int state) {
		if (pager == viewPager && pendingAction != MODE_SINGLE) {
			// Pager state 2 shows the last-item toast in every mode except single.
			if (state == 2) {
				showToast(getString(R.string.tk_last_item_tips));
			}
		}
	}

	@Override
	public void onRequestStart(short action) {
		switch (action) {
		// Actions 1, 4 and 8 show the loading view here. Actions 2 and 16 rely on the loading view
		// that onInit already showed.
		case 1:
		case 4:
		case 8:
			showLoading();
			break;
		default:
			break;
		}

	}

	@Override
	public void onRequestSuccess(short action) {
		switch (action) {
		case 1:
			hideLoading();
			favorCheck.setEnabled(true);
			int id = R.string.gen_network_error;
			// resultCode 100 means the favourite change took effect. Any other code leaves the
			// question unchanged, puts the checkbox back to it and shows the network error tip.
			if (favorRequest.resultCode == 100) {

				if (favorRequest.favored) {
					id = R.string.tk_favor_succ;
					currentQuestion.setFavored(true);
					favorCheck.setText(getString(R.string.tk_favored));
				} else {
					id = R.string.tk_unfavor_succ;
					currentQuestion.setFavored(false);
					favorCheck.setText(getString(R.string.tk_favor));
				}
			} else {
				favorCheck.setChecked(currentQuestion.isFavored());
			}
			showToast(getString(id));
			break;
		case 4:
			// Case 4 is the submit used outside online mode; success clears the unsaved flag and
			// closes the screen.
			hideLoading();
			AppState.getInstance().hasUnsaved = false;
			finish();
			break;
		case 8:
			hideLoading();
			AppState.getInstance().hasUnsaved = false;
			if (finished) {
				if (countDownView != null) {
					AppState.getInstance().remainTime = countDownView.getRemainTime();
				}
				// After a timed-out or handed-in submit, the remaining time is kept in AppState and
				// action 7 is queued before closing.
				AppState.nextAction = 7;
				sendAction((short) 5);
			}
			finish();
			break;
		case 16:
			hideLoading();
			reloadQuestions();
			break;
		case 2:
			// The fetched list replaces both AppState's list and the field. The loading view stays
			// up while the content loads, and paperRequest is cleared so onRelease does not cancel
			// a task that has finished.
			AppState.getInstance().questionList = paperRequest.questions;
			questionList = paperRequest.questions;
			paperRequest = null;
			loader = requester.loadQuestions(activity, questionList, this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestError(short action, int code, String msg) {
		switch (action) {
		case 1:
			hideLoading();
			favorCheck.setEnabled(true);
			// favored holds the state that was requested, so its negation puts the checkbox back
			// to the state before the click.
			favorCheck.setChecked(!favorRequest.favored);
			// Every case maps errors the same way: LOGGED_OUT shows the logout tip and sends
			// action 100, FAILED shows the server message, and anything else shows the network
			// error.
			if (code == TaskCodec.LOGGED_OUT) {
				showToast(R.string.gen_logout);
				sendAction((short) 100);
			} else if (code == TaskCodec.FAILED) {
				showToast(msg);
			} else {
				showToast(R.string.gen_network_error);
			}
			break;
		case 4:
			hideLoading();
			if (code == TaskCodec.LOGGED_OUT) {
				showToast(R.string.gen_logout);
				sendAction((short) 100);
			} else if (code == TaskCodec.FAILED) {
				showToast(msg);
			} else {
				showToast(R.string.gen_network_error);
			}

			break;
		case 8:
			hideLoading();
			if (code == TaskCodec.LOGGED_OUT) {
				showToast(R.string.gen_logout);
				sendAction((short) 100);
			} else if (code == TaskCodec.FAILED) {
				showToast(msg);
			} else {
				showToast(R.string.gen_network_error);
			}
			break;
		case 16:
		case 2:
			hideLoading();
			if (code == TaskCodec.LOGGED_OUT) {
				showToast(R.string.gen_logout);
				sendAction((short) 100);
			} else if (code == TaskCodec.FAILED) {
				showToast(msg);
			} else {
				showToast(R.string.gen_network_error);
			}
			// A failed paper or question content fetch leaves nothing to show, so the fragment
			// closes after the tip.
			finish();
			break;
		default:
			break;
		}
	}

}
