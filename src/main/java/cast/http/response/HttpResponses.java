/*
 * Builds and sends HTTP/1.1 200 JSON responses on a Netty channel: a Rely carrying a message and
 * code, an arbitrary object, or a fixed success reply. Each method serializes with the shared Gson
 * instance, copies the text into a UTF-8 buffer, sets Content-Length from that buffer and adds
 * open CORS headers. writeJson writes and flushes in separate steps and attaches
 * ResponseWriteListener to report failures. The other two methods use writeAndFlush with no
 * listener.
 */
package cast.http.response;

import com.google.gson.Gson;
import com.vivo.renmevex.cast.sdk.common.gson.Rely;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.util.CharsetUtil;

public abstract class HttpResponses {
    /**
     * One Gson instance serves every response here and ResponseWriteListener too; Gson instances
     * can be shared across threads.
     */
    public static final Gson gson = new Gson();

    public static void writeRely(ChannelHandlerContext ctx, String msg, int code) {
        Rely rely = new Rely(msg, code);
        String json = gson.toJson(rely);
        ByteBuf content = Unpooled.copiedBuffer(json, CharsetUtil.UTF_8);
        // The HTTP status is always 200, so the outcome reaches the client only through the code
        // inside the JSON body.
        FullHttpResponse fullHttpResponse = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK, content);
        fullHttpResponse.headers().set("Connection", "keep-alive");
        fullHttpResponse.headers().set("Content-Type", "application/json; charset=utf-8");
        // The length is the buffer's byte count, not the string length, so a two-byte UTF-8
        // character counts as 2.
        fullHttpResponse.headers().set("Content-Length", content.readableBytes());
        fullHttpResponse.headers().set("Content-Encoding", CharsetUtil.UTF_8.name());
        fullHttpResponse.headers().set("Server", "SampleCast-HTTP");
        fullHttpResponse.headers().set("Access-Control-Allow-Origin", "*");
        fullHttpResponse.headers().set("Access-Control-Allow-Methods", "GET,POST");
        ctx.writeAndFlush(fullHttpResponse);
    }

    public static void writeJson(ChannelHandlerContext ctx, Object responseObject) {
        String json = gson.toJson(responseObject);
        ByteBuf content = Unpooled.copiedBuffer(json, CharsetUtil.UTF_8);
        FullHttpResponse fullHttpResponse = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK, content);
        fullHttpResponse.headers().set("Content-Type", "application/json; charset=utf-8");
        fullHttpResponse.headers().set("Content-Length", content.readableBytes());
        fullHttpResponse.headers().set("Content-Encoding", CharsetUtil.UTF_8.name());
        fullHttpResponse.headers().set("Server", "SampleCast-HTTP");
        fullHttpResponse.headers().set("Access-Control-Allow-Origin", "*");
        fullHttpResponse.headers().set("Access-Control-Allow-Methods", "GET,POST");
        // Writing and flushing separately lets the listener attach to the write future, so a
        // failed send is logged together with the object that was meant to go out.
        ctx.write(fullHttpResponse).addListener(new ResponseWriteListener(responseObject));
        ctx.flush();
    }

    public static void writeSuccess(ChannelHandlerContext ctx) {
        // The body is fixed to message success with code 0.
        Rely rely = new Rely("success", 0);
        String json = gson.toJson(rely);
        ByteBuf content = Unpooled.copiedBuffer(json, CharsetUtil.UTF_8);
        FullHttpResponse fullHttpResponse = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK, content);
        // the second Content-Type replaces the first
        fullHttpResponse.headers().set("Content-Type", "application/json; charset=utf-8");
        fullHttpResponse.headers().set("Content-Type", "application/octet-stream");
        fullHttpResponse.headers().set("Content-Length", content.readableBytes());
        fullHttpResponse.headers().set("Content-Encoding", CharsetUtil.UTF_8.name());
        fullHttpResponse.headers().set("Server", "SampleCast-HTTP");
        fullHttpResponse.headers().set("Access-Control-Allow-Origin", "*");
        // This reply advertises Post,Get,Options, unlike the GET,POST list sent by the other two
        // methods.
        fullHttpResponse.headers().set("Access-Control-Allow-Methods", "Post,Get,Options");
        fullHttpResponse.headers().set("Connection", "keep-alive");
        ctx.writeAndFlush(fullHttpResponse);
    }
}
