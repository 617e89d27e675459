package com.vivo.renmevex.v4l2;

import android.os.Handler;

import com.vivo.renmevex.cast.source.encode.FrameListener;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

/**
 * Receives V4L2 encoder frames: switches to ACTIVE on a keyframe and forwards frames
 * downstream while ACTIVE.
 */
class FrameSinkAdapter implements FrameListener {
    /**
     * The state numbers used here must match V4L2HybridController's constants.
     */
    final V4L2HybridController controller;

    public FrameSinkAdapter(V4L2HybridController controller) {
        this.controller = controller;
    }

    private void lambdaDegradeToH264() {
        // Re-checked on the control thread because the state may have changed since the post.
        if (controller.mState == 2) { // ACTIVE
            controller.mState = 3; // H264_FALLBACK
            controller.startH264();
        }
    }

    @Override
    public void onFrame(byte[] data, long pts) {
        // Set before any early return, so frames dropped for a hold or a non-game Activity still
        // count as alive for the watchdog.
        controller.mLastV4L2FrameTime = System.currentTimeMillis();
        // scene hold: ignore V4L2 frames (login screen not real game)
        // AOA mode: hold is not used, so guard passes
        if (!controller.mAoaMode && controller.mSceneHold) return;
        // A non-game Activity in front: frames don't switch to ACTIVE, ACTIVE degrades to H264.
        if (controller.isForegroundNonGameActivity()) {
            if (controller.mState == 1 || controller.mState == 5
                    || controller.mState == 3) { // WAITING / STALLED / H264_FALLBACK
                return;
            }
            if (controller.mState == 2) { // ACTIVE
                CastLog.i("V4L2HybridController", "V4L2 ACTIVE but non-game activity front, degrade to H264");
                Handler handler = controller.mControlHandler;
                if (handler != null) {
                    handler.post(this::lambdaDegradeToH264);
                }
                return;
            }
        }
        // Raw V4L2 delivery counted per 1s window.
        controller.mDiagFrameCount++;
        long now = controller.mLastV4L2FrameTime;
        if (controller.mDiagLastTime == 0) {
            controller.mDiagLastTime = now;
        } else if (now - controller.mDiagLastTime >= 1000) {
            int cnt = controller.mDiagFrameCount;
            int lenSnap = data.length;
            controller.mDiagFrameCount = 0; controller.mDiagLastTime = now;
        }
        // WAITING / H264_FALLBACK / STALLED: only a keyframe switches to ACTIVE
        if (controller.mState == 1 || controller.mState == 5
                || controller.mState == 3) {
            // The state becomes ACTIVE here on the callback thread before activateV4L2 runs, so
            // this keyframe is forwarded immediately below.
            if (controller.mV4L2Adapter.isLastFrameKeyframe()) {
                controller.mControlHandler.removeCallbacks(controller.mFirstFrameTimeoutTask);
                controller.mState = 2;
                controller.mControlHandler.post(controller::activateV4L2);
            } else {
                return; // don't send frames before the first keyframe
            }
        }
        // ACTIVE: send all V4L2 frames (normal + keyframe)
        if (controller.mState == 2) {
            // Records the keyframe flag of each forwarded frame for isLastSentFrameKeyframe.
            controller.mLastSentFrameKeyframe = controller.mV4L2Adapter.isLastFrameKeyframe();
            FrameListener downstream = controller.mDownstreamListener;
            if (downstream != null) downstream.onFrame(data, pts);
        }
    }
}
