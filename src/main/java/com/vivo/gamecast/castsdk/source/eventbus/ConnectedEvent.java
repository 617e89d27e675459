package com.vivo.gamecast.castsdk.source.eventbus;

import com.vivo.gamecast.castsdk.sdk.common.gson.Session;

public class ConnectedEvent {
    public Session session;

    public ConnectedEvent(Session session) {
        this.session = session;
    }


}
