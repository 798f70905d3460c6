/*
 * Requests one paper by paper_id; the reply is parsed as a whole PaperData, but only its questions
 * are kept.
 */
package com.belrefen.tiku.task;

import com.belrefen.tiku.model.PaperData;
import com.belrefen.tiku.model.Question;

import java.util.List;

/**
 * 取一套试卷的题目
 */
public class PaperRequest extends TikuTask {
    public List<Question> questions;

    public PaperRequest(Object listener, short taskId, int paperId) {
        super(listener, taskId, "paper");
        put("paper_id", paperId);
    }

    @Override
    protected void parseData(String data) {
        questions = GSON.fromJson(data, PaperData.class).questions;
    }
}
