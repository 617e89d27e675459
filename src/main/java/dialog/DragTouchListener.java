/*
 * Passes touch events to a ControlledDialog in mode 0; in any other mode it drags a StatsOverlay
 * window with the finger. source is cast according to mode, so it must be a ControlledDialog for
 * mode 0 and a StatsOverlay otherwise.
 */
package dialog;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import aoa.handlers.StatsOverlay;

/**
 * Mode 0 hands events to ControlledDialog.handleTouch. Other modes drag a StatsOverlay window.
 */
public final class DragTouchListener implements View.OnTouchListener {
    public final int mode;
    public final Object source;

    public DragTouchListener(Object source, int mode) {
        this.mode = mode;
        this.source = source;
    }


    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.mode) {
            case 0:
                return ((ControlledDialog) this.source).handleTouch(event);
            default:
                int action = event.getAction();
                boolean handled = false;
                switch (action) {
                    // Records the raw touch point and the window's x and y at touch down; moves
                    // measure offsets from these, so nothing accumulates between moves.
                    case 0: // ACTION_DOWN
                        StatsOverlay st = (StatsOverlay) this.source;
                        st.dragX = event.getRawX();
                        st.dragY = event.getRawY();
                        WindowManager.LayoutParams lp = st.layoutParams;
                        st.lastRawX = lp.x;
                        st.lastRawY = lp.y;
                        handled = true;
                        break;
                    case 1: // ACTION_UP
                        handled = true;
                        break;
                    case 2: // ACTION_MOVE
                        StatsOverlay st2 = (StatsOverlay) this.source;
                        float dx = event.getRawX() - st2.dragX;
                        float dy = event.getRawY() - st2.dragY;
                        // Only move the overlay once the drag exceeds a small threshold
                        if (Math.abs(dx) > 20.0f || Math.abs(dy) > 20.0f) {
                            WindowManager.LayoutParams lp2 = st2.layoutParams;
                            // x subtracts the horizontal offset while y adds the vertical one. A
                            // drag 50 px right and 30 px down from a window at (100, 200) gives x
                            // 50 and y 230.
                            lp2.x = st2.lastRawX - (int) dx;
                            lp2.y = st2.lastRawY + (int) dy;
                            st2.windowManager.updateViewLayout(st2.rootLayout, lp2);
                        }
                        handled = true;
                        break;
                }
                // Returns true for down, up and move; other actions, such as cancel, return false.
                return handled;
        }
    }
}
