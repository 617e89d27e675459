/*
 * Builds the pipeline for each accepted HTTP connection and owns the router of the four mirror GET
 * routes. Inbound data passes an optional SSL stage, HTTP decoding and chunked-write support, then
 * the forward, IP and token checks, and finally the router handler that dispatches to the matching
 * controller. The router and its handler are created once and reused for every channel.
 */
package com.vivo.gamecast.castsdk.source.httpServer;

import com.vivo.gamecast.castsdk.common.net.SSLContextFactoryUtil;
import com.vivo.gamecast.castsdk.sdk.source.CastSource;
import com.vivo.gamecast.castsdk.source.httpServer.controller.ControlEventController;
import com.vivo.gamecast.castsdk.source.httpServer.controller.DeviceSizeByWebController;
import com.vivo.gamecast.castsdk.source.httpServer.controller.DeviceSizeController;
import com.vivo.gamecast.castsdk.source.httpServer.controller.ForwardController;
import com.vivo.gamecast.castsdk.source.httpServer.controller.IpCheckController;
import com.vivo.gamecast.castsdk.source.httpServer.controller.OptionalSslHandler;
import com.vivo.gamecast.castsdk.source.httpServer.controller.ScreenController;
import com.vivo.gamecast.castsdk.source.httpServer.controller.TokenCheckController;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.router.Handler;
import io.netty.handler.codec.http.router.Router;
import io.netty.handler.stream.ChunkedWriteHandler;

public class HttpServerInitializer extends ChannelInitializer<SocketChannel> {

    private final Router router;
    private final Handler handler;

    {
        // Built in the instance initializer, so the routes exist before any channel is
        // initialised.
        this.router =
                new Router().GET("/mirror/screen", ScreenController.class)
                        .GET("/mirror/control", ControlEventController.class)
                        .GET("/mirror/device_size", DeviceSizeController.class)
                        .GET("/mirror/device_size_websocket", DeviceSizeByWebController.class);
        this.handler = new Handler(router);
    }

    @Override
    public void initChannel(SocketChannel ch) {
        // Runs on every new connection, so the SSL context setup is called once per channel before
        // that channel's SSL handler is built.
        SSLContextFactoryUtil.init(CastSource.getInstance().getSourceContext());
        // addFirst puts the optional SSL handler at the head, ahead of the HTTP codec, so it sees
        // raw bytes before any decoding; the three checks then run in the order added, before
        // routing.
        ch.pipeline()
                .addFirst("optionSsl",new OptionalSslHandler(SSLContextFactoryUtil.getSslContextForNettyServer()))
                .addLast(new HttpServerCodec())
                .addLast(new ChunkedWriteHandler())
                .addLast("Forward",new ForwardController())
                .addLast("IP_CHECK",new IpCheckController())
                .addLast("TokenCheckController",new TokenCheckController())
                .addLast(handler.name(), handler);
    }


    public Router getRouter() {
        return router;
    }
}
