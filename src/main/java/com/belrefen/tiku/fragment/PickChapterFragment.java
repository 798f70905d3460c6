/*
 * Lists chapters from CategoryTask with code 1. A tap fetches that chapter's questions with
 * ChapterTask with code 2, and onTaskResult branches on the code. A successful fetch opens page
 * 103, the same value that setPaperData puts in nextAction.
 */
package com.belrefen.tiku.fragment;

import com.belrefen.common.util.CommonUtil;
import com.belrefen.tiku.R;
import com.belrefen.tiku.model.Category;
import com.belrefen.tiku.task.CategoryTask;
import com.belrefen.tiku.task.ChapterTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 选章节练习：点一章做它的题
 */
public class PickChapterFragment extends TikuPage {
    private CategoryTask task;
    private ChapterTask chapterTask;

    @Override
    protected String getTitle() {
        return getString(R.string.tk_pick_chapter_title);
    }

    @Override
    public void onInit() {
        super.onInit();
        showLoading();
        task = new CategoryTask(this, (short) 1);
        task.start();
    }

    @Override
    public void onTaskResult(short code) {
        hideLoading();
        // Code 2 is the chapter fetch; any other code is handled as the list load.
        if (code == 2) {
            if (chapterTask.isOk()) {
                open(103);
            } else {
                showToast(chapterTask.message);
            }
        } else if (task.isOk()) {
            List<String> rows = new ArrayList<>();
            for (Category c : task.chapters) {
                rows.add(c.title);
            }
            setRows(rows);
        } else {
            showToast(task.message);
        }
    }

    @Override
    protected void onItem(int position) {
        showLoading();
        // The row position indexes task.chapters, the list the rows were built from.
        chapterTask = new ChapterTask(this, (short) 2, "chapter_id", task.chapters.get(position).id);
        chapterTask.start();
    }

    @Override
    public void onRelease() {
        CommonUtil.cancelTasks(task, chapterTask);
    }
}
