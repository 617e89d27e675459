/*
 * Restarts an animated vector drawable each time it finishes, so the drawable loops for as long as
 * the view carries the listener tag. Clearing that tag ends the loop once the current run is over.
 */
package com.torviria.core.utils;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.torviria.core.R;

public final class AnimatedDrawableEndListener extends Animatable2.AnimationCallback {
    public final View view;
    public final Animatable drawable;

    public AnimatedDrawableEndListener(View view, AnimatedVectorDrawable avd) {
        this.view = view;
        this.drawable = avd;
    }

    @Override
    public void onAnimationEnd(Drawable drawable) {
        // Keep looping only while the listener tag is still set on the view.
        Object tag = ViewAnimUtils.getTag(R.id.torviria_vcore_animatedvectordrawable_listener_rom14, view);
        if (tag == null) {
            return;
        }

        // The drawable stored by the constructor is restarted, not the callback's argument.
        // Restarting it fires this callback again when the next run ends.
        this.drawable.start();

    }

}
