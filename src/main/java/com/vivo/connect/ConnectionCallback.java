package com.vivo.connect;

import com.vivo.connect.transfer.DataAmount;

/**
 * Connection events of one service, passed on from the connect service.
 */
public interface ConnectionCallback {
    void onConnectionInitiated(String deviceId, ConnectionInfo connectionInfo);

    void onConnectionResult(String deviceId, ConnectionResult connectionResult);

    void onDisconnected(String deviceId, @DataAmount int dataAmount);

    void onTransferLayerSwitched(String deviceId, SwitchLayerResult switchLayerResult);
}
