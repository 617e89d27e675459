package cast.net;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.LengthFieldPrepender;

import com.vivo.renmevex.cast.common.CastCommonUtils;

public final class LengthPrefixHandler extends LengthFieldPrepender {
    public LengthPrefixHandler(int i) {
        super(i);
    }

    @Override
    public final void exceptionCaught(ChannelHandlerContext channelHandlerContext, Throwable cause) throws Exception {
        super.exceptionCaught(channelHandlerContext, cause);
        CastCommonUtils.logError("QuicClient", cause.getMessage());
    }
}
