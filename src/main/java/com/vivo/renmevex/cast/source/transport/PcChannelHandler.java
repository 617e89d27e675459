/*
 * Holds the shared connection state for sending media to the sink: a message channel for text and
 * optional audio, a data context for binary WebSocket frames, and an optional QUIC sender.
 * writeAudio picks one route per call from the flags, and sendFrame writes a video slice over the
 * data context. The video sender loop reads these fields and also writes the counters and logging
 * timestamps kept here.
 */
package com.vivo.renmevex.cast.source.transport;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import com.vivo.renmevex.util.TetheringHelper;

import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;

import app.tracking.TrackerHolder;

public final class PcChannelHandler {
    public ChannelHandlerContext dataContext;
    public Channel messageChannel;
    /**
     * A null sender closes the QUIC route, and writeAudio then drops frames that would have gone
     * over it.
     */
    public cast.net.QuicSender quicCallback;
    public boolean noQuic;
    public volatile boolean sendViaMessageChannel;
    /**
     * The video loop increments frameSeq for each sent frame, keeps frameCount, totalCostMs and
     * lastRateTime for its one-second window, and uses the two volatile fields below to limit its
     * logging.
     */
    public long frameSeq;
    public int frameCount;
    public long lastRateTime;
    public long totalCostMs;
    public volatile boolean quicFallbackLogged;
    public volatile long lastDropLogTime;
    // When set, the next frame sent over the data context is reported to the tracker.
    public volatile boolean needSyncFrame;

    public PcChannelHandler() {
    }

    /** Touches the holder so the shared instance gets created. */
    public static void ensureInstance() {
        PcChannelHandler instance = PcChannelHandlerHolder.INSTANCE;
    }

    public final void sendTextMessageToSink(String json) {
        Channel channel = this.messageChannel;
        if (channel == null) {
            CastLog.i("PcChannelHandler", "sendTextMessageToSink sMessageChannel == null");
            return;
        }
        // The write is not awaited here, unlike the audio and video writes below.
        channel.writeAndFlush(new TextWebSocketFrame(json));
    }

    public final void writeAudio(byte[] audioFrame) {
        if (this.sendViaMessageChannel) {
            Channel channel = this.messageChannel;
            if (channel == null) {
                return;
            }
            // awaitUninterruptibly blocks until the write finishes, so audio goes out one frame at
            // a time and in order.
            channel.writeAndFlush(new BinaryWebSocketFrame(Unpooled.wrappedBuffer(audioFrame))).awaitUninterruptibly();
            return;
        }
        ChannelHandlerContext channelHandlerContext = this.dataContext;
        if (channelHandlerContext == null) {
            return;
        }
        // The non-short-circuit | evaluates both flags, and either one forces the WebSocket data
        // route instead of QUIC.
        if (this.noQuic | TetheringHelper.tetheringStarted) {
            channelHandlerContext.writeAndFlush(new BinaryWebSocketFrame(Unpooled.wrappedBuffer(audioFrame))).awaitUninterruptibly();
        } else {
            cast.net.QuicSender sink = this.quicCallback;
            if (sink != null) {
                sink.send(audioFrame);
            }
        }
    }

    /**
     * dataContext must be non-null. The video loop only chooses this path when the data channel is
     * active, and buf may be a larger chunk buffer of which only the first len bytes are wrapped.
     */
    public final void sendFrame(int len, byte[] buf) {
        this.dataContext.writeAndFlush(new BinaryWebSocketFrame(Unpooled.wrappedBuffer(buf, 0, len))).awaitUninterruptibly();
        if (this.needSyncFrame) {
            // The report follows the completed write, and clearing the flag means one report per
            // time it is set.
            TrackerHolder.INSTANCE.reportConnect(0, 1, "");
            this.needSyncFrame = false;
        }
    }
}
