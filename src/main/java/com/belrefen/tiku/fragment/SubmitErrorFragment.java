/*
 * Lets the user report a problem with AppState's current question: one of six radio buttons picks
 * the error type, and a text box holds a description. Submit checks both, then starts a
 * SubmitErrorTask with the question id, AppState.paperId, the type and the text. A result under
 * REQUEST_SUBMIT shows success and closes the screen, while any other code shows the task's
 * message.
 */
package com.belrefen.tiku.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.belrefen.common.framework.AbsTitledFragment;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.tiku.R;
import com.belrefen.tiku.adapter.AppState;
import com.belrefen.tiku.model.Question;
import com.belrefen.tiku.task.SubmitErrorTask;
import com.belrefen.util.task.LoadStateListener;

public class SubmitErrorFragment extends AbsTitledFragment implements
		RadioGroup.OnCheckedChangeListener, LoadStateListener {

	private RadioGroup typeGroup;
	private EditText descEdit;
	private Button submitButton;

	private Question currentQuestion;

	private static final short REQUEST_SUBMIT = 1;

	/**
	 * 0 means no type is chosen; otherwise 1 to 6, the checked button's position in typeButtonIds
	 * plus one.
	 */
	private int selectedType;
	private SubmitErrorTask submitTask;

	/**
	 * Order matters: a button's index here plus one is the type sent with the task.
	 */
	private int typeButtonIds[] = { R.id.tk_err_btn1, R.id.tk_err_btn2,
			R.id.tk_err_btn3, R.id.tk_err_btn4, R.id.tk_err_btn5,
			R.id.tk_err_btn6 };

	@Override
	protected int getLayoutId() {
		return R.layout.tk_fm_submit_error;
	}

	@Override
	public void onInit() {
		setTitleText(getString(R.string.tk_submit_err));
		addTextButton(getString(R.string.gen_cancel)).setOnClickListener(this);

		typeGroup = (RadioGroup) rootView.findViewById(R.id.tk_err_group);
		typeGroup.setOnCheckedChangeListener(this);
		descEdit = (EditText) rootView.findViewById(R.id.tk_err_edittext);

		submitButton = (Button) rootView.findViewById(R.id.tk_err_btn);
		submitButton.setOnClickListener(this);
		selectedType = 0x00;
		currentQuestion = AppState.getInstance().currentQuestion;
		// Without a current question there is nothing to report, so the screen closes.
		if (currentQuestion == null) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.gen_btn_topright) {
			// Cancel hides the keyboard before closing.
			CommonUtil.hideSoftInput(activity);
			finish();
		} else if (id == R.id.tk_err_btn) {
			if (selectedType == 0x00) {
				showToast(getString(R.string.tk_err_sel_type));
			} else {
				// Trimmed, so whitespace-only text counts as empty.
				String desc = descEdit.getText().toString().trim();
				if (TextUtils.isEmpty(desc)) {
					showToast(getString(R.string.tk_err_input_desc));
				} else {
					showLoading();
					submitTask = new SubmitErrorTask(currentQuestion.getId(),
							AppState.getInstance().paperId, selectedType, desc, this,
							REQUEST_SUBMIT);
					submitTask.start();
				}
			}
		}
	}

	@Override
	public void onRelease() {
		CommonUtil.cancelTasks(submitTask);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// index of the checked button; runs past the end when none matches
		int i;
		for (i = 0; i < typeButtonIds.length && checkedId != typeButtonIds[i]; i++) {
		}
		// Example: checking tk_err_btn3 stops the loop at i = 2 and sets type 3; an unknown id
		// keeps the previous type.
		if (i < typeButtonIds.length) {
			selectedType = i + 1;
		}
	}

	@Override
	public void onTaskResult(short taskCode) {
		switch (taskCode) {
		case REQUEST_SUBMIT:
			hideLoading();
			showToast(getString(R.string.tk_se_success));
			finish();
			break;

		// Any other code counts as failure: the screen stays open and shows submitTask's message.
		default:
			hideLoading();
			showToast(submitTask.message);
		}
	}

}
