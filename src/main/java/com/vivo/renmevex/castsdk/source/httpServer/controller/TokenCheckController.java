/*
 * Acts as a pipeline gate that lets an HTTP request through only if its GlobalSettings.TOKEN
 * header equals the stored remote token. A missing or mismatched token gets a 401 reply, then the
 * channel is closed, the cast source is deinitialized and the message is released. HttpObjects
 * that are not HttpRequest, such as body chunks, pass on unchecked. Because auto-release is off,
 * each message is either passed on or released here.
 */
package com.vivo.renmevex.castsdk.source.httpServer.controller;

import android.text.TextUtils;

import com.vivo.renmevex.castsdk.common.GlobalSettings;
import com.vivo.renmevex.castsdk.sdk.source.CastSource;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.HttpMessage;
import io.netty.handler.codec.http.HttpObject;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.util.ReferenceCountUtil;

import x.b_2;

public class TokenCheckController extends SimpleChannelInboundHandler<HttpObject> {

    public static final String TOKEN_CHECK_CONTROLLER_NAME = "TokenCheckController";


    public TokenCheckController() {
        // Do not auto-release msg; it is passed on down the pipeline.
        super(false);
    }

    @Override
    public void channelRead0(ChannelHandlerContext ctx, HttpObject msg) {
        if (msg instanceof HttpRequest) {
            HttpMessage request = (HttpRequest) msg;

            //get token from http header
            String token = request.headers().get(GlobalSettings.TOKEN);
            if (!checkToken(token, GlobalSettings.getRemoteToken())) {
                b_2.J(TOKEN_CHECK_CONTROLLER_NAME, "token is null or check error");
                DefaultFullHttpResponse fullResp = new DefaultFullHttpResponse(request.getProtocolVersion(), HttpResponseStatus.UNAUTHORIZED);

                ctx.writeAndFlush(fullResp);
                ctx.close();
                CastSource.getInstance().deInit();
                // With auto-release off, a rejected message must be freed here because it is not
                // passed on.
                ReferenceCountUtil.release(msg);
                return;
            }

            b_2.D(TOKEN_CHECK_CONTROLLER_NAME, "token check success");
        }
        //check token pass, fire event.
        ctx.fireChannelRead(msg);
    }

    /**
     * An empty string counts like null, so if no remote token is stored, every request is
     * rejected.
     */
    private boolean checkToken(String token, String remoteToken) {
        // No expected token configured: nothing to match against
        if (TextUtils.isEmpty(remoteToken) || TextUtils.isEmpty(token)) {
            return false;
        }

        return TextUtils.equals(token, remoteToken);
    }
}
