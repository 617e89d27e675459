/*
 * Builds each connection's pipeline for the HTTP server. The constructor maps four GET paths to
 * controller classes on one router and wraps it in a single Handler; initChannel places an
 * optional TLS layer first, then the HTTP codec, chunked writing, and the Forward, IP_CHECK and
 * TokenCheckController handlers, with the router last.
 */
package cast.net;

import com.vivo.renmevex.cast.source.httpServer.controller.ControlEventController;
import com.vivo.renmevex.cast.source.httpServer.controller.DeviceSizeByWebController;
import com.vivo.renmevex.cast.source.httpServer.controller.DeviceSizeController;
import com.vivo.renmevex.cast.source.httpServer.controller.ForwardController;
import com.vivo.renmevex.cast.source.httpServer.controller.IpCheckController;
import com.vivo.renmevex.cast.source.httpServer.controller.ScreenController;
import com.vivo.renmevex.cast.source.httpServer.controller.TokenCheckController;

import com.vivo.renmevex.cast.common.CastCommonUtils;

import app.cast.SessionHolder;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.router.Handler;
import io.netty.handler.codec.http.router.Router;
import io.netty.handler.ssl.OptionalSslHandler;
import io.netty.handler.stream.ChunkedWriteHandler;

public final class HttpServerInitializer extends ChannelInitializer {
    public final Handler routerHandler;

    public HttpServerInitializer() {
        Router screenRouter = new Router().GET("/mirror/screen", ScreenController.class);
        Router controlRouter = screenRouter.GET("/mirror/control", ControlEventController.class);
        Router deviceSizeRouter = controlRouter.GET("/mirror/device_size", DeviceSizeController.class);
        Router router = deviceSizeRouter.GET("/mirror/device_size_websocket", DeviceSizeByWebController.class);
        // This one instance goes into every channel's pipeline, so the same object serves all
        // connections.
        routerHandler = new Handler(router);
    }

    @Override
    public final void initChannel(Channel channel) {
        SocketChannel socketChannel = (SocketChannel) channel;
        // Runs on every new connection, before serverSslContext is read for the TLS handler below.
        CastCommonUtils.init(SessionHolder.instance.getContext());
        socketChannel.pipeline()
                .addFirst("optionSsl", new OptionalSslHandler(CastCommonUtils.serverSslContext))
                .addLast(new HttpServerCodec())
                .addLast(new ChunkedWriteHandler())
                .addLast("Forward", new ForwardController())
                .addLast("IP_CHECK", new IpCheckController())
                .addLast("TokenCheckController", new TokenCheckController())
                .addLast(routerHandler.name(), routerHandler);
    }
}
