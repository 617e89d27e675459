package animation;

/**
 * Single-method listener whose boolean carries the new state.
 */
public interface StateListener {
    void onStateChanged(boolean animator);
}
