/*
 * Pulls the learnTime number out of the user stats reply that the base class fetches, and
 * getLearnTime returns it once parseData has run.
 */
package com.belrefen.option.task;

import com.belrefen.util.task.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户的学习总时长（秒）（api/user/stats 中的 learnTime）
 */
public class LearnTimeTask extends UserStatsTask {

    private long value;

    public LearnTimeTask(RequestListener listener, short taskId) {
        super(listener, taskId);
    }

    @Override
    protected void parseData(String data) throws JSONException {
        // optLong yields 0 when the key is missing or not a number, so a reply without it reads as
        // no time at all.
        value = new JSONObject(data).optLong("learnTime");
    }

    public long getLearnTime() {
        return value;
    }
}
