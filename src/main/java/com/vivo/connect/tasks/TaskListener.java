package com.vivo.connect.tasks;

import androidx.annotation.NonNull;

/**
 * One listener queued on a task. It is handed the task once when the task completes.
 */
public interface TaskListener<TResult> {
    void onComplete(@NonNull Task<TResult> task);

    void cancel();
}
