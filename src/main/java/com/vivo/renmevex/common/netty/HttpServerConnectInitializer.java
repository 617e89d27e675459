/*
 * Builds a Netty channel initializer for the device's HTTP server. The constructor registers each
 * path with its method and controller class in a PcRouter once. It wraps that router in one
 * RoutedHandler, which is added to every accepted channel. For each connection, initChannel places
 * an optional TLS-detecting decoder at the front of the pipeline. It then appends the HTTP codec,
 * chunked writing, and the forward, IP-check and token handlers, with the router last.
 */
package com.vivo.renmevex.common.netty;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.TokenController;
import com.vivo.renmevex.cast.common.CastCommonUtils;
import com.vivo.renmevex.cast.source.httpServer.controller.ForwardController;
import com.vivo.renmevex.cast.source.httpServer.controller.IpCheckController;
import com.vivo.renmevex.common.netty.controller.AppAudioController;
import com.vivo.renmevex.common.netty.controller.AppTaskController;
import com.vivo.renmevex.common.netty.controller.ControlInstallApkController;
import com.vivo.renmevex.common.netty.controller.ControlPhoneInfoController;
import com.vivo.renmevex.common.netty.controller.ControlVersionController;
import com.vivo.renmevex.common.netty.controller.PrivacyController;
import com.vivo.renmevex.common.netty.controller.WebControlPhoneInfoController;
import com.vivo.renmevex.common.netty.controller.WebControlVersionController;
import com.vivo.renmevex.common.netty.controller.WebSocketRouterController;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.stream.ChunkedWriteHandler;
import io.netty.util.ResourceLeakDetector;

import mibera.net.PcRouter;
import mibera.net.RoutedHandler;
import mibera.net.SslDetectDecoder;

public class HttpServerConnectInitializer extends ChannelInitializer<SocketChannel> {

    /**
     * This single instance is placed in the pipeline of every channel this initializer sets up.
     */
    public final RoutedHandler router;

    public HttpServerConnectInitializer() {
        // netty-router's Routed was built for Netty 4.0 and has no touch(), which the channels'
        // pipelines call on every message while leak detection is on.
        ResourceLeakDetector.setLevel(ResourceLeakDetector.Level.DISABLED);
        // The same controller class can serve several paths. AppTaskController handles three, and
        // AppAudioController handles two.
        PcRouter pcRouter = new PcRouter();
        pcRouter = (PcRouter) pcRouter.GET("/app_task_request", AppTaskController.class);
        pcRouter = (PcRouter) pcRouter.GET("/app_task_kill", AppTaskController.class);
        pcRouter = (PcRouter) pcRouter.GET("/app_task_close", AppTaskController.class);

        pcRouter = (PcRouter) pcRouter.GET("/app_audio_request", AppAudioController.class);
        pcRouter = (PcRouter) pcRouter.GET("/send_privacy_protect_state", PrivacyController.class);
        pcRouter = (PcRouter) pcRouter.GET("/update_app_audio_request", AppAudioController.class);

        // The /ws/heart-beat route is registered as GET through the same router as the plain HTTP
        // routes.
        pcRouter = (PcRouter) pcRouter.GET("/ws/heart-beat", WebSocketRouterController.class);
        // The /version and /base-info routes use POST with one controller class, and their /web
        // variants use GET with another.
        pcRouter = (PcRouter) pcRouter.POST("/version", ControlVersionController.class);
        pcRouter = (PcRouter) pcRouter.GET("/version/web", WebControlVersionController.class);
        pcRouter = (PcRouter) pcRouter.POST("/base-info", ControlPhoneInfoController.class);
        pcRouter = (PcRouter) pcRouter.GET("/base-info/web", WebControlPhoneInfoController.class);
        pcRouter = (PcRouter) pcRouter.POST("/upload/install-apk", ControlInstallApkController.class);
        router = new RoutedHandler(pcRouter);
    }

    @Override
    public final void initChannel(SocketChannel ch) {
        ChannelPipeline pipeline = ch.pipeline();
        // init runs on every new channel, before serverSslContext is read.
        CastCommonUtils.init(MibeRaApplication.instance.getApplicationContext());
        // When no server SSL context exists, no TLS decoder is added and connections are handled
        // as plain HTTP.
        if (CastCommonUtils.serverSslContext != null ) {
            // addFirst keeps the TLS decoder ahead of the HTTP codec, so it sees the raw bytes
            // before they are parsed as HTTP.
            pipeline.addFirst("optionSsl", new SslDetectDecoder(CastCommonUtils.serverSslContext));
        }
        // Handlers run in the order added. Decoded HTTP messages pass through Forward, IP_CHECK
        // and Token before they reach the router.
        pipeline = ch.pipeline()
                .addLast(new HttpServerCodec())
                .addLast(new ChunkedWriteHandler())
                .addLast("Forward",new ForwardController())
                .addLast( "IP_CHECK",new IpCheckController())
                .addLast("Token",new TokenController());
        // The router is registered under RoutedHandler.routerHandlerName, so it can be looked up
        // by that name in the pipeline.
        pipeline.addLast(RoutedHandler.routerHandlerName, router);
    }
}
