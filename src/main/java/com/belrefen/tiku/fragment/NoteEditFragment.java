/*
 * Edits the note for AppState.currentQuestion. It loads the existing note with request code 1 and
 * saves the trimmed text with code 2; onTaskResult tells the two apart by that code. A successful
 * save marks the question as having a note and closes the page.
 */
package com.belrefen.tiku.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belrefen.common.util.CommonUtil;
import com.belrefen.tiku.R;
import com.belrefen.tiku.adapter.AppState;
import com.belrefen.tiku.model.Question;
import com.belrefen.tiku.task.NoteTask;

/**
 * 编辑并保存当前题目的笔记
 */
public class NoteEditFragment extends TikuPage implements View.OnClickListener {
    private EditText edit;
    private NoteTask loadTask, saveTask;
    private Question question;

    @Override
    protected String getTitle() {
        return getString(R.string.tk_note_edit);
    }

    @Override
    public void onInit() {
        question = AppState.getInstance().currentQuestion;
        // With no current question there is nothing to edit, so the page closes before building
        // any views.
        if (question == null) {
            finish();
            return;
        }
        edit = new EditText(activity);
        Button save = new Button(activity);
        save.setText(R.string.tk_save);
        save.setOnClickListener(this);
        body.addView(edit);
        body.addView(save);
        // The edit field and save button are added to body before super.onInit.
        super.onInit();
        loadTask = new NoteTask(this, (short) 1, "get").with("question_id", question.getId());
        loadTask.start();
    }

    @Override
    public void onClick(View v) {
        String text = edit.getText().toString().trim();
        // Empty or whitespace-only text is rejected without sending a request.
        if (text.isEmpty()) {
            showToast(R.string.tk_note_input);
            return;
        }
        // Loading is shown only for the save; the first load runs without it, but hideLoading runs
        // for both.
        showLoading();
        saveTask = new NoteTask(this, (short) 2, "save").with("question_id", question.getId()).with("content", text);
        saveTask.start();
    }

    @Override
    public void onTaskResult(short code) {
        hideLoading();
        if (code == 1) {
            // With no saved note the field stays empty; a failed load is not reported.
            if (loadTask.note != null) {
                edit.setText(loadTask.note.content);
            }
        } else if (saveTask.isOk()) {
            question.setHasNote(true);
            showToast(R.string.tk_note_saved);
            finish();
        } else {
            showToast(saveTask.message);
        }
    }

    @Override
    public void onRelease() {
        // Cancels the load and save requests if they are still running.
        CommonUtil.cancelTasks(loadTask, saveTask);
    }
}
