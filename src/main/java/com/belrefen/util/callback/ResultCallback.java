/*
 * Callback that takes any number of results, then a separate completion signal.
 */
package com.belrefen.util.callback;

public interface ResultCallback {
    void onResult(Object... objects);

    void onComplete();
}
