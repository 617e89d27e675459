/*
 * A listener attached to HTTP response writes; it reads the future's cause on success and failure
 * alike and takes no other action.
 */
package mibera.net;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

public final class WriteResultListener implements ChannelFutureListener {
    @Override
    public final void operationComplete(ChannelFuture channelFuture) {
        if (!channelFuture.isSuccess()) {
            channelFuture.cause();
        } else {
            channelFuture.cause();
        }
    }
}
