/*
 * Runs on the CastTracker handler thread after onConnect. It records connect timing on the
 * tracker, posts a new sampleTask when success is 1, and reports the connect event with its cost.
 */
package app.task;

import R.MultiActionRunnable;

import java.util.HashMap;

public final class ConnectTask implements Runnable {
    public final int type;
    public final String reason;
    public final int success;
    public final CastTracker tracker;

    public ConnectTask(CastTracker castTracker, int success, int type, String reason) {
        this.tracker = castTracker;
        this.success = success;
        this.type = type;
        this.reason = reason;
    }

    @Override // java.lang.Runnable
    public final void run() {
        long currentTimeMillis = System.currentTimeMillis();
        CastTracker castTracker = this.tracker;
        long sinceStart = currentTimeMillis - castTracker.connectStartTime;
        // Restart the connect timer when it is unset or older than ten minutes.
        if (castTracker.connectStartTime <= 0 || sinceStart > 600000) {
            castTracker.connectStartTime = currentTimeMillis;
        }
        castTracker.connectTime = currentTimeMillis;
        int result = this.success;
        // Only success == 1 queues sampleTask; storing it on the tracker lets reportDisconnect
        // remove it later.
        if (result == 1) {
            MultiActionRunnable multiActionRunnable = new MultiActionRunnable(castTracker, 17);
            castTracker.sampleTask = multiActionRunnable;
            castTracker.handler.post(multiActionRunnable);
        }
        HashMap hashMap = new HashMap();
        hashMap.put("type", String.valueOf(this.type));
        hashMap.put("success", String.valueOf(result));
        hashMap.put("reason", this.reason);
        // connect_cost is connectTime minus connectStartTime. With a start set 4,000 ms earlier it
        // is 4000, and it is 0 when the start was just reset.
        hashMap.put("connect_cost", String.valueOf(castTracker.connectTime - castTracker.connectStartTime));
        CastTracker.report("A831|10001", hashMap);
    }
}
