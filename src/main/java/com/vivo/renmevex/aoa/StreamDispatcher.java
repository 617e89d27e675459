package com.vivo.renmevex.aoa;

import com.vivo.renmevex.cast.source.transport.PcChannelHandlerHolder;
import com.vivo.renmevex.cast.source.transport.PcTransportHolder;
import com.vivo.renmevex.cast.common.CastConfig;
import com.vivo.renmevex.cast.source.encode.AudioSource;
import com.vivo.renmevex.cast.source.encode.AudioThread;
import com.vivo.renmevex.cast.source.encode.FrameListener;
import com.vivo.renmevex.cast.source.transport.PcTransportManager;

import java.io.IOException;
import java.nio.ByteBuffer;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

import org.apache.commons.compress.compressors.lz4.BlockLZ4CompressorOutputStream;
import org.apache.commons.compress.compressors.lz4.FramedLZ4CompressorInputStream;
import org.apache.commons.compress.compressors.lz77support.AbstractLZ77CompressorInputStream;
import org.apache.commons.compress.compressors.lz77support.LZ77Compressor;
import org.apache.commons.compress.compressors.snappy.FramedSnappyCompressorInputStream;
import org.apache.commons.compress.compressors.snappy.SnappyCompressorOutputStream;
import org.apache.commons.compress.utils.ByteUtils;

/**
 * One class serves several callback interfaces; the owner's type must match the interface it is
 * used through.
 */
public final class StreamDispatcher implements GameLayerCapturer.OnH265FrameListener, FrameListener, LZ77Compressor.Callback, ByteUtils.ByteSupplier {
    public final int mode;
    public final Object owner;

    public StreamDispatcher(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onH265Frame(byte[] data, int offset, int length, boolean flag) {
        // Ignores mode; the owner must be an AoaFallbackController.
        AoaFallbackController.runRouteMirrorH265((AoaFallbackController) owner, data, offset, length, flag);
    }

    @Override
    public void onFrame(byte[] data, long timestamp) {
        // Here the owner must be an AudioSource.
        AudioThread.AudioRoute route = ((AudioSource) owner).audioRoute;
        // AOA routes send natively and return, so a frame never also goes out on the network path.
        if (route == AudioThread.AudioRoute.AOA || route == AudioThread.AudioRoute.AOA_VIDEO) {
            try {
                if (route == AudioThread.AudioRoute.AOA) {
                    AoaNativeBridge.nativeSendAudio(data, data.length);
                } else {
                    AoaNativeBridge.nativeSendAudioForVideo(data, data.length);
                }
            } catch (UnsatisfiedLinkError e) {
                CastLog.e("AudioThread", "audio native failed, route=" + route, e);
            }
            return;
        }
        PcTransportManager transport = PcTransportHolder.manager;
        if (CastConfig.encodingActive) {
            // 包格式：frameMagic + 8 字节时间戳 + 2 字节截断到 32767 的 timestamp + 音频数据
            long now = System.currentTimeMillis();
            byte[] timeBytes = ByteBuffer.allocate(8).putLong(now).array();
            // The 16 extra bytes hold magic, 8 and 2 bytes, so frameMagic must be at most 6 bytes.
            // With 6: magic 0–5, time 6–13, short 14–15, data from 16.
            byte[] packet = new byte[data.length + 16];
            // Values of 32767 and above clamp, e.g. 40000 gives 32767 while 1200 stays 1200.
            short s = Math.min(32767L, timestamp) == 32767L ? (short) 32767 : (short) (int) timestamp;
            byte[] shortBytes = ByteBuffer.allocate(2).putShort(s).array();
            System.arraycopy(transport.frameMagic, 0, packet, 0, transport.frameMagic.length);
            System.arraycopy(timeBytes, 0, packet, transport.frameMagic.length, timeBytes.length);
            System.arraycopy(shortBytes, 0, packet, transport.frameMagic.length + timeBytes.length, shortBytes.length);
            // Offset is past the magic plus the 8-byte time and 2-byte short.
            System.arraycopy(data, 0, packet, transport.frameMagic.length + 10, data.length);
            transport.audioQueue.add(packet);
            return;
        }
        PcChannelHandlerHolder.INSTANCE.writeAudio(data);
    }

    @Override
    public int getAsByte() throws IOException {
        int mode = this.mode;
        Object obj = this.owner;
        // Mode 3 expects an LZ4 framed stream, mode 4 an LZ77 stream, and any other value a Snappy
        // framed stream.
        switch (mode) {
            case 3: return FramedLZ4CompressorInputStream.p((FramedLZ4CompressorInputStream) obj);
            case 4: return ((AbstractLZ77CompressorInputStream) obj).readOneByte();
            default: return FramedSnappyCompressorInputStream.p((FramedSnappyCompressorInputStream) obj);
        }
    }

    @Override
    public void accept(LZ77Compressor.Block libArg) throws IOException {
        int mode = this.mode;
        Object obj = this.owner;
        // Mode 2 expects the LZ4 block stream; any other value the Snappy stream.
        switch (mode) {
            case 2: BlockLZ4CompressorOutputStream.p((BlockLZ4CompressorOutputStream) obj, libArg); break;
            default: SnappyCompressorOutputStream.p((SnappyCompressorOutputStream) obj, libArg); break;
        }
    }
}
