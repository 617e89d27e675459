/*
 * Wraps an OnCompleteListener so that a finished Task, whatever its outcome, is handed on through
 * a caller-chosen Executor. The listener reference is guarded by the instance's lock object.
 * cancel clears it under that lock, and onComplete checks it under the same lock, so a task that
 * finishes after cancel schedules nothing.
 */
package com.vivo.connect.tasks;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;

import com.vivo.connect.sdk.dispatch.CompleteRunnable;

import java.util.concurrent.Executor;

public class CompleteTaskListener<TResult> implements TaskListener<TResult> {
    public final Executor executor;
    public final Object lock = new Object();
    @GuardedBy("mLock")
    public OnCompleteListener<TResult> listener;

    public CompleteTaskListener(Executor executor, OnCompleteListener<TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public Object getLock() {
        return this.lock;
    }

    public OnCompleteListener<TResult> getListener() {
        return this.listener;
    }

    @Override
    public void cancel() {
        synchronized (this.lock) {
            this.listener = null;
        }
    }

    @Override
    public void onComplete(@NonNull Task<TResult> task) {
        synchronized (this.lock) {
            if (this.listener != null) {
                // The hand-off happens while the lock is held, so cancel cannot clear the listener
                // between the null check and the scheduling of the CompleteRunnable.
                this.executor.execute(new CompleteRunnable<>(this, task));
            }
        }
    }
}
