package com.vivo.connect;

/**
 * Told when the connect service goes away.
 */
public interface ConnectServiceListener {
    void onServiceDisconnect();
}
