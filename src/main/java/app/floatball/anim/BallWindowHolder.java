/*
 * Holds a single BallWindow reference in a final field.
 */
package app.floatball.anim;

import com.vivo.renmevex.xfc.floatball.BallWindow;

public final class BallWindowHolder {
    public final BallWindow window;

    public BallWindowHolder(BallWindow ballWindow) {
        this.window = ballWindow;
    }
}
