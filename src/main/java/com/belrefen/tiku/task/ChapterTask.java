/*
 * Requests chapter questions with one parameter whose key the caller picks, so the same task
 * serves a chapter id or a point id. The reply goes straight to AppState.setChapter, and nothing
 * is kept on the task.
 */
package com.belrefen.tiku.task;

import com.belrefen.tiku.adapter.AppState;

/**
 * 一章（或一个知识点）的题目，取回后作为章节练习发布到 AppState
 */
public class ChapterTask extends TikuTask {

    public ChapterTask(Object listener, short taskId, String key, int id) {
        super(listener, taskId, "chapter");
        put(key, id);
    }

    @Override
    protected void parseData(String data) {
        AppState.getInstance().setChapter(data);
    }
}
