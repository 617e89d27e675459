package mibera.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;

import org.junit.Test;

public class PcLinkServerSendTest {

    @Test
    public void aFailedWriteIsRetriedThenDisconnectClosesTheSocket() {
        int[] failuresLeft = {2};
        EmbeddedChannel socket = new EmbeddedChannel(new ChannelOutboundHandlerAdapter() {
            @Override
            public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) {
                if (failuresLeft[0]-- > 0) {
                    promise.setFailure(new java.io.IOException("busy"));
                } else {
                    ctx.write(msg, promise);
                }
            }
        });
        PcServer.channel = socket;
        ServerHolder.instance.sendText("UPDATE_PHONE_DIMENSIONS:{}");
        socket.runPendingTasks();
        TextWebSocketFrame frame = socket.readOutbound();
        assertEquals("UPDATE_PHONE_DIMENSIONS:{}", frame.text());
        frame.release();
        assertNull(socket.readOutbound());

        ServerHolder.instance.disconnect();
        assertFalse(socket.isOpen());
        assertNull(PcServer.channel);
    }
}
