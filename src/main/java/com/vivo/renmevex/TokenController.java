/*
 * Gates inbound Netty HTTP requests on a token. It reads the request token from the WebSocket
 * protocol header, the newToken header or query parameter, and compares it with CastConfig.token.
 * A match is passed on, and a mismatch or missing value is dropped. The path /test and non-request
 * objects pass unchecked.
 */
package com.vivo.renmevex;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.renmevex.cast.common.CastConfig;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.HttpObject;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.util.ReferenceCountUtil;

public class TokenController extends SimpleChannelInboundHandler<HttpObject> {

    public TokenController() {
        // Auto-release is off, so accepted messages go downstream unreleased and rejected ones are
        // released here.
        super(false);
    }

    @Override
    public final void channelRead0(ChannelHandlerContext ctx, HttpObject msg) {
        if (msg instanceof HttpRequest) {
            HttpRequest request = (HttpRequest) msg;
            String uri = request.getUri();
            Uri uri2 = Uri.parse(uri);
            String path = uri2.getPath();
            String wsToken = "", token = "";
            // For these two paths the token is the second comma-separated protocol entry, e.g.
            // "chat, abc" gives "abc"; fewer than two entries give "".
            if ("/ws/heart-beat".equals(path) || "/pc_file_manager/connect_download_progress".equals(path)) {
                wsToken = request.headers().get("Sec-WebSocket-Protocol");
                if (!TextUtils.isEmpty(wsToken)) {
                    String[] split = wsToken.split(",");
                    if (split.length >= 2) {
                        wsToken = split[1].trim();
                    } else {
                        wsToken = "";
                    }
                } else {
                    wsToken = "";
                }
            } else {
                wsToken = request.headers().get("newToken");
            }
            if (TextUtils.isEmpty(wsToken)) {
                wsToken = uri2.getQueryParameter("newToken");
            }
            token = CastConfig.token;
            // The whole URI is compared, so "/test?x=1" is still token-checked.
            if ("/test".equals(uri)) {
                ctx.fireChannelRead(msg);
            } else {
                // Rejects when either token is empty, so no request passes while CastConfig.token
                // is unset; no response is written.
                if (!TextUtils.isEmpty(wsToken) && !TextUtils.isEmpty(token)) {
                    if (wsToken.equals(token)) {
                        ctx.fireChannelRead(msg);
                    } else {
                        CastLog.e("TokenController", "token exist but not equal");
                        ReferenceCountUtil.release(msg);
                    }
                } else {
                    String shouldClose = "enter toast";
                    CastLog.e("TokenController", shouldClose);
                    ReferenceCountUtil.release(msg);
                }
            }
        } else {
            ctx.fireChannelRead(msg);
        }
    }
}
