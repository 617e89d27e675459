/*
 * Handles a connect result on the tracker thread. It refreshes connectStartTime when that is unset
 * or stale, stamps lastActivityTime, starts the mode statistics on success, and sends the result
 * with the time since connectStartTime as connect_cost.
 */
package app.tracking;

import R.MultiActionRunnable;

public final class ConnectResultTask implements Runnable {
    public final CastTracker tracker;
    public final int success;
    public final int type;
    public final String reason;

    public ConnectResultTask(CastTracker tracker, int success, int type, String reason) {
        this.tracker = tracker;
        this.success = success;
        this.type = type;
        this.reason = reason;
    }

    @Override
    public final void run() {
        final CastTracker t = tracker;
        long now = System.currentTimeMillis();
        if (t.connectStartTime <= 0
                || now - t.connectStartTime > 10 * 60 * 1000L) {  // 距离上次连接超过10分钟 → 算新连接
            // A result arriving long after the last known start therefore reports a cost of 0
            // instead of spanning the gap. For example, a start 11 minutes ago is reset and gives
            // connect_cost 0, while a start 8 s ago gives 8000.
            t.connectStartTime = now;
        }
        t.lastActivityTime = now;
        if (success == 1) {
            // Stored on the tracker so that flushDisconnect can cancel its pending post on
            // disconnect.
            t.modeStatsTask = new MultiActionRunnable(t, 17);
            t.handler.post(t.modeStatsTask);

            try {
                ModeStatsHolder.INSTANCE.ensureForegroundTracking();
            } catch (Throwable ignored) {
            }
        }

        java.util.HashMap<String, String> event = new java.util.HashMap<>();

        event.put("type", String.valueOf(type)); // type
        // 是否成功，1 成功
        event.put("success", String.valueOf(success));
        event.put("reason", reason); // reason

        event.put("connect_cost", String.valueOf(t.lastActivityTime - t.connectStartTime));

        //上报event
        CastTracker.reportEvent("A831|10001", event);
    }
}
