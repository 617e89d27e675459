/*
 * Adapts one target object to several callback interfaces. The interface being called, and for two
 * of them the type value, decide which class the target is cast to and which call is made. As a
 * FrameListener it sends captured audio either to native AOA code or to the PC transport,
 * depending on the AudioThread's route. The other methods forward LZ77 blocks, single-byte reads,
 * AOA disconnects and H.265 frames to their targets. A target that does not match the method being
 * called fails with ClassCastException.
 */
package audio;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import com.vivo.renmevex.cast.source.transport.PcChannelHandlerHolder;
import aoa.AoaServiceTask;

import com.vivo.renmevex.aoa.AoaFallbackController;
import com.vivo.renmevex.aoa.AoaNativeBridge;
import com.vivo.renmevex.aoa.AoaTransportManager;
import com.vivo.renmevex.aoa.GameLayerCapturer;
import com.vivo.renmevex.cast.common.CastConfig;
import com.vivo.renmevex.cast.source.encode.AudioThread$AudioRoute;
import com.vivo.renmevex.cast.source.transport.PcTransportHolder;
import com.vivo.renmevex.cast.source.transport.PcTransportManager;
import com.vivo.renmevex.service.AoaTransportService;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.apache.commons.compress.compressors.lz4.BlockLZ4CompressorOutputStream;
import org.apache.commons.compress.compressors.lz4.FramedLZ4CompressorInputStream;
import org.apache.commons.compress.compressors.lz77support.AbstractLZ77CompressorInputStream;
import org.apache.commons.compress.compressors.lz77support.LZ77Compressor;
import org.apache.commons.compress.compressors.snappy.FramedSnappyCompressorInputStream;
import org.apache.commons.compress.compressors.snappy.SnappyCompressorOutputStream;
import org.apache.commons.compress.utils.ByteUtils;

import R.DeferredTask;
import R.TaskDispatcher;

public final class DelegatingCallback implements FrameListener, GameLayerCapturer.OnH265FrameListener,
        LZ77Compressor.Callback, ByteUtils.ByteSupplier, AoaTransportManager.DisconnectListener {
    // Selects which wrapped target a callback is forwarded to
    public final int type;
    /**
     * Cast on each call to the class that callback needs, so it must match how this instance is
     * registered.
     */
    public final Object target;

    public DelegatingCallback(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void accept(LZ77Compressor.Block block) throws IOException {
        int type = this.type;
        Object target = this.target;
        // Type 2 sends blocks to an LZ4 block stream; every other type sends them to a Snappy
        // stream.
        switch (type) {
            case 2:
                BlockLZ4CompressorOutputStream.p((BlockLZ4CompressorOutputStream) target, block);
                return;
            default:
                SnappyCompressorOutputStream.p((SnappyCompressorOutputStream) target, block);
                return;
        }
    }

    @Override
    public int getAsByte() throws IOException {
        int type = this.type;
        Object target = this.target;
        // Types 3 and 4 read from LZ4-frame and LZ77 streams; any other type reads from a framed
        // Snappy stream.
        switch (type) {
            case 3:
                return FramedLZ4CompressorInputStream.p((FramedLZ4CompressorInputStream) target);
            case 4:
                return ((AbstractLZ77CompressorInputStream) target).readOneByte();
            default:
                return FramedSnappyCompressorInputStream.p((FramedSnappyCompressorInputStream) target);
        }
    }

    @Override
    public void onAoaDisconnected(boolean graceful) {
        AoaTransportService service = (AoaTransportService) target;
        // A graceful disconnect runs cleanup on its own thread, handed to a daemon watchdog thread
        // that cannot keep the process alive. Otherwise a stop watchdog and a capture stop start
        // independently.
        if (graceful) {
            Thread cleanup = new Thread(new AoaServiceTask(service, 4), "graceful-cleanup");
            Thread watchdog = new Thread(new TaskDispatcher(cleanup, 5), "graceful-watchdog");
            watchdog.setDaemon(true);
            watchdog.start();
            cleanup.start();
        } else {
            new Thread(new DeferredTask(7), "stop-watchdog").start();
            new Thread(new AoaServiceTask(service, 5), "stop-capture").start();
        }
    }

    @Override
    public void onFrame(byte[] frame, long frameInfo) {
        AudioThread$AudioRoute current = ((AudioThread) target).route;
        AudioThread$AudioRoute route = AudioThread$AudioRoute.AOA;
        // Routes other than AOA and AOA_VIDEO, such as the default WIFI, go to the PC transport;
        // the two AOA routes go to native code.
        if (current != route && current != AudioThread$AudioRoute.AOA_VIDEO) {
            PcTransportManager transport = PcTransportHolder.manager;
            if (CastConfig.timestampedAudio) {
                // Packet layout: transport header, 8-byte timestamp, 2-byte clipped info, audio data
                long currentTimeMillis = System.currentTimeMillis();
                // ByteBuffer writes big-endian by default, so the timestamp and the info bytes are
                // in network order.
                byte[] timestamp = ByteBuffer.allocate(8).putLong(currentTimeMillis).array();
                // The 16 extra bytes hold the 10 bytes of timestamp and info plus a header of up
                // to 6 bytes; with a shorter header the tail stays zero.
                byte[] packet = new byte[frame.length + 16];
                // Values of 32767 or more clamp to 32767, so 40000 becomes 32767 while 1200 stays
                // 1200; smaller values are cast, keeping only their low 16 bits.
                short clippedInfo = Math.min(32767L, frameInfo) == 32767L ? (short) 32767 : (short) (int) frameInfo;
                byte[] infoBytes = ByteBuffer.allocate(2).putShort(clippedInfo).array();
                byte[] header = transport.audioHeader;
                System.arraycopy(header, 0, packet, 0, header.length);
                System.arraycopy(timestamp, 0, packet, header.length, timestamp.length);
                System.arraycopy(infoBytes, 0, packet, header.length + timestamp.length, infoBytes.length);
                // header.length + 10 equals header.length plus the timestamp and info lengths, so
                // the audio follows the info bytes directly.
                System.arraycopy(frame, 0, packet, header.length + 10, frame.length);
                // Only queued here; the packet is not written on this thread.
                transport.audioQueue.add(packet);
            } else {
                // Without timestamps, the raw frame goes to the channel handler with no header.
                PcChannelHandlerHolder.INSTANCE.writeAudio(frame);
            }
        } else {
            try {
                // The AOA route uses the plain audio entry and AOA_VIDEO uses the audio-for-video
                // entry.
                if (current == route) {
                    AoaNativeBridge.nativeSendAudio(frame, frame.length);
                } else {
                    AoaNativeBridge.nativeSendAudioForVideo(frame, frame.length);
                }
            } catch (UnsatisfiedLinkError e) {
                CastLog.e("AudioThread", "audio native failed, route=" + current, e);
            }
        }
    }

    @Override
    public void onH265Frame(byte[] data, int offset, int length, boolean keyFrame) {
        // Passes the frame range and key-frame flag unchanged to the controller held as the
        // target.
        AoaFallbackController.handleH265Frame((AoaFallbackController) target, data, offset, length, keyFrame);
    }
}
