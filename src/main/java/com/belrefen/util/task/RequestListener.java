/*
 * Single-method callback, called when a task ends, with its packed code.
 */
package com.belrefen.util.task;

/**
 * Callback of a request: the code packs the task id and the status (see TaskCodec).
 */
public interface RequestListener {
    void onTaskBack(short code);
}
