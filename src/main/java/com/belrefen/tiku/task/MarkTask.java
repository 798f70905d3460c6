/*
 * Posts action cancel with paper_id to record/action and parses the reply as PaperData, which
 * FavorPresenter.startNewRecord puts into AppState.
 */
package com.belrefen.tiku.task;

import com.belrefen.tiku.model.PaperData;

/**
 * 重新开始一套试卷（放弃未完成的记录）
 */
public class MarkTask extends TikuTask {
    public PaperData paperData;

    public MarkTask(Object listener, short taskId, int paperId) {
        super(listener, taskId, "record/action");
        put("action", "cancel").put("paper_id", paperId);
    }

    @Override
    protected void parseData(String data) {
        paperData = GSON.fromJson(data, PaperData.class);
    }
}
