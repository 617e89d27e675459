/*
 * Stand-in for the vendor V4L2 hardware encoder service client (the boot-classpath implementation
 * behind V4L2EncoderClientFactory), which is not available. A hardware encoder device is not
 * rebuilt: this client never connects, so every caller takes its fallback to the VirtualDisplay
 * encoder, as on a phone without the service.
 */
package com.vivo.media.v4l2encoder;

import android.media.MediaFormat;

import java.util.Collections;
import java.util.List;

public class V4L2EncoderServiceClient implements IV4L2EncoderClient {
    private boolean mConnected;

    @Override
    public boolean connect() {
        return connect(0L);
    }

    @Override
    public boolean connect(long timeoutMillis) {
        mConnected = false;
        return false;
    }

    @Override
    public ConfigParam[] queryCapabilities() {
        return new ConfigParam[0];
    }

    @Override
    public int configure(ConfigParam[] params, int mode) {
        return mConnected ? RESULT_SUCCESS : RESULT_ERROR_STATE;
    }

    @Override
    public ConfigParam[] getOutputFormat() {
        return new ConfigParam[0];
    }

    @Override
    public int start() {
        return mConnected ? RESULT_SUCCESS : RESULT_ERROR_STATE;
    }

    @Override
    public List<EncodedFrame> fetchFrames() {
        return Collections.emptyList();
    }

    @Override
    public byte[] fetchCodecHeader() {
        return null;
    }

    @Override
    public MediaFormat createOutputFormat(byte[] codecHeader, int width, int height) {
        return MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_HEVC, width, height);
    }

    @Override
    public void stop() {
    }

    @Override
    public void setParameters(ConfigParam[] params) {
    }

    @Override
    public void release() {
        mConnected = false;
    }

    @Override
    public void setFrameListener(IFrameListener listener) {
    }

    @Override
    public void setErrorListener(IErrorListener listener) {
    }
}
