/*
 * Adapts an Rx Observer to onSuccess and onFailure callbacks; subclasses override only the
 * callbacks they need.
 */
package com.belrefen.http.callback;

import com.belrefen.http.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a gateway request: onSuccess gets the unwrapped data; a non-zero code gives onFailure(code, msg),
 * a network or parse error onFailure(-11, message).
 */
public abstract class HttpResponseCallback<T> implements Observer<T> {

    public static final int NETWORK_ERROR = -11;

    protected abstract void onSuccess(T t);

    /**
     * By default forwards to onError(int, String), which does nothing, so failures are silent
     * unless one of the two is overridden.
     */
    public void onFailure(int code, String msg) {
        onError(code, msg);
    }

    public void onError(int code, String msg) {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // An ApiException keeps its gateway code. Any other throwable becomes NETWORK_ERROR, and
        // String.valueOf turns a null message into the text null.
        if (e instanceof ApiException) {
            onFailure(((ApiException) e).code, e.getMessage());
        } else {
            onFailure(NETWORK_ERROR, String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onComplete() {
    }
}
