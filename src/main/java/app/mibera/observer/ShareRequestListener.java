/*
 * Callbacks for incoming share requests from a device, given by id and name, with optional type
 * and extra string, plus receiver auto-status and send-info updates.
 */
package app.mibera.observer;

import com.vivo.mibera.pcconnect.PCBean;

public interface ShareRequestListener {
    void onReceiverAutoStatus(boolean autoReceive, boolean autoConnect, boolean connected, PCBean pcBean);

    void onReceiverSendInfo(String info);

    void onRequest(String deviceId, String deviceName, String request);

    void onRequest(String deviceId, String deviceName, String request, int type);

    void requestWithExtra(String deviceId, String deviceName, String request, int type, String extra);
}
