/*
 * Receives encoder output and events from V4L2EncoderPipeline and passes them on. Frames go to a
 * FrameListener after trimming and timestamp conversion. Errors and service death go to a
 * StatusListener after being logged. Both listeners are optional: with none set, frames are
 * dropped and events are only logged.
 */
package com.vivo.renmevex.v4l2;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import com.vivo.renmevex.cast.source.encode.FrameListener;


public class V4L2FrameAdapter {
    private static final String TAG = "V4L2FrameAdapter";
    private FrameListener mFrameListener;
    private StatusListener mStatusListener;
    // Key-frame flag of the frame being handed on, read by the listener during onFrame.
    private volatile boolean mLastFrameKeyframe;

    public interface StatusListener {
        void onEncoderError(int i, String str);

        void onServiceDied();
    }

    /**
     * Returns the original array when it holds exactly size bytes, which avoids a copy. Otherwise
     * it copies the first size bytes, so a 4096-byte buffer with size 1500 yields a new 1500-byte
     * array. size must not exceed data.length, or System.arraycopy throws.
     */
    private static byte[] extractValid(byte[] data, int size) {
        if (data.length == size) {
            return data;
        }
        byte[] copy = new byte[size];
        System.arraycopy(data, 0, copy, 0, size);
        return copy;
    }

    public void onEncodedFrame(byte[] data, int size, long timestampUs, boolean isKeyFrame, boolean isCodecConfig) {
        byte[] validData = extractValid(data, size);
        mLastFrameKeyframe = isKeyFrame;
        FrameListener frameListener = this.mFrameListener;
        if (frameListener != null) {
            // Timestamps arrive in microseconds and are passed on in milliseconds by integer
            // division, so 33366 µs becomes 33 ms.
            frameListener.onFrame(validData, timestampUs / 1000);
        }
    }

    public void onEncoderError(int i, String str) {
        CastLog.e(TAG, "encoder error: " + i + " " + str);
        StatusListener statusListener = this.mStatusListener;
        if (statusListener != null) {
            statusListener.onEncoderError(i, str);
        }
    }

    public void onServiceDied() {
        CastLog.e(TAG, "encoder service died — need full re-init");
        StatusListener statusListener = this.mStatusListener;
        if (statusListener != null) {
            statusListener.onServiceDied();
        }
    }

    public boolean isLastFrameKeyframe() {
        return mLastFrameKeyframe;
    }

    public void reset() {
    }

    public void setFrameListener(FrameListener frameListener) {
        this.mFrameListener = frameListener;
    }

    public void setStatusListener(StatusListener statusListener) {
        this.mStatusListener = statusListener;
    }
}
