/*
 * Turns a TaskRequest into a JSON form call: run() builds the params, posts them, reads the status
 * and message through the key map, lets the subclass parse data only on success, and always
 * finishes with deliver(status). errorMessage and resultCode are left for the listener to read
 * once the packed code arrives.
 */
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
public abstract class BaseRequest extends TaskRequest {

    public String errorMessage;
    public int resultCode;

    public BaseRequest(RequestListener listener) {
        this(listener, (short) 0);
    }

    public BaseRequest(RequestListener listener, short taskId) {
        super(listener, taskId);
    }

    public void setTaskId(int id) {
        taskId = (short) id;
    }

    protected abstract void parseData(String data) throws JSONException;

    /**
     * Maps logical names to the answer's JSON keys; override this for an API whose keys differ. An
     * empty or null message key leaves errorMessage untouched.
     */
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

    @Override
    public void run() {
        int status;
        try {
            Map<String, String> params = buildParams();
            JSONObject json = new JSONObject(post(params));
            Map<String, String> keys = getResponseKeys();
            // A missing code reads as 0, which is neither 100 nor 104 and so counts as FAILED.
            int code = json.optInt(keys.get("code"));
            String messageKey = keys.get("message");
            if (messageKey != null && !messageKey.isEmpty()) {
                errorMessage = json.optString(messageKey);
            }
            // Example: an answer with status 104 and message m, for taskId 5, sets errorMessage to
            // m and resultCode to 104, and the listener gets pack(5, 0x2000) = 0x2005.
            if (code == 100) {
                parseData(json.optString(keys.get("data")));
                status = TaskCodec.OK;
            } else {
                status = code == 104 ? TaskCodec.LOGGED_OUT : TaskCodec.FAILED;
            }
            resultCode = code;
        } catch (JSONException e) {
            errorMessage = e.getMessage();
            status = TaskCodec.FAILED;
        } catch (Exception e) {
            errorMessage = e.getMessage();
            status = TaskCodec.NETWORK_ERROR;
        }
        deliver(status);
    }

    public static short getTaskId(short id) {
        return TaskCodec.getTaskId(id);
    }

    public static short getResultCode(short id) {
        return TaskCodec.getStatus(id);
    }
}
