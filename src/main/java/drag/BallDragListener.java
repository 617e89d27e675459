package drag;

import android.content.Context;
import android.view.MotionEvent;

import app.floatball.touch.BallTouchListener;
import app.floatball.window.WindowHelper;
import app.floatball.window.WindowPosition;

import com.vivo.renmevex.xfc.core.BaseWindow;
import com.vivo.renmevex.xfc.floatball.BallWindow;
import com.vivo.renmevex.xfc.floatball.CloseWindow;

import holder.CloseWindowHolder;
import holder.FloatWindows;

import listener.AnimatorEndListener;
import listener.TouchRangeListener;

import floatball.HideEndCallback;

import com.vivo.renmevex.util.AppUtils;

/**
 * Drag listener of the floating ball. A drag shows the close target at the bottom edge and keeps
 * it informed of the finger; a release inside it closes the ball, any other release hides it.
 */
public final class BallDragListener implements BallTouchListener, TouchRangeListener {
    public FloatWindows windows;
    public Context application;

    @Override
    public void onTouchDown(BaseWindow window, MotionEvent event) {
        if (windows.closeWindow == null) {
            CloseWindow closeWindow = new CloseWindow(application);
            windows.closeWindow = closeWindow;
            closeWindow.setTouchRangeListener(this);
            WindowHelper.addWindow(application, closeWindow, WindowPosition.EDGE_POSITION);
            closeWindow.closeView.animateAlpha(true, false, null);
        }
        ((CloseWindow) windows.closeWindow).handleTouch(event);
    }

    @Override
    public void onTouchUp(BaseWindow window, MotionEvent event) {
        CloseWindow closeWindow = (CloseWindow) windows.closeWindow;
        if (closeWindow == null) return;
        // A release inside the target closes the ball (touchUpInRange); its position is not saved.
        if (closeWindow.handleTouch(event)) {
            ((BallWindow) window).delayedHideCallback.removeMessages(1000);
            return;
        }
        windows.closeWindow = null;
        closeWindow.closeView.animateAlpha(false, false, new AnimatorEndListener(new CloseWindowHolder(closeWindow), 0));
    }

    @Override
    public void touchUpInRange() {
        BaseWindow ball = windows.ballWindow;
        if (ball != null) AppUtils.startHideAnim(ball, new HideEndCallback(0, windows));
        CloseWindow closeWindow = (CloseWindow) windows.closeWindow;
        windows.closeWindow = null;
        if (closeWindow != null) {
            closeWindow.closeView.animateAlpha(false, true, new AnimatorEndListener(new CloseWindowHolder(closeWindow), 0));
        }
    }
}
