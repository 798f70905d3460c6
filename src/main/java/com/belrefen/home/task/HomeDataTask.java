/*
 * Loads the subject list for a project, keeping both the raw reply in result and the Gson-parsed
 * list in subjects. A private Relay listener sits between the base request and the caller so it
 * can copy status and message onto public fields before the caller is told.
 */
package com.belrefen.home.task;

import android.support.v4.util.ArrayMap;

import com.belrefen.account.model.Subject;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.framework.BaseRequest;
import com.belrefen.util.task.RequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * 读取项目的科目列表
 */
public class HomeDataTask extends BaseRequest {
    public int status;
    public String message;
    public List<Subject> subjects;
    public String result;
    private final String projectId;

    public HomeDataTask(RequestListener l, short taskId, String projectId) {
        // A constructor argument cannot refer to this, so the Relay is made first and is linked to
        // the task in the private constructor right after super.
        this(new Relay(l), taskId, projectId);
    }

    private HomeDataTask(Relay relay, short taskId, String projectId) {
        super(relay, taskId);
        relay.task = this;
        this.projectId = projectId;
    }

    @Override
    protected Map<String, String> buildParams() {
        url = ApiConfig.getBaseUrl() + "api/home/subjects";
        Map<String, String> params = new ArrayMap<>();
        params.put("project_id", projectId);
        ApiConfig.addCommonParams(params);
        return params;
    }

    @Override
    protected void parseData(String data) {
        result = data;
        subjects = new Gson().fromJson(data, new TypeToken<List<Subject>>() { }.getType());
    }

    /**
     * 回调前把服务器状态与提示带到 status / message
     */
    private static class Relay implements RequestListener {
        private final RequestListener listener;
        private HomeDataTask task;

        Relay(RequestListener listener) {
            this.listener = listener;
        }

        @Override
        public void onTaskBack(short id) {
            // Copied just before forwarding, so status and message hold the latest result when the
            // listener runs; a null listener is skipped.
            task.status = task.resultCode;
            task.message = task.errorMessage;
            if (listener != null) {
                listener.onTaskBack(id);
            }
        }
    }
}
