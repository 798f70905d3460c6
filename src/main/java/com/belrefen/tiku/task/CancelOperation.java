/*
 * Posts action mark with paper_id to record/action and parses the reply as PaperData;
 * FavorPresenter.resumeRecord runs it and puts the result into AppState.
 */
package com.belrefen.tiku.task;

import com.belrefen.tiku.model.PaperData;

/**
 * 继续试卷未完成的记录（取回作答与剩余时间）
 */
public class CancelOperation extends TikuTask {
    public PaperData paperData;

    public CancelOperation(Object listener, short taskId, int paperId) {
        super(listener, taskId, "record/action");
        put("action", "mark").put("paper_id", paperId);
    }

    @Override
    protected void parseData(String data) {
        paperData = GSON.fromJson(data, PaperData.class);
    }
}
