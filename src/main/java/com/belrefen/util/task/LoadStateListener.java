/*
 * Callback that receives a finished task's result code as one short.
 */
package com.belrefen.util.task;

public interface LoadStateListener {
    void onTaskResult(short code);
}
