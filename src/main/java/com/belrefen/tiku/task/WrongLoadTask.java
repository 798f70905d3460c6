/*
 * Loads one chapter's saved or wrong questions, with type choosing the set, and parses them into
 * questions.
 */
package com.belrefen.tiku.task;

import com.belrefen.tiku.adapter.AppState;
import com.belrefen.tiku.model.Question;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * AppState.paperInfo 这一章的收藏（type 3）或错题（type 2）
 */
public class WrongLoadTask extends TikuTask {
    public List<Question> questions;

    public WrongLoadTask(Object listener, short taskId, int type) {
        super(listener, taskId, "collect/questions");
        // The chapter id is read from the shared app state when the task is built. paperInfo must
        // therefore be set before construction, and later changes do not affect this task.
        put("type", type).put("id", AppState.getInstance().paperInfo.id);
    }

    @Override
    protected void parseData(String data) {
        questions = GSON.fromJson(data, new TypeToken<List<Question>>() {
        }.getType());
    }
}
