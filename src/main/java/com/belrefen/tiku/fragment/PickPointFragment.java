/*
 * Lists the knowledge points of one chapter. A tap fetches that point's questions with ChapterTask
 * using code 1 and opens page 103 on success. The chapter comes from the static field set by
 * CategoryFragment. When that field is empty, CategoryTask with code 2 loads all chapters and the
 * one whose id equals AppState.chapterId is picked. onRelease clears the static field so a later
 * open does not reuse it.
 */
package com.belrefen.tiku.fragment;

import android.widget.TextView;

import com.belrefen.common.util.CommonUtil;
import com.belrefen.tiku.R;
import com.belrefen.tiku.adapter.AppState;
import com.belrefen.tiku.model.Category;
import com.belrefen.tiku.task.CategoryTask;
import com.belrefen.tiku.task.ChapterTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 一章的知识点：点一个知识点做它的题
 */
public class PickPointFragment extends TikuPage {
    /** CategoryFragment 选中的章节；没有时（抽屉的智能训练）取 AppState.chapterId 那一章 */
    public static Category chapter;
    private ChapterTask task;
    private CategoryTask categoryTask;

    @Override
    protected String getTitle() {
        return chapter == null ? "" : chapter.title;
    }

    @Override
    public void onInit() {
        super.onInit();
        // With no chapter passed in, it must be looked up first, and showPoints waits for the
        // result.
        if (chapter == null) {
            showLoading();
            categoryTask = new CategoryTask(this, (short) 2);
            categoryTask.start();
            return;
        }
        showPoints();
    }

    private void showPoints() {
        ((TextView) body.getChildAt(0)).setText(chapter.title);
        List<String> rows = new ArrayList<>();
        // Row i is points.get(i), which onItem relies on.
        for (Category p : chapter.points) {
            rows.add(getString(R.string.tk_point_item, p.title, p.count));
        }
        setRows(rows);
    }

    @Override
    protected void onItem(int position) {
        showLoading();
        task = new ChapterTask(this, (short) 1, "point_id", chapter.points.get(position).id);
        task.start();
    }

    @Override
    public void onTaskResult(short code) {
        hideLoading();
        if (code == 2) {
            if (categoryTask.isOk()) {
                for (Category c : categoryTask.chapters) {
                    // Matching goes on through all chapters, so with duplicate ids the last match
                    // wins.
                    if (c.id == AppState.getInstance().chapterId) {
                        chapter = c;
                    }
                }
            }
            // When no chapter matched, or the load failed, the task message is shown and the page
            // closes.
            if (chapter == null) {
                showToast(categoryTask.message);
                finish();
            } else {
                showPoints();
            }
        } else if (task.isOk()) {
            open(103);
        } else {
            showToast(task.message);
        }
    }

    @Override
    public void onRelease() {
        chapter = null;
        CommonUtil.cancelTasks(task, categoryTask);
    }
}
