/*
 * Callback for touch down and touch up on a floating window; each call receives the window and the
 * MotionEvent.
 */
package app.floatball.touch;

import android.view.MotionEvent;

import com.vivo.renmevex.xfc.core.BaseWindow;

public interface BallTouchListener {
    void onTouchDown(BaseWindow baseWindow, MotionEvent event);
    void onTouchUp(BaseWindow baseWindow, MotionEvent event);
}
