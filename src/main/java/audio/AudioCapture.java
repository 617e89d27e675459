package audio;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.vivo.renmevex.cast.source.encode.FrameListener;
import com.vivo.sdk.vivocastsdk.utils.CastLog;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Encodes the captured PCM (48 kHz, stereo, 16 bit) to AAC LC and hands each frame, with its
 * 7-byte ADTS header, to the callback together with its capture time in milliseconds.
 */
public final class AudioCapture implements AudioFrameSink {
    private static final String TAG = "AACEncoder";
    private static final int SAMPLE_RATE = 48000;
    private static final int CHANNELS = 2;
    /** ADTS sampling frequency index of 48 kHz. */
    private static final int FREQUENCY_INDEX = 3;

    public final int mode;
    /** Largest PCM read handed in; the codec's input buffers are twice as large. */
    public int bufferSize;
    private MediaCodec encoder;
    private FrameListener callback;

    public AudioCapture(int mode) {
        this.mode = mode;
    }

    /** Starts the encoder; its frames go to callback until stop. */
    public void setCallback(FrameListener callback) throws IOException {
        this.callback = callback;
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, CHANNELS);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 96000);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize * 2);
        encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        encoder.start();
    }

    @Override
    public void onAudioData(byte[] data, int length) {
        MediaCodec codec = encoder;
        if (codec == null) {
            return;
        }
        long captureTimeMs = System.currentTimeMillis();
        int inputIndex = codec.dequeueInputBuffer(-1);
        if (inputIndex >= 0) {
            ByteBuffer input = codec.getInputBuffer(inputIndex);
            input.clear();
            input.put(data, 0, length);
            codec.queueInputBuffer(inputIndex, 0, length, System.nanoTime() / 1000, 0);
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int outputIndex = codec.dequeueOutputBuffer(info, 0);
        while (outputIndex >= 0) {
            // Codec config output (the AudioSpecificConfig) is not a frame; ADTS carries the same.
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                byte[] frame = new byte[info.size + 7];
                addAdtsHeader(frame);
                ByteBuffer output = codec.getOutputBuffer(outputIndex);
                output.position(info.offset);
                output.get(frame, 7, info.size);
                FrameListener listener = callback;
                if (listener != null) {
                    listener.onFrame(frame, captureTimeMs);
                }
            }
            codec.releaseOutputBuffer(outputIndex, false);
            outputIndex = codec.dequeueOutputBuffer(info, 0);
        }
    }

    /** The 7-byte ADTS header of an AAC LC frame of packet.length bytes, header included. */
    private static void addAdtsHeader(byte[] packet) {
        int profile = 2;
        int length = packet.length;
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF9;
        packet[2] = (byte) (((profile - 1) << 6) + (FREQUENCY_INDEX << 2) + (CHANNELS >> 2));
        packet[3] = (byte) (((CHANNELS & 3) << 6) + (length >> 11));
        packet[4] = (byte) ((length & 0x7FF) >> 3);
        packet[5] = (byte) (((length & 7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;
    }

    public void stop() {
        MediaCodec codec = encoder;
        encoder = null;
        callback = null;
        if (codec != null) {
            try {
                codec.stop();
            } catch (IllegalStateException e) {
                CastLog.e(TAG, "stop aac encoder exception", e);
            }
            codec.release();
        }
    }
}
