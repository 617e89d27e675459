/*
 * Mutable state for one ball window: its position as floats and a dragging flag that starts false.
 * The window is held as its BaseWindow type.
 */
package app.floatball.window;

import com.vivo.renmevex.xfc.core.BaseWindow;
import com.vivo.renmevex.xfc.floatball.BallWindow;

public final class BallState {
    public final BaseWindow window;
    public float positionX;
    public float positionY;
    public boolean dragging = false;

    public BallState(BallWindow window) {
        this.window = window;
    }
}
