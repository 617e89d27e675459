/*
 * Drives a dialog window's slide animation one Choreographer frame at a time. Each frame advances
 * the target's drag detector by the time since its down event and reads a y position from it. That
 * position is applied to the window's layout params on the fling handler's thread, or sent there
 * as a message from any other thread. The callback posts itself again for the next frame until the
 * detector finishes or the window is back at its original y.
 */
package animation;

import android.os.Looper;
import android.os.Message;
import android.view.Choreographer;
import android.view.WindowManager;

import dialog.DialogWindowHelper;

/**
 * Frame callback that slides a dialog window. Kinds 0 and 1 stepped copies of the spring
 * animation internals that androidx.dynamicanimation now runs; they stand, left out of the build,
 * in animation/AnimationFrameCallback.
 */
public final class ChoreographerFrameCallback implements Choreographer.FrameCallback {
    public final int kind;
    public final Object target;

    @Override // android.view.Choreographer.FrameCallback
    public final void doFrame(long frameTimeNanos) {
        // The switch has only a default branch, so every kind takes the dialog-slide path and
        // target must be a DialogWindowHelper.
        switch (kind) {
            default:
                DialogWindowHelper dialogWindowHelper = (DialogWindowHelper) target;
                // With no drag detector there is nothing to advance, and the callback ends without
                // posting another frame.
                if (dialogWindowHelper.dragDetector != null) {
                    // Time is measured from the down event, not the previous frame, so advance
                    // receives the total elapsed time in seconds; for example, 250 ms after the
                    // down event it is called with 0.25f.
                    long currentTimeMillis = System.currentTimeMillis() - dialogWindowHelper.downTime;
                    dialogWindowHelper.dragDetector.advance(((float) currentTimeMillis) / 1000.0f);
                    // The int cast truncates toward zero, so 12.7 becomes 12 and -3.9 becomes -3.
                    int currentY = (int) dialogWindowHelper.dragDetector.state.value;
                    if (com.torviria.core.utils.TorviRiaLog.debugEnabled) {
                        com.torviria.core.utils.TorviRiaLog.logDebug("VDialog/VDialogSlideHelper", "doFrame curY:" + currentY);
                    }
                    // Window attributes are set only on the thread of the fling handler's looper.
                    // From any other thread, the position travels in arg1 of a Message for that
                    // handler to apply.
                    if (Looper.myLooper() == dialogWindowHelper.flingAnimator.getLooper()) {
                        WindowManager.LayoutParams layoutParams = dialogWindowHelper.windowParams;
                        // The y position is written only while tracking is on and layout params
                        // exist; otherwise the frame still runs but the window does not move.
                        if (layoutParams != null && dialogWindowHelper.isTracking) {
                            layoutParams.y = currentY;
                            dialogWindowHelper.window.setAttributes(layoutParams);
                        }
                    } else {
                        com.torviria.core.utils.TorviRiaLog.logDebug("VDialog/VDialogSlideHelper", "post doFrameCallback to UI thread");
                        Message message = Message.obtain();
                        message.arg1 = currentY;
                        dialogWindowHelper.flingAnimator.sendMessage(message);
                    }
                    // The callback re-posts itself only while the detector is running and the
                    // position differs from originalY. Reaching either end condition stops the
                    // frame loop.
                    if (!dialogWindowHelper.dragDetector.isFinished() && currentY != dialogWindowHelper.originalY) {
                        dialogWindowHelper.choreographer.postFrameCallback(this);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    public ChoreographerFrameCallback(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }
}
