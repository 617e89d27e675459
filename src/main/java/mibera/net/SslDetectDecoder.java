/*
 * Decides from a connection's first bytes whether it uses TLS. For encrypted traffic this decoder
 * is replaced by an SslHandler built from the context; for plain traffic it is removed, and later
 * handlers read the bytes directly.
 */
package mibera.net;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslHandler;
import io.netty.util.ReferenceCountUtil;
import io.netty.util.internal.ObjectUtil;

import java.util.List;

public final class SslDetectDecoder extends ByteToMessageDecoder {
    public final SslContext sslContext;

    @Override
    public final void decode(ChannelHandlerContext ctx, ByteBuf in, List out) {
        // SslHandler.isEncrypted inspects a five-byte TLS record header, so decoding waits until
        // five bytes have arrived.
        if (in.readableBytes() < 5) {
            return;
        }
        SslContext sslContext = this.sslContext;
        if (sslContext != null && SslHandler.isEncrypted(in)) {
            SslHandler sslHandler = null;
            try {
                sslHandler = sslContext.newHandler(ctx.alloc());
                ctx.pipeline().replace(this, "sslHandler", sslHandler);
            } catch (Throwable th) {
                // If the replace fails, the engine built for the new handler is released before
                // the error is rethrown.
                if (sslHandler != null) {
                    ReferenceCountUtil.safeRelease(sslHandler.engine());
                }
                throw th;
            }
        } else {
            ctx.pipeline().remove(this);
        }
    }

    public SslDetectDecoder(SslContext sslContext) {
        this.sslContext = ObjectUtil.checkNotNull(sslContext, "sslContext");
    }
}
