package animation;

import androidx.dynamicanimation.animation.DynamicAnimation;

/**
 * Single-method listener whose boolean carries the new state.
 */
public interface StateListener extends DynamicAnimation.OnAnimationEndListener {
    void onStateChanged(boolean animator);

    /**
     * The end of a dynamic animation reports whether it was cancelled.
     */
    @Override
    default void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
        onStateChanged(canceled);
    }
}
