/*
 * Runs one of two deferred actions chosen by kind. Kind 0 casts target to MibeRaObserver and calls
 * stopSelf with startId. Any other kind casts target to CastTracker and appends startId to its
 * pending sample buffer. Once 60 seconds have passed since the buffer's last flush, it hands a
 * copy of the buffer to addStatsSample and empties it.
 */
package aoa.handlers;

import app.tracking.CastTracker;

import com.vivo.renmevex.service.MibeRaObserver;

import java.util.ArrayList;

public final class ObserverTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int startId;

    public ObserverTask(Object target, int startId, int kind) {
        this.kind = kind;
        this.target = target;
        this.startId = startId;
    }

    @Override
    public final void run() {
        final int startId = this.startId;

        switch (kind) {
            case 0:
                ((MibeRaObserver) target).stopSelf(startId);
                return;
            default:

                final CastTracker t = (CastTracker) target;
                final int value = startId;
                long now = System.currentTimeMillis();
                // A zero lastFlushTime means no window has started yet, so the first sample opens
                // a window instead of flushing at once. For example, samples at 0 s and 59 s stay
                // buffered, and a sample at 60 s flushes all three.
                if (t.lastFlushTime == 0L) {
                    t.lastFlushTime = now;
                }
                ArrayList<Integer> list = t.pendingValues;
                list.add(Integer.valueOf(value));
                // 每 60 秒汇总一次采样值
                boolean shouldFlush = now - t.lastFlushTime >= 60 * 1000L;
                if (shouldFlush) {
                    // A copy is handed over so that clearing the buffer on the next line does not
                    // change the values stored as a sample.
                    t.addStatsSample(new ArrayList<>(list));
                    list.clear();
                    t.lastFlushTime = now;
                }

        }
    }


}
