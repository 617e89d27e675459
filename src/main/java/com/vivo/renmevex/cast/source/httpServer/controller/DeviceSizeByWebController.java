/*
 * Upgrades a routed HTTP request to a WebSocket and answers each text frame with the display's
 * width, height and rotation state as JSON. The process method raises the send buffer, appends the
 * handshake handler and an inner frame handler to the pipeline, then passes the request on so the
 * handshake can run. The inner handler reads the shared encode configuration's display metrics and
 * the mirror service's rotation state on every frame.
 */
package com.vivo.renmevex.cast.source.httpServer.controller;

import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.vivo.renmevex.cast.source.MirrorService;
import com.vivo.renmevex.cast.source.encode.EncodeConfig;

import cast.http.response.DeviceSize;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOption;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.router.Routed;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler;

import util.ByteAndStringUtils;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

public class DeviceSizeByWebController extends Controller<Object> {
    private final String TAG = "DeviceSizeByWebController";

    public DeviceSizeByWebController() {
    }

    @Override
    public void process(ChannelHandlerContext ctx, Routed routed, Object o) {
        FullHttpRequest request = (FullHttpRequest) routed.request();
        String raw = request.toString();

        //发送缓冲区设为1MB
        ctx.channel().config().setOption(ChannelOption.SO_SNDBUF, 1024 * 1024);

        // The handshake handler accepts the upgrade only on this path and subprotocol; the inner
        // handler added after it then receives the decoded text frames.
        ctx.pipeline()
            .addLast(new WebSocketServerProtocolHandler("/mirror/device_size_websocket", "v1.hc.cast.example", true))
            .addLast(new ImpWebControlVersionController());
        // Adds a reference so the request stays valid while the next handler consumes it and
        // releases it.
        request.retain();
        // Fires from this context, so the request reaches the handlers just appended after it.
        ctx.fireChannelRead(request);
    }

    /**
     * Replies to every incoming frame with the current size, so a client can poll by sending any
     * text.
     */
    public class ImpWebControlVersionController extends SimpleChannelInboundHandler<TextWebSocketFrame> {


        @Override
        public void channelRead0(ChannelHandlerContext channelHandlerContext, TextWebSocketFrame frame) {
            String message = frame.text();
            Gson gson = new Gson();

            // Read per frame, so a rotation between messages shows up in the next reply.
            DisplayMetrics displayMetrics = EncodeConfig.config.displayMetrics;
            int realWidth = displayMetrics.widthPixels;
            int realHeight = displayMetrics.heightPixels;
            boolean isLanscape = ByteAndStringUtils.isRotated(MirrorService.instance);


            DeviceSize deviceSize = new DeviceSize();
            deviceSize.width = realWidth;
            deviceSize.height = realHeight;
            deviceSize.landscape = isLanscape;
            gson.toJson(deviceSize);

            TextWebSocketFrame msg = new TextWebSocketFrame(gson.toJson(deviceSize));
            channelHandlerContext.channel().writeAndFlush(msg);
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            super.channelInactive(ctx);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
            // The super call forwards the exception down the pipeline before it is logged.
            super.exceptionCaught(ctx, cause);
            CastLog.e(TAG, "exceptionCaught " + cause.getMessage());
        }
    }
}
