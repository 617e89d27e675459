/*
 * A Runnable that carries an AoaFallbackController to one of its static handlers, chosen by mode.
 * Modes 0 to 5 run recover, force fallback, original mode, stream ready, V4L2 mode and watchdog
 * tick. Any other value, negative included, runs the V4L2 teardown.
 */
package com.vivo.renmevex.aoa;

public final class FallbackRunnable implements Runnable {
    public final int mode;
    public final AoaFallbackController controller;

    /**
     * The controller comes before the mode here, unlike ControllerRunnable.
     */
    public FallbackRunnable(AoaFallbackController controller, int mode) {
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: AoaFallbackController.runRecoverStalledSource(controller); break;
            case 1: AoaFallbackController.runForceEnterFallback(controller); break;
            case 2: AoaFallbackController.runSwitchToOriginalMode(controller); break;
            case 3: AoaFallbackController.runNotifyStreamReady(controller); break;
            case 4: AoaFallbackController.runSwitchToV4L2Mode(controller); break;
            case 5: AoaFallbackController.runWatchdogTick(controller); break;
            default: AoaFallbackController.runV4l2Teardown(controller); break;
        }
    }
}
