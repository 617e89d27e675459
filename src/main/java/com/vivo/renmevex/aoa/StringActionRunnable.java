package com.vivo.renmevex.aoa;

import com.vivo.renmevex.v4l2.V4L2HybridController;

import org.json.JSONObject;

public final class StringActionRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final String name;
    public final Object value;

    /**
     * Parameter order (mode, name, target, value) differs from field order; the value type must
     * match the mode.
     */
    public StringActionRunnable(int mode, String name, Object target, Object value) {
        this.mode = mode;
        this.target = target;
        this.name = name;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: AoaCommandReceiver.deliverCommand((AoaCommandReceiver) target, name, (JSONObject) value); break;
            case 1: AoaFallbackController.runActivityChanged((AoaFallbackController) target, name, (String) value); break;
            default: V4L2HybridController.invokeActivityChanged((V4L2HybridController) target, name, (String) value); break;
        }
    }
}
