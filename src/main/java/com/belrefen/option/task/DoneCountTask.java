/*
 * Reads doneCount from the user stats answer and defaults to 0 when it is absent; getDoneCount
 * returns 0 until parsing has run.
 */
package com.belrefen.option.task;

import com.belrefen.util.task.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户的做题总数（api/user/stats 中的 doneCount）
 */
public class DoneCountTask extends UserStatsTask {

    private int value;

    public DoneCountTask(RequestListener listener, short taskId) {
        super(listener, taskId);
    }

    @Override
    protected void parseData(String data) throws JSONException {
        value = new JSONObject(data).optInt("doneCount");
    }

    public int getDoneCount() {
        return value;
    }
}
