/*
 * Process-wide sender that pushes data over Netty channels for a cast session. Text and arbitrary
 * objects go through the message channel. Audio and video bytes go through the data channel as
 * binary WebSocket frames, or, when neither mNoQuic nor o_2.b is set, they are handed to the
 * registered QuicCallback instead. The channels and callback are injected through setters, and
 * every send method returns early while its channel is still null. Video payloads get a running
 * 8-byte counter appended and may be split into chunks of at most 1 MiB.
 */
package com.vivo.renmevex.castsdk.source.transport;

import com.vivo.renmevex.castsdk.source.encode.ScreenCaptureManager;
import com.vivo.renmevex.castsdk.source.httpServer.http.QuicCallback;
import com.vivo.renmevex.common.util.SocketResultListener;
import com.vivo.renmevex.util.o_2;

import d0.e_2;

import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;

import java.nio.ByteBuffer;
import java.util.Arrays;

import x.b_2;

public class ChannelHandler {
    private static final String TAG = "PcChannelHandler";
    private ChannelHandlerContext mDataChannel = null;
    private Channel mMessageChannel = null;
    /**
     * Set for each new data channel and cleared after the first video frame is written over
     * WebSocket, so the one-time call in writeVideo runs once per channel.
     */
    private volatile boolean mFirstFrame = false;
    /**
     * Largest chunk size, 1048576 bytes, used when frames are split.
     */
    public final int MAX_BIN_FRAME_SIZE = 1024 * 1024;
    /**
     * Count of video frames sent. It is pre-incremented, so the first frame carries 1.
     */
    private long sFrameCount = 0;

    private boolean mNoQuic = false;
    private QuicCallback mQuicCallback;

    public static ChannelHandler getInstance() {
        return ChannelHandler.Holder.INSTANCE;
    }

    public void sendTextMessageToSink(String text) {
        if (mMessageChannel == null) {
            b_2.J(TAG, "sendTextMessageToSink sMessageChannel == null");
            return;
        }
        b_2.D(TAG, "sendTextMessageToSink:" + text);
        mMessageChannel.writeAndFlush(new TextWebSocketFrame(text));
    }

    /**
     * Writes the object as is, so the channel pipeline decides how it is encoded.
     */
    public void sendObjectMessage(Object object) {
        if (mMessageChannel == null) {
            b_2.J(TAG, "sendTextMessageToSink sMessageChannel == null");
            return;
        }
        mMessageChannel.writeAndFlush(object);
    }

    /**
     * Same as the single-String overload, but the text is logged only when isPrint is true.
     */
    public void sendTextMessageToSink(boolean isPrint, String log) {
        if (mMessageChannel == null) {
            b_2.J(TAG, "sendTextMessageToSink sMessageChannel == null");
            return;
        }
        if (isPrint) {
            b_2.D(TAG, "sendTextMessageToSink:" + log);
        }
        mMessageChannel.writeAndFlush(new TextWebSocketFrame(log));
    }

    /**
     * The listener is told the outcome asynchronously when the write finishes, and on failure it
     * gets the cause's message. ChannelFuture is a Future<Void>, so onSuccess receives null.
     */
    public void sendTextMessageToSink(String log, SocketResultListener socketResultListener) {
        if (mMessageChannel == null) {
            b_2.J(TAG, "sendTextMessageToSink sMessageChannel == null");
            return;
        }
        b_2.D(TAG, "sendTextMessageToSink:" + log);
        ChannelFuture future = mMessageChannel.writeAndFlush(new TextWebSocketFrame(log));
        future.addListener(future1 -> {
            if (!future1.isSuccess()) {
                if (socketResultListener != null) {
                    socketResultListener.onError(future1.cause().getMessage());
                }
                b_2.K(TAG, " sendTextBySocket failed ", future1.cause());
            } else if (future1.isSuccess()) {
                if (socketResultListener != null) {
                    socketResultListener.onSuccess((String) future1.get());
                }
            }
        });
    }

    public void setDataChannel(ChannelHandlerContext dataChannel) {
        // Switching to a different context closes the old one if it is still active, so only one
        // data connection carries media. Passing the same context again just re-arms mFirstFrame.
        if (mDataChannel != null && mDataChannel != dataChannel) {
            if (mDataChannel.channel().isActive()) {
                mDataChannel.close();
            }
        }
        mDataChannel = dataChannel;
        mFirstFrame = true;
        b_2.D(TAG, "setDataChannel");
    }

    public void setMessageChannel(Channel channel) {
        mMessageChannel = channel;
    }

    public void setNoQuic(boolean noQuic) {
        mNoQuic = noQuic;
    }

    public boolean isNoQuic() {
        return mNoQuic;
    }

    public void setQuicCallback(QuicCallback quicCallback) {
        mQuicCallback = quicCallback;
    }

    public void writeAudio(byte[] data) {
        if (mDataChannel == null) {
            b_2.z0(TAG, "writeAudio sDataChannel == null");
            return;
        }
        // Non-short-circuit OR, so either flag selects the WebSocket path. If neither flag is set
        // and no QuicCallback is registered, the audio is dropped.
        if (mNoQuic | o_2.b) {
            mDataChannel.writeAndFlush(new BinaryWebSocketFrame(Unpooled.wrappedBuffer(data)))
                .awaitUninterruptibly();
        } else if (mQuicCallback != null) {
            mQuicCallback.onData(data);
        }
    }

    public void writeVideo(byte[] data) {
        if (mDataChannel == null) {
            b_2.z0(TAG, "writeVideo sDataChannel == null");
            return;
        }
        // Appends the 8-byte big-endian counter after the payload. For example, 1000 bytes of data
        // become 1008 bytes ending in the count.
        byte[] frameCount = ByteBuffer.allocate(8)
            .putLong(++sFrameCount).array();

        int sumLength = data.length + frameCount.length;
        byte[] merged = new byte[sumLength];
        System.arraycopy(data, 0, merged, 0, data.length);
        System.arraycopy(frameCount, 0, merged, data.length, frameCount.length);

        if (ScreenCaptureManager.getInstance().isSplitFrame()) {
            // The chunk count is sumLength / 1 MiB + 1, and the last chunk holds the remainder.
            // For example, 2,500,000 bytes give 3 chunks of 1048576, 1048576 and 402848 bytes.
            int count = sumLength / MAX_BIN_FRAME_SIZE;
            count++;
            if (count > 1) {
                b_2.J(TAG, "splitFrame count = " + count);
            }
            int lastFrameSize = sumLength % MAX_BIN_FRAME_SIZE;
            int dstPos;
            for (int i = 0; i < count; i++) {
                int usedLength = MAX_BIN_FRAME_SIZE;
                dstPos = i * MAX_BIN_FRAME_SIZE;
                if (i == count - 1) {
                    usedLength = lastFrameSize;
                }
                // A full-size buffer is allocated for each chunk, but only its first usedLength
                // bytes are sent: the wrapped buffer is sliced for WebSocket, and the range is
                // copied for QUIC.
                byte[] buf = new byte[MAX_BIN_FRAME_SIZE];
                System.arraycopy(merged, dstPos, buf, 0, usedLength);

                if (mNoQuic | o_2.b) {
                    mDataChannel.writeAndFlush(new BinaryWebSocketFrame(Unpooled.wrappedBuffer(buf, 0, usedLength)))
                        .awaitUninterruptibly();//同步发送
                    // Reached only after a WebSocket write. The QUIC branch never clears
                    // mFirstFrame.
                    if (mFirstFrame) {
                        b_2.D(TAG, "writeVideo, mFirstFrame: true");
                        e_2.a.a(0, 1, "");
                        mFirstFrame = false;
                    }
                } else if (mQuicCallback != null) {
                    mQuicCallback.onData(Arrays.copyOfRange(buf, 0, usedLength));
                }
            }
        } else {
            // Unsplit path: the whole payload plus its counter goes out in one frame or one
            // callback.
            if (mNoQuic | o_2.b) {
                mDataChannel.writeAndFlush(new BinaryWebSocketFrame(Unpooled.wrappedBuffer(merged)))
                    .awaitUninterruptibly();//同步发送
                if (mFirstFrame) {
                    b_2.D(TAG, "writeVideo, mFirstFrame: true");
                    e_2.a.a(0, 1, "");
                    mFirstFrame = false;
                }
            } else if (mQuicCallback != null) {
                mQuicCallback.onData(merged);
            }
        }
    }

    /**
     * Holder idiom: INSTANCE is created when the holder class is first accessed, normally through
     * getInstance.
     */
    public static class Holder {
        public static final ChannelHandler INSTANCE = new ChannelHandler();

        private Holder() {
        }
    }

    private ChannelHandler() {
    }
}
