package com.vivo.connect;

/**
 * Connection state of a session, checked by the connect service.
 */
public interface CheckConnectStateCallback {
    void onConnectStateChecked(String deviceId, CheckSessionResult result);
}
