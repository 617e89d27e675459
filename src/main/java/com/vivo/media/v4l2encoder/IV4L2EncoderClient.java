/*
 * Declares a client for a video encoder. It covers connecting with an optional timeout, querying
 * capabilities, configuring with ConfigParam arrays in one of three modes, starting, getting
 * output and stopping. Output arrives either by polling fetchFrames and fetchCodecHeader or by
 * push through IFrameListener, and failures and loss of the service are reported through
 * IErrorListener. Methods returning int use the RESULT_ codes, where 0 means success and negatives
 * mean errors.
 */
package com.vivo.media.v4l2encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.util.List;

public interface IV4L2EncoderClient {
    /**
     * Values for the mode argument of configure.
     */
    public static final int MODE_RECORD_BACK = 0;
    public static final int MODE_REALTIME_SHMEM = 1;
    public static final int MODE_REALTIME_CALLBACK = 2;

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_ERROR_PARAM = -1;
    /**
     * The -100 range sets configuration errors apart from the general codes from -1 to -3.
     */
    public static final int RESULT_ERROR_LOCKED = -2;
    public static final int RESULT_ERROR_STATE = -3;
    public static final int RESULT_ERROR_CFG_RESOLUTION = -100;
    public static final int RESULT_ERROR_CFG_FRAMERATE = -101;

    /**
     * Pairs an encoded payload with its MediaCodec.BufferInfo, which gives offset, size,
     * presentation time and flags. The constructor keeps both references as given and copies
     * neither.
     */
    public static class EncodedFrame {
        public ByteBuffer buffer;
        public MediaCodec.BufferInfo bufferInfo;

        public EncodedFrame(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
            this.buffer = buffer;
            this.bufferInfo = bufferInfo;
        }
    }

    public interface IFrameListener {
        void onFrameAvailable(byte[] data, int size, long timestamp, boolean isHeader, boolean isKeyFrame);
    }

    public interface IErrorListener {
        void onError(int resultCode, String message);
        void onServiceDied();
    }

    boolean connect();

    boolean connect(long timeoutMillis);

    ConfigParam[] queryCapabilities();

    int configure(ConfigParam[] params, int mode);

    ConfigParam[] getOutputFormat();

    int start();

    List<EncodedFrame> fetchFrames();

    byte[] fetchCodecHeader();

    MediaFormat createOutputFormat(byte[] codecHeader, int width, int height);

    void stop();

    void setParameters(ConfigParam[] params);

    void release();

    void setFrameListener(IFrameListener listener);

    void setErrorListener(IErrorListener listener);
}
