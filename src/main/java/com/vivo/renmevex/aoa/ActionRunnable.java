package com.vivo.renmevex.aoa;

import java.util.concurrent.CountDownLatch;

public final class ActionRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final Object argument;

    public ActionRunnable(int mode, Object target, Object argument) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // The target and argument types must match the mode, or run throws ClassCastException. Any
        // mode other than 0 takes the latch path.
        switch (mode) {
            case 0: AoaCommandReceiver.deliverError((AoaCommandReceiver) target, (String) argument); break;
            default: AoaFallbackController.runStopWithLatch((AoaFallbackController) target, (CountDownLatch) argument); break;
        }
    }
}
