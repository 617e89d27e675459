/*
 * Decides, per request head, whether an HttpObjectAggregator sits in the pipeline. POST or PUT
 * requests under /upload/ stream through unaggregated, and every other request gets an aggregator
 * inserted right after this handler. Because the pipeline persists across requests on one
 * connection, it checks presence before adding or removing. The handler must be registered under
 * FORWARD_CONTROLLER_NAME for addAfter to find it.
 */
package com.vivo.renmevex.cast.source.httpServer.controller;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpObject;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpRequest;

import java.net.URI;
import java.net.URISyntaxException;

public class ForwardController extends SimpleChannelInboundHandler<HttpObject> {
    public static final String FORWARD_CONTROLLER_NAME = "Forward";
    public static final String AGGREGATOR_CONTROLLER_NAME = "Aggregator";
    private static final String TAG = "ForwardController";

    public ForwardController() {
        // Auto-release is off because every message is passed on with fireChannelRead, so
        // downstream handlers own it.
        super(false);
    }

    @Override
    public void channelRead0(ChannelHandlerContext ctx, HttpObject msg) throws URISyntaxException {
        // Only the request head changes the pipeline; content chunks pass straight through.
        if (msg instanceof HttpRequest) {
            HttpRequest request = ((HttpRequest) msg);

            // getPath drops the query, e.g. "/upload/a?x=1" becomes "/upload/a"; a malformed URI
            // throws URISyntaxException.
            String uri = new URI(request.getUri()).getPath();
            ChannelPipeline pipeline = ctx.pipeline();

            if (uri.startsWith("/upload/")
                    && (request.getMethod() == HttpMethod.POST || request.getMethod() == HttpMethod.PUT)) {
                // 上传请求不经过 HttpObjectAggregator 聚合
                if (pipeline.get(AGGREGATOR_CONTROLLER_NAME) != null) {
                    ctx.pipeline().remove(AGGREGATOR_CONTROLLER_NAME);
                }
            } else if (pipeline.get(AGGREGATOR_CONTROLLER_NAME) == null) {
                // Caps aggregated bodies at 5 * 1024 * 1024 = 5,242,880 bytes.
                ctx.pipeline().addAfter(FORWARD_CONTROLLER_NAME, AGGREGATOR_CONTROLLER_NAME, new HttpObjectAggregator(5 * 1024 * 1024));
            }
        }
        ctx.fireChannelRead(msg);
    }
}
