package app.connect.dialog;

/**
 * Simple callback interface for connection/cancel button actions.
 */
public interface StatusCallback {
    /**
     * Every caller in this package passes the autoLink flag as both arguments.
     */
    void onStatus(boolean success, boolean retry);
}
