package com.vivo.gamecast.castsdk.source.eventbus;

import com.vivo.gamecast.castsdk.sdk.common.gson.Session;

public  class DisconnectEvent {
    public Session session;

    public DisconnectEvent(Session session) {
        this.session = session;
    }
}
