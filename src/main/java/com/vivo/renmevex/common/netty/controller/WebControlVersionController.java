/*
 * Serves the version handshake over a WebSocket on /version/web. channelRead0 records the
 * computer's IP in CastConfig.pcIp, appends a WebSocketServerProtocolHandler and an inner frame
 * handler, and re-fires the retained HTTP request so the upgrade completes. A text frame
 * containing "version" gets a reply with the version string "30001" and the privacy-agreement
 * flag. While the keyguard is locked it instead gets a "0007"/"screenLocked" refusal, and the
 * server is disconnected. Any other frame gets "0005"/"fail", posts an EventBean and reports a
 * failed connect.
 */
package com.vivo.renmevex.common.netty.controller;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import com.google.gson.Gson;
import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.cast.common.CastConfig;
import com.vivo.renmevex.common.netty.bean.ChannelBean;
import com.vivo.renmevex.common.netty.bean.VersionBean;
import com.vivo.renmevex.entity.EventBean;
import com.vivo.renmevex.util.AppUtils;

import app.tracking.TrackerHolder;
import mibera.net.PcServer;
import mibera.net.ServerHolder;

import de.greenrobot.event.EventBus;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOption;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.router.Routed;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler;
import io.netty.handler.codec.http2.Http2Exception;

import java.net.InetSocketAddress;

public class WebControlVersionController extends SimpleChannelInboundHandler<Routed> {
    public static String TAG = WebControlVersionController.class.getSimpleName();


    @Override
    public void channelRead0(ChannelHandlerContext ctx, Routed routed) {
        FullHttpRequest msg = (FullHttpRequest) routed.request();
        msg.toString();
        ctx.channel().config().setOption(ChannelOption.SO_SNDBUF, 1048576);
        // Casts the remote address to InetSocketAddress; the IP is stored during the upgrade,
        // before any frame arrives.
        CastConfig.pcIp = ((InetSocketAddress) ctx.channel().remoteAddress()).getAddress().getHostAddress();
        ctx.pipeline().addLast(new WebSocketServerProtocolHandler("/version/web", "v1.hc.vendor.example", true))
                .addLast(new ImpWebControlVersionController());
        msg.retain();
        ctx.fireChannelRead(msg);
    }

    public class ImpWebControlVersionController extends SimpleChannelInboundHandler<TextWebSocketFrame> {

        @Override
        public void channelRead0(ChannelHandlerContext ctx, TextWebSocketFrame msg) {
            String text = msg.text();
            Gson gson = new Gson();
            ChannelBean channelBean = new ChannelBean();
            // A substring match on the raw text, so any frame mentioning "version" anywhere is
            // treated as a handshake.
            if (text.contains("version")) {
                VersionBean versionBean = gson.fromJson(text, VersionBean.class);
                VersionBean bean = new VersionBean();
                boolean first = AppUtils.isPrivacyAgreed();
                bean.setVersion(String.valueOf(30001));
                bean.setFirstConnect(first);
                boolean screenLocked = AppUtils.isKeyguardLocked();
                // Every locked-screen request is refused, whatever the state or auto-connect flag,
                // and the server disconnect is called before the refusal frame is written.
                if (screenLocked) {
                    channelBean.setCode("0007");
                    channelBean.setMessage("screenLocked");


                    String serverTag = PcServer.TAG;
                    ServerHolder.instance.disconnect();

                } else {
                    channelBean.setCode("0000");
                    channelBean.setMessage("success");
                    channelBean.setData(bean);
                }
                // Appears in the JSON only on the success branch, where bean is attached as data.
                bean.screenLocked = screenLocked;
            } else {
                channelBean.setCode("0005");
                channelBean.setMessage("fail");
                EventBus.getDefault().post(new EventBean(2, WebControlVersionController.TAG));
                MibeRaApplication application = MibeRaApplication.instance;
                TrackerHolder.INSTANCE.reportConnect(application.state, 0, "cast service error");
            }
            String strChannel = gson.toJson(channelBean);
            // Gson omits null fields by default, so replies without data carry only code and
            // message.
            ctx.channel().writeAndFlush(new TextWebSocketFrame(gson.toJson(channelBean)));
        }


        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            super.channelInactive(ctx);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
            // Logs the message after the exception has been passed on to the next handler.
            super.exceptionCaught(ctx, cause);
            String message = cause.getMessage();
            CastLog.e(TAG, "exceptionCaught " + message);
        }
    }
}
