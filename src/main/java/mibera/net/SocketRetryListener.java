/*
 * Completes a WebSocket text write. On failure it resends the same text on PcServer's current
 * channel with itself as listener and gives up after three retries; on success it resets the
 * counter.
 */
package mibera.net;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import com.vivo.renmevex.common.util.SocketResultListener;

import io.netty.channel.Channel;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

public final class SocketRetryListener implements GenericFutureListener {
    public final PcServer server;
    public final AtomicInteger attempts;
    public final String message;
    public final SocketResultListener resultListener;

    @Override
    public final void operationComplete(Future future) throws InterruptedException, ExecutionException {
        if (!future.isSuccess()) {
            // The counter starts at 0 in sendText. Failures one to three raise it to 1–3 and
            // resend; the fourth raises it to 4, so the message is written at most four times
            // before the counter is reset and the cause logged.
            if (this.attempts.incrementAndGet() <= 3) {
                // Retry with this listener so the attempt counter carries over.
                Channel channel = PcServer.channel;
                // The retry goes to whatever channel is current, so if the channel has been
                // cleared in the meantime the message is dropped without logging.
                if (channel != null) {
                    channel.writeAndFlush(new TextWebSocketFrame(this.message)).addListener(this);
                }
            } else {
                this.attempts.set(0);
                SocketResultListener socketResultListener = this.resultListener;
                if (socketResultListener != null) {
                    socketResultListener.onError(future.cause().getMessage());
                }
                CastLog.e(PcServer.TAG, " sendTextBySocket failed ", future.cause());
            }
        } else if (future.isSuccess()) {
            this.attempts.set(0);
            if (this.resultListener != null) {
                this.resultListener.onSuccess((String) future.get());
            }
        }
    }

    public SocketRetryListener(PcServer pcServer, AtomicInteger atomicInteger, String str) {
        this.server = pcServer;
        this.attempts = atomicInteger;
        this.message = str;
        this.resultListener = null;
    }
}
