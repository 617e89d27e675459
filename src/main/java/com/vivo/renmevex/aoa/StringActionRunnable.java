/*
 * A Runnable for posting a named JSON command to an AoaCommandReceiver. Every mode runs
 * handlePostedCommand, so target must be an AoaCommandReceiver and value a JSONObject, otherwise
 * run throws ClassCastException.
 */
package com.vivo.renmevex.aoa;

import org.json.JSONObject;

public final class StringActionRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final String name;
    public final Object value;

    /**
     * The constructor takes name before target, while the handler takes target first.
     */
    public StringActionRunnable(int mode, String name, Object target, Object value) {
        this.mode = mode;
        this.target = target;
        this.name = name;
        this.value = value;
    }

    @Override
    public final void run() {
        // The activity-change modes once here are lambdas of AoaFallbackController and
        // V4L2HybridController now.
        switch (mode) {
            default: AoaCommandReceiver.handlePostedCommand((AoaCommandReceiver) target, name, (JSONObject) value); break;
        }
    }
}
