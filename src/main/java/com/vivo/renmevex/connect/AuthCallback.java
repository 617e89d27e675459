package com.vivo.renmevex.connect;

import com.vivo.connect.CheckAuthorizationCallback;

public final class AuthCallback implements CheckAuthorizationCallback {
    public final ConnectControlModel$1 listener;

    public AuthCallback(ConnectControlModel$1 outerThis) {
        this.listener = outerThis;
    }

    @Override
    public final void onResult(boolean isAuthorized) {
        if (isAuthorized) {
            listener.this$0.initPcOtherShare();
        }
    }
}
