/*
 * Callback receiving a result string on either success or error.
 */
package com.vivo.renmevex.common.util;

public interface SocketResultListener {
    void onSuccess(String result);
    void onError(String result);
}
