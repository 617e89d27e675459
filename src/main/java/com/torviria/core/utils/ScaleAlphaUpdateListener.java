/*
 * Copies each frame of a scale-and-alpha animator onto a view, with flag bits choosing which
 * properties to apply. Bit 1 sets scale about the view's centre, and bit 2 sets alpha through
 * ViewAnimUtils.setAlpha. The mode picks a switch branch, but both branches apply the same
 * updates.
 */
package com.torviria.core.utils;

import android.animation.ValueAnimator;
import android.view.View;

// 自定义更新监听器，用于同时更新 scale 和 alpha
public final class ScaleAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   /**
    * A bit mask: 1 means scale, 2 means alpha, so 3 applies both.
    */
   public final int flags;
   public final View target;
   public final int mode;

   public ScaleAlphaUpdateListener(int flags, int mode, View target) {
      this.mode = mode;
      this.flags = flags;
      this.target = target;
   }

   @Override
   public void onAnimationUpdate(ValueAnimator valueAnimator) {
      switch (mode) {
         case 0:
            int flags = this.flags;
            View view = target;

            if ((flags & 1) != 0) {
               // The pivot is reset to the centre on every frame, so the view shrinks in place.
               // For example, a 200 by 100 view pivots at 100, 50. The values are read by name, so
               // the animator's holders must use "scaleX", "scaleY" and "alpha".
               view.setPivotX(view.getWidth() >> 1);
               view.setPivotY(view.getHeight() >> 1);
               view.setScaleX((Float) valueAnimator.getAnimatedValue("scaleX"));
               view.setScaleY((Float) valueAnimator.getAnimatedValue("scaleY"));
            }

            if ((flags & 2) != 0) {
               ViewAnimUtils.setAlpha(view, (Float) valueAnimator.getAnimatedValue("alpha"));
            }

            break;
         default:
            flags = this.flags;
            view = target;

            if ((flags & 1) != 0) {
               view.setPivotX(view.getWidth() >> 1);
               view.setPivotY(view.getHeight() >> 1);
               view.setScaleX((Float) valueAnimator.getAnimatedValue("scaleX"));
               view.setScaleY((Float) valueAnimator.getAnimatedValue("scaleY"));
            }

            if ((flags & 2) != 0) {
               ViewAnimUtils.setAlpha(view, (Float) valueAnimator.getAnimatedValue("alpha"));
            }

            break;
      } 
   }
}
