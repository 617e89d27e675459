/*
 * Carries the Session of a connect event in a public field set by the constructor.
 */
package com.vivo.renmevex.cast.source.eventbus;

import com.vivo.renmevex.cast.sdk.common.gson.Session;

public class ConnectedEvent {
    public Session session;

    public ConnectedEvent(Session session) {
        this.session = session;
    }


}
