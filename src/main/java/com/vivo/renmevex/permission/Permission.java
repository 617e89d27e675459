package com.vivo.renmevex.permission;

import androidx.annotation.WorkerThread;

import app.permission.PermissionResult;

/**
 * Holds the callback type of a permission request.
 */
public final class Permission {

    /**
     * Receives the permission result on a worker thread, so UI work must be posted to the main thread.
     */
    public interface PermissionResultCallback {

        /**
         * 权限检查完成后回调给调用方。
         * @param result 存储了权限检查的结果的对象
         */
        @WorkerThread
        void onPermissionResultChecked(PermissionResult result);
    }
}
