/*
 * Listener passed through CastSource.setCastSourceCallback to the mirror service binder; it is
 * dropped if given before the service connects.
 */
package com.vivo.gamecast.castsdk.sdk.source;

import com.vivo.gamecast.castsdk.sdk.common.eventbus.SocketExceptEvent;
import com.vivo.gamecast.castsdk.sdk.common.gson.Session;

public interface ICastSourceCallback {
    void onMediaProjectionRegisterCallbackDeInit();

    void onSessionConnected(Session session);

    void onSessionDisconnected(Session session);

    void onSocketExcept(SocketExceptEvent socketExceptEvent);
}
