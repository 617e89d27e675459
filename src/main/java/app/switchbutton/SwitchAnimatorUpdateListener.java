/*
 * Copies each frame's animated value into button.u1 and calls button.d() only when t1 is true.
 */
package app.switchbutton;

import android.animation.ValueAnimator;

import com.torviria.widget.components.switches.VMoveBoolButton;

public final class SwitchAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final VMoveBoolButton button;

    public SwitchAnimatorUpdateListener(VMoveBoolButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Casting the Object to float unboxes a Float, so the animator must produce float values,
        // or this throws ClassCastException.
        button.u1 = (float) animation.getAnimatedValue();
        if (button.t1) {
            button.d();
        }

    }
}
