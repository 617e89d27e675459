/*
 * Reports connection status as one of these constants: 0 for a normal disconnect, 1 for a shown
 * connection, -1 for an exception.
 */
package com.vivo.renmevex.castsdk.sdk.sink;

public interface ISinkConnectionCallback {
    int TypeDisconnectNormal=0;

    int TypeShowConnectNormal=1;

    int TypeDisconnectException=-1;

    void onConnectionStatus(int type);

}
