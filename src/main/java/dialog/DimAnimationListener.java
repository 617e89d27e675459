/*
 * Moves the dialog window vertically and fades its dim amount as a spring animation reports each
 * new position.
 */
package dialog;

import android.view.WindowManager;

import animation.SpringAnimation;
import animation.UpdateListener;

public final class DimAnimationListener implements UpdateListener {
   public final DialogWindowHelper helper;
   public final float startAlpha;
   public final int startY;
   public final int endY;
   public DimAnimationListener(DialogWindowHelper helper, float startAlpha, int startY, int endY) {
      this.helper = helper;
      this.startAlpha = startAlpha;
      this.startY = startY;
      this.endY = endY;
   }

   @Override
   public final void onUpdate(SpringAnimation anim, float target, float velocity) {

      // Linear in target: startAlpha at startY and 0 at endY, so startY must differ from endY.
      // Example: startAlpha 0.6, startY 0, endY 1000 and target 500 give 0.3.
      float dim = this.startAlpha - (this.startY - target) * (this.startAlpha - 0.0F) / (this.startY - this.endY);

      WindowManager.LayoutParams params;
      if ((params = this.helper.windowParams) != null) {
         params.y = (int) target;
         params.dimAmount = dim;
         this.helper.window.setAttributes(params);
      }
   }
}
