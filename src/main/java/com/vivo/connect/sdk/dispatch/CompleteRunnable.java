package com.vivo.connect.sdk.dispatch;

import com.vivo.connect.tasks.CompleteTaskListener;
import com.vivo.connect.tasks.OnCompleteListener;
import com.vivo.connect.tasks.Task;

/**
 * Runs on the task listener's executor and hands the finished task to the app's listener, unless
 * the listener was cancelled in the meantime.
 */
public class CompleteRunnable<TResult> implements Runnable {
    private final CompleteTaskListener<TResult> taskListener;
    private final Task<TResult> task;

    public CompleteRunnable(CompleteTaskListener<TResult> taskListener, Task<TResult> task) {
        this.taskListener = taskListener;
        this.task = task;
    }

    @Override
    public void run() {
        synchronized (taskListener.getLock()) {
            OnCompleteListener<TResult> listener = taskListener.getListener();
            if (listener != null) {
                listener.onComplete(task);
            }
        }
    }
}
