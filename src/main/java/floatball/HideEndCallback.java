package floatball;

import animation.StateListener;

import holder.FloatWindows;

/**
 * Ends a hide animation: kind 0 removes the ball window, kind 1 the close window, and forgets it.
 */
public final class HideEndCallback implements StateListener {
    public final int kind;
    public final FloatWindows windows;

    public HideEndCallback(int kind, FloatWindows windows) {
        this.kind = kind;
        this.windows = windows;
    }

    @Override
    public void onStateChanged(boolean cancelled) {
        if (kind == 0) {
            if (windows.ballWindow != null) windows.ballWindow.hide();
            windows.ballWindow = null;
        } else {
            if (windows.closeWindow != null) windows.closeWindow.hide();
            windows.closeWindow = null;
        }
    }
}
