/*
 * Base for background requests: start() queues run() on the HTTP executor, and the subclass's
 * run() must end in deliver(status), which posts the packed code to the main thread.
 */
package com.belrefen.common.framework;

import com.belrefen.http.HttpClientFactory;
import com.belrefen.util.task.RequestListener;

import java.util.Map;

/**
 * A request run on the HTTP pool: buildParams() sets url and the form params; run() ends with deliver(status),
 * which hands TaskCodec.pack(taskId, status) to the listener (may be null) on the main thread unless cancelled.
 */
public abstract class TaskRequest implements Runnable {

    protected String url;
    protected short taskId;

    private final RequestListener listener;
    /**
     * Volatile because cancel and the delivery check can run on different threads. Cancelling only
     * suppresses the callback and does not stop the request; start() clears the flag.
     */
    private volatile boolean cancelled;

    public TaskRequest(RequestListener listener, short taskId) {
        this.listener = listener;
        this.taskId = taskId;
    }

    protected abstract Map<String, String> buildParams();

    public void start() {
        cancelled = false;
        HttpClientFactory.getInstance().execute(this);
    }

    public void cancel() {
        cancelled = true;
    }

    protected void deliver(int status) {
        final short code = TaskCodec.pack(taskId, status);
        HttpClientFactory.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread at delivery time, so a cancel that lands before the
                // posted runnable runs still takes effect.
                if (!cancelled && listener != null) {
                    listener.onTaskBack(code);
                }
            }
        });
    }
}
