/*
 * Wraps the provider's bindToLifecycle, so a stream composed with the result completes when the
 * screen reaches the matching end event.
 */
package com.belrefen.common.util;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Ends a request's stream with the lifecycle of the screen that made it.
 */
public final class RxUtil {

    public static <T> LifecycleTransformer<T> bindLifecycle(LifecycleProvider<?> provider) {
        return provider.bindToLifecycle();
    }
}
