/*
 * A Runnable that passes an int value to a static handler chosen by mode. Modes 0 to 4 expect an
 * AoaFallbackController target and run the mirror switch, release, stall, stall-to-mirror and
 * activate steps. Any other mode expects the target to be the type whose rotation-change handler
 * is called.
 */
package com.vivo.renmevex.aoa;

public final class IntActionRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final int value;

    /**
     * The constructor takes (target, value, mode), which is not the field order.
     */
    public IntActionRunnable(Object target, int value, int mode) {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: AoaFallbackController.runSwitchToMirrorMode((AoaFallbackController) target, value); break;
            case 1: AoaFallbackController.runV4l2Release((AoaFallbackController) target, value); break;
            case 2: AoaFallbackController.runV4l2Stall((AoaFallbackController) target, value); break;
            case 3: AoaFallbackController.runV4l2StallToMirror((AoaFallbackController) target, value); break;
            case 4: AoaFallbackController.runV4l2Activate((AoaFallbackController) target, value); break;
            default: AoaFallbackController$2.runRotationChanged((AoaFallbackController$2) target, value); break;
        }
    }
}
