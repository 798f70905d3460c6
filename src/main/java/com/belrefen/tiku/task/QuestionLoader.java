/*
 * Fetches server content for a list of questions the caller already holds and fills it into those
 * same objects. The caller's list is therefore updated in place, and isDone turns true once that
 * has run.
 */
package com.belrefen.tiku.task;

import android.text.TextUtils;

import com.belrefen.tiku.model.Question;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 按 id 取题目内容（题干、选项、答案、解析、收藏与笔记），补进已有的题目，作答保留
 */
public class QuestionLoader extends TikuTask {
    private final List<Question> questions;
    private boolean done;

    public QuestionLoader(Object listener, short taskId, List<Question> questions) {
        super(listener, taskId, "questions");
        this.questions = questions;
        List<String> ids = new ArrayList<>();
        for (Question q : questions) {
            ids.add(String.valueOf(q.getId()));
        }
        // Ids are sent comma-joined; for example, questions 3, 7 and 12 give "3,7,12".
        put("ids", TextUtils.join(",", ids));
    }

    @Override
    protected void parseData(String data) {
        List<Question> loaded = GSON.fromJson(data, new TypeToken<List<Question>>() {
        }.getType());
        // Each held question is compared with every loaded one. Questions the reply lacks are left
        // unfilled, and a duplicate id in the reply fills the same question again.
        for (Question q : questions) {
            for (Question l : loaded) {
                if (l.getId() == q.getId()) {
                    q.fill(l);
                }
            }
        }
        done = true;
    }

    public boolean isDone() {
        return done;
    }
}
