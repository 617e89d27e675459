/*
 * Encodes PCM into AAC with MediaCodec and hands each output frame, prefixed with a 7-byte ADTS
 * header, to an OnFrameListener. Call order is init, then start, then putData for each chunk, then
 * stop. putData feeds one input chunk and drains every output frame ready at that moment.
 */
package com.vivo.gamecast.castsdk.source.encode;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;

import x.CastLog;

public class AACEncoder implements IEncoder {

    private static final String TAG = "AACEncoder";
    private MediaCodec mEncoder;
    private ByteBuffer[] mInputBuffers;
    private ByteBuffer[] mOutputBuffers;

    private OnFrameListener mListener;

    /**
     * 16384 by default; init replaces it with the recorder's minimum buffer size.
     */
    private int mBufferSizeInBytes = 4096 * 4;
    private long lastTime = -1;

    /**
     * Writes the 7-byte ADTS header. packetLen is the total frame length including the header,
     * split across bytes 3 to 5, and the fixed profile, rate and channel values match the format
     * set in start.
     */
    private void addADTStoPacket(byte[] packet, int packetLen){
        int profile = 2; // AAC LC
        int freqIdx = 4; // 44.1KHz
        int chanCfg = 2; // CPE

        // fill in ADTS data
        packet[0] = (byte) 0xFF; // 11111111 // syncword
        packet[1] = (byte) 0xF9; // 1111 1 00 1
        packet[2] = (byte) (((profile-1) << 6) + (freqIdx << 2) + (chanCfg >> 2));
        packet[3] = (byte) (((chanCfg&3) << 6) + (packetLen >> 11));
        packet[4] = (byte) ((packetLen&0x7FF) >> 3);
        packet[5] = (byte) (((packetLen&7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;
    }

    @Override
    public void init(Map<String, Integer> config) {
        Integer minBufferSize = config.get(AudioRecordManager.KEY_MIN_BUFFER_SIZE);
        if (minBufferSize != null) {
            mBufferSizeInBytes = minBufferSize;
        }
    }

    @Override
    public void putData(byte[] data, int length) {
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        // A timeout of -1 waits until an input buffer is free.
        int inputBufferIndex = mEncoder.dequeueInputBuffer(-1);
        long recordTime = System.nanoTime() / 1000;
        // bufferInfo is new, so its presentationTimeUs is 0 and lastTime equals recordTime, in
        // microseconds.
        lastTime = recordTime - bufferInfo.presentationTimeUs;
        if (inputBufferIndex >= 0) {
            ByteBuffer inputBuffer = mInputBuffers[inputBufferIndex];
            inputBuffer.clear();
            // The whole array is copied, while only length bytes are queued as valid.
            inputBuffer.put(data);
            mEncoder.queueInputBuffer(inputBufferIndex, 0, length, recordTime, 0);
        } else {
            CastLog.d(TAG, "putData inputBufferIndex:",inputBufferIndex);
        }

        // A timeout of 0 does not wait; any negative result, including format or buffer changes,
        // ends the drain loop.
        int outputBufferIndex = mEncoder.dequeueOutputBuffer(bufferInfo, 0);

        while (outputBufferIndex >= 0) {
            int outBitsSize = bufferInfo.size;
            // For 300 encoded bytes, the frame is 307 bytes, and its data starts at index 7 after
            // the header.
            int outPacketSize = outBitsSize+7;//7为ADT头部的大小
            ByteBuffer outputBuffer = mOutputBuffers[outputBufferIndex];

            outputBuffer.position(bufferInfo.offset);
            outputBuffer.limit(bufferInfo.offset + outBitsSize);
            byte[] aacData = new byte[outPacketSize]; // Add ADTS header
            addADTStoPacket(aacData, outPacketSize);
            outputBuffer.get(aacData, 7, outBitsSize);
            outputBuffer.position(bufferInfo.offset);
            if (mListener != null) {
                // Dividing by 1000 passes milliseconds.
                mListener.onFrame(aacData, lastTime / 1000);
            }
            mEncoder.releaseOutputBuffer(outputBufferIndex, false);
            outputBufferIndex = mEncoder.dequeueOutputBuffer(bufferInfo, 0);
        }
    }

    @Override
    public void start(OnFrameListener l) throws IOException {
        mListener = l;

        mEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC,
                44100, 2);

        format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 96000);
        // With a minimum buffer of 3528 bytes, the largest input allowed is 7056 bytes.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, mBufferSizeInBytes * 2);
        mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mEncoder.start();


        //获取音频缓冲区
        mInputBuffers = mEncoder.getInputBuffers();
        //获取音频输出缓冲区适配器
        mOutputBuffers = mEncoder.getOutputBuffers();
    }

    @Override
    public void stop() {
        if (mEncoder != null) {
            try {
                // stop can throw if the codec never started; release still runs after it.
                mEncoder.stop();
            } catch (IllegalStateException e) {
                CastLog.e(e, TAG, "stop aac encoder exception");
            }
            mEncoder.release();
        }
        mListener = null;
    }
}
