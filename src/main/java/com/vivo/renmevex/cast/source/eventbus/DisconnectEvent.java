/*
 * Carries the Session of a disconnect event in a public field set by the constructor.
 */
package com.vivo.renmevex.cast.source.eventbus;

import com.vivo.renmevex.cast.sdk.common.gson.Session;

public  class DisconnectEvent {
    public Session session;

    public DisconnectEvent(Session session) {
        this.session = session;
    }
}
