package beldedex;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.IntProperty;
import android.util.Property;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

/**
 * The press highlight of a ClickSelectorDrawable: its alpha fades in on press and out on release,
 * and the effect counts as finished once the fade-out ends.
 */
public final class PressAnimationEffect extends PressEffect {
    public static final long ENTER_DURATION = 100L;
    public static final long EXIT_DURATION = 250L;

    public static final Property<PressAnimationEffect, Integer> ALPHA = new IntProperty<PressAnimationEffect>("alpha") {
        @Override
        public void setValue(PressAnimationEffect effect, int value) {
            effect.alpha = value;
            effect.owner.refresh();
        }

        @Override
        public Integer get(PressAnimationEffect effect) {
            return effect.alpha;
        }
    };

    public int alpha;
    public int duration;
    public int enterDelay;
    public int exitDelay;
    public TimeInterpolator enterInterpolator;
    public TimeInterpolator exitInterpolator;
    public final ArrayList<Animator> animators = new ArrayList<>();
    public final Animator.AnimatorListener endListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            finished = true;
            owner.refresh();
        }
    };

    public PressAnimationEffect(ClickSelectorDrawable owner) {
        this.owner = owner;
    }

    /** A duration of 0 or less takes the default of the direction; a null interpolator is linear. */
    public static void configureAnimator(ObjectAnimator animator, int duration, int delay, TimeInterpolator interpolator, boolean enter) {
        animator.setDuration(duration > 0 ? duration : enter ? ENTER_DURATION : EXIT_DURATION);
        animator.setStartDelay(delay);
        animator.setInterpolator(interpolator != null ? interpolator : new LinearInterpolator());
    }

    /** Keeps the alpha within the owner's press alpha, which setPressColor may have lowered. */
    public void updateAlpha() {
        alpha = Math.max(0, Math.min(alpha, owner.pressAlpha));
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int radius, boolean roundTopLeft, boolean roundTopRight, boolean roundBottomLeft, boolean roundBottomRight) {
        updateAlpha();
        paint.setAlpha(alpha);
        float tl = roundTopLeft ? radius : 0;
        float tr = roundTopRight ? radius : 0;
        float br = roundBottomRight ? radius : 0;
        float bl = roundBottomLeft ? radius : 0;
        Path path = new Path();
        path.addRoundRect(new RectF(owner.getBounds()), new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    /** Stops the fades and jumps to the pressed end state. */
    @Override
    public void reset() {
        ArrayList<Animator> running = new ArrayList<>(animators);
        animators.clear();
        for (Animator animator : running) {
            animator.cancel();
        }
        alpha = owner.pressAlpha;
    }
}
