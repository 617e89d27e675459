/*
 * Forwards completion of a heartbeat echo write to WebSocketController.onHeartbeatReply, which
 * logs the cause when the write failed.
 */
package com.vivo.renmevex.common.netty.controller;

import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;

public final class HeartbeatReplyListener implements GenericFutureListener {
    @Override
    public final void operationComplete(Future future) {
        WebSocketController.onHeartbeatReply(future);
    }
}
