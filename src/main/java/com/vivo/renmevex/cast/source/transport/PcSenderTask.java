/*
 * Runs the sender loops for PcTransportManager on a worker thread. The video loop takes encoded
 * frames from videoQueue, appends a sequence number, and sends them over QUIC or the WebSocket
 * data context, optionally in 1 MiB chunks. The audio loop takes frames from audioQueue and hands
 * them to writeAudio. Both loops read the shared PcChannelHandler for every frame, so route
 * changes take effect on the next frame. Each loop checks its manager's stop flag only between
 * frames.
 */
package com.vivo.renmevex.cast.source.transport;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import com.vivo.renmevex.cast.source.encode.EncodeConfig;
import com.vivo.renmevex.util.TetheringHelper;

import io.netty.channel.ChannelHandlerContext;

import java.nio.ByteBuffer;
import java.util.Arrays;


/**
 * Sender loops for {@link PcTransportManager}: task type 0 sends video, any other type sends audio.
 */
public final class PcSenderTask implements Runnable {
    /**
     * Set once in the constructor; 0 selects the video loop.
     */
    public final int taskType;
    public final PcTransportManager manager;

    public PcSenderTask(PcTransportManager manager, int taskType) {
        this.taskType = taskType;
        this.manager = manager;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                PcTransportManager owner = this.manager;
                while (!owner.videoStopped.get()) {
                    PcTransportManager source = this.manager;
                    byte[] take = null;
                    try {
                        // An interrupt comes from cancel(true) when the sender is stopped or
                        // replaced, so the thread ends here.
                        take = (byte[]) source.videoQueue.take();
                    } catch (InterruptedException e) {
                        return;
                    }
                    this.manager.videoQueue.tryRequestKey();
                    if (take != null) {
                        PcChannelHandler channelHandler = PcChannelHandlerHolder.INSTANCE;
                        // These are the same conditions under which writeAudio uses QUIC: QUIC not
                        // disabled, tethering off, and a sender present.
                        boolean hasQuic = !channelHandler.noQuic && !TetheringHelper.tetheringStarted && channelHandler.quicCallback != null;
                        ChannelHandlerContext channelHandlerContext = channelHandler.dataContext;
                        boolean hasWs = channelHandlerContext != null && channelHandlerContext.channel().isActive();
                        if (!hasQuic && !hasWs) {
                            long now = System.currentTimeMillis();
                            // The frame is discarded without being requeued and without using a
                            // sequence number. The log appears at most once every 3000 ms.
                            if (now - channelHandler.lastDropLogTime >= 3000) {
                                channelHandler.lastDropLogTime = now;
                                CastLog.i("PcChannelHandler", "writeVideo dropped: no transport (noQuic=" + channelHandler.noQuic + ", quicCallback=" + (channelHandler.quicCallback != null) + ", dataChannel=" + (channelHandler.dataContext != null) + ")");
                            }
                            continue;
                        }
                        // QUIC is preferred. Because the case with no route was skipped above,
                        // useWs here means the data channel is active.
                        boolean useWs = !hasQuic;
                        // QUIC was allowed but quicCallback was null. quicFallbackLogged is never
                        // reset in this loop, so the warning is logged once.
                        if (useWs && !channelHandler.noQuic && !TetheringHelper.tetheringStarted && !channelHandler.quicFallbackLogged) {
                            channelHandler.quicFallbackLogged = true;
                            CastLog.w("PcChannelHandler", "video transport: QUIC not ready, fallback to WebSocket");
                        }
                        long start2 = System.currentTimeMillis();
                        // Pre-increment gives the first frame sequence 1. ByteBuffer writes the 8
                        // bytes big-endian.
                        byte[] frameLenBytes = ByteBuffer.allocate(8).putLong(++channelHandler.frameSeq).array();
                        byte[] combined = new byte[frameLenBytes.length + take.length];
                        System.arraycopy(take, 0, combined, 0, take.length);
                        // The sequence number is a trailer: a 100-byte frame becomes 108 bytes
                        // with the last 8 holding the number.
                        System.arraycopy(frameLenBytes, 0, combined, take.length, frameLenBytes.length);
                        if (EncodeConfig.config.splitFrames) {
                            int totalLen = combined.length;
                            int chunkSize = 1048576;
                            // For example, totalLen 2,500,000 gives 2,500,000/1,048,576 + 1 = 3
                            // chunks, the last one being 2,500,000 - 2,097,152 = 402,848 bytes.
                            int chunkCount = (totalLen / chunkSize) + 1;
                            if (chunkCount > 1) {
                                CastLog.i("PcChannelHandler", "splitFrame count = " + chunkCount);
                            }
                            int lastChunkLen = totalLen % chunkSize;
                            for (int index = 0; index < chunkCount; index++) {
                                int copyLen = (index == chunkCount - 1) ? lastChunkLen : chunkSize;
                                // Each chunk gets a fresh 1 MiB buffer and only the first copyLen
                                // bytes are meaningful. sendFrame wraps just those bytes, and the
                                // QUIC path trims a copy to exactly that length.
                                byte[] buf = new byte[chunkSize];
                                System.arraycopy(combined, index * chunkSize, buf, 0, copyLen);
                                if (useWs) {
                                    channelHandler.sendFrame(copyLen, buf);
                                } else {
                                    channelHandler.quicCallback.send(Arrays.copyOfRange(buf, 0, copyLen));
                                }
                            }
                        } else if (useWs) {
                            channelHandler.sendFrame(combined.length, combined);
                        } else {
                            channelHandler.quicCallback.send(combined);
                        }
                        // The cost covers every send of the frame, including the blocking
                        // WebSocket writes.
                        long cost = System.currentTimeMillis() - start2;
                        channelHandler.frameCount++;
                        channelHandler.totalCostMs += cost;
                        long nowRate = System.currentTimeMillis();
                        // The first frame only starts the window. After that, counters reset once
                        // at least 1000 ms have passed.
                        if (channelHandler.lastRateTime == 0) {
                            channelHandler.lastRateTime = nowRate;
                        } else if (nowRate - channelHandler.lastRateTime >= 1000) {
                            int fc = channelHandler.frameCount;
                            if (fc > 0) {
                                long avg = channelHandler.totalCostMs / fc;
                            }
                            channelHandler.frameCount = 0;
                            channelHandler.totalCostMs = 0;
                            channelHandler.lastRateTime = nowRate;
                        }
                    }
                }
                break;
            default:
                // Raise the audio sender thread's priority.
                try {
                    // -19 is the Android urgent-audio priority. If setting it fails, the error is
                    // logged and the loop runs at its existing priority.
                    android.os.Process.setThreadPriority(android.os.Process.myTid(), -19);
                } catch (Exception e) {
                    CastLog.e("PcTransportManager", "audio sender setThreadPriority failed: ", e);
                }
                // These statistics are local to the audio thread and are reset after every 100
                // sent frames.
                int sent = 0;
                long latencySum = 0;
                long latencyMin = Long.MAX_VALUE;
                long latencyMax = 0;
                long sendCostSum = 0;
                while (!this.manager.audioStopped.get()) {
                    PcTransportManager source = this.manager;
                    byte[] data = null;
                    try {
                        data = (byte[]) source.audioQueue.take();
                    } catch (InterruptedException e) {
                        // This restores the interrupt status. stopAudioSender sets audioStopped
                        // before interrupting, so the thread ends here.
                        Thread.currentThread().interrupt();
                        return;
                    }
                    this.manager.audioQueue.tryDropAudio();
                    if (data != null) {
                        // Frames starting with "FRAME:" carry an 8-byte send timestamp; latency
                        // and send cost are accumulated over a 100-frame window.
                        if (data.length >= 16 && data[0] == 'F' && data[1] == 'R'
                                && data[2] == 'A' && data[3] == 'M' && data[4] == 'E' && data[5] == ':') {
                            // The six-byte "FRAME:" prefix is followed by the timestamp in bytes 6
                            // to 13. The length check of at least 16 guarantees those bytes exist.
                            long sendTs = ByteBuffer.wrap(data, 6, 8).getLong();
                            long lat = System.currentTimeMillis() - sendTs;
                            latencySum += lat;
                            if (lat < latencyMin) latencyMin = lat;
                            if (lat > latencyMax) latencyMax = lat;
                        }
                        long costStart = System.currentTimeMillis();
                        // writeAudio picks the route for each frame and may block on a WebSocket
                        // write, so the measured cost includes that wait.
                        PcChannelHandlerHolder.INSTANCE.writeAudio(data);
                        sendCostSum += (System.currentTimeMillis() - costStart);
                        sent++;
                        if (sent >= 100) {
                            long avgLat = latencySum / sent;
                            long avgCost = sendCostSum / sent;
                            sent = 0;
                            latencySum = 0;
                            latencyMin = Long.MAX_VALUE;
                            latencyMax = 0;
                            sendCostSum = 0;
                        }
                    }
                }
        }
    }
}
