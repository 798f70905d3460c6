/*
 * Loads the chapter list with CategoryTask and sums the done and total counts over all chapters
 * for the percentage ring. Each chapter's done and count are also listed as rows. The ring is
 * added to body before super.onInit runs.
 */
package com.belrefen.tiku.fragment;

import android.widget.LinearLayout;

import com.belrefen.common.util.CommonUtil;
import com.belrefen.tiku.R;
import com.belrefen.tiku.model.Category;
import com.belrefen.tiku.task.CategoryTask;
import com.belrefen.tiku.widget.CircleProgressView;

import java.util.ArrayList;
import java.util.List;

/**
 * 能力评估：已做题占全部题的百分比，与各章的完成情况
 */
public class AbilityFragment extends TikuPage {
    private CircleProgressView progress;
    private CategoryTask task;

    @Override
    protected String getTitle() {
        return getString(R.string.tk_ability_title);
    }

    @Override
    public void onInit() {
        progress = new CircleProgressView(activity);
        body.addView(progress, new LinearLayout.LayoutParams(-1, 400));
        super.onInit();
        task = new CategoryTask(this, (short) 1);
        task.start();
    }

    @Override
    public void onTaskResult(short code) {
        if (!task.isOk()) {
            showToast(task.message);
            return;
        }
        int done = 0, count = 0;
        List<String> rows = new ArrayList<>();
        for (Category c : task.chapters) {
            done += c.done;
            count += c.count;
            rows.add(getString(R.string.tk_category_item, c.title, c.done, c.count));
        }
        // A zero total shows 0 instead of dividing by zero; e.g. 30 done out of 120 gives 25.0.
        progress.setProgress(count == 0 ? 0 : done * 100f / count);
        setRows(rows);
    }

    @Override
    public void onRelease() {
        // Cancels the load if the page is released before it finishes.
        CommonUtil.cancelTasks(task);
    }
}
