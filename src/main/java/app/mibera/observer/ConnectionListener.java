/*
 * Callbacks a connection owner receives for connect success or failure, disconnection, state and
 * share-state changes, and Wi-Fi events.
 */
package app.mibera.observer;

public interface ConnectionListener {
    void onConnectFailed(int errorCode);

    void onConnectStateChanged();

    void onConnected(String deviceId, boolean isOwner, boolean reconnected, int type);

    void onDisconnected();

    void onOpenWifi();

    void onShareStateChanged();

    void onWifiEnabled();
}
