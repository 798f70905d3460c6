package com.belrefen.option.task;

import android.support.v4.util.ArrayMap;

import com.belrefen.account.model.User;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.framework.BaseRequest;
import com.belrefen.util.task.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 用户的做题总数（api/user/stats 中的 doneCount）
 */
public class DoneCountTask extends BaseRequest {

    private int value;

    public DoneCountTask(RequestListener listener, short taskId) {
        super(listener, taskId);
    }

    @Override
    protected Map<String, String> buildParams() {
        url = ApiConfig.getBaseUrl() + "api/user/stats";
        Map<String, String> params = new ArrayMap<>();
        params.put("student_id", User.me().getStudentId());
        params.put("session_id", User.me().getSessionId());
        return params;
    }

    @Override
    protected void parseData(String data) throws JSONException {
        value = new JSONObject(data).optInt("doneCount");
    }

    public int getDoneCount() {
        return value;
    }
}
