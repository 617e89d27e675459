/*
 * Reacts to animator lifecycle events by mode and uses the cancelled flag to skip work meant only
 * for a natural finish. Android calls onAnimationEnd after onAnimationCancel, so this flag is what
 * tells the two apart. In mode 0, an uncancelled end marks the CloseView ready to close. In mode
 * 1, it resets the CloseView's idle and open animations, clears that readiness and adds a fresh
 * mode 0 listener to the idle animation, so readiness returns only when the idle animation next
 * ends uncancelled.
 */
package app.floatball.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.renmevex.xfc.floatball.CloseView;

/**
 * 动画状态监听器
 */
public final class AnimationStateListener extends AnimatorListenerAdapter {
    /**
     * Mode 0 and 1 targets must be CloseView, or the cast in onAnimationEnd throws.
     */
    public final int mode;
    public final ViewGroup target;
    /**
     * Only mode 2 clears this again, at animation start. In modes 0 and 1, a single cancel makes
     * every later end on this listener return early.
     */
    public boolean cancelled = false;

    public AnimationStateListener(ViewGroup target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (mode) {
            default:
                super.onAnimationStart(animation);
                break;
            // Resetting here means a restarted animation is judged only by its own cancel, not by
            // an earlier one.
            case 2:
                super.onAnimationStart(animation);
                cancelled = false;
                break;
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        switch(mode) {
        default:
            this.cancelled = true; break;
        case 0:
            super.onAnimationCancel(animation);
            this.cancelled = true;
            break;
        case 1:
            super.onAnimationCancel(animation);
            this.cancelled = true;
            break;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        ViewGroup viewGroup = this.target;
        switch(mode) {
        default:
            // Mode 2 served NestedScrollLayout, which this build leaves out; it stands beside it,
            // left out, as com/vivo/animationhelper/view/OverScrollEndListener.
            super.onAnimationEnd(animation); break;
        case 0:
            super.onAnimationEnd(animation);
            if(this.cancelled) return;
            ((CloseView)viewGroup).readyToClose = true; break;
        case 1:
            super.onAnimationEnd(animation);
            if(this.cancelled) return;
            CloseView closeView = (CloseView)viewGroup;
            closeView.resetAnimations(closeView.idleAnimation, closeView.openAnimation);
            closeView.readyToClose = false;
            LottieAnimationView idleAnimation = closeView.idleAnimation;
            // Each mode 1 end adds another mode 0 listener to the idle animation, and the new
            // listener starts uncancelled.
            idleAnimation.addAnimatorListener(new AnimationStateListener(closeView, 0)); break;
        }
    }
}
