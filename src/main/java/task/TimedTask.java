package task;

import android.os.SystemClock;

/** A TaskBuilder step that waits the given milliseconds, then runs its task. */
public final class TimedTask implements Runnable {
    public final Runnable task;
    public final long delayMillis;

    public TimedTask(Runnable task, long delayMillis) {
        this.task = task;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        SystemClock.sleep(delayMillis);
        task.run();
    }
}
