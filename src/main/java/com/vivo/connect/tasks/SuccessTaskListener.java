/*
 * Wraps an OnSuccessListener and hands successful tasks to it through an Executor; failed or
 * cancelled tasks are ignored. The listener accepts any supertype of TResult, so a listener
 * written for Object can serve a Task of String. cancel clears the reference under the instance's
 * lock, and onComplete takes the same lock before scheduling a SuccessRunnable.
 */
package com.vivo.connect.tasks;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;

import com.vivo.connect.sdk.dispatch.SuccessRunnable;

import java.util.concurrent.Executor;

public class SuccessTaskListener<TResult> implements TaskListener<TResult> {
    public final Executor executor;

    public final Object lock = new Object();
    @GuardedBy("mLock")
    public OnSuccessListener<? super TResult> listener;

    public SuccessTaskListener(@NonNull Executor executor,
                               @NonNull OnSuccessListener<? super TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public Object getLock() {
        return this.lock;
    }

    public OnSuccessListener<? super TResult> getListener() {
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
        if (task.isSuccessful()) {
            synchronized (this.lock) {
                // If cancel cleared the listener before the task finished, the successful result
                // is dropped without any call.
                if (this.listener == null) {
                    return;
                }
                this.executor.execute(new SuccessRunnable<>(this, task));
            }
        }
    }
}
