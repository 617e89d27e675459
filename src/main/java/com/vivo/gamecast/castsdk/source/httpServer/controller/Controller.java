/*
 * Netty base handler for routed HTTP requests. channelRead0 stores the URI in url and, for a POST
 * or PUT full message, uses Gson to turn the body into the subclass's type argument T. It then
 * passes the routed request and that object, or null, to process. A subclass must extend
 * Controller directly with a concrete type argument, because the body type is read from the
 * generic superclass. On an exception the handler posts a SocketExceptEvent carrying the last URI
 * and closes the channel.
 */
package com.vivo.gamecast.castsdk.source.httpServer.controller;

import com.google.gson.Gson;
import com.vivo.gamecast.castsdk.sdk.common.eventbus.SocketExceptEvent;

import de.greenrobot.event.EventBus;

import io.netty.buffer.ByteBuf;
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
import java.lang.reflect.Type;

import x.b_2;

public abstract class Controller<T> extends SimpleChannelInboundHandler<Routed> {
    public static final String TAG = "HTTPController";
    protected static final Gson gson = new Gson();
    /**
     * Set on every read and reused by channelInactive and exceptionCaught, so it holds the most
     * recent URI on this handler instance, or null if nothing was read yet.
     */
    protected String url;
    /**
     * When false, bodies are never parsed and process always receives null.
     */
    private boolean parserBody;

    public Controller() {
        this(true);
    }

    public Controller(boolean isParserBody) {
        this.parserBody = isParserBody;
    }

    public abstract void process(ChannelHandlerContext ctx, Routed routed, T parser);

    @Override
    public void channelRead0(ChannelHandlerContext ctx, Routed routed) throws IOException {
        url = routed.request().getUri();
        b_2.z0(TAG, "HTTPController: " + url);
        T object = null;
        HttpRequest request = routed.request();
        // GET and other methods, a disabled flag, or a message that is not a FullHttpMessage all
        // skip parsing and leave object null.
        if ((request.getMethod() == HttpMethod.POST || request.getMethod() == HttpMethod.PUT)
                && parserBody && request instanceof FullHttpMessage) {
            FullHttpMessage msg = (FullHttpMessage) routed.request();
            ByteBuf buffer = msg.content();
            InputStreamReader reader = new InputStreamReader(new ByteBufInputStream(buffer));
            // The body type is the subclass's type argument for T
            Type type = ((ParameterizedType) getClass()
                    .getGenericSuperclass()).getActualTypeArguments()[0];
            // For a subclass declared as Controller<Object>, type is Object, so Gson yields plain
            // maps, lists, strings, numbers or booleans, and an empty body gives null.
            object = gson.fromJson(reader, type);
            reader.close();
            b_2.D(TAG, gson.toJson(object));
        }
        process(ctx, routed, object);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        b_2.z0(TAG, "HTTPController: channelInactive " + url);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        b_2.K(TAG, "exceptionCaught class: " + getClass().getCanonicalName(), cause);
        EventBus.getDefault().post(new SocketExceptEvent(url));
        ctx.channel().close();
        ctx.close();
    }
}
