package gesture;

/**
 * The motion of a dragged dialog window settling at its rest position: a critically damped
 * spring from startValue to finalPosition. state holds the position and speed after the latest
 * advance.
 */
public final class SwipeDetector {
    public static final class State {
        public float value;
        public float velocity;
    }

    public final State state = new State();
    public final float startValue;
    public final float finalPosition;
    public final float startVelocity;
    /** sqrt(stiffness) for a stiffness of 1500, the medium spring. */
    public final float naturalFrequency = (float) Math.sqrt(1500.0);

    public SwipeDetector(float startValue, float finalPosition, float startVelocity) {
        this.startValue = startValue;
        this.finalPosition = finalPosition;
        this.startVelocity = startVelocity;
        state.value = startValue;
        state.velocity = startVelocity;
    }

    /** Moves state to where the spring is seconds after its start. */
    public void advance(float seconds) {
        double w = naturalFrequency;
        double c1 = startValue - finalPosition;
        double c2 = startVelocity + w * c1;
        double decay = Math.exp(-w * seconds);
        state.value = (float) (finalPosition + (c1 + c2 * seconds) * decay);
        state.velocity = (float) ((c2 - w * (c1 + c2 * seconds)) * decay);
    }

    /** At rest: within a pixel of the end and slower than a pixel a second. */
    public boolean isFinished() {
        return Math.abs(state.value - finalPosition) < 1f && Math.abs(state.velocity) < 1f;
    }
}
