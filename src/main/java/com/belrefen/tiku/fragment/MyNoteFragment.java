/*
 * Fetches all of the user's notes with a NoteTask "list" request and shows each as the question
 * title above the note text. A failure only shows the task message, and the task is cancelled on
 * release.
 */
package com.belrefen.tiku.fragment;

import com.belrefen.common.util.CommonUtil;
import com.belrefen.tiku.R;
import com.belrefen.tiku.model.Note;
import com.belrefen.tiku.task.NoteTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的全部笔记
 */
public class MyNoteFragment extends TikuPage {
    private NoteTask task;

    @Override
    protected String getTitle() {
        return getString(R.string.tk_my_notes);
    }

    @Override
    public void onInit() {
        super.onInit();
        task = new NoteTask(this, (short) 1, "list");
        task.start();
    }

    @Override
    public void onTaskResult(short code) {
        if (!task.isOk()) {
            showToast(task.message);
            return;
        }
        List<String> rows = new ArrayList<>();
        for (Note n : task.notes) {
            // Title and content sit on separate lines of one row.
            rows.add(n.questionTitle + "\n" + n.content);
        }
        setRows(rows);
    }

    @Override
    public void onRelease() {
        CommonUtil.cancelTasks(task);
    }
}
