/*
 * Passes animation-end events from a drawable on to a VProgressBar.
 */
package app.vprogress.ui;

import R.MultiActionRunnable;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

import com.torviria.widget.components.progress.VProgressBar;

public final class ProgressBarAnimationCallback extends Animatable2.AnimationCallback {
    public final VProgressBar progressBar;

    public ProgressBarAnimationCallback(VProgressBar vProgressBar) {
        this.progressBar = vProgressBar;
    }

    @Override // android.graphics.drawable.Animatable2.AnimationCallback
    public final void onAnimationEnd(Drawable drawable) {
        super.onAnimationEnd(drawable);
        // postOnAnimation defers the work to the view's next animation frame on the UI thread,
        // rather than running it inside the drawable's end callback.
        this.progressBar.postOnAnimation(new MultiActionRunnable(this, 8));
    }
}
