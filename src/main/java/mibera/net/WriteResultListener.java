package mibera.net;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.util.concurrent.Future;

public final class WriteResultListener implements ChannelFutureListener {
    @Override
    public final void operationComplete(Future future) {
        ChannelFuture channelFuture = (ChannelFuture) future;
        if (!channelFuture.isSuccess()) {
            channelFuture.cause();
        } else {
            channelFuture.cause();
        }
    }
}
