/*
 * Holds a dialog, its window and context together with mutable drag, fling and dim state that
 * listeners read and write through public fields. DimAnimationListener reads windowParams and
 * window; DimRestoreListener also uses dialog, originalY and originalDim. isOutsideTouch decides
 * whether a touch falls outside the window's decor view.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import animation.ChoreographerFrameCallback;
import gesture.SwipeDetector;

public final class DialogWindowHelper {
   public boolean isTracking = false;
   public boolean canDismiss = true;
   public boolean dismissRequested = false;
   public float startX = 0.0F;
   public float startY = 0.0F;
   public int dragState = 0;
   public SwipeDetector dragDetector;
   /**
    * Both listeners skip window updates while this is null.
    */
   public WindowManager.LayoutParams windowParams = null;
   /**
    * Window y and dim amount that DimRestoreListener writes back after cancelling the dialog.
    */
   public int originalY = 0;
   public float originalDim = 0.0F;
   public long downTime = 0L;
   public Choreographer choreographer = null;
   public boolean animating = false;
   public DialogEventHandler flingAnimator = null;
   /**
    * Milliseconds from System.currentTimeMillis; isOutsideTouch reports no outside touch within
    * 550 ms after it.
    */
   public long lastDismissTime = 0L;
   public boolean dimmed = false;
   public boolean released = false;
   public int activePointer = -1;
   public VelocityTracker velocityTracker;
   public boolean flinging = false;
   public int dragOffset = 0;
   public final ChoreographerFrameCallback frameCallback =
           new ChoreographerFrameCallback(this, 2);
   public final DialogInterface dialog;
   public final Context context;
   public final Window window;

   public DialogWindowHelper(DialogInterface dialog, Window window, Context context) {
      this.dialog = dialog;
      this.context = context;
      this.window = window;
   }

   /**
    * Outside means beyond the decor view bounds widened by the scaled window touch slop on every
    * side; the slop comes from the context argument, not the field. Example: slop 16 and width
    * 1000 make x = -10 inside and x = 1017 outside.
    */
   public final boolean isOutsideTouch(Context context, MotionEvent event) {
      int outside = 0;

      if ((System.currentTimeMillis() - this.lastDismissTime) < 550L) {
         return false;
      } else {
         int x = (int) event.getX();

         int y = (int) event.getY();
         int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
         View decorView = this.window.getDecorView();
         int minCoord = -slop;
         if (x >= minCoord && y >= minCoord && x <= decorView.getWidth() + slop && y <= decorView.getHeight() + slop) {
            return outside != 0;
         } else {
            outside = 1;
            return outside != 0;
         }
      }
   }
}
