package com.vivo.connect;

import android.content.Context;

import com.vivo.connect.sdk.client.ConnectClientImpl;

import app.mibera.observer.ShareLinkApi;
import app.mibera.observer.ShareLinkManager;

/**
 * Entry of the connect SDK: hands out the one client of the connbase service.
 */
public final class ConnectBase {
    private static volatile ConnectClientImpl connectionClient;
    private static volatile ShareLinkApi pcShare;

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

    /** The PC share link of this process (the app's ShareLinkManager), made on the first call. */
    public static ShareLinkApi getPcShare(Context context) {
        if (pcShare == null) {
            synchronized (ConnectBase.class) {
                if (pcShare == null) {
                    pcShare = new ShareLinkManager(context.getApplicationContext());
                }
            }
        }
        return pcShare;
    }
}
