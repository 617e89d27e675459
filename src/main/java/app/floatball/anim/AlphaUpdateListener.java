/*
 * Mirrors one running spring animation onto extra views: on every frame it sets the animation's
 * current value as the alpha of each view in the list. Mode 0 and every other mode do the same,
 * and each element must be a View or the cast throws.
 */
package app.floatball.anim;

import android.view.View;

import java.util.LinkedList;

import animation.UpdateListener;
import androidx.dynamicanimation.animation.DynamicAnimation;

public final class AlphaUpdateListener implements UpdateListener {
    public final int mode;
    public final LinkedList views;

    public AlphaUpdateListener(LinkedList views, int mode) {
        this.mode = mode;
        this.views = views;
    }

    @Override
    public final void onUpdate(DynamicAnimation animation, float value, float velocity) {
        switch(mode) {
        default:
            for(Object view : views) ((View)view).setAlpha(value); break;
        case 0:
            for(Object view : views) ((View)view).setAlpha(value); break;
        }
    }
}
