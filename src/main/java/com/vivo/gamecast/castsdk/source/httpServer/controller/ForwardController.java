/*
 * Placed in the HTTP pipeline under the name Forward, it decides for each request whether an
 * HttpObjectAggregator follows it. For an upload POST or PUT, the aggregator is removed so content
 * chunks stream on one by one. Every other request gets one added, so later handlers receive a
 * full request. The choice is made on the request head, so the content parts that follow on the
 * channel pass through whatever layout that head left.
 */
package com.vivo.gamecast.castsdk.source.httpServer.controller;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpObject;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpRequest;

import java.net.URI;
import java.net.URISyntaxException;

import x.b_2;

public class ForwardController extends SimpleChannelInboundHandler<HttpObject> {

    public static final String FORWARD_CONTROLLER_NAME = "Forward";
    public static final String AGGREGATOR_CONTROLLER_NAME = "Aggregator";
    private static final String TAG = "ForwardController";

    public ForwardController() {
        // false turns off auto-release, since every message is handed on by fireChannelRead and
        // released further along.
        super(false);
    }

    @Override
    public void channelRead0(ChannelHandlerContext ctx, HttpObject msg) throws URISyntaxException {
        if (msg instanceof HttpRequest) {
            HttpRequest httpRequest = (HttpRequest) msg;
            // A malformed URI throws URISyntaxException out of channelRead0; getPath drops the
            // query, so /upload/a?x=1 still matches the upload prefix.
            URI uri = new URI(httpRequest.getUri());
            String path = uri.getPath();
            b_2.D(TAG, path);
            ChannelPipeline pipeline = ctx.pipeline();
            // Uploads are streamed without aggregation; all other requests are aggregated
            if (path.startsWith("/upload/") &&
                    (httpRequest.getMethod() == HttpMethod.POST || httpRequest.getMethod() == HttpMethod.PUT)) {
                if (pipeline.get(AGGREGATOR_CONTROLLER_NAME) != null) {
                    ctx.pipeline().remove(AGGREGATOR_CONTROLLER_NAME);
                }
            } else {
                if (pipeline.get(AGGREGATOR_CONTROLLER_NAME) == null) {
                    // addAfter needs this handler registered as Forward; 5 * 1024 * 1024 caps
                    // aggregated content at 5,242,880 bytes.
                    ctx.pipeline().addAfter(FORWARD_CONTROLLER_NAME, AGGREGATOR_CONTROLLER_NAME, new HttpObjectAggregator(5 * 1024 * 1024));
                }
            }
        }
        ctx.fireChannelRead(msg);
    }
}
