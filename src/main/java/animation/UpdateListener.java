package animation;

import androidx.dynamicanimation.animation.DynamicAnimation;

/**
 * Adapts the dynamic-animation update callback to onUpdate, forwarding animation, value and
 * velocity unchanged.
 */
public interface UpdateListener extends DynamicAnimation.OnAnimationUpdateListener {
    void onUpdate(DynamicAnimation animation, float value, float velocity);

    @Override
    default void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
        onUpdate(animation, value, velocity);
    }
}
