package com.belrefen.common.framework;

import android.support.v4.util.ArrayMap;

import com.belrefen.http.HttpClientFactory;
import com.belrefen.util.task.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * A task-style request: buildParams() sets url and the form params; the answer's code/message/data keys come
 * from getResponseKeys() (status 100 = success, 104 = the login is no longer valid); parseData() gets the data
 * value; the listener then gets TaskCodec.pack(taskId, status) on the main thread.
 */
public abstract class BaseRequest implements Runnable {

    protected String url;
    public String errorMessage;
    public int resultCode;

    private final RequestListener listener;
    private short taskId;
    private volatile boolean cancelled;

    public BaseRequest(RequestListener listener) {
        this(listener, (short) 0);
    }

    public BaseRequest(RequestListener listener, short taskId) {
        this.listener = listener;
        this.taskId = taskId;
    }

    public void setTaskId(int id) {
        taskId = (short) id;
    }

    protected abstract Map<String, String> buildParams();

    protected abstract void parseData(String data) throws JSONException;

    protected Map<String, String> getResponseKeys() {
        Map<String, String> keys = new ArrayMap<>();
        keys.put("message", "message");
        keys.put("code", "status");
        keys.put("data", "data");
        return keys;
    }

    /** Sends the params; a request that also sends files overrides this. */
    protected String post(Map<String, String> params) throws java.io.IOException {
        return HttpClientFactory.getInstance().post(url, params);
    }

    public void start() {
        cancelled = false;
        HttpClientFactory.getInstance().execute(this);
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        int status;
        try {
            Map<String, String> params = buildParams();
            JSONObject json = new JSONObject(post(params));
            Map<String, String> keys = getResponseKeys();
            resultCode = json.optInt(keys.get("code"));
            String messageKey = keys.get("message");
            if (messageKey != null && !messageKey.isEmpty()) {
                errorMessage = json.optString(messageKey);
            }
            if (resultCode == 100) {
                parseData(json.optString(keys.get("data")));
                status = TaskCodec.OK;
            } else {
                status = resultCode == 104 ? TaskCodec.LOGGED_OUT : TaskCodec.FAILED;
            }
        } catch (JSONException e) {
            errorMessage = e.getMessage();
            status = TaskCodec.FAILED;
        } catch (Exception e) {
            errorMessage = e.getMessage();
            status = TaskCodec.NETWORK_ERROR;
        }
        final short code = TaskCodec.pack(taskId, status);
        HttpClientFactory.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                if (!cancelled && listener != null) {
                    listener.onTaskBack(code);
                }
            }
        });
    }

    public static short getTaskId(short id) {
        return TaskCodec.getTaskId(id);
    }

    public static short getResultCode(short id) {
        return TaskCodec.getStatus(id);
    }
}
