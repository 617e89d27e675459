package scroll;

import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

/**
 * One axis of OverScroller2: a spring from a start to an end position, whose current position is
 * read on every frame.
 */
public final class AxisScroller {
    /**
     * Fling friction of this axis.
     */
    public final Physics physics = new Physics();
    public int currentPosition;
    public SpringAnimation spring;

    public static final class Physics {
        public double friction = 0.1;
    }

    /**
     * Prepares a spring from start to end with the given start velocity; OverScroller2 runs it.
     */
    public void startSpring(int start, int end, int velocity, int unused) {
        if (spring != null) spring.cancel();
        currentPosition = start;
        spring = new SpringAnimation(new FloatValueHolder(start)).setSpring(new SpringForce(end));
        spring.getSpring().setStiffness(SpringForce.STIFFNESS_LOW).setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY);
        spring.setStartVelocity(velocity);
        spring.addUpdateListener((animation, value, v) -> currentPosition = (int) (value + 0.5f));
    }

    public boolean isFinished() {
        return spring == null || !spring.isRunning();
    }
}
