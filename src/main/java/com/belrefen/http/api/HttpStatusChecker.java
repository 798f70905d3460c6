/*
 * Treats a status as success only when it equals exactly 100.
 */
package com.belrefen.http.api;

public final class HttpStatusChecker {

    public static boolean isSuccess(int status) {
        return status == 100;
    }
}
