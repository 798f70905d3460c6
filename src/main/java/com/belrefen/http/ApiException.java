/*
 * Carries a gateway's non-zero code in the public code field, next to the message text.
 */
package com.belrefen.http;

/**
 * A gateway answer whose code is not 0.
 */
public class ApiException extends RuntimeException {
    public final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
