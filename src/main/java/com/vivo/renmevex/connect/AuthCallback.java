/*
 * Passes the result of an authorization check to the connect control model, calling its
 * initPcOtherShare only when the result is true and doing nothing otherwise.
 */
package com.vivo.renmevex.connect;

import com.vivo.connect.CheckAuthorizationCallback;

public final class AuthCallback implements CheckAuthorizationCallback {
    public final ConnectControlModel listener;

    public AuthCallback(ConnectControlModel outerThis) {
        this.listener = outerThis;
    }

    @Override
    public final void onResult(boolean isAuthorized) {
        if (isAuthorized) {
            listener.initPcOtherShare();
        }
    }
}
