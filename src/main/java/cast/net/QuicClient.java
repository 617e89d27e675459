/*
 * Client side of a QUIC link to the host in CastConfig.pcIp. openDatagramChannel must run first:
 * it builds the QUIC codec on a one-thread event loop and binds a UDP socket, which connect then
 * uses to open a QUIC connection, create one bidirectional stream and publish a QuicSender for it.
 * shutdown clears the published server address and stops the event loop.
 */
package cast.net;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import com.vivo.renmevex.cast.source.transport.PcChannelHandlerHolder;
import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioDatagramChannel;
import io.netty.handler.ssl.util.InsecureTrustManagerFactory;
import io.netty.incubator.codec.quic.QuicChannel;
import io.netty.incubator.codec.quic.QuicClientCodecBuilder;
import io.netty.incubator.codec.quic.QuicSslContext;
import io.netty.incubator.codec.quic.QuicSslContextBuilder;
import io.netty.incubator.codec.quic.QuicStreamChannel;
import io.netty.incubator.codec.quic.QuicStreamType;
import io.netty.util.concurrent.Future;

import java.net.InetSocketAddress;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.compat.util.DeviceCompatUtils;

import com.vivo.renmevex.cast.common.CastConfig;

public final class QuicClient {
    public static int port;
    public Channel datagramChannel;
    public QuicStreamChannel streamChannel;
    public NioEventLoopGroup eventLoopGroup;
    public boolean ready;
    public long lastSentTime;
    public long lastReceivedTime;
    public boolean connecting;
    public volatile boolean shuttingDown;
    public int retryCount;

    static {
        port = 19198;
    }

    public final void connect(Channel channel) throws InterruptedException, ExecutionException, TimeoutException {
        // Stays true until the first send, where QuicSender reports the connection and clears it.
        connecting = true;
        String host = CastConfig.pcIp;
        // Published before the handshake, so it is set even if the connect below fails.
        DeviceCompatUtils.setRenmevexServerAddress(port, host);
        // Blocks up to 20 seconds for the handshake; a timeout throws TimeoutException and a
        // failed connect ExecutionException, both to the caller.
        QuicChannel quicChannel = (QuicChannel) QuicChannel.newBootstrap(channel)
                .streamHandler(new QuicEventHandler(0))
                .remoteAddress(new InetSocketAddress(host, port))
                .connect().get(20L, TimeUnit.SECONDS);
        // sync blocks until the stream exists and rethrows a creation failure, so getNow below
        // returns the stream.
        Future future = quicChannel.createStream(QuicStreamType.BIDIRECTIONAL, new QuicStreamInitializer()).sync();
        streamChannel = (QuicStreamChannel) future.getNow();
        QuicSender sender = new QuicSender(this, quicChannel);
        PcChannelHandlerHolder.INSTANCE.quicCallback = sender;
    }

    public final void openDatagramChannel() throws InterruptedException {
        QuicSslContext quicSslContext = QuicSslContextBuilder.forClient()
                .trustManager(InsecureTrustManagerFactory.INSTANCE)
                .applicationProtocols("http/0.9")
                .build();
        eventLoopGroup = new NioEventLoopGroup(1);
        // 7200 s is a two-hour idle timeout; 10,000,000 bytes caps connection-wide flow control
        // and 1,000,000 bytes each bidirectional stream this side opens.
        QuicClientCodecBuilder quicClientCodecBuilder = new QuicClientCodecBuilder()
                .sslContext(quicSslContext)
                .maxIdleTimeout(7200, TimeUnit.SECONDS)
                .initialMaxData(10000000L)
                .initialMaxStreamDataBidirectionalLocal(1000000L);
        ChannelHandler channelHandler = quicClientCodecBuilder.build();
        Bootstrap bootstrap = new Bootstrap();
        // bind(0) takes any free local UDP port.
        datagramChannel = bootstrap.group(eventLoopGroup)
                .channel(NioDatagramChannel.class)
                .handler(channelHandler)
                .bind(0)
                .sync().channel();
    }

    public final void shutdown() {
        shuttingDown = true;
        DeviceCompatUtils.setRenmevexServerAddress(0, null);
        try {
            if (eventLoopGroup != null && !eventLoopGroup.isShutdown()) {
                // shutdownGracefully returns at once, so the threads may still be running when
                // shuttingDown is reset below.
                eventLoopGroup.shutdownGracefully();
            }
        } catch (Exception e) {
            CastLog.e("QuicClient", "shutdown error", e);
        }
        shuttingDown = false;
    }
}
