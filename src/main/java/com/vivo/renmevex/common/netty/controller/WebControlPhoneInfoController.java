/*
 * Upgrades an HTTP request on /base-info/web to a WebSocket and then serves the base-info exchange
 * over text frames. channelRead0 appends a WebSocketServerProtocolHandler and an inner frame
 * handler to the pipeline, then re-fires the original request so the protocol handler performs the
 * handshake. Each text frame is parsed as a BaseInfoBean with Gson; the computer's device id is
 * stored on the application singleton, and a reply with the phone's model, brand and device id
 * goes back as JSON in a text frame. An empty frame gets a "0005"/"fail" reply, posts an EventBean
 * and reports a failed connect. No token is checked and no connect step is recorded.
 */
package com.vivo.renmevex.common.netty.controller;

import android.os.Build;

import com.google.gson.Gson;
import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.common.netty.bean.BaseInfoBean;
import com.vivo.renmevex.common.netty.bean.ChannelBean;
import com.vivo.renmevex.entity.EventBean;
import com.vivo.renmevex.util.DeviceInfo2;

import app.tracking.TrackerHolder;

import de.greenrobot.event.EventBus;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOption;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.router.Routed;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler;
import io.netty.handler.codec.http2.Http2Exception;

public class WebControlPhoneInfoController extends SimpleChannelInboundHandler<Routed> {
    public static String TAG = WebControlPhoneInfoController.class.getSimpleName();
    public static String deviceName;

    @Override
    public void channelRead0(ChannelHandlerContext ctx, Routed routed) {
        FullHttpRequest msg = (FullHttpRequest) routed.request();
        // Raises the socket send buffer to 1,048,576 bytes (1 MiB) before the upgrade.
        ctx.channel().config().setOption(ChannelOption.SO_SNDBUF, 1048576);
        // The handlers are appended behind this one, so they only see the request once it is
        // re-fired below. The subprotocol string must match what the client offers, and true
        // allows WebSocket extensions.
        ctx.pipeline().addLast(new WebSocketServerProtocolHandler("/base-info/web", "v1.hc.vendor.example", true))
                .addLast(new ImpWebControlPhoneInfoController());
        // SimpleChannelInboundHandler releases the message it handled once channelRead0 returns;
        // the extra retain keeps the request's reference count above zero while the downstream
        // protocol handler uses it.
        msg.retain();
        ctx.fireChannelRead(msg);
    }
    /**
     * Inner non-static class so it can call the outer instance's addSuccCode; a new one is added
     * to the pipeline for each upgraded request.
     */
    public class ImpWebControlPhoneInfoController extends SimpleChannelInboundHandler<TextWebSocketFrame> {
        @Override
        public void channelRead0(ChannelHandlerContext ctx, TextWebSocketFrame msg) {
            String text = msg.text();
            ChannelBean<BaseInfoBean> channelBean = new ChannelBean<>();
            Gson gson = new Gson();
            // Only a null or empty frame counts as failure; text that is not valid JSON makes Gson
            // throw, and Netty passes that exception to exceptionCaught.
            if (text == null || text.isEmpty()) {
                channelBean.setCode("0005");
                channelBean.setMessage("fail");
                EventBus.getDefault().post(new EventBean(2, WebControlPhoneInfoController.TAG));
                MibeRaApplication application = MibeRaApplication.instance;
                TrackerHolder.INSTANCE.reportConnect(application.state, 0, "cast service error");
                ctx.channel().writeAndFlush(new TextWebSocketFrame(gson.toJson(channelBean)));
            } else {
                BaseInfoBean baseInfoBean = gson.fromJson(text, BaseInfoBean.class);
                String pcDeviceId = baseInfoBean.getPcDeviceId();
                String pcLoginAccount = baseInfoBean.getPcLoginAccount();
                String pcHostname = baseInfoBean.getPcHostname();
                boolean login = baseInfoBean.isLogin();
                String openid = baseInfoBean.getOpenid();
                MibeRaApplication application = MibeRaApplication.instance;
                // Stores the computer's device id on the application singleton, overwriting any
                // earlier value.
                application.pcDeviceId=pcDeviceId;

                BaseInfoBean baseInfoBean1 = new BaseInfoBean();
                baseInfoBean1.setMobileDeviceName(DeviceInfo2.getMarketModelName());
                baseInfoBean1.setMobileModel(DeviceInfo2.getProductName());
                baseInfoBean1.setMobileBrand(Build.BRAND);
                baseInfoBean1.setMobileDeviceId(DeviceInfo2.getDeviceId());
                // The reply carries the literal string "openid" rather than the value sent by the
                // computer, and login is always false.
                baseInfoBean1.setOpenid("openid");
                baseInfoBean1.setLogin(false);
                channelBean.setData(baseInfoBean1);
                channelBean.setCode("0000");
                channelBean.setMessage("success");
                // Appends the state-selected success marker before the frame is written.
                addSuccCode();
                ctx.channel().writeAndFlush(new TextWebSocketFrame(gson.toJson(channelBean)));
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            super.channelInactive(ctx);
        }

        /**
         * The default handling passes the exception on to the next handler in the pipeline.
         */
        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
            super.exceptionCaught(ctx, cause);
            String message = cause.getMessage();
        }
    }
    /**
     * Appends "1" to the application buffer chosen by state: 0 uses the message buffer, and 1 to 5
     * use the buffer, content, result, output and text buffers. Other states append nothing.
     */
    private void addSuccCode() {
        final MibeRaApplication mibeRaApplication = MibeRaApplication.instance;
        int nCid = mibeRaApplication.state;
        if (nCid!= 0) {
            if (nCid == 1) {
                mibeRaApplication.getBuffer().append("1");
                StringBuffer buffer = MibeRaApplication.instance.getBuffer();
            } else if (nCid == 2) {
                mibeRaApplication.getContentBuffer().append("1");
                StringBuffer buffer = MibeRaApplication.instance.getContentBuffer();
            } else if (nCid == 3) {
                mibeRaApplication.getResultBuffer().append("1");
                StringBuffer buffer = MibeRaApplication.instance.getResultBuffer();
            } else if (nCid == 4) {
                mibeRaApplication.getOutputBuffer().append("1");
                StringBuffer buffer = MibeRaApplication.instance.getOutputBuffer();
            } else if (nCid == 5) {
                mibeRaApplication.getTextBuffer().append("1");
                StringBuffer buffer = MibeRaApplication.instance.getTextBuffer();
            }
        } else {
            mibeRaApplication.getMessageBuffer().append("1");
            StringBuffer buffer = MibeRaApplication.instance.getMessageBuffer();
        }
    }

}
