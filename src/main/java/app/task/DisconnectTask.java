/*
 * Runnable for the two steps of a disconnect on the tracker thread, chosen by which constructor
 * built it. Mode 0 runs reportDisconnect, which itself posts a mode 1 task. Mode 1 sends the
 * collected stats as JSON, clears them, and releases awaitDisconnect by resetting disconnecting
 * and notifying lock.
 */
package app.task;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

import java.util.HashMap;

public final class DisconnectTask implements Runnable {
    /**
     * Only 0 gets its own branch; any other value takes the default branch.
     */
    public final int mode;
    public final int type;
    public final String reason;
    public final CastTracker tracker;

    // Mode 1: reports the collected stats and releases waiting threads.
    public DisconnectTask(CastTracker castTracker, int type, String reason) {
        this.mode = 1;
        this.tracker = castTracker;
        this.type = type;
        this.reason = reason;
    }

    // Mode 0: reports the disconnect event.
    public DisconnectTask(CastTracker castTracker, String reason, int type) {
        this.mode = 0;
        this.tracker = castTracker;
        this.reason = reason;
        this.type = type;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                CastTracker castTracker = this.tracker;
                String disconnectReason = this.reason;
                int disconnectType = this.type;
                try {
                    castTracker.reportDisconnect(disconnectType, disconnectReason);
                } catch (Throwable th) {
                    try {
                        CastLog.e("CastTrackerUtil", "disconnectEvent error", th);
                    } finally {
                        castTracker.disconnecting = false;
                        synchronized (castTracker.lock) {
                            castTracker.lock.notifyAll();
                        }
                    }
                }
                return;
            default:
                CastTracker statsTracker = this.tracker;
                int connectionType = this.type;
                String statsReason = this.reason;
                HashMap hashMap = new HashMap();
                hashMap.put("con_type", String.valueOf(connectionType));
                hashMap.put("info", statsTracker.gson.toJson(statsTracker.statsList));
                hashMap.put("reason", statsReason);
                CastTracker.report("A831|10009", hashMap);
                statsTracker.statsList.clear();
                // Cleared before notifyAll, so a woken waiter that re-checks its loop condition
                // exits.
                statsTracker.disconnecting = false;
                synchronized (statsTracker.lock) {
                    statsTracker.lock.notifyAll();
                }
                return;
        }
    }
}
