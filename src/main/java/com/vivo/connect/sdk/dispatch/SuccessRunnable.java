package com.vivo.connect.sdk.dispatch;

import com.vivo.connect.tasks.SuccessTaskListener;
import com.vivo.connect.tasks.OnSuccessListener;
import com.vivo.connect.tasks.Task;

/**
 * Runs on the task listener's executor and hands the finished task to the app's listener, unless
 * the listener was cancelled in the meantime.
 */
public class SuccessRunnable<TResult> implements Runnable {
    private final SuccessTaskListener<TResult> taskListener;
    private final Task<TResult> task;

    public SuccessRunnable(SuccessTaskListener<TResult> taskListener, Task<TResult> task) {
        this.taskListener = taskListener;
        this.task = task;
    }

    @Override
    public void run() {
        synchronized (taskListener.getLock()) {
            OnSuccessListener<? super TResult> listener = taskListener.getListener();
            if (listener != null) {
                listener.onSuccess(task.getResult());
            }
        }
    }
}
