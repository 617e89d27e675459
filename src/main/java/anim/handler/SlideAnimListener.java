/*
 * Animator listener that WaterSlideHelper adds to its x and y value animators. When either
 * animator ends, it asks the helper whether the edge flings, scrollers and axis animators have all
 * stopped. If they have and the helper still marks a slide as running, it calls finishAnim, so the
 * axis that stops last closes the slide. The cancel, repeat and start callbacks take no action.
 */
package anim.handler;

import android.animation.Animator;

public final class SlideAnimListener implements Animator.AnimatorListener {
    /**
     * The helper passes 0 for xAnimator and 1 for yAnimator; both onAnimationEnd branches act the
     * same way.
     */
    public final int kind;
    public final WaterSlideHelper helper;

    public SlideAnimListener(WaterSlideHelper waterSlideHelper, int i) {
        this.kind = i;
        this.helper = waterSlideHelper;
    }

    private void onAnimCancelHook(Animator animator) {
    }

    private void onAnimEndHook(Animator animator) {
    }

    private void onAnimEndPreHook(Animator animator) {
    }

    private void onAnimRepeatHook(Animator animator) {
    }

    private void onAnimStartHook(Animator animator) {
    }

    private void onAnimStartPreHook(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        switch (this.kind) {
            case 0:
                if (this.helper.isIdle()) {
                    WaterSlideHelper waterSlideHelper = this.helper;
                    // finishAnim clears isRunning, so this check keeps finishAnim from running
                    // twice for one slide.
                    if (waterSlideHelper.isRunning) {
                        waterSlideHelper.finishAnim();
                        return;
                    }
                    return;
                }
                return;
            default:
                if (this.helper.isIdle()) {
                    WaterSlideHelper waterSlideHelper2 = this.helper;
                    if (waterSlideHelper2.isRunning) {
                        waterSlideHelper2.finishAnim();
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        int i = this.kind;
    }
}
