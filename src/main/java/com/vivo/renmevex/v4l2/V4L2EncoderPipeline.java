/*
 * Owns one hardware encoder client and takes it through creation, listener registration, connect,
 * configure and start. Encoded frames and error events are forwarded to a V4L2FrameAdapter. start
 * returns START_OK, START_FAIL or START_LOCKED, and each failing return after creation releases
 * the client, so a failed start leaves mEncoder null. A static flag, set when the client library
 * fails to link, makes every later start in the process fail at once.
 */
package com.vivo.renmevex.v4l2;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import com.vivo.media.v4l2encoder.ConfigParam;
import com.vivo.media.v4l2encoder.IV4L2EncoderClient;
import com.vivo.media.v4l2encoder.V4L2EncoderClientFactory;


public final class V4L2EncoderPipeline {
    private static final String TAG = "V4L2EncoderPipeline";
    public static final int START_FAIL = 1;
    public static final int START_LOCKED = 2;
    public static final int START_OK = 0;
    /**
     * Static, so one linkage failure disables the encoder for every pipeline in the process.
     * Nothing in the shown code clears it.
     */
    private static volatile boolean sFrameworkUnavailable = false;
    private V4L2FrameAdapter mAdapter;
    private IV4L2EncoderClient mEncoder;

    private V4L2EncoderPipeline() {
    }

    public static V4L2EncoderPipeline create() {
        return new V4L2EncoderPipeline();
    }

    private void release() {
        IV4L2EncoderClient v4L2EncoderClient = this.mEncoder;
        if (v4L2EncoderClient != null) {
            v4L2EncoderClient.release();
            this.mEncoder = null;
        }
    }

    /**
     * Maps a non-zero status from configure or start. -2 becomes START_LOCKED (2), and any other
     * value, such as -5, becomes START_FAIL (1).
     */
    private static int toStartResult(int i) {
        return i == -2 ? 2 : 1;
    }

    public boolean isRunning() {
        return this.mEncoder != null;
    }

    public int start(V4L2FrameAdapter v4L2FrameAdapter, int width, int height, int bitrate, int frameRate, long handle, String packageName) {
        // A second start on a running pipeline returns START_FAIL without touching the existing
        // client.
        if (this.mEncoder != null) {
            CastLog.w(TAG, "already started");
            return 1;
        }
        if (sFrameworkUnavailable) {
            CastLog.w(TAG, "v4l2encoder framework unavailable on this device");
            return 1;
        }
        this.mAdapter = v4L2FrameAdapter;
        try {
            this.mEncoder = V4L2EncoderClientFactory.create();
        } catch (LinkageError e) {
            sFrameworkUnavailable = true;
            this.mEncoder = null;
            CastLog.e(TAG, "v4l2encoder lib missing, fallback to H264: " + e.getMessage());
        } catch (Exception e) {
            CastLog.e(TAG, "Stub! Use boot classpath impl jar at runtime", e);
        }
        IV4L2EncoderClient v4L2EncoderClient = this.mEncoder;
        if (v4L2EncoderClient == null) {
            CastLog.e(TAG, "create failed");
            return 1;
        }
        // Listeners are registered before connect, so any callback the client fires from then on
        // reaches the adapter. Each callback checks mAdapter for null before forwarding.
        v4L2EncoderClient.setErrorListener(new IV4L2EncoderClient.IErrorListener() {
            @Override
            public void onError(int errorCode, String message) {
                CastLog.e(V4L2EncoderPipeline.TAG, "encoder error: " + errorCode + " " + message);
                if (V4L2EncoderPipeline.this.mAdapter != null) {
                    V4L2EncoderPipeline.this.mAdapter.onEncoderError(errorCode, message);
                }
            }

            @Override
            public void onServiceDied() {
                CastLog.e(V4L2EncoderPipeline.TAG, "encoder service died");
                if (V4L2EncoderPipeline.this.mAdapter != null) {
                    V4L2EncoderPipeline.this.mAdapter.onServiceDied();
                }
            }
        });
        this.mEncoder.setFrameListener(new IV4L2EncoderClient.IFrameListener() {
            @Override
            public void onFrameAvailable(byte[] data, int size, long timestampUs, boolean isKeyFrame, boolean isCodecConfig) {
                if (V4L2EncoderPipeline.this.mAdapter != null) {
                    V4L2EncoderPipeline.this.mAdapter.onEncodedFrame(data, size, timestampUs, isKeyFrame, isCodecConfig);
                }
            }
        });
        if (!this.mEncoder.connect(handle)) {
            CastLog.e(TAG, "connect failed");
            release();
            return 1;
        }
        // Sends all six settings in one call: width, height, bitrate, frame rate, needOverlay
        // fixed at 0, and the package name.
        int iConfigure = this.mEncoder.configure(new ConfigParam[]{ConfigParam.ofInt("width", width), ConfigParam.ofInt("height", height), ConfigParam.ofInt("bitrate", bitrate), ConfigParam.ofInt("frame-rate", frameRate), ConfigParam.ofInt("needOverlay", 0), ConfigParam.ofString("packageName", packageName)}, 1);
        if (iConfigure != 0) {
            CastLog.e(TAG, "configure failed: " + iConfigure);
            int startResult = toStartResult(iConfigure);
            release();
            return startResult;
        }
        int iStart = this.mEncoder.start();
        if (iStart != 0) {
            CastLog.e(TAG, "start failed: " + iStart);
            int startResult2 = toStartResult(iStart);
            release();
            return startResult2;
        }
        return 0;
    }

    /**
     * Exceptions from the client's stop are logged and swallowed, so release still runs and
     * isRunning turns false.
     */
    public void stop() {
        IV4L2EncoderClient v4L2EncoderClient = this.mEncoder;
        if (v4L2EncoderClient != null) {
            try {
                v4L2EncoderClient.stop();
            } catch (Exception e) {
                CastLog.e(TAG, "stop error: ", e);
            }
            release();
        }
    }

    /**
     * Returns false when no client is held or when setParameters throws. Otherwise it sends only
     * the bitrate key.
     */
    public boolean updateBitrate(int i) {
        IV4L2EncoderClient v4L2EncoderClient = this.mEncoder;
        if (v4L2EncoderClient == null) {
            return false;
        }
        try {
            v4L2EncoderClient.setParameters(new ConfigParam[]{ConfigParam.ofInt("bitrate", i)});
            return true;
        } catch (Exception e) {
            CastLog.e(TAG, "updateBitrate failed: ", e);
            return false;
        }
    }
}
