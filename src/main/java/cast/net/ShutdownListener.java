/*
 * Runs when a server channel closes and tears down the server that owns it. mode picks the
 * target's type: 0 for HttpServer, any other value for PcServer. Both paths stop the boss and
 * worker groups; the HttpServer path clears started, while the PcServer path clears running, stops
 * and drops its scheduler, and tells the connect callback.
 */
package cast.net;

import com.vivo.renmevex.interfaces.IHttpConnectCallback;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.group.DefaultChannelGroup;

import java.util.concurrent.ExecutorService;

import mibera.net.PcServer;

public final class ShutdownListener implements ChannelFutureListener {
    public final int mode;
    public final Object target;
    public final ServerBootstrap bootstrap;

    /**
     * target is cast according to mode in operationComplete, so a mode that does not match the
     * target's type throws ClassCastException there.
     */
    public ShutdownListener(Object target, ServerBootstrap bootstrap, int mode) {
        this.mode = mode;
        this.target = target;
        this.bootstrap = bootstrap;
    }

    @Override
    public final void operationComplete(ChannelFuture future) {
        switch (mode) {
            case 0: {
                bootstrap.group().shutdownGracefully();
                bootstrap.childGroup().shutdownGracefully();
                ((HttpServer) target).started = false;
                DefaultChannelGroup channels = HttpServer.channels;
                break;
            }
            default: {
                bootstrap.group().shutdownGracefully();
                bootstrap.childGroup().shutdownGracefully();
                PcServer pcServer = (PcServer) target;
                pcServer.running = false;
                ExecutorService scheduler = pcServer.scheduler;
                if (scheduler != null) {
                    // Executor shutdown lets queued tasks finish but refuses new ones.
                    scheduler.shutdown();
                    pcServer.scheduler = null;
                }
                IHttpConnectCallback connectCallback = pcServer.connectCallback;
                if (connectCallback != null) {
                    connectCallback.onShutdown();
                }
                String tag = PcServer.TAG;
                break;
            }
        }
    }
}
