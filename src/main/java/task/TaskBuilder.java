package task;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A queue of steps run one after another: mode 1 runs them on the main thread, any other mode on
 * one worker thread shared by all builders, where a step may block (a latch, a TimedTask) before
 * the next one starts.
 */
public final class TaskBuilder {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static Handler mainHandler;

    public final int mode;
    public final LinkedList<Runnable> tasks = new LinkedList<>();

    private TaskBuilder(int mode) {
        this.mode = mode;
    }

    public static TaskBuilder create(int mode) {
        return new TaskBuilder(mode);
    }

    public TaskBuilder add(Runnable task) {
        tasks.addLast(task);
        return this;
    }

    public void start() {
        Runnable runAll = () -> {
            Runnable task;
            while ((task = tasks.pollFirst()) != null) {
                task.run();
            }
        };
        if (mode == 1) {
            synchronized (TaskBuilder.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
            mainHandler.post(runAll);
        } else {
            WORKER.execute(runAll);
        }
    }
}
