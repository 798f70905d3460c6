/*
 * Sends a report of an error in a question (question, paper, error type and description) through
 * the base task's "error" path. The code is handed to the listener unchanged.
 */
package com.belrefen.tiku.task;

/**
 * 题目纠错。监听者收到的码带状态：成功 = 任务号
 */
public class SubmitErrorTask extends TikuTask {

    public SubmitErrorTask(int questionId, int paperId, int type, String desc, Object listener, short taskId) {
        super(listener, taskId, "error");
        put("question_id", questionId).put("paper_id", paperId).put("type", type).put("desc", desc);
    }

    @Override
    protected short deliveredCode(short code) {
        return code;
    }
}
