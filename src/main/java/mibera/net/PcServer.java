/*
 * Holds the state of the server that talks to the PC. The static channel is the PC's WebSocket:
 * sendText writes frames to it with retries through SocketRetryListener, and after start a
 * scheduler sends a heartbeat. shutdown closes every channel in channelGroup and clears running,
 * which ServerStartListener sets once the bind succeeds.
 */
package mibera.net;

import com.vivo.renmevex.common.gson.ConnDetail;
import com.vivo.renmevex.interfaces.IHttpConnectCallback;
import com.vivo.sdk.vivocastsdk.utils.CastLog;

import io.netty.channel.Channel;
import io.netty.channel.group.DefaultChannelGroup;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.util.concurrent.GlobalEventExecutor;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class PcServer {
    /**
     * Static, so every PcServer and SocketRetryListener writes to the same socket; writes are
     * skipped while it is null.
     */
    public static Channel channel;
    public static final String TAG = "mibera_" + PcServer.class.getSimpleName();
    public static final DefaultChannelGroup channelGroup = new DefaultChannelGroup("SERVER-CHANNELS", GlobalEventExecutor.INSTANCE);
    public boolean running;
    public ScheduledExecutorService scheduler;
    public ConnDetail.ConnectStep connectStep;
    public ConnDetail connDetail;
    public IHttpConnectCallback connectCallback;

    public final void sendText(String str) {
        Channel ch = channel;
        if (ch != null) {
            // Each message gets a fresh counter, so it gets its own three retries.
            AtomicInteger atomicInteger = new AtomicInteger(0);
            ch.writeAndFlush(new TextWebSocketFrame(str)).addListener(new SocketRetryListener(this, atomicInteger, str));
        }
    }

    /** Arms the heartbeat: every 5 s the PC gets {"state":"normal"} over the WebSocket. */
    public final void start() {
        // Shutting down an earlier scheduler first keeps repeated start calls from stacking
        // heartbeats.
        if (scheduler != null) {
            scheduler.shutdown();
        }
        scheduler = Executors.newScheduledThreadPool(5);
        scheduler.scheduleAtFixedRate(() -> {
            try {
                sendText("{\"state\":\"normal\"}");
            } catch (Exception e) {
                CastLog.e(TAG, "scheduleAtFixedRate error = " + e);
            }
        }, 0, 5000, TimeUnit.MILLISECONDS);
    }

    /** Stops the heartbeat and closes the PC's WebSocket; the server keeps listening. */
    public final void disconnect() {
        if (scheduler != null) {
            scheduler.shutdown();
            scheduler = null;
        }
        if (channel != null) {
            channel.close();
            channel = null;
        }
    }

    public final void shutdown() {
        String str = TAG;
        try {
            // Blocks until every channel in the group has closed.
            channelGroup.close().awaitUninterruptibly();
        } catch (Exception e) {
            CastLog.e(str, "shutdownSync failed!", e);
        }
        if (scheduler != null) {
            scheduler.shutdown();
            scheduler = null;
        }
        this.running = false;
    }
}
