/*
 * A Runnable that carries a controller and a package name to a static AoaFallbackController
 * handler. Mode 0 runs the foreground-package-changed handler, and any other mode runs the forced
 * V4L2 fallback.
 */
package com.vivo.renmevex.aoa;

public final class ControllerRunnable implements Runnable {
    public final int mode;
    public final AoaFallbackController controller;
    public final String name;

    public ControllerRunnable(int mode, AoaFallbackController controller, String name) {
        this.mode = mode;
        this.controller = controller;
        this.name = name;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: AoaFallbackController.runForegroundPkgChanged(controller, name); break;
            default: AoaFallbackController.runForceEnterV4l2Fallback(controller, name); break;
        }
    }
}
