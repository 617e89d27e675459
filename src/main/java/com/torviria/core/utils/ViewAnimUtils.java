package com.torviria.core.utils;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import com.torviria.core.R;

/** View and drawable helpers of the UI kit. */
public abstract class ViewAnimUtils {
    /** Shared interpolator slot; read by the toolbar layouts, never set in this build. */
    public static PathInterpolator interpolator;

    /** -1 until checked, then 1 when AnimatedVectorDrawableCompat is present and 0 otherwise. */
    public static int vectorCompatSupport = -1;

    public static boolean isAnimatedVector(Drawable drawable) {
        return drawable instanceof AnimatedVectorDrawable;
    }

    /** The view's tag under id, or null for a null view. */
    /** True for a view that exists and is VISIBLE. */
    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static CharSequence getText(TextView view) {
        return view == null ? null : view.getText();
    }

    public static Object getTag(int id, View view) {
        return view == null ? null : view.getTag(id);
    }

    public static void setTag(View view, int id, Object value) {
        if (view != null) {
            view.setTag(id, value);
        }
    }

    /** Curve of the press and release animations. */
    public static final PathInterpolator pressInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);

    /**
     * Gives the view the press animation: animType 1 scales, 2 fades, 3 does both. With
     * performClick the listener also clicks on a release inside the view and consumes the touch.
     */
    public static void setClickAnimation(View view, int animType, boolean performClick) {
        setTag(view, R.id.torviria_vcore_viewtouchlistener_animType_rom14, animType);
        view.setOnTouchListener(new PressAnimTouchListener(performClick));
    }

    public static boolean isPressAnimEnabled(View view) {
        return view != null && view.isEnabled();
    }

    public static void setAlpha(View view, float alpha) {
        if (view != null) view.setAlpha(alpha);
    }

    /** Animates the view back from its pressed scale and alpha to 1. */
    public static void animateRelease(View view) {
        Object type = getTag(R.id.torviria_vcore_viewtouchlistener_animType_rom14, view);
        Object down = getTag(R.id.torviria_vcore_viewtouchlistener_down_animator_rom14, view);
        if (down instanceof ValueAnimator && ((ValueAnimator) down).isRunning()) ((ValueAnimator) down).cancel();
        Object up = getTag(R.id.torviria_vcore_viewtouchlistener_up_animator_rom14, view);
        ValueAnimator animator = up instanceof ValueAnimator ? (ValueAnimator) up : new ValueAnimator();
        if (animator.isRunning()) animator.cancel();
        animator.removeAllUpdateListeners();
        animator.setInterpolator(pressInterpolator);
        animator.setDuration(250L);
        setTag(view, R.id.torviria_vcore_viewtouchlistener_up_animator_rom14, animator);
        animator.setValues(PropertyValuesHolder.ofFloat("scaleX", view.getScaleX(), 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", view.getScaleY(), 1.0f),
                PropertyValuesHolder.ofFloat("alpha", view.getAlpha(), 1.0f));
        animator.addUpdateListener(new ScaleAlphaUpdateListener(type instanceof Integer ? (Integer) type : 2, 1, view));
        animator.start();
    }

    /** The drawable, mutated so that its tint stays its own, tinted with tint in mode; null stays null. */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList tint, PorterDuff.Mode mode) {
        if (drawable == null) {
            return null;
        }
        Drawable tinted = drawable.mutate();
        tinted.setTintList(tint);
        tinted.setTintMode(mode);
        return tinted;
    }
}
