package com.vivo.renmevex.permission;

/**
 * Finishes the activity only if activityRef still resolves when the runnable runs, 500 ms after
 * the home press.
 */
public final class FinishActivityRunnable implements Runnable {

    @Override
    public final void run() {
        if (homeReceiver.activity.activityRef.get() != null) {
            homeReceiver.activity.finish();
        }
    }
    public final PermissionActivity.HomeReceiver homeReceiver;

    public FinishActivityRunnable(PermissionActivity.HomeReceiver homeReceiver) {
        this.homeReceiver = homeReceiver;
    }
}
