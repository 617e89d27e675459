package listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import anim.handler.SlideStateCallback;

import com.vivo.renmevex.xfc.floatball.RoundCapProgressBar;

/**
 * Acts when an animator ends. Kind 4 holds the countdown ring and tells its ball that the
 * countdown has played out, unless it was stopped on purpose; any other kind holds a
 * CloseWindowHolder whose window is hidden.
 */
public final class AnimatorEndListener extends AnimatorListenerAdapter {
    public final Object target;
    public final int kind;

    public AnimatorEndListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (kind == 4) {
            RoundCapProgressBar bar = (RoundCapProgressBar) target;
            boolean cancelled = bar.animationCancelled;
            bar.animationCancelled = false;
            if (!cancelled && bar.playEndListener != null) bar.playEndListener.applyNextStatus();
        } else {
            new SlideStateCallback(this, 2).onStateChanged(false);
        }
    }
}
