/*
 * Filters HTTP objects by client address. When GlobalSettings holds a remote IP, only messages
 * from that exact host address go on, and all others are released and dropped. When the setting is
 * empty, every client passes.
 */
package com.vivo.gamecast.castsdk.source.httpServer.controller;

import com.vivo.gamecast.castsdk.common.GlobalSettings;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.HttpObject;

import io.netty.util.ReferenceCountUtil;

import java.net.InetSocketAddress;

import x.b_2;

public class IpCheckController extends SimpleChannelInboundHandler<HttpObject> {
    public static final String IPCHECK_CONTROLLER_NAME = "IP_CHECK";
    private static final String TAG = "IpCheckController";

    public IpCheckController() {
        // Auto-release is off, so each branch must either forward the message or release it, as
        // the mismatch branch does.
        super(false);
    }

    @Override
    public void channelRead0(ChannelHandlerContext ctx, HttpObject httpObject) {
        InetSocketAddress socketAddress = (InetSocketAddress) ctx.channel().remoteAddress();
        String clientIp = socketAddress.getAddress().getHostAddress();
        if (!GlobalSettings.getRemoteIp().equals("")) {
            if (!GlobalSettings.getRemoteIp().equals(clientIp)) {
                b_2.z0(TAG, "address is not same,return");
                ReferenceCountUtil.release(httpObject);
                return;
            } else {
                ctx.fireChannelRead(httpObject);
            }
        } else {
            b_2.z0(TAG, "adddress is null ,continue read");
            ctx.fireChannelRead(httpObject);
        }
    }
}
