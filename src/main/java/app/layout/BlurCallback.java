package app.layout;

/**
 * Receives whether a blur operation finished successfully.
 */
public interface BlurCallback {
    void onBlurFinished(boolean success);
}
