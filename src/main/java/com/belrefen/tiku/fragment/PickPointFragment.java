package com.belrefen.tiku.fragment;

import com.belrefen.common.util.CommonUtil;
import com.belrefen.tiku.R;
import com.belrefen.tiku.model.Category;
import com.belrefen.tiku.task.ChapterTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 一章的知识点：点一个知识点做它的题
 */
public class PickPointFragment extends TikuPage {
    /** CategoryFragment 选中的章节 */
    static Category chapter;
    private ChapterTask task;

    @Override
    protected String getTitle() {
        return chapter == null ? "" : chapter.title;
    }

    @Override
    public void onInit() {
        super.onInit();
        if (chapter == null) {
            finish();
            return;
        }
        List<String> rows = new ArrayList<>();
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
        if (task.isOk()) {
            open(103);
        } else {
            showToast(task.message);
        }
    }

    @Override
    public void onRelease() {
        CommonUtil.cancelTasks(task);
    }
}
