/*
 * Mutable spring slide state: a velocity, a SpringForce, and a start position.
 */
package animation;

import androidx.dynamicanimation.animation.SpringForce;

public final class SlideSpringState {
    public float velocity;
    public final SpringForce spring = new SpringForce();
    public float startPosition = -4.2f;
}
