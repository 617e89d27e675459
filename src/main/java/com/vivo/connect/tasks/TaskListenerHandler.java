/*
 * Queues TaskListeners and, when dispatch is called with a finished task, drains the queue,
 * passing the task to each queued listener in insertion order. Listeners are removed as they are
 * polled, so each one is notified at most once per addition. A listener added after a drain has
 * finished waits for the next dispatch call.
 */
package com.vivo.connect.tasks;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;

import com.vivo.connect.logger.EasyLog;

import java.util.ArrayDeque;
import java.util.Queue;

public final class TaskListenerHandler<TResult> {
    public static final String TAG = "TaskListenerHandlerTAG";
    @GuardedBy("mLock")
    public boolean dispatching;
    @GuardedBy("mLock")
    public Queue<TaskListener<TResult>> listeners;
    public Object lock = new Object();

    public TaskListenerHandler() {
    }

    public void dispatch(@NonNull Task<TResult> task) {
        synchronized (this.lock) {
            EasyLog.d(TAG, "taskListeners is null:" + (this.listeners == null));
            // If no listener was ever added, or another call is already draining, this call
            // returns without notifying anyone. A drain already running also reaches listeners
            // added meanwhile, because it polls until the queue is empty.
            if (this.listeners == null || this.dispatching) {
                return;
            }
            this.dispatching = true;
        }
        // Drain the queue one listener at a time until it is empty.
        while (true) {
            synchronized (this.lock) {
                TaskListener<TResult> listener = this.listeners.poll();
                if (listener == null) {
                    EasyLog.d(TAG, "listener is null.");
                    this.dispatching = false;
                    return;
                }
                // onComplete runs while the handler's lock is held, so an addListener call from
                // another thread blocks until this listener returns.
                listener.onComplete(task);
            }
        }
    }

    public void addListener(@NonNull TaskListener<TResult> taskListener) {
        synchronized (this.lock) {
            if (this.listeners == null) {
                this.listeners = new ArrayDeque<>();
            }
            this.listeners.add(taskListener);
        }
    }
}
