/*
 * Runs the source side's HTTP server as a process-wide singleton on Netty and, once started,
 * launches the QUIC client. startASync configures and binds a server bootstrap without waiting;
 * listeners on the bind and close futures update isActive and release both event loop groups. The
 * bound channel is kept in a static channel group so shutdownSync can stop the QUIC client, close
 * the server and block until it is closed. Request routing comes from the HttpServerInitializer
 * held by the instance.
 */
package com.vivo.gamecast.castsdk.source.httpServer;

import com.vivo.gamecast.castsdk.sdk.common.utils.ThreadPoolUtils;
import com.vivo.gamecast.util.TetherState;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.PooledByteBufAllocator;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelOption;
import io.netty.channel.group.ChannelGroup;
import io.netty.channel.group.DefaultChannelGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.router.Router;
import io.netty.handler.logging.LogLevel;
import io.netty.handler.logging.LoggingHandler;
import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.FutureListener;
import io.netty.util.concurrent.ImmediateEventExecutor;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

public class HttpServer {

    /**
     * Holds the bound server channel for shutdownSync; a DefaultChannelGroup drops channels by
     * itself once they close, so a later start does not see stale entries.
     */
    private static final ChannelGroup SERVER_CHANNEL =
            new DefaultChannelGroup("SERVER-CHANNEL", ImmediateEventExecutor.INSTANCE);

    public static final String TAG = "HttpServer";

    private static final int PORT_SHIFT = 2;

    private static final boolean SSL = System.getProperty("ssl") != null;

    private HttpServer() {
    }

    /**
     * True from a successful bind until the server channel closes or shutdownSync runs; read by
     * beAlive.
     */
    private boolean isActive = false;

    private HttpServerInitializer initializer;

    {
        // One initializer per server instance, so every accepted connection shares its router and
        // handler.
        initializer = new HttpServerInitializer();
    }

    public static HttpServer getInstance() {
        return HttpServer.HttpServerHolder.INSTANCE;
    }

    public static final class HttpServerHolder {
        private static final HttpServer INSTANCE = new HttpServer();
    }

    /**
     * Only logs whether dual Wi-Fi is supported; the result gates nothing. run() only binds the
     * local UDP socket, so no QUIC connection is opened here.
     */
    private static void quicClientTask() {
        try {
            boolean support = DualWifiUtils.isMultiLinkRenmevexSupported();
            CastLog.d(TAG, "dual wifi support: " + support);
            QuicHttpClient.getInstance().run();
        } catch (InterruptedException e) {
            CastLog.e(TAG, "start QuicHttpClient error: ", e);
        }
    }

    public boolean beAlive() {
        return isActive;
    }

    public Router getRouter() {
        return this.initializer.getRouter();
    }

    /**
     * Stops the QUIC client before the HTTP server; awaitUninterruptibly blocks until every
     * channel in the group is closed, and that close also fires the listener that shuts down the
     * event loop groups.
     */
    public void shutdownSync() {
        QuicHttpClient.getInstance().shutdown();
        SERVER_CHANNEL.close().awaitUninterruptibly();
        isActive = false;
    }

    /**
     * Returns as soon as bind is issued: whether the bind worked is only known in its listener,
     * and exceptions thrown during setup are logged, not rethrown.
     */
    public void startASync(final int initPort) {
        try {
            // Netty and the JVM read these properties when the allocator and networking classes
            // initialise, so they only take effect if that has not already happened in this
            // process.
            System.setProperty("io.netty.allocator.maxOrder", String.valueOf(6));
            System.setProperty("java.net.preferIPv4Stack", String.valueOf(true));
            // One boss thread accepts connections and the default-sized worker group serves them;
            // each accepted channel is set up by the shared initializer.
            final ServerBootstrap serverBootstrap = new ServerBootstrap()
                    .group(new NioEventLoopGroup(1), new NioEventLoopGroup())
                    .channel(NioServerSocketChannel.class)
                    .option(ChannelOption.SO_BACKLOG, 1024)
                    .handler(new LoggingHandler(LogLevel.TRACE))
                    .childOption(ChannelOption.SO_KEEPALIVE, true)
                    .childOption(ChannelOption.TCP_NODELAY, true)
                    .childHandler(initializer);
            serverBootstrap.option(ChannelOption.SO_REUSEADDR, true);
            serverBootstrap.option(ChannelOption.SO_RCVBUF, 512 * 1024);
            serverBootstrap.childOption(ChannelOption.SO_SNDBUF, 5 * 1024 * 1024);
            serverBootstrap.option(ChannelOption.ALLOCATOR, PooledByteBufAllocator.DEFAULT);
            serverBootstrap.childOption(ChannelOption.ALLOCATOR, PooledByteBufAllocator.DEFAULT);

            PooledByteBufAllocator allocator = (PooledByteBufAllocator) PooledByteBufAllocator.DEFAULT;
            CastLog.i(TAG, "PooledByteBufAllocator  isDirectBufferPooled " + allocator.isDirectBufferPooled());
            CastLog.i(TAG, "PooledByteBufAllocator  numDirectArenas " + allocator.numDirectArenas());
            CastLog.i(TAG, "PooledByteBufAllocator  numHeapArenas " + allocator.numHeapArenas());
            CastLog.i(TAG, "PooledByteBufAllocator  numThreadLocalCaches " + allocator.numThreadLocalCaches());
            CastLog.i(TAG, "PooledByteBufAllocator  normalCacheSize " + allocator.normalCacheSize());

            // channel() returns the server channel at once, before the bind has completed; on
            // failure the listener frees both event loop groups so no threads are left running.
            Channel channel = serverBootstrap.bind(initPort).addListener(new FutureListener<Void>() {
                @Override
                public void operationComplete(Future<Void> future) {
                    if (future.isSuccess()) {
                        isActive = true;
                        CastLog.d(TAG, "http server started at port: " + initPort);
                    } else {
                        serverBootstrap.group().shutdownGracefully();
                        serverBootstrap.childGroup().shutdownGracefully();
                        CastLog.e(TAG, "http server start failed at port: !" + initPort, future.cause());
                    }
                }
            }).channel();

            SERVER_CHANNEL.add(channel);

            // Runs whenever the server channel closes, whether from shutdownSync or a failed bind,
            // releasing the thread pools and clearing isActive.
            channel.closeFuture().addListener(new ChannelFutureListener() {
                @Override
                public void operationComplete(ChannelFuture future) {
                    serverBootstrap.group().shutdownGracefully();
                    serverBootstrap.childGroup().shutdownGracefully();
                    isActive = false;
                    CastLog.d(TAG, "http server is shutdown.");
                }
            });
            CastLog.d(TAG, "isTethering: " + TetherState.isTethering);

            // The QUIC client is started only when not tethering, and on a background thread so
            // this method does not block on it.
            if (!TetherState.isTethering){
                ThreadPoolUtils.postOnBackgroundThread(() -> quicClientTask());
            }
        } catch (Exception se) {
            CastLog.e(TAG, "http server start failed!", se);
        }
    }
}
