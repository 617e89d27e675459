/*
 * Shared base for the client API objects. Each instance owns a single-thread executor for its
 * asynchronous calls and makes sure the shared service connection exists. All instances share one
 * static lock for the syncLock/syncUnLock wait-and-notify pair.
 */
package com.vivo.connbase.connectcenter;

import android.content.Context;

import com.vivo.aiengine.find.device.sdk.impl.util.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ApiBase {
    private static final String TAG = "ApiBase_lock";

    public ExecutorService mExecutorService;

    private static final Object sLock = new Object();

    public ApiBase(Context context) {
        LogUtil.setContext(context);
        // One core thread, one maximum thread and an unbounded queue, so submitted tasks run one
        // at a time in submission order.
        mExecutorService = new ThreadPoolExecutor(1, 1, 1000,
                TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
        ConnectCenterConnection.getInstance(context);
    }

    @Override
    public void finalize() throws Throwable {
        mExecutorService.shutdownNow();
        mExecutorService = null;
        ConnectCenterConnection.release();
        super.finalize();
    }

    public void syncLock() {
        try {
            synchronized (sLock) {
                LogUtil.d(TAG, "syncLock: locked.");
                // Waits at most 2000 ms. A syncUnLock that runs before this wait begins is not
                // remembered, so the wait then lasts the full timeout.
                sLock.wait(2000);
            }
        } catch (InterruptedException e) {
            LogUtil.e("", "InterruptedException: " + e.getMessage());
        }
    }

    public void syncUnLock() {
        synchronized (sLock) {
            sLock.notify();
            LogUtil.d(TAG, "syncLock: unlock.");
        }
    }
}
