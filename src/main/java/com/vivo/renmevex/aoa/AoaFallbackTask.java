/*
 * Runnable that defers one of two static callbacks on AoaFallbackController$1, handing it the
 * stored controller and scene string; mode 0 selects runSceneRelease.
 */
package com.vivo.renmevex.aoa;

// 按 mode 调用控制器的两个回调之一
public final class AoaFallbackTask implements Runnable {
    public final AoaFallbackController$1 owner;
    public final String argument;
    public final int mode;

    public AoaFallbackTask(AoaFallbackController$1 controller,
                           String scene, int mode) {
        this.mode = mode;
        this.owner = controller;
        this.argument = scene;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                AoaFallbackController$1.runSceneRelease(owner, argument);
                break;
            // Every mode other than 0, negatives included, takes the hold branch.
            default:
                AoaFallbackController$1.runSceneHold(owner, argument);
                break;
        }
    }
}
