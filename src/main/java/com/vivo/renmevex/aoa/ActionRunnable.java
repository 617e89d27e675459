package com.vivo.renmevex.aoa;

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
        // The target and argument types must match the mode, or run throws ClassCastException. The
        // latch stop of AoaFallbackController, once another mode here, is a lambda of that class.
        switch (mode) {
            default: AoaCommandReceiver.handlePostedError((AoaCommandReceiver) target, (String) argument); break;
        }
    }
}
