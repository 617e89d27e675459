/*
 * Process-wide static state for starting and stopping tethering through TetheringManager.
 * startTethering caches the manager, marks a start as requested and registers a
 * TetheringStartCallback. That callback runs on the supplied handler and sets tetheringStarted.
 * stopTethering reads both flags to decide whether a stop is needed, and StopTetheringTask reads
 * the cached manager.
 */
package com.vivo.renmevex.util;

import android.content.Context;
import android.net.TetheringManager;
import android.os.Handler;
import android.os.HandlerExecutor;

public abstract class TetheringHelper {
    public static final StopTetheringTask stopTask = new StopTetheringTask();
    public static boolean tetheringStarted = false;
    /**
     * Volatile because the start callback reads it on the handler's thread, through the
     * HandlerExecutor.
     */
    public static volatile boolean startRequested = false;
    public static TetheringManager tetheringManager = null;
    public static final Object lock = new Object();

    public static TetheringManager getTetheringManager() {
        return tetheringManager;
    }

    public static void startTethering(Context context, Handler handler, boolean startAdbService) {
        if (tetheringManager == null) {
            tetheringManager = context.getSystemService(TetheringManager.class);
        }
        startRequested = true;
        tetheringManager.startTethering(11, new HandlerExecutor(handler), new TetheringStartCallback(context, startAdbService));
    }

    /**
     * Stops only after a start has been requested or reported. The flags are cleared in every case. A null
     * handler stops synchronously on the caller's thread.
     */
    public static void stopTethering(Context context, Handler handler) {
        if (tetheringStarted || startRequested) {
            if (tetheringManager == null) {
                tetheringManager = context.getSystemService(TetheringManager.class);
            }
            if (handler == null) {
                tetheringManager.stopTethering(11);
            } else {
                handler.post(stopTask);
            }
        }
        tetheringStarted = false;
        startRequested = false;
    }
}
