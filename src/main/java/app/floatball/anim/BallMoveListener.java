/*
 * Applies a horizontal animation to the ball window frame by frame, keeping the y coordinate given
 * at construction.
 */
package app.floatball.anim;

import android.animation.ValueAnimator;

import com.vivo.renmevex.xfc.floatball.BallWindow;

/**
 * 球移动状态监听器
 */
public final class BallMoveListener implements ValueAnimator.AnimatorUpdateListener {
    public final BallWindow window;
    public final int positionY;

    public BallMoveListener(BallWindow window, int positionY) {
        this.window = window;
        this.positionY = positionY;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // This name must match the "positionX" holder in BallSnapper.animateToX, and that holder
        // must be int-based or the cast fails.
        int positionX = (int)animation.getAnimatedValue("positionX");
        BallWindow window = this.window;
        // Skipping detached windows lets the animation outlive the window without touching it.
        if(window.isAttachedToWindow()) window.moveTo(positionX, positionY);
    }
}
