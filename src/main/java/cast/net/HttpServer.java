/*
 * Starts a Netty HTTP server on a given port and tracks whether it runs. start sets allocator
 * properties, builds a bootstrap with a one-thread boss group and a default-size worker group,
 * hands each accepted connection to the initializer, and binds without waiting.
 * ServerStartListener sets started on success, ShutdownListener clears it and stops both groups
 * when the server channel closes, and the server channel joins the shared static group.
 */
package cast.net;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import R.DeferredTask;

import app.compat.util.DeviceCompatUtils;

import com.vivo.renmevex.util.TetheringHelper;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.PooledByteBufAllocator;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelOption;
import io.netty.channel.group.DefaultChannelGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.logging.LogLevel;
import io.netty.handler.logging.LoggingHandler;
import io.netty.util.ResourceLeakDetector;
import io.netty.util.concurrent.ImmediateEventExecutor;

public final class HttpServer {
    public static final String tag;
    /**
     * Built on ImmediateEventExecutor, so its notifications run on the calling thread; shared by
     * every instance.
     */
    public static final DefaultChannelGroup channels;

    /**
     * Must be set before start; a null child handler makes the bootstrap throw, which start only
     * logs.
     */
    public HttpServerInitializer initializer;
    public boolean started;

    static {
        System.getProperty("ssl");
        channels = new DefaultChannelGroup("SERVER-CHANNEL", ImmediateEventExecutor.INSTANCE);
        tag = HttpServer.class.getSimpleName();
    }

    public final void start(int i) {
        try {
            // Read when PooledByteBufAllocator first loads, so it takes effect only if that has
            // not happened yet; order 6 with the default 8 KiB pages gives 64 × 8 KiB = 512 KiB
            // chunks.
            System.setProperty("io.netty.allocator.maxOrder", String.valueOf(6));
            System.setProperty("java.net.preferIPv4Stack", String.valueOf(true));
            // The router's Routed (netty-router 1.10, built for Netty 4.0) has no touch(): a pipeline made while
            // leak detection is on calls it on every routed request.
            ResourceLeakDetector.setLevel(ResourceLeakDetector.Level.DISABLED);
            ServerBootstrap bootstrap = new ServerBootstrap();
            // The 512 KiB receive buffer (524288) is set on the listening socket and the 5 MiB
            // send buffer (5242880) on each connection; TCP_NODELAY sends small writes without
            // Nagle batching, and backlog 1024 queues pending accepts.
            bootstrap.group(new NioEventLoopGroup(1), new NioEventLoopGroup())
                    .channel(NioServerSocketChannel.class)
                    .option(ChannelOption.SO_BACKLOG, 1024)
                    .option(ChannelOption.SO_REUSEADDR, Boolean.TRUE)
                    .option(ChannelOption.SO_RCVBUF, 524288)
                    .option(ChannelOption.ALLOCATOR, PooledByteBufAllocator.DEFAULT)
                    .handler(new LoggingHandler(LogLevel.TRACE))
                    .childHandler(initializer)
                    .childOption(ChannelOption.SO_KEEPALIVE, Boolean.TRUE)
                    .childOption(ChannelOption.TCP_NODELAY, Boolean.TRUE)
                    .childOption(ChannelOption.SO_SNDBUF, 5242880)
                    .childOption(ChannelOption.ALLOCATOR, PooledByteBufAllocator.DEFAULT);
            PooledByteBufAllocator pooledByteBufAllocator = PooledByteBufAllocator.DEFAULT;
            pooledByteBufAllocator.isDirectBufferPooled();
            pooledByteBufAllocator.numDirectArenas();
            pooledByteBufAllocator.numHeapArenas();
            pooledByteBufAllocator.numThreadLocalCaches();
            pooledByteBufAllocator.normalCacheSize();
            // bind does not block: started is still false when start returns and flips later in
            // the listener.
            Channel channel = bootstrap.bind(i)
                    .addListener(new ServerStartListener(this, i, bootstrap))
                    .channel();
            channels.add(channel);
            ChannelFuture closeFuture = channel.closeFuture();
            closeFuture.addListener(new ShutdownListener(this, bootstrap, 0));
            boolean tetheringStarted = TetheringHelper.tetheringStarted;
            if (!tetheringStarted) {
                DeferredTask deferredTask = new DeferredTask(6);
                DeviceCompatUtils.submitParallelRunnable(deferredTask);
            }
        } catch (Exception e) {
            String str = tag;
            CastLog.e(str, "http server start failed!", e);
        }
    }
}
