/*
 * Runs one of two jobs picked by kind: kind 0 asks a MibeRaObserver to stop itself with arg, and
 * any other kind adds arg to a CastTracker's pending values and passes a copy of them to
 * addStatsSample once 60 seconds have passed since the last flush.
 */
package aoa;

import com.vivo.renmevex.service.MibeRaObserver;

import java.util.ArrayList;

import app.tracking.CastTracker;

public final class BatchedRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int arg;

    public BatchedRunnable(Object target, int arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    public final void run() {
        int arg = this.arg;
        Object target = this.target;
        switch (kind) {
            case 0:
                int i = MibeRaObserver.connectType;
                ((MibeRaObserver) target).stopSelf(arg);
                return;
            default:
                CastTracker tracker = (CastTracker) target;
                tracker.getClass();
                long currentTimeMillis = System.currentTimeMillis();
                // A lastFlushTime of 0 means no window is open yet, so the first sample starts the
                // 60-second window instead of flushing at once.
                if (tracker.lastFlushTime == 0) {
                    tracker.lastFlushTime = currentTimeMillis;
                }
                ArrayList samples = tracker.pendingValues;
                samples.add(arg);
                // flush the collected samples once per minute
                if (currentTimeMillis - tracker.lastFlushTime >= 60000) {
                    // A copy goes out because samples is cleared right after.
                    tracker.addStatsSample(new ArrayList(samples));
                    samples.clear();
                    tracker.lastFlushTime = currentTimeMillis;
                    return;
                }
                return;
        }
    }
}
