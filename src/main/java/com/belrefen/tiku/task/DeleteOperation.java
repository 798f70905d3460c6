/*
 * Posts action delete with record_id to record/action and parses the reply as PaperData, which
 * FavorPresenter.deleteExam puts into AppState.
 */
package com.belrefen.tiku.task;

import com.belrefen.tiku.model.PaperData;

/**
 * 删除已完成的记录，重新开始该试卷
 */
public class DeleteOperation extends TikuTask {
    public PaperData paperData;

    public DeleteOperation(Object listener, short taskId, int recordId) {
        super(listener, taskId, "record/action");
        put("action", "delete").put("record_id", recordId);
    }

    @Override
    protected void parseData(String data) {
        paperData = GSON.fromJson(data, PaperData.class);
    }
}
