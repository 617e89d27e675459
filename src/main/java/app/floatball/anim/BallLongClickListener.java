/*
 * On a long press, marks the ball window as dragged through its wasDragged flag.
 */
package app.floatball.anim;

import android.view.View;

import com.vivo.renmevex.xfc.floatball.BallWindow;

/**
 * 浮球长按监听器
 */
public final class BallLongClickListener implements View.OnLongClickListener {
    public final BallWindow window;

    public BallLongClickListener(BallWindow window) {
        this.window = window;
    }

    @Override
    public final boolean onLongClick(View view) {
        window.wasDragged.set(true);
        // Returning false leaves the long click unconsumed, so it is not reported as handled.
        return false;
    }
}
