package com.vivo.connect;

import android.content.Context;

import com.vivo.connect.sdk.client.ConnectClientImpl;

/**
 * Entry of the connect SDK: hands out the one client of the connbase service.
 */
public final class ConnectBase {
    private static volatile ConnectClientImpl connectionClient;

    private ConnectBase() {
    }

    /** The client keeps the application context, weakly, and binds only on its first call. */
    public static ConnectClient getConnectionClient(Context context) {
        if (connectionClient == null) {
            synchronized (ConnectBase.class) {
                if (connectionClient == null) {
                    connectionClient = new ConnectClientImpl(context.getApplicationContext());
                }
            }
        }
        return connectionClient;
    }
}
