/*
 * Posts caller-supplied params to the sync endpoint, parses the reply into CountdownInfo plus a
 * syncInfo string, and tracks whether the request has ended. A one-element array holds the
 * finished flag so both the base-class callback and cancel can set it.
 */
package com.belrefen.home.task;

import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.framework.BaseRequest;
import com.belrefen.home.model.CountdownInfo;
import com.belrefen.util.task.LoadStateListener;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 首页数据同步（api/home/sync）：100 返回首页数据与同步信息，104 表示登录已失效
 */
public class SyncTask extends BaseRequest {

    private final Map<String, String> params;
    private final boolean[] finished;
    private CountdownInfo data;
    public String syncInfo;

    public SyncTask(Map<String, String> params, LoadStateListener listener, short taskType) {
        // The flag lives in an array because the callback lambda is built before super returns and
        // cannot reach an instance field; the lambda and the task share the same array.
        this(params, listener, taskType, new boolean[1]);
    }

    private SyncTask(Map<String, String> params, final LoadStateListener listener, final short taskType, final boolean[] finished) {
        super(code -> {
            finished[0] = true;
            listener.onTaskResult(taskType);
        }, taskType);
        this.params = params;
        this.finished = finished;
    }

    @Override
    protected Map<String, String> buildParams() {
        url = ApiConfig.getBaseUrl() + "api/home/sync";
        return params;
    }

    @Override
    protected void parseData(String text) throws JSONException {
        JSONObject json = new JSONObject(text);
        // The same text is parsed twice: Gson maps the matching fields into CountdownInfo, while
        // JSONObject reads syncInfo.
        data = new Gson().fromJson(text, CountdownInfo.class);
        syncInfo = json.optString("syncInfo");
    }

    public CountdownInfo getData() {
        return data;
    }

    public boolean isFinished() {
        return finished[0];
    }

    @Override
    public void cancel() {
        super.cancel();
        finished[0] = true;
    }
}
