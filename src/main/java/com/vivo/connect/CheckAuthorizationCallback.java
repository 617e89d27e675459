package com.vivo.connect;

/**
 * Outcome of the authorization dialog of the connect service.
 */
public interface CheckAuthorizationCallback {
    void onResult(boolean authorized);
}
