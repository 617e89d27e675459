package mibera.net;

import com.vivo.renmevex.cast.common.CastCommonUtils;
import com.vivo.renmevex.common.gson.ConnDetail;
import com.vivo.renmevex.interfaces.IHttpConnectCallback;

import io.netty.channel.Channel;
import io.netty.channel.group.DefaultChannelGroup;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.util.concurrent.GlobalEventExecutor;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

public final class PcServer {
    public static Channel channel;
    public static final String TAG = "mibera_" + PcServer.class.getSimpleName();
    public static final DefaultChannelGroup channelGroup = new DefaultChannelGroup("SERVER-CHANNELS", GlobalEventExecutor.INSTANCE);
    public boolean running;
    public ScheduledExecutorService scheduler;
    public ConnDetail.ConnectStep connectStep;
    public ConnDetail connDetail;
    public IHttpConnectCallback connectCallback;

    public final void sendText(String str) {
        if (channel != null) {
            AtomicInteger atomicInteger = new AtomicInteger(0);
            channel.writeAndFlush(new TextWebSocketFrame(str)).addListener(new SocketRetryListener(this, atomicInteger, str));
        }
    }

    public final void shutdown() {
        String str = TAG;
        try {
            channelGroup.close().awaitUninterruptibly();
        } catch (Exception e) {
            CastCommonUtils.logErrorWithThrowable(str, "shutdownSync failed!", e);
        }
        this.running = false;
    }
}
