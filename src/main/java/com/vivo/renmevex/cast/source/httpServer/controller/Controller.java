/*
 * Abstract Netty handler for routed HTTP requests that turns an optional JSON body into the
 * subclass's type argument and hands it to process. On POST or PUT, when body parsing is on and
 * the request is an aggregated FullHttpMessage, the content is read through Gson. Every other
 * request reaches process with null data. Exceptions are logged, announced on the default EventBus
 * and end the connection.
 */
package com.vivo.renmevex.cast.source.httpServer.controller;

import com.google.gson.Gson;
import com.vivo.sdk.vivocastsdk.utils.CastLog;
import com.vivo.renmevex.cast.sdk.common.eventbus.SocketExceptEvent;

import de.greenrobot.event.EventBus;

import io.netty.buffer.ByteBufInputStream;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.FullHttpMessage;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.router.Routed;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.ParameterizedType;

public abstract class Controller<T> extends SimpleChannelInboundHandler<Routed> {

    public static final String TAG = "HTTPController";

    /**
     * Raw URI of the request most recently read by this instance, overwritten on every
     * channelRead0 before process runs.
     */
    protected String url;
    protected static final Gson gson = new Gson();
    /**
     * When false, process always receives null data, even for POST or PUT.
     */
    private boolean parserBody;

    public Controller() {
        this(true);
    }

    public Controller(boolean parserBody) {
        this.parserBody = parserBody;
    }

    @Override
    public void channelRead0(ChannelHandlerContext ctx, Routed routed) throws IOException {
        url = routed.request().getUri();
        HttpRequest request = routed.request();
        T body;
        // A streamed request, such as an upload for which ForwardController has removed the
        // aggregator, is not a FullHttpMessage and falls to the null branch.
        if (((request.getMethod() == HttpMethod.POST) || (request.getMethod() == HttpMethod.PUT))
                && parserBody && (request instanceof FullHttpMessage)) {
            // 使用 ByteBufInputStream，方便主动释放所用资源
            FullHttpMessage fullHttpMessage = (FullHttpMessage) routed.request();
            // Gson resolves the target type from the generic superclass, which only works when the
            // subclass directly extends Controller with a concrete type, e.g. extends
            // Controller<Foo>; otherwise the ParameterizedType cast throws and exceptionCaught
            // runs.
            InputStreamReader inputStream = new InputStreamReader(new ByteBufInputStream(fullHttpMessage.content()));

            // 按子类声明的泛型类型解析请求体
            body = gson.fromJson(inputStream, ((ParameterizedType) (getClass().getGenericSuperclass())).getActualTypeArguments()[0]);
            inputStream.close();
        } else {
            // Subclasses must accept null data here.
            process(ctx, routed, null);
            return;
        }
        gson.toJson(body);
        process(ctx, routed, body);
    }

    public abstract void process(ChannelHandlerContext ctx, Routed routed, T data);

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        CastLog.e(TAG, "exceptionCaught class: " + this.getClass().getCanonicalName(), cause);
        // Other components subscribed to SocketExceptEvent learn of the failure before the channel
        // is closed.
        EventBus.getDefault().post(new SocketExceptEvent());
        ctx.channel().close();
        ctx.close();
    }
}
