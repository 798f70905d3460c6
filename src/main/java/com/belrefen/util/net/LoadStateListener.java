/*
 * Callback that receives one request's result code as a short.
 */
package com.belrefen.util.net;

public interface LoadStateListener {
    void onRequestResult(short requestCode);
}
