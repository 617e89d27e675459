/*
 * Each event override switches on mode; every case not handled locally falls to the adapter's
 * default, which forwards the event to the next handler. Mode 1 also logs exceptions before
 * forwarding them and drops user events.
 */
package cast.net;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;



// Mode 0 closes streams opened by the peer; mode 1 discards data read on the client stream.
public final class QuicEventHandler extends ChannelInboundHandlerAdapter {
    /**
     * Only 0 and 1 have special cases; any other value forwards every event unchanged.
     */
    public final int mode;

    public QuicEventHandler(int mode) {
        super();
        this.mode = mode;
    }

    private void noop(ChannelHandlerContext context, Object msg) {
    }

    @Override
    public void channelActive(ChannelHandlerContext context) throws Exception {
        switch (mode) {
            case 0:
                // Closing as soon as the stream becomes active refuses it before any data is read.
                context.close();
                break;
            default:
                super.channelActive(context);
                break;
        }
    }

    @Override
    public void channelRead(ChannelHandlerContext context, Object msg) throws Exception {
        switch (mode) {
            // The message ends here, so it must be released; dropping it unreleased would leak the
            // reference-counted buffer.
            case 1:
                ((ByteBuf) msg).release();
                break;
            default:
                super.channelRead(context, msg);
                break;
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext context, Throwable cause) throws Exception {
        switch (mode) {
            case 1:
                CastLog.e("QuicClient", cause.getMessage(), cause);
                super.exceptionCaught(context, cause);
                break;
            default:
                super.exceptionCaught(context, cause);
                break;
        }
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext context, Object msg) throws Exception {
        switch (mode) {
            case 1:
                break;
            default:
                super.userEventTriggered(context, msg);
                break;
        }
    }
}
