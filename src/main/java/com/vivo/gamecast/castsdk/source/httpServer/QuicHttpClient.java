/*
 * Sends buffers handed over by ChannelHandler to the remote peer over one QUIC stream and watches
 * round-trip time to switch dual Wi-Fi on or off. run() binds a local UDP channel with the QUIC
 * codec; connect() then opens a QUIC connection and a bidirectional stream and registers a
 * callback with ChannelHandler that writes each buffer to it. After each write a background task
 * may sample path statistics and tell DualWifiUtils when the link stays slow or recovers.
 * shutdown() frees the stream and event loop.
 */
package com.vivo.gamecast.castsdk.source.httpServer;

import com.vivo.gamecast.castsdk.common.GlobalSettings;
import com.vivo.gamecast.castsdk.sdk.common.utils.ThreadPoolUtils;
import com.vivo.gamecast.castsdk.source.transport.ChannelHandler;
import com.vivo.gamecast.common.util.NetworkUtils;

import d0.EventReporter;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioDatagramChannel;
import io.netty.handler.codec.LengthFieldPrepender;
import io.netty.handler.ssl.util.InsecureTrustManagerFactory;
import io.netty.incubator.codec.quic.QuicChannel;
import io.netty.incubator.codec.quic.QuicClientCodecBuilder;
import io.netty.incubator.codec.quic.QuicConnectionPathStats;
import io.netty.incubator.codec.quic.QuicSslContext;
import io.netty.incubator.codec.quic.QuicSslContextBuilder;
import io.netty.incubator.codec.quic.QuicStreamChannel;
import io.netty.incubator.codec.quic.QuicStreamType;
import io.netty.util.concurrent.ImmediateEventExecutor;
import io.netty.util.concurrent.Promise;

import java.net.InetSocketAddress;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import x.Log;
import com.vivo.sdk.vivocastsdk.utils.CastLog;

public class QuicHttpClient {
    private static final String TAG = "QuicClient";

    /**
     * Remote UDP port for the QUIC connection; public and mutable, read when connect runs.
     */
    public static int QUIC_PORT = 19198;

    private NioEventLoopGroup mGroup;
    private Channel mChannel;
    private QuicStreamChannel mStreamChannel;
    /**
     * Set on each connect and cleared after the first written buffer, so the first-frame event is
     * reported once per connection.
     */
    private boolean mFirstFrame = false;
    /**
     * volatile so the write callback sees the flag set by shutdown or cleared by run from another
     * thread; while true the callback drops buffers.
     */
    private volatile boolean isExit = false;
    /**
     * Counts checkDualWifi calls made while on dual Wi-Fi; only every 60th call takes a sample.
     */
    private long mFrameCount = 0;
    private long mLastRtt = 0;
    /**
     * Number of consecutive slow samples; reset by any sample at or below 100 ms.
     */
    private int mCheckCount = 0;
    /**
     * Whether this client has asked the platform to start dual Wi-Fi, so start and stop are each
     * sent once per change.
     */
    private boolean isDualWifi = false;


    /**
     * Needs run() to have bound mChannel first. Blocks up to 20 seconds for the QUIC handshake and
     * throws TimeoutException past that; any stream the peer opens is closed as soon as it becomes
     * active.
     */
    private void connect(Channel channel) throws InterruptedException, ExecutionException, TimeoutException {
        mFirstFrame = true;
        String ip = GlobalSettings.getRemoteIp();
        CastLog.d(TAG, "connect, ip: " + ip);
        DualWifiUtils.setRenmevexServerAddress(ip, QUIC_PORT);
        final QuicChannel quicChannel = QuicChannel.newBootstrap(channel)
                .streamHandler(new ChannelInboundHandlerAdapter() {
                    @Override
                    public void channelActive(ChannelHandlerContext ctx) {
                        CastLog.d(TAG, "channelActive ");
                        ctx.close();
                    }
                })
                .remoteAddress(new InetSocketAddress(ip, QUIC_PORT))
                .connect()
                .get(20, TimeUnit.SECONDS);

        // Opens this side's bidirectional stream and waits for it; inbound bytes are released and
        // only logged, and outbound buffers get a 4-byte length prefix from LengthFieldPrepender.
        mStreamChannel = quicChannel.createStream(QuicStreamType.BIDIRECTIONAL,
                new ChannelInitializer<QuicStreamChannel>() {
                    @Override
                    public void initChannel(QuicStreamChannel ch) {
                        ch.pipeline().addLast(new ChannelInboundHandlerAdapter() {
                            public void channelRead(ChannelHandlerContext ctx, Object msg) {
                                ((ByteBuf) msg).release();
                                CastLog.d(TAG, "channelRead, msg: " + msg);
                            }

                            @Override
                            public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
                                CastLog.e(TAG, cause.getMessage(), cause);
                                super.exceptionCaught(ctx, cause);
                            }

                            // user events are swallowed here
                            @Override
                            public void userEventTriggered(ChannelHandlerContext ctx, Object evt) {
                            }
                        }).addLast(new LengthFieldPrepender(4) {
                            @Override
                            public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
                                super.exceptionCaught(ctx, cause);
                                CastLog.w(TAG, cause.getMessage());
                            }
                        });
                    }
                }).sync().getNow();

        ChannelHandler.getInstance().setQuicCallback(buffer -> {
            if (isExit) {
                return;
            }
            // Blocks the caller until the write completes, so buffers go out one at a time and in
            // order.
            mStreamChannel.writeAndFlush(Unpooled.wrappedBuffer(buffer)).awaitUninterruptibly();
            if (mFirstFrame) {
                CastLog.d(TAG, "writeVideo, mFirstFrame: " + mFirstFrame);
                EventReporter.reporter.report(1, 1, "");
                mFirstFrame = false;
            }
            // A check is queued after every write, and checkDualWifi itself decides whether to
            // sample.
            ThreadPoolUtils.postOnBackgroundThread(() -> checkDualWifi(quicChannel));
        });
    }

    private void checkDualWifi(QuicChannel channel) {
        if (NetworkUtils.getInstance().isDualWifi()) {
            // The counter starts at 0, so the first call samples, then every 60th: calls 0, 60,
            // 120 and so on.
            if (mFrameCount++ % 60 == 0) {
                Promise<QuicConnectionPathStats> promise = ImmediateEventExecutor.INSTANCE.newPromise();
                // Collects stats for path 0; the promise is completed from the channel's event
                // loop, and sync blocks this background thread until then.
                channel.collectPathStats(0, promise);
                try {
                    QuicConnectionPathStats stats = promise.sync().getNow();
                    long currentRtt = stats.rtt() / 1000 / 1000; // ns -> ms
                    CastLog.d(TAG, "rtt: " + currentRtt + "ms");
                    if (currentRtt > 100) {
                        // Post-increment means four slow samples only raise the count to 4; the
                        // fifth consecutive sample above 100 ms, for example 150 ms five times in
                        // a row, is the first to pass this check and start dual Wi-Fi.
                        if (mCheckCount++ > 3) {
                            if (!isDualWifi) {
                                CastLog.d(TAG, "wifi stuck, start dual wifi");
                                DualWifiUtils.notifyRenmevexStuck(true);
                                EventReporter.reporter.setDualWifi(true);
                                isDualWifi = true;
                            }
                        }
                    } else {
                        // A single sample at or below 100 ms resets the streak and, if dual Wi-Fi
                        // was started here, stops it.
                        mCheckCount = 0;
                        if (isDualWifi) {
                            CastLog.d(TAG, "stop dual wifi");
                            DualWifiUtils.notifyRenmevexStuck(false);
                            EventReporter.reporter.setDualWifi(false);
                            isDualWifi = false;
                        }
                    }
                    mLastRtt = currentRtt;
                } catch (Exception e) {
                    Log.printStackTrace(TAG, e);
                }
            }
        }
    }

    private QuicHttpClient() {
    }

    /**
     * Does nothing after shutdown until run clears isExit; any failure, including a handshake
     * timeout, reports the failure with the network details and shuts the client down.
     */
    public void connect() {
        CastLog.d(TAG, "connect, is exit: " + isExit + "; QUIC_PORT=" + QUIC_PORT);
        try {
            if (!isExit) {
                connect(mChannel);
            }
        } catch (Throwable e) {
            CastLog.e(TAG, "connect error", e);
            EventReporter.reporter.report(1, 0, "quic connect fail,"+GlobalSettings.getPcNetDetails());
            shutdown();
        }
    }

    public static QuicHttpClient getInstance() {
        return Holder.INSTANCE;
    }

    public static class Holder {
        public static final QuicHttpClient INSTANCE = new QuicHttpClient();

        private Holder() {
        }
    }

    public QuicStreamChannel getStreamChannel() {
        return mStreamChannel == null ? null : mStreamChannel;
    }

    /**
     * Creates a fresh single-threaded event loop and binds a UDP socket on an ephemeral port (0);
     * no connection is made until connect(). The codec allows a 7200-second (two-hour) idle time,
     * 10,000,000 bytes of connection data and 1,000,000 bytes per locally opened bidirectional
     * stream, and offers the ALPN protocol http/0.9.
     */
    public void run() throws InterruptedException {
        CastLog.d(TAG, "run begin");
        isExit = false;

        final QuicSslContext context =
                QuicSslContextBuilder.forClient().trustManager(InsecureTrustManagerFactory.INSTANCE).applicationProtocols("http/0.9").build();
        mGroup = new NioEventLoopGroup(1);
        io.netty.channel.ChannelHandler codec = new QuicClientCodecBuilder()
                .sslContext(context)
                .maxIdleTimeout(7200, TimeUnit.SECONDS)
                .initialMaxData(10000000)
                .initialMaxStreamDataBidirectionalLocal(1000000)
                .build();

        mChannel = new Bootstrap().group(mGroup)
                .channel(NioDatagramChannel.class)
                .handler(codec)
                .bind(0).sync().channel();
    }

    /**
     * isExit is set first so the write callback stops touching the stream; the graceful group
     * shutdown also closes the UDP channel bound in run, and the dual-Wi-Fi server address is
     * cleared with null and port 0.
     */
    public void shutdown() {
        isExit = true;
        CastLog.d(TAG, "exit begin");
        DualWifiUtils.setRenmevexServerAddress(null, 0);

        try {
            if (mStreamChannel != null) {
                mStreamChannel.close();
            }
            if (mGroup != null && !mGroup.isShutdown()) {
                mGroup.shutdownGracefully();
            }
        } catch (Exception e) {
            CastLog.e(TAG, "shutdown error", e);
        }
        CastLog.d(TAG, "exit end");
    }
}
