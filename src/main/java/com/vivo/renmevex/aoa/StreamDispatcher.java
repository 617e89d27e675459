/*
 * Routes encoded frames from two kinds of owner. H.265 mirror frames go to
 * AoaFallbackController.routeMirrorH265. Audio frames follow the owner AudioSource's route: the
 * AOA routes go to native send calls, otherwise the frame is wrapped into a packet for the PC
 * transport queue while encoding is active, or written to the channel handler.
 */
package com.vivo.renmevex.aoa;

import com.vivo.renmevex.cast.source.transport.PcChannelHandlerHolder;
import com.vivo.renmevex.cast.source.transport.PcTransportHolder;
import com.vivo.renmevex.cast.common.CastConfig;
import com.vivo.renmevex.cast.source.encode.AudioSource;
import com.vivo.renmevex.cast.source.encode.FrameListener;
import com.vivo.renmevex.cast.source.transport.PcTransportManager;

import java.nio.ByteBuffer;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

/**
 * One class serves several callback interfaces; the owner's type must match the interface it is
 * used through. (The commons-compress callbacks once merged in here belong to that library.)
 */
public final class StreamDispatcher implements GameLayerCapturer.OnH265FrameListener, FrameListener {
    public final int mode;
    public final Object owner;

    public StreamDispatcher(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onH265Frame(byte[] data, int width, int height, boolean keyFrame) {
        ((AoaFallbackController) owner).routeMirrorH265(data, width, height, keyFrame);
    }

    @Override
    public void onFrame(byte[] data, long timestamp) {
        // The route is read once, so a route change during the call does not split one frame
        // across two sinks.
        AudioSource.AudioRoute route = ((AudioSource) owner).audioRoute;
        if (route == AudioSource.AudioRoute.AOA || route == AudioSource.AudioRoute.AOA_VIDEO) {
            try {
                if (route == AudioSource.AudioRoute.AOA) {
                    AoaNativeBridge.nativeSendAudio(data, data.length);
                } else {
                    AoaNativeBridge.nativeSendAudioForVideo(data, data.length);
                }
            } catch (UnsatisfiedLinkError e) {
                // A missing native symbol drops only this frame; the method still returns without
                // trying the network paths.
                CastLog.e("AudioThread", "audio native failed, route=" + route, e);
            }
            return;
        }
        PcTransportManager transport = PcTransportHolder.manager;
        // The two non-AOA paths never both run: an active encoder queues a framed packet, and
        // otherwise the raw bytes are written unchanged.
        if (CastConfig.encodingActive) {
            // 包格式：frameMagic + 8 字节时间戳 + 2 字节截断到 32767 的 timestamp + 音频数据
            long now = System.currentTimeMillis();
            // ByteBuffer writes big-endian by default, so the wall-clock milliseconds and the
            // short go out most significant byte first.
            byte[] timeBytes = ByteBuffer.allocate(8).putLong(now).array();
            byte[] packet = new byte[data.length + 16];
            // Values of 32767 and above are clamped. Example: timestamp 40000 gives 32767, and
            // 1200 stays 1200. Smaller values are cast straight to short.
            short s = Math.min(32767L, timestamp) == 32767L ? (short) 32767 : (short) (int) timestamp;
            byte[] shortBytes = ByteBuffer.allocate(2).putShort(s).array();
            System.arraycopy(transport.frameMagic, 0, packet, 0, transport.frameMagic.length);
            System.arraycopy(timeBytes, 0, packet, transport.frameMagic.length, timeBytes.length);
            System.arraycopy(shortBytes, 0, packet, transport.frameMagic.length + timeBytes.length, shortBytes.length);
            // Audio data starts right after the magic plus the 10 bytes of the two header fields.
            System.arraycopy(data, 0, packet, transport.frameMagic.length + 10, data.length);
            transport.audioQueue.add(packet);
            return;
        }
        PcChannelHandlerHolder.INSTANCE.writeAudio(data);
    }
}
