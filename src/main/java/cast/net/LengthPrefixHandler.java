/*
 * Prepends each outbound message with its length in a field of the given byte count, and logs
 * exceptions under the QuicClient tag after passing them along.
 */
package cast.net;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.LengthFieldPrepender;


public final class LengthPrefixHandler extends LengthFieldPrepender {
    public LengthPrefixHandler(int i) {
        super(i);
    }

    @Override
    public final void exceptionCaught(ChannelHandlerContext channelHandlerContext, Throwable cause) throws Exception {
        super.exceptionCaught(channelHandlerContext, cause);
        CastLog.e("QuicClient", cause.getMessage());
    }
}
