/*
 * Runnable that sends one A831|10003 event through CastTracker.report, carrying success, type,
 * reason and a caller-supplied time as strings.
 */
package app.task;

import java.util.HashMap;

public final class ConnectResultTask implements Runnable {
    public final int type;
    public final String reason;
    public final int success;
    /**
     * Reported exactly as passed in, with no conversion.
     */
    public final long time;
    public final CastTracker tracker;

    public ConnectResultTask(CastTracker castTracker, int success, int type, String reason, long time) {
        this.tracker = castTracker;
        this.success = success;
        this.type = type;
        this.reason = reason;
        this.time = time;
    }

    @Override // java.lang.Runnable
    public final void run() {
        HashMap hashMap = new HashMap();
        hashMap.put("success", String.valueOf(this.success));
        hashMap.put("type", String.valueOf(this.type));
        hashMap.put("reason", this.reason);
        hashMap.put("time", String.valueOf(this.time));
        CastTracker.report("A831|10003", hashMap);
    }
}
