/*
 * Sets up the stream that QuicClient.connect opens: incoming data is discarded by
 * QuicEventHandler(1) and each outbound message gets a 4-byte length prefix.
 */
package cast.net;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.incubator.codec.quic.QuicStreamChannel;

public final class QuicStreamInitializer extends ChannelInitializer {
    @Override
    public final void initChannel(Channel channel) {
        QuicStreamChannel quicStreamChannel = (QuicStreamChannel) channel;
        quicStreamChannel.pipeline()
                .addLast(new QuicEventHandler(1))
                .addLast(new LengthPrefixHandler(4));
    }
}
