package com.vivo.connect.tasks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The pending outcome of one call to the connect service. Listeners run on the main thread once
 * the service's reply completes the task; a listener added later runs at once.
 */
public abstract class Task<TResult> {
    @NonNull
    public abstract Task<TResult> addOnCompleteListener(@NonNull OnCompleteListener<TResult> listener);

    @NonNull
    public abstract Task<TResult> addOnSuccessListener(@NonNull OnSuccessListener<? super TResult> listener);

    @NonNull
    public abstract Task<TResult> addOnFailureListener(@NonNull OnFailureListener listener);

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract boolean isCanceled();

    @Nullable
    public abstract TResult getResult();

    @Nullable
    public abstract Exception getException();

    /** The status of a failed task as the service or the SDK gave it, 0 otherwise. */
    public abstract int getErrorCode();
}
