package dialog;

/**
 * Told of each animation event of a dialog controller.
 */
public interface Provider2 {
    void onAnimationEvent(DialogControllerHolder frame);
}
