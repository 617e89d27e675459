/*
 * Drives a press effect from a view's touch events. On down, it animates scale and alpha from
 * their current values toward pressed values read from view tags. On up or cancel, it hands the
 * release to ViewAnimUtils.animateRelease. The down and up animators live in view tags, so each
 * new press first cancels both and strips their listeners before reusing them. A release that is
 * still running supplies the start values. After the switch, a custom touch listener stored as a
 * tag receives the event and decides the return value.
 */
package com.torviria.core.utils;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.torviria.core.R;

final public class PressAnimTouchListener implements View.OnTouchListener {

   /**
    * When true, lifting the finger inside the view's bounds calls performClick. It is also the
    * return value whenever no custom listener is tagged.
    */
   public final boolean performClickOnUp;

   public PressAnimTouchListener(boolean performClickOnUp) {
      this.performClickOnUp = performClickOnUp;
   }

   @SuppressLint("ClickableViewAccessibility")
   @Override
   public boolean onTouch(View view, MotionEvent event) {
      switch (event.getAction()) {
         case MotionEvent.ACTION_DOWN:
            if (!ViewAnimUtils.isPressAnimEnabled(view)) {
               break;
            }

            Object obj = ViewAnimUtils.getTag(R.id.torviria_vcore_viewtouchlistener_down_animator_rom14, view);
            Object obj2 = ViewAnimUtils.getTag(R.id.torviria_vcore_viewtouchlistener_up_animator_rom14, view);
            Object obj3 = ViewAnimUtils.getTag(R.id.torviria_vcore_viewtouchlistener_animType_rom14, view);
            Object obj4 = ViewAnimUtils.getTag(R.id.torviria_vcore_viewtouchlistener_scale_rom14, view);
            Object obj5 = ViewAnimUtils.getTag(R.id.torviria_vcore_viewtouchlistener_alpha_rom14, view);

            ValueAnimator valueAnimator = null;
            if (obj instanceof ValueAnimator) {
               valueAnimator = (ValueAnimator) obj;
            }

            ValueAnimator valueAnimator2 = null;
            if (obj2 instanceof ValueAnimator) {
               valueAnimator2 = (ValueAnimator) obj2;
            }

            // These defaults apply when a tag is missing or has the wrong type: flags 2 (alpha
            // only in ScaleAlphaUpdateListener), scale 0.9 and alpha 0.3.
            int i = 2;

            if (obj3 instanceof Integer) {
               i = (Integer) obj3;
            }

            float f2 = 0.9F;

            if (obj4 instanceof Float) {
               f2 = (Float) obj4;
            }

            float f3 = 0.3F;

            if (obj5 instanceof Float) {
               f3 = (Float) obj5;
            }

            float floatValue3;


            // Cancelling and clearing the listeners lets the same animator be reused. Without
            // this, the update listener added below would pile up on top of the ones from earlier
            // presses.
            if (valueAnimator != null) {
               if (valueAnimator.isRunning()) {
                  valueAnimator.cancel();
               }

               valueAnimator.removeAllUpdateListeners();
               valueAnimator.removeAllListeners();
            }

            float f4 = 1.0F;
            float f5 = 1.0F;
            float f6 = 1.0F;

            // If the release is mid-run, its current values become the start values. For example,
            // releasing at scaleX 0.95 makes the press run from 0.95 to 0.9 instead of restarting
            // from 1.0.
            if (valueAnimator2 != null) {
               if (valueAnimator2.isRunning()) {
                  f4 = (Float) valueAnimator2.getAnimatedValue("scaleX");
                  f5 = (Float) valueAnimator2.getAnimatedValue("scaleY");
                  floatValue3 = (Float) valueAnimator2.getAnimatedValue("alpha");
                  f6 = floatValue3;
                  valueAnimator2.cancel();
               }

               valueAnimator2.removeAllUpdateListeners();
               valueAnimator2.removeAllListeners();
            }

            // The animator is created once per view and stored as a tag, so later presses find it
            // and reuse it.
            if (valueAnimator == null) {
               valueAnimator = new ValueAnimator();
               valueAnimator.setInterpolator(ViewAnimUtils.pressInterpolator);
               ViewAnimUtils.setTag(view, R.id.torviria_vcore_viewtouchlistener_down_animator_rom14, valueAnimator);
            }

            valueAnimator.setDuration(200L);

            // The update listener reads values by the names "scaleX", "scaleY" and "alpha", which
            // are the property names of the three holders set next.
            valueAnimator.addUpdateListener(new ScaleAlphaUpdateListener(i, 0, view));
            valueAnimator.setValues(PropertyValuesHolder.ofFloat(View.SCALE_X, new float[]{f4, f2}),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, new float[]{f5, f2}),
                    PropertyValuesHolder.ofFloat(View.ALPHA, new float[]{f6, f3}));

            valueAnimator.start();
            break;
         case MotionEvent.ACTION_UP:
            // The bounds use the view's own coordinates, the same as event.getX and getY. A lift
            // outside the view therefore skips the click but still plays the release.
            Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
            float[] touchPoint = new float[]{event.getX(), event.getY()};

            if (rect.contains(Math.round(touchPoint[0]), Math.round(touchPoint[1])) && performClickOnUp) {
               view.performClick();
            }

            ViewAnimUtils.animateRelease(view);
            break;
         case MotionEvent.ACTION_CANCEL:
            ViewAnimUtils.animateRelease(view);
            break;
      }

      Object obj = ViewAnimUtils.getTag(R.id.torviria_vcore_viewtouchlistener_customtouchlistener_rom14, view);

      if (obj instanceof View.OnTouchListener) {
         return ((View.OnTouchListener) obj).onTouch(view, event);
      }


      // When no custom listener is tagged, a listener built with false returns false here, which
      // leaves the event to the view's own touch handling.
      return performClickOnUp;
   }
}
