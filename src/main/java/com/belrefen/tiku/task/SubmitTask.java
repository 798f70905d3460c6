/*
 * Builds one submission request from a list of questions: a JSON object holding only the answered
 * questions, plus the paper fields when a paper is given. A null paper picks the other path and
 * leaves those fields out.
 */
package com.belrefen.tiku.task;

import com.belrefen.tiku.model.Paper;
import com.belrefen.tiku.model.Question;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * 提交作答：试卷交到 api/tiku/submit（status 1 交卷 / 0 保存，remain 剩余秒数），章节练习交到 api/tiku/answers
 */
public class SubmitTask extends TikuTask {
    public int score;

    public SubmitTask(Object listener, short taskId, Paper paper, List<Question> questions, boolean finished, int remain) {
        super(listener, taskId, paper == null ? "answers" : "submit");
        JsonObject answers = new JsonObject();
        // Keys are question ids as strings, so id 101 answered "A" plus an unanswered id 102 give
        // {"101":"A"}.
        for (Question q : questions) {
            if (q.isAnswered()) {
                answers.addProperty(String.valueOf(q.getId()), q.getAnswer());
            }
        }
        put("answers", answers.toString());
        if (paper != null) {
            // status is 1 when finished and 0 otherwise; remain is sent as given.
            put("paper_id", paper.getId()).put("status", finished ? 1 : 0).put("remain", remain);
        }
    }
}
