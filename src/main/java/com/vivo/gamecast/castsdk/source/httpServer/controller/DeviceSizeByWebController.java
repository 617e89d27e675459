/*
 * Upgrades a routed request to a websocket on /mirror/device_size_websocket, then answers each
 * text frame with the screen size. process enlarges the send buffer and appends the protocol
 * handler and the inner frame handler to the pipeline. It then fires the same request again so the
 * newly added protocol handler performs the handshake. After that, every incoming frame, whatever
 * its text, gets one JSON reply built from ScreenCaptureManager's display metrics and
 * MirrorService's navigation state.
 */
package com.vivo.gamecast.castsdk.source.httpServer.controller;

import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.vivo.gamecast.castsdk.source.MirrorService;
import com.vivo.gamecast.castsdk.source.encode.ScreenCaptureManager;
import com.vivo.gamecast.castsdk.source.httpServer.http.reponse.DeviceSizeBean;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOption;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.router.Routed;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler;

import x.b_2;

/**
 * The Object type argument means any POST or PUT body is parsed into generic Gson values and then
 * ignored by process.
 */
public class DeviceSizeByWebController extends Controller<Object> {

    private final String TAG = "DeviceSizeByWebController";

    @Override
    public void process(ChannelHandlerContext ctx, Routed routed, Object parser) {
        FullHttpRequest request = (FullHttpRequest) routed.request();
        b_2.z0(TAG, "GET /deviceSize on web ==>  " + request.toString());
        // 1024 * 1024 sets SO_SNDBUF to 1,048,576 bytes.
        ctx.channel().config().setOption(ChannelOption.SO_SNDBUF, 1024 * 1024);
        // The handlers go at the end of the pipeline, after this controller, so the following
        // fireChannelRead reaches them; the true argument allows websocket extensions.
        ctx.pipeline()
                .addLast(new WebSocketServerProtocolHandler(
                        "/mirror/device_size_websocket", "v1.mirror.example", true))
                .addLast(new ImpWebControlVersionController());
        // Pass the request on again so the websocket handshake handler sees it
        request.retain();
        ctx.fireChannelRead(request);
    }

    /**
     * Inner, non-static handler sharing the outer TAG; it reads the metrics fresh on each frame,
     * so a size change between frames shows up in the next reply.
     */
    public class ImpWebControlVersionController extends SimpleChannelInboundHandler<TextWebSocketFrame> {

        @Override
        public void channelRead0(ChannelHandlerContext ctx, TextWebSocketFrame msg) {
            b_2.z0(TAG, "msg : " + msg.text());
            Gson gson = new Gson();
            DisplayMetrics displayMetrics = ScreenCaptureManager.getInstance().getDisplayMetrics();
            int widthPixels = displayMetrics.widthPixels;
            int heightPixels = displayMetrics.heightPixels;
            boolean hasNavBar = MirrorService.getInstance().getNavigationState();
            DeviceSizeBean deviceSizeBean = new DeviceSizeBean();
            deviceSizeBean.setWidthPixels(widthPixels);
            deviceSizeBean.setHeightPixels(heightPixels);
            deviceSizeBean.setNaviState(hasNavBar);
            b_2.z0(TAG, "sendBody : " + gson.toJson(deviceSizeBean));
            // The reply depends only on current device state, e.g. a 1080 by 2400 display gives
            // width 1080 and height 2400 no matter what the frame said.
            ctx.channel().writeAndFlush(new TextWebSocketFrame(gson.toJson(deviceSizeBean)));
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            super.channelInactive(ctx);
            b_2.D(TAG, "channelInactive");
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
            // super.exceptionCaught forwards the cause to the next handler before the message is
            // recorded here.
            super.exceptionCaught(ctx, cause);
            b_2.J(TAG, "exceptionCaught " + cause.getMessage());
        }
    }
}
