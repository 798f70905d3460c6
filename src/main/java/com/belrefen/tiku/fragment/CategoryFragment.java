/*
 * Loads chapters with CategoryTask and lists each title with its done and count. A tap passes the
 * chapter to PickPointFragment through its static field and opens page 2. Rows are built in
 * task.chapters order, so a row position indexes the chapter directly.
 */
package com.belrefen.tiku.fragment;

import com.belrefen.common.util.CommonUtil;
import com.belrefen.tiku.R;
import com.belrefen.tiku.model.Category;
import com.belrefen.tiku.task.CategoryTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节目录：当前科目的章节（已做/题数）；点一章看它的知识点
 */
public class CategoryFragment extends TikuPage {
    private CategoryTask task;

    @Override
    protected String getTitle() {
        return getString(R.string.tk_category_title);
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
        // On failure the list stays empty and only the message is shown.
        if (!task.isOk()) {
            showToast(task.message);
            return;
        }
        List<String> rows = new ArrayList<>();
        for (Category c : task.chapters) {
            rows.add(getString(R.string.tk_category_item, c.title, c.done, c.count));
        }
        setRows(rows);
    }

    @Override
    protected void onItem(int position) {
        // PickPointFragment clears this static field in its onRelease.
        PickPointFragment.chapter = task.chapters.get(position);
        open(2);
    }

    @Override
    public void onRelease() {
        CommonUtil.cancelTasks(task);
    }
}
