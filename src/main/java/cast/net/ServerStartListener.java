/*
 * Handles the result of HttpServer's asynchronous bind: success marks the server started; failure
 * stops the boss and worker groups and logs the port with the cause.
 */
package cast.net;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.group.DefaultChannelGroup;
import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.FutureListener;


public final class ServerStartListener implements FutureListener {
    public final HttpServer server;
    public final int port;
    public final ServerBootstrap bootstrap;

    public ServerStartListener(HttpServer server, int port, ServerBootstrap bootstrap) {
        this.server = server;
        this.port = port;
        this.bootstrap = bootstrap;
    }

    @Override
    public final void operationComplete(Future future) {
        if (future.isSuccess()) {
            server.started = true;
            DefaultChannelGroup channels = HttpServer.channels;
        } else {
            // shutdownGracefully returns at once, and a repeat call on a group already shutting
            // down does nothing more.
            bootstrap.group().shutdownGracefully();
            bootstrap.childGroup().shutdownGracefully();
            CastLog.e(HttpServer.tag,
                    "http server start failed at port: !" + port, future.cause());
        }
    }
}
