/*
 * Sends a bean back to an HTTP client as JSON: it is serialized with the application's Gson,
 * wrapped in a full HTTP/1.1 200 response with JSON, CORS and keep-alive headers, then written to
 * the given context and flushed, with WriteResultListener attached to the write.
 */
package mibera.net;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.common.netty.bean.ChannelBean;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.DefaultHttpMessage;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.util.CharsetUtil;

import java.nio.charset.Charset;

public abstract class JsonResponder {
    public static ChannelHandlerContext currentContext;

    public static void writeJsonResponse(ChannelHandlerContext ctx, ChannelBean channelBean) {
        // A null context means there is no connection to answer, so nothing is serialized or sent.
        if (ctx == null) {
            return;
        }
        String json = MibeRaApplication.instance.gson.toJson(channelBean);
        Charset charset = CharsetUtil.UTF_8;
        ByteBuf copiedBuffer = Unpooled.copiedBuffer(json, charset);
        DefaultHttpMessage defaultFullHttpResponse = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK, copiedBuffer);
        defaultFullHttpResponse.headers().set("Content-Type", "application/json; charset=utf-8");
        // The length counts UTF-8 bytes, not characters: a body of nine ASCII characters and one
        // "é" is 11 bytes.
        defaultFullHttpResponse.headers().set("Content-Length", Integer.valueOf(copiedBuffer.readableBytes()));
        defaultFullHttpResponse.headers().set("Content-Encoding", charset.name());
        defaultFullHttpResponse.headers().set("Server", "MibeRa-HTTP");
        defaultFullHttpResponse.headers().set("Access-Control-Allow-Origin", "*");
        defaultFullHttpResponse.headers().set("Access-Control-Allow-Headers", "*");
        defaultFullHttpResponse.headers().set("Access-Control-Allow-Methods", "GET, POST");
        defaultFullHttpResponse.headers().set("Access-Control-Allow-Credentials", "true");
        defaultFullHttpResponse.headers().set("Connection", "keep-alive");
        ctx.write(defaultFullHttpResponse).addListener(new WriteResultListener());
        // write only queues the response; the flush sends it.
        ctx.flush();
    }
}
