package com.vivo.connect.sdk.task;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.vivo.connect.tasks.CompleteTaskListener;
import com.vivo.connect.tasks.FailureTaskListener;
import com.vivo.connect.tasks.OnCompleteListener;
import com.vivo.connect.tasks.OnFailureListener;
import com.vivo.connect.tasks.OnSuccessListener;
import com.vivo.connect.tasks.SuccessTaskListener;
import com.vivo.connect.tasks.Task;
import com.vivo.connect.tasks.TaskListenerHandler;

import java.util.concurrent.Executor;

/**
 * The Task that the client completes from the service's reply. Listeners are queued on a
 * TaskListenerHandler and posted to the main thread.
 */
public class SdkTask<TResult> extends Task<TResult> {
    private static final Executor MAIN_EXECUTOR = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    private final Object lock = new Object();
    private final TaskListenerHandler<TResult> listenerHandler = new TaskListenerHandler<>();
    private boolean complete;
    private boolean canceled;
    private TResult result;
    private Exception exception;
    private int errorCode;

    @NonNull
    @Override
    public Task<TResult> addOnCompleteListener(@NonNull OnCompleteListener<TResult> listener) {
        listenerHandler.addListener(new CompleteTaskListener<>(MAIN_EXECUTOR, listener));
        dispatchIfComplete();
        return this;
    }

    @NonNull
    @Override
    public Task<TResult> addOnSuccessListener(@NonNull OnSuccessListener<? super TResult> listener) {
        listenerHandler.addListener(new SuccessTaskListener<>(MAIN_EXECUTOR, listener));
        dispatchIfComplete();
        return this;
    }

    @NonNull
    @Override
    public Task<TResult> addOnFailureListener(@NonNull OnFailureListener listener) {
        listenerHandler.addListener(new FailureTaskListener<TResult>(MAIN_EXECUTOR, listener));
        dispatchIfComplete();
        return this;
    }

    public void setResult(TResult result) {
        synchronized (lock) {
            this.result = result;
            this.complete = true;
        }
        listenerHandler.dispatch(this);
    }

    public void setException(@NonNull Exception exception, int errorCode) {
        synchronized (lock) {
            this.exception = exception;
            this.errorCode = errorCode;
            this.complete = true;
        }
        listenerHandler.dispatch(this);
    }

    public void setComplete(boolean complete) {
        synchronized (lock) {
            this.complete = complete;
        }
        dispatchIfComplete();
    }

    private void dispatchIfComplete() {
        if (isComplete()) {
            listenerHandler.dispatch(this);
        }
    }

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    @Override
    public boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    @Override
    public TResult getResult() {
        synchronized (lock) {
            return result;
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public int getErrorCode() {
        synchronized (lock) {
            return errorCode;
        }
    }
}
