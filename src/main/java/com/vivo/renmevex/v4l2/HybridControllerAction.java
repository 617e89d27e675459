/*
 * Runnable that performs one of several V4L2HybridController steps, chosen by an integer code, so
 * a single class can serve as many task bodies. run passes the stored controller to the static
 * method that matches the code. Codes 0 through 8 each select one method, and any other value,
 * negative or above 8, runs runStart. The code is fixed at construction, so an instance always
 * performs the same step.
 */
package com.vivo.renmevex.v4l2;

public final class HybridControllerAction implements Runnable {
    public final V4L2HybridController controller;
    public final int action;

    public HybridControllerAction(V4L2HybridController controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public final void run() {
        int action = this.action;
        V4L2HybridController controller = this.controller;
        switch (action) {
            case 0:
                V4L2HybridController.onFirstFrameTimeout(controller);
                return;
            case 1:
                V4L2HybridController.activateFromFrame(controller);
                return;
            case 2:
                V4L2HybridController.retryReconnect(controller);
                return;
            case 3:
                V4L2HybridController.retryReconnectAfterServiceDied(controller);
                return;
            case 4:
                V4L2HybridController.runReconnect(controller);
                return;
            case 5:
                V4L2HybridController.onStartTimeout(controller);
                return;
            case 6:
                V4L2HybridController.retryStartMirror(controller);
                return;
            case 7:
                V4L2HybridController.onStartFailed(controller);
                return;
            case 8:
                V4L2HybridController.onConfigChanged(controller);
                return;
            default:
                V4L2HybridController.runStart(controller);
                return;
        }
    }
}
