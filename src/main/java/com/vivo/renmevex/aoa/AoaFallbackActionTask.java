/*
 * A Runnable that calls one of five static AoaFallbackController task methods on the stored
 * controller when it runs, chosen by action, so one class can stand for several deferred
 * controller actions.
 */
package com.vivo.renmevex.aoa;

public final class AoaFallbackActionTask implements Runnable {
    /**
     * Codes 0 to 3 each pick a named task. Any other value, including a negative one, falls
     * through to runPendingTask.
     */
    public final int action;
    public final AoaFallbackController controller;

    public AoaFallbackActionTask(AoaFallbackController controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public final void run() {
        AoaFallbackController controller = this.controller;
        switch (action) {
            case 0:
                AoaFallbackController.runScheduledTask(controller);
                return;
            case 1:
                AoaFallbackController.runPostedTask(controller);
                return;
            case 2:
                AoaFallbackController.runQueuedTask(controller);
                return;
            case 3:
                AoaFallbackController.runDeferredTask(controller);
                return;
            default:
                AoaFallbackController.runPendingTask(controller);
        }
    }
}
