package com.vivo.renmevex.cast.source.httpServer.controller;

import com.vivo.renmevex.cast.common.CastConfig;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.HttpObject;
import io.netty.util.ReferenceCountUtil;

import java.net.InetSocketAddress;

/**
 * Gate that forwards HTTP objects only from the address in CastConfig.pcIp once it is set, and
 * passes everything through while it is unset. Auto-release is off because the handler either
 * forwards each message or releases it itself.
 */
public class IpCheckController extends SimpleChannelInboundHandler<HttpObject> {
    public static final String IPCHECK_CONTROLLER_NAME = "IP_CHECK";
    private static final String TAG = "IpCheckController";

    public IpCheckController() {
        super(false);
    }

    @Override
    public void channelRead0(ChannelHandlerContext ctx, HttpObject msg) {
        // The cast assumes an IP-based channel.
        InetSocketAddress inetSocketAddress = (InetSocketAddress) ctx.channel().remoteAddress();
        // This is the textual form from getHostAddress, so pcIp must be written the
        // same way.
        String clientIp = inetSocketAddress.getAddress().getHostAddress();
        // 已绑定客户端 IP 时，只放行来自该 IP 的请求
        if (!CastConfig.pcIp.equals("")) {
            if (!CastConfig.pcIp.equals(clientIp)) {
                // A rejected message is released here, since it is not forwarded, and the client
                // gets no response.
                ReferenceCountUtil.release(msg);
                return;
            } else {
                ctx.fireChannelRead(msg);
            }
        } else {
            ctx.fireChannelRead(msg);
        }
    }
}
