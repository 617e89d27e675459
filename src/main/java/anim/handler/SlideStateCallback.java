/*
 * State callback used in two roles. For kinds 0 and 1 it holds a WaterSlideHelper and, when called
 * with false, finishes the slide if the helper is idle and still marked running. For any other
 * kind it holds an AnimatorEndListener whose target is a CloseWindowHolder; it hides that holder's
 * window and drops the reference.
 */
package anim.handler;

import animation.StateListener;
import app.floatball.window.WindowHelper;
import com.vivo.renmevex.xfc.core.BaseWindow;
import com.vivo.renmevex.xfc.floatball.CloseWindow;
import holder.CloseWindowHolder;
import listener.AnimatorEndListener;

import java.lang.ref.WeakReference;

public final class SlideStateCallback implements StateListener {
    /**
     * Decides how target is cast in onStateChanged; a target of the wrong type throws
     * ClassCastException there.
     */
    public final int kind;
    public final Object target;

    public SlideStateCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // animation.StateListener
    public final void onStateChanged(boolean z) {
        BaseWindow baseWindow;
        WeakReference weakReference;
        switch (this.kind) {
            case 0:
                WaterSlideHelper waterSlideHelper = (WaterSlideHelper) this.target;
                // Only a change to false can finish the slide; a true value returns at once.
                if (!z) {
                    if (waterSlideHelper.isIdle() && waterSlideHelper.isRunning) {
                        waterSlideHelper.finishAnim();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                WaterSlideHelper waterSlideHelper2 = (WaterSlideHelper) this.target;
                if (!z) {
                    if (waterSlideHelper2.isIdle() && waterSlideHelper2.isRunning) {
                        waterSlideHelper2.finishAnim();
                        return;
                    }
                    return;
                }
                return;
            default:
                CloseWindowHolder closeWindowHolder = (CloseWindowHolder) ((AnimatorEndListener) this.target).target;
                baseWindow = (CloseWindow) closeWindowHolder.window;
                weakReference = WindowHelper.contextRef;
                if (baseWindow != null) {
                    baseWindow.hide();
                }
                // Cleared even when no window was held, so a repeated callback finds null and
                // skips hide.
                closeWindowHolder.window = null;
                return;
        }
    }
}
