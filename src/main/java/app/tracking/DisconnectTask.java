/*
 * Disconnect work in two stages, selected by which constructor was used. The (tracker, reason,
 * connType) form runs flushDisconnect. The (tracker, connType, reason) form sends the collected
 * SampleStats list as JSON and clears it, then releases waiters by clearing disconnecting and
 * calling notifyAll on the tracker's lock. flushDisconnect posts the second form itself as its
 * last step, so a normal disconnect passes through both stages in order.
 */
package app.tracking;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

// ===== 断开连接上报任务（用于 onDisconnect 的 Runnable）=====
public final class DisconnectTask implements Runnable {
    public final CastTracker tracker;
    public final int connType;
    public final String reason;
    public final int kind;


    public DisconnectTask(CastTracker tracker, int connType, String reason) {
        this.kind = 1;
        this.tracker = tracker;
        this.connType = connType;
        this.reason = reason;
    }

    public DisconnectTask(CastTracker tracker, String reason, int connType) {
        this.kind = 0;
        this.tracker = tracker;
        this.reason = reason;
        this.connType = connType;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                CastTracker t = tracker;
                String reason = this.reason;

                int connType = this.connType;
                // If flushDisconnect throws, it never reaches the line that posts the second
                // stage. This branch therefore clears the flag and wakes waiters itself; without
                // it, waitForDisconnect callers would wait until their timeout.
                try {
                    t.flushDisconnect(connType, reason);
                } catch (Throwable tr) {
                    try {
                        CastLog.e("CastTrackerUtil", "disconnectEvent error", tr);
                    } finally {
                        // 上报异常时，清除"上报中"标志
                        t.disconnecting = false;

                        // 唤醒所有在 waitForDisconnect 上等待的线程
                        synchronized (t.lock) {
                            t.lock.notifyAll();
                        }
                    }
                }
                return;
            default:

                final CastTracker tracker = this.tracker;
                final int connType_ = this.connType;
                final String reason_ = this.reason;

                java.util.HashMap<String, String> event = new java.util.HashMap<>();

                event.put("con_type", String.valueOf(connType_)); // con_type
                // 统计信息
                event.put("info", tracker.gson.toJson(tracker.samples));
                // 关闭原因
                event.put("reason", reason_); // reason

                //上报event
                CastTracker.reportEvent("A831|10009", event);

                // 清空统计样本列表
                tracker.samples.clear();

                // 上报完成，清除上报中标志
                tracker.disconnecting = false;

                // 唤醒可能在等待的线程
                synchronized (tracker.lock) {
                    tracker.lock.notifyAll();
                }
                return;
        }
    }
}
