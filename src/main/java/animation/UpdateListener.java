package animation;

/**
 * Receives the animation with its current value and velocity.
 */
public interface UpdateListener {
    void onUpdate(SpringAnimation animation, float value, float velocity);
}
