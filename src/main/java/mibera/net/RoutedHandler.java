/*
 * Sends each request on to its route's handler. routed takes the handler instance built from the
 * matched target, installs it right after the router handler under routedHandlerName, and passes
 * the Routed message on.
 */
package mibera.net;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandler;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.http.router.DualAbstractHandler;
import io.netty.handler.codec.http.router.DualMethodRouter;
import io.netty.handler.codec.http.router.Handler;
import io.netty.handler.codec.http.router.Routed;

public final class RoutedHandler extends DualAbstractHandler {
    public static final String routerHandlerName = Handler.class.getName().concat("_ROUTER_HANDLER");
    public static final String routedHandlerName = Handler.class.getName().concat("_ROUTED_HANDLER");

    @Override
    public final void routed(ChannelHandlerContext ctx, Routed routed) throws IllegalAccessException, InstantiationException {
        ChannelInboundHandler channelInboundHandler = (ChannelInboundHandler) routed.instanceFromTarget();
        ChannelPipeline pipeline = ctx.pipeline();
        String str = routedHandlerName;
        ChannelHandler channelHandler = pipeline.get(str);
        // If the same instance is already installed, nothing changes. Otherwise the new handler
        // replaces the one installed by an earlier request, or is added after routerHandlerName,
        // which must already be in the pipeline.
        if (channelInboundHandler != channelHandler) {
            if (channelHandler == null) {
                pipeline.addAfter(routerHandlerName, str, channelInboundHandler);
            } else {
                pipeline.replace(channelHandler, str, channelInboundHandler);
            }
        }
        // retain adds one reference before firing, so the downstream handler owns a reference to
        // release.
        routed.retain();
        ctx.fireChannelRead(routed);
    }

    public RoutedHandler(DualMethodRouter dualMethodRouter) {
        super(dualMethodRouter);
    }
}
