/*
 * Shared Netty names: a channel group that is a separate object from PcServer.channelGroup despite
 * the same name, plus channel attribute keys.
 */
package mibera.net;

import io.netty.channel.group.DefaultChannelGroup;
import io.netty.util.AttributeKey;
import io.netty.util.concurrent.GlobalEventExecutor;

public abstract class ServerConstants {
    public static final DefaultChannelGroup serverChannels = new DefaultChannelGroup("SERVER-CHANNELS", GlobalEventExecutor.INSTANCE);
    public static final AttributeKey webSocketKey = AttributeKey.valueOf("WEB_SOCKET");
    public static final AttributeKey webSocketNotSelfKey = AttributeKey.valueOf("WEB_SOCKET_NOT_SELF");

    static {
        // valueOf registers the name in Netty's constant pool, so later calls with it return this
        // same key.
        AttributeKey.valueOf("DEVICE_ID");
    }
}
