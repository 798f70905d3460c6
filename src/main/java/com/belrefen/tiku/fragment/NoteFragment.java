/*
 * Shows the note for AppState.currentQuestion, with buttons to edit it or list all notes. Without
 * a current question or a login the page closes; it first opens page 202 when a question is set.
 * The note is fetched in onResume, not onInit, so coming back from the edit page shows the saved
 * text.
 */
package com.belrefen.tiku.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrefen.account.data.AccountManager;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.tiku.R;
import com.belrefen.tiku.adapter.AppState;
import com.belrefen.tiku.model.Question;
import com.belrefen.tiku.task.NoteTask;

/**
 * 当前题目的笔记：显示，去编辑，看我的全部笔记（未登录先看笔记权限页）
 */
public class NoteFragment extends TikuPage implements View.OnClickListener {
    private TextView content;
    private Button edit, mine;
    private NoteTask task;

    @Override
    protected String getTitle() {
        Question q = AppState.getInstance().currentQuestion;
        // The title is the question stem, or empty when no question is set.
        return q == null ? "" : q.getContent();
    }

    @Override
    public void onInit() {
        if (AppState.getInstance().currentQuestion == null || !AccountManager.getInstance().isLogin()) {
            if (AppState.getInstance().currentQuestion != null) {
                open(202);
            }
            finish();
            return;
        }
        content = new TextView(activity);
        content.setPadding(32, 16, 32, 16);
        edit = new Button(activity);
        edit.setText(R.string.tk_note_edit);
        edit.setOnClickListener(this);
        mine = new Button(activity);
        mine.setText(R.string.tk_my_notes);
        mine.setOnClickListener(this);
        body.addView(content);
        body.addView(edit);
        body.addView(mine);
        super.onInit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // content is null when onInit closed the page early, and the fetch is then skipped.
        if (content != null) {
            task = new NoteTask(this, (short) 1, "get").with("question_id", AppState.getInstance().currentQuestion.getId());
            task.start();
        }
    }

    @Override
    public void onTaskResult(short code) {
        if (!task.isOk()) {
            showToast(task.message);
        } else {
            // A missing note shows the empty-note text.
            content.setText(task.note == null ? getString(R.string.tk_note_empty) : task.note.content);
        }
    }

    @Override
    public void onClick(View v) {
        // The edit button opens 201; any other button, which here means mine, opens 203.
        open(v == edit ? 201 : 203);
    }

    @Override
    public void onRelease() {
        CommonUtil.cancelTasks(task);
    }
}
