/*
 * Wraps an OnFailureListener and schedules it on an Executor only for tasks that ended neither
 * successfully nor by cancellation. cancel nulls the listener under the instance's lock.
 * onComplete rechecks the listener under that same lock before handing a FailureRunnable to the
 * executor, so nothing is scheduled once cancel has run.
 */
package com.vivo.connect.tasks;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;

import com.vivo.connect.sdk.dispatch.FailureRunnable;

import java.util.concurrent.Executor;

public class FailureTaskListener<TResult> implements TaskListener<TResult> {
    public final Executor executor;
    public final Object lock = new Object();
    @GuardedBy("mLock")
    public OnFailureListener listener;

    public FailureTaskListener(Executor executor, OnFailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public Object getLock() {
        return this.lock;
    }

    public OnFailureListener getListener() {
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
        // A cancelled task does not count as failed: when isCanceled is true nothing is scheduled,
        // even though isSuccessful is false.
        if (!task.isSuccessful() && !task.isCanceled()) {
            synchronized (this.lock) {
                if (this.listener == null) {
                    return;
                }
                this.executor.execute(new FailureRunnable<>(this, task));
            }
        }
    }
}
