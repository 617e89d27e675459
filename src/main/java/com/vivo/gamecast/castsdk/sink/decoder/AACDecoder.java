/*
 * Runs a thread that pulls ADTS-framed AAC audio from CastSinkTransportManager and decodes it with
 * a MediaCodec driven by dequeue calls. The 16-bit stereo PCM output is played through a
 * MyAudioTrack. run calls init once, then repeatedly fetches a frame and passes it to onFrame
 * until quit sets the stopped flag. It finally releases the track and the codec in unInit. The
 * stopped flag is the only stop signal; interrupting the thread does not end it.
 */
package com.vivo.gamecast.castsdk.sink.decoder;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaFormat;

import com.vivo.gamecast.castsdk.sink.MyAudioTrack;
import com.vivo.gamecast.castsdk.sink.transport.CastSinkTransportManager;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

public class AACDecoder extends Thread {
    private final static String TAG = "AACDecoderHandler";
    /**
     * Set by quit() from another thread and polled by every loop in run and onFrame.
     */
    private final AtomicBoolean stopped = new AtomicBoolean(false);
    private final static int KEY_SAMPLE_RATE = 44100;            //设置采样率
    private final static int KEY_CHANNEL_COUNT = 2;
    private MediaCodec mDecoder;
    private MyAudioTrack mPlayer;
    /**
     * Counts frames after which the decoder had no output ready within the 10 µs poll; it is reset
     * to 0 in init and unInit and exposed through getCount.
     */
    private int mCount = 0;


    private void init() {
        CastLog.i(TAG, "initDecoder");
        // A track left from an earlier init is released before a new one replaces it.
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = new MyAudioTrack(KEY_SAMPLE_RATE, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        mPlayer.init();
        mCount = 0;
        try {
            if (mDecoder == null) {
                mDecoder = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            }
            // stop() returns the codec to the Uninitialized state, which configure() requires.
            mDecoder.stop();
        } catch (IOException e) {
            CastLog.e(TAG, "initDecoder: createDecoderByType failed", e);
        }
        MediaFormat mediaFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, KEY_SAMPLE_RATE, KEY_CHANNEL_COUNT);
        // Input frames are expected to carry ADTS headers.
        mediaFormat.setInteger(MediaFormat.KEY_IS_ADTS, 1);

        int profile = 2;               //AAC LC
        mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, profile);

        byte[] data = new byte[]{(byte) 0x11, (byte) 0x90};
        ByteBuffer csd0 = ByteBuffer.wrap(data);
        mediaFormat.setByteBuffer("csd-0", csd0);

        // No surface is given, so decoded audio stays in byte buffers for the audio track.
        mDecoder.configure(mediaFormat, null, null, 0);

        mDecoder.start();
    }


    private void onFrame(byte[] buf, int offset, int length) {
        ByteBuffer[] codecInputBuffers = mDecoder.getInputBuffers();
        ByteBuffer[] codecOutputBuffers = mDecoder.getOutputBuffers();
        try {
            // Returns the index of an input buffer to be filled with valid data
            //or -1 if no such buffer is currently available.
            int inputBufIndex = mDecoder.dequeueInputBuffer(10);
            // dequeueInputBuffer's timeout is in microseconds, so this spins in 10 µs steps until
            // a buffer frees up; only quit() can end the wait without one, which leads to the
            // warning branch.
            while (!stopped.get() && inputBufIndex < 0) {
                inputBufIndex = mDecoder.dequeueInputBuffer(10);
            }
            if (inputBufIndex >= 0) {
                ByteBuffer inputBuffer = codecInputBuffers[inputBufIndex];
                inputBuffer.clear();
                inputBuffer.put(buf, offset, length);
                mDecoder.queueInputBuffer(inputBufIndex, 0, length, 0, 0);
            } else {
                CastLog.w(TAG, "inputBufIndex < 0, stopped:", stopped.get());
            }

            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            int outputBufferIndex = mDecoder.dequeueOutputBuffer(bufferInfo, 10);
            // A missing output right after queuing is counted; e.g. three such frames raise
            // getCount() to 3.
            if (outputBufferIndex < 0) {
                mCount++;
            }

            ByteBuffer outputBuffer;
            // Drains every output buffer that becomes ready within 10 µs of the previous one; each
            // is copied out at bufferInfo.size bytes and released with render false, since no
            // surface is attached.
            while (outputBufferIndex >= 0) {
                outputBuffer = codecOutputBuffers[outputBufferIndex];
                byte[] outData = new byte[bufferInfo.size];
                outputBuffer.get(outData);
                outputBuffer.clear();
                mPlayer.playAudioTrack(outData, 0, bufferInfo.size);
                mDecoder.releaseOutputBuffer(outputBufferIndex, false);
                outputBufferIndex = mDecoder.dequeueOutputBuffer(bufferInfo, 10);
            }
        } catch (Exception ex) {
            CastLog.e(TAG, ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Called once at the end of run, after the loop has seen the stopped flag.
     */
    private void unInit() {
        try {
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
            if (mDecoder != null) {
                mDecoder.stop();
                mDecoder.release();
            }
            mCount = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCount() {
        return mCount;
    }


    /**
     * Only sets the flag; the thread finishes its current frame or 10 ms sleep, then leaves its
     * loops and releases its resources itself.
     */
    public void quit() {
        CastLog.i(TAG, "exit");
        stopped.set(true);
    }

    @Override
    public void run() {
        init();
        while (!stopped.get()) {
            // TODO: 音频解码的处理
            byte[] buf = CastSinkTransportManager.get().takeClientAudio();

            // 未停止且没有数据时，每10ms重新取一次
            while (!stopped.get() && buf == null) {
                // A frame fetched here is processed only after this iteration's 10 ms sleep,
                // because the loop condition is checked after sleeping.
                buf = CastSinkTransportManager.get().takeClientAudio();
                try {
                    sleep(10);
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the loop keeps polling until quit() is called.
                    e.printStackTrace();
                }
            }
            // Re-checks stopped, so a frame fetched after quit() is not decoded.
            if (buf != null && !stopped.get()) {
                onFrame(buf, 0, buf.length);
            }
        }

        unInit();
    }
}
