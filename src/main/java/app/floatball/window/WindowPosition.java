/*
 * Gravity plus pixel offsets for placing a window; the gravity is fixed, but x and y can change.
 * The two presets are shared and mutable, so changing their x or y affects every later user. The
 * edge preset's 28 dp offset is converted to pixels once, when the class loads.
 */
package app.floatball.window;

import android.view.Gravity;

import com.vivo.renmevex.util.AppUtils;

public final class WindowPosition {
    public static final WindowPosition DEFAULT_POSITION = new WindowPosition(Gravity.TOP | Gravity.LEFT, 100, 100);
    public static final WindowPosition EDGE_POSITION = new WindowPosition(Gravity.BOTTOM, 0, (int)AppUtils.dpToPx(28.0f));

    public final int gravity;
    public int positionX;
    public int positionY;

    public WindowPosition(int gravity, int positionX, int positionY) {
        this.positionX = positionX;
        this.positionY = positionY;
        this.gravity = gravity;
    }
}
