/*
 * Writes byte arrays to the client's single QUIC stream for callers holding it as the published
 * callback. Each send blocks until the write finishes, reports the connection once on the first
 * send after connect, then queues a background task with the client and QUIC channel.
 */
package cast.net;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.incubator.codec.quic.QuicChannel;
import io.netty.incubator.codec.quic.QuicStreamChannel;

import app.compat.util.DeviceCompatUtils;
import app.tracking.TrackerHolder;
import R.BackgroundTask;

public final class QuicSender {
    public final QuicClient client;
    public final QuicChannel quicChannel;

    public QuicSender(QuicClient client, QuicChannel quicChannel) {
        this.client = client;
        this.quicChannel = quicChannel;
    }

    public final void send(byte[] bytes) {
        QuicClient client = this.client;
        QuicStreamChannel streamChannel = client.streamChannel;
        // wrappedBuffer shares the array without copying; awaitUninterruptibly waits through
        // interrupts and does not throw if the write fails.
        ByteBuf wrapped = Unpooled.wrappedBuffer(bytes);
        streamChannel.writeAndFlush(wrapped).awaitUninterruptibly();
        boolean connecting = client.connecting;
        if (connecting) {
            TrackerHolder.INSTANCE.reportConnect(1, 1, "");
            client.connecting = false;
        }
        QuicChannel quicChannel = this.quicChannel;
        BackgroundTask backgroundTask = new BackgroundTask(5, client, quicChannel);
        DeviceCompatUtils.submitParallelRunnable(backgroundTask);
    }
}
