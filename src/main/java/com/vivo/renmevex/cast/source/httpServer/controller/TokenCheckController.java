/*
 * Each HttpRequest is checked at its headers, and accepted objects are passed on unreleased, so
 * the next handler owns them.
 */
package com.vivo.renmevex.cast.source.httpServer.controller;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

import android.text.TextUtils;

import app.cast.SessionHolder;

import com.vivo.renmevex.cast.common.CastConfig;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.HttpObject;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpResponse;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.util.ReferenceCountUtil;

/**
 * Gate for the HTTP pipeline. A request whose "token" header does not equal
 * CastConfig.token gets a 401, the channel is closed and the cast session is reset.
 * Non-request parts pass through unchecked.
 */
public class TokenCheckController extends SimpleChannelInboundHandler<HttpObject> {

    public static final String TOKEN_CHECK_CONTROLLER_NAME = "TokenCheckController";

    /**
     * A null or empty value on either side fails: an unset CastConfig.token rejects every request;
     * "abc" against "abc" passes, while "" against "" fails.
     */
    private boolean checkToken(final String token, final String expectedToken) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(expectedToken)) {
            return false;
        }
        return TextUtils.equals(token, expectedToken);
    }

    @Override
    public void channelRead0(ChannelHandlerContext ctx, HttpObject httpObject) {
        if (httpObject instanceof HttpRequest) {
            HttpRequest request = (HttpRequest) httpObject;
            final HttpHeaders headers = request.headers();
            // A missing header gives null, which fails the check.
            final String token = headers.get("token");
            if (!checkToken(token, CastConfig.token)) {
                CastLog.w("TokenCheckController", "token is null or check error");
                final HttpResponse response = new DefaultFullHttpResponse(request.getProtocolVersion(), HttpResponseStatus.UNAUTHORIZED);
                ctx.writeAndFlush(response);
                ctx.close();
                SessionHolder.instance.reset();
                // Auto-release is off and the rejected request is not forwarded, so it is released
                // here.
                ReferenceCountUtil.release(httpObject);
                return;
            }
        }
        ctx.fireChannelRead(httpObject);
    }

    public TokenCheckController() {
        // false disables SimpleChannelInboundHandler's auto-release, so forwarded messages reach
        // later handlers with their reference intact.
        super(false);
    }
}
