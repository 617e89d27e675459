package com.vivo.connect.sdk.dispatch;

import com.vivo.connect.tasks.FailureTaskListener;
import com.vivo.connect.tasks.OnFailureListener;
import com.vivo.connect.tasks.Task;

/**
 * Runs on the task listener's executor and hands the finished task to the app's listener, unless
 * the listener was cancelled in the meantime.
 */
public class FailureRunnable<TResult> implements Runnable {
    private final FailureTaskListener<TResult> taskListener;
    private final Task<TResult> task;

    public FailureRunnable(FailureTaskListener<TResult> taskListener, Task<TResult> task) {
        this.taskListener = taskListener;
        this.task = task;
    }

    @Override
    public void run() {
        synchronized (taskListener.getLock()) {
            OnFailureListener listener = taskListener.getListener();
            if (listener != null) {
                listener.onFailure(task.getException());
            }
        }
    }
}
