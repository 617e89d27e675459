/*
 * Both callbacks do nothing, so a subclass can override just the one it needs.
 */
package com.vivo.renmevex.common.util;

public class SocketResultAdapter implements SocketResultListener {
    private static final String TAG = "SocketResultListener";

    @Override
    public void onSuccess(String message) {

    }

    @Override
    public void onError(String message) {
    }
}
