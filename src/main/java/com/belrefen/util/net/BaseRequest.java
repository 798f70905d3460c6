/*
 * Base for background POST requests. run() builds the parameters, posts them, passes the response
 * text to parseResponse and always delivers exactly one status.
 */
package com.belrefen.util.net;

import com.belrefen.common.framework.TaskCodec;
import com.belrefen.common.framework.TaskRequest;
import com.belrefen.http.HttpClientFactory;
import com.belrefen.util.task.RequestListener;

import org.json.JSONException;

import java.util.Map;

/**
 * A request whose whole answer goes to parseResponse() on the background thread; the listener (may be null)
 * then gets TaskCodec.pack(taskId, status) on the main thread.
 */
public abstract class BaseRequest extends TaskRequest {

    public BaseRequest(RequestListener listener, short taskId) {
        super(listener, taskId);
    }

    protected abstract void parseResponse(String text) throws JSONException;

    @Override
    public void run() {
        int status = TaskCodec.OK;
        try {
            Map<String, String> params = buildParams();
            parseResponse(HttpClientFactory.getInstance().post(url, params));
        } catch (JSONException e) {
            status = TaskCodec.FAILED;
        } catch (Exception e) {
            status = TaskCodec.NETWORK_ERROR;
        }
        deliver(status);
    }
}
