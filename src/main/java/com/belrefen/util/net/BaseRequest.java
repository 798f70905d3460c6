package com.belrefen.util.net;

import com.belrefen.common.framework.TaskCodec;
import com.belrefen.http.HttpClientFactory;
import com.belrefen.util.task.RequestListener;

import org.json.JSONException;

import java.util.Map;

/**
 * A request whose whole answer goes to parseResponse() on the background thread; the listener (may be null)
 * then gets TaskCodec.pack(taskId, status) on the main thread.
 */
public abstract class BaseRequest implements Runnable {

    protected String url;

    private final RequestListener listener;
    private final short taskId;
    private volatile boolean cancelled;

    public BaseRequest(RequestListener listener, short taskId) {
        this.listener = listener;
        this.taskId = taskId;
    }

    protected abstract Map<String, String> buildParams();

    protected abstract void parseResponse(String text) throws JSONException;

    public void start() {
        cancelled = false;
        HttpClientFactory.getInstance().execute(this);
    }

    public void cancel() {
        cancelled = true;
    }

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
}
