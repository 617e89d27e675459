/*
 * Restarts the drawable each time its animation ends, so it loops until the callback is removed.
 * The cast assumes it is registered only on an AnimatedVectorDrawable.
 */
package app.vprogress.ui;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;

public final class LoopAnimationCallback extends Animatable2.AnimationCallback {
    @Override
    public final void onAnimationEnd(Drawable drawable) {
        super.onAnimationEnd(drawable);
        ((AnimatedVectorDrawable) drawable).start();
    }
}
