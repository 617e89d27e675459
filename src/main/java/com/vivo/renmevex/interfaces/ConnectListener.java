package com.vivo.renmevex.interfaces;

import com.vivo.mibera.pcconnect.PCBean;

/**
 * Callbacks for the PC connection lifecycle. A failure is reported only as an int error code.
 */
public interface ConnectListener {
    void onConnected(String host, boolean isAutoReceive, boolean isAuthorized, int tid);

    void onConnectFailed(int errcode);

    void onDisconnected();

    void onReceiverAutoStatus(boolean autoReceive, boolean autoAuthorize, boolean isSupported, PCBean pcBean);

    void onInitStatus(boolean mutual);
}
