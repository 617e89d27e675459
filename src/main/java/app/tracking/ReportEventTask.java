/*
 * Holds success, type, reason and a time value captured at construction. When run, it sends them
 * as strings in one event through CastTracker.reportEvent, which also adds the session uid.
 */
package app.tracking;

public final class ReportEventTask implements Runnable {
    public final CastTracker tracker;
    public final int success;
    public final int type;
    public final String reason;
    public final long time;

    public ReportEventTask(CastTracker tracker, int success, int type, String reason, long time) {
        this.tracker = tracker;
        this.success = success;
        this.type = type;
        this.reason = reason;
        this.time = time;
    }

    @Override
    public final void run() {
        java.util.HashMap<String, String> event = new java.util.HashMap<>();
        // 是否成功，1 成功
        event.put("success", String.valueOf(success));
        event.put("type", String.valueOf(type));; // type
        event.put("reason", reason); // reason
        event.put("time", String.valueOf(time));; // time

        CastTracker.reportEvent("A831|10003", event);

    }
}
