/*
 * Lazily creates shared executors and a main-looper Handler, and routes work between them.
 * Immediate background tasks go to a ThreadPoolExecutor, delayed background tasks go to a separate
 * ScheduledThreadPoolExecutor, and main-thread work is posted through the Handler. The executors
 * are built inside synchronized getters. The main Thread and the Handler are cached in volatile
 * fields without locking.
 */
package com.vivo.gamecast.castsdk.sdk.common.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import x.b_2;

public class ThreadPoolUtils {
    private static final String TAG = "ThreadPoolUtils";
    /**
     * 默认的核心线程数量
     */
    private static final int CORE_POOL_SIZE = 15;
    private static final int MAXIMUM_POOL_SIZE = 15;

    private static volatile ThreadPoolExecutor sThreadExecutor;
    private static volatile ScheduledThreadPoolExecutor scheduledThreadPoolExecutor;

    private static volatile Thread sMainThread;
    private static volatile Handler sMainThreadHandler;

    public static boolean removeBackgroundThread(Runnable runnable) {
        ThreadPoolExecutor threadExecutor = getThreadExecutor();
        return threadExecutor.remove(runnable);
    }

    public static Future postOnBackgroundThread(Runnable runnable) {
        ThreadPoolExecutor threadExecutor = getThreadExecutor();
        int activeCount = threadExecutor.getActiveCount();
        // The log fires once 15 threads are busy, but the task is still submitted, because the
        // pool can grow far beyond its core size.
        if (activeCount >= CORE_POOL_SIZE) {
            b_2.D1(TAG, "ActiveCount = ", activeCount);
        }
        return threadExecutor.submit(runnable);
    }

    public static Future postOnBackgroundThread(Runnable runnable, long delay) {
        ScheduledThreadPoolExecutor scheduleThreadExecutor = getScheduleThreadExecutor();
        // The delay is in milliseconds, and the task goes to the scheduled executor rather than
        // the one used by the other background overloads.
        return scheduleThreadExecutor.schedule(runnable, delay, TimeUnit.MILLISECONDS);
    }

    public static <T> Future<T> postOnBackgroundThread(Callable<T> callable) {
        ThreadPoolExecutor threadExecutor = getThreadExecutor();
        return threadExecutor.submit(callable);
    }

    public static void postOnMainThread(Runnable runnable) {
        Handler uiThreadHandler = getUiThreadHandler();
        uiThreadHandler.post(runnable);
    }

    public static void postOnMainThread(Runnable runnable, long delay) {
        Handler uiThreadHandler = getUiThreadHandler();
        uiThreadHandler.postDelayed(runnable, delay);
    }

    public static void removeOnMainThread(Runnable runnable) {
        if (runnable != null) {
            Handler uiThreadHandler = getUiThreadHandler();
            uiThreadHandler.removeCallbacks(runnable);
        }
    }

    public static boolean isMainThread() {
        // The lazy fill is unsynchronized, but every racing caller writes the same main-looper
        // thread, so the comparison below is unaffected.
        if (sMainThread == null) {
            sMainThread = Looper.getMainLooper().getThread();
        }
        return Thread.currentThread() == sMainThread;
    }

    public static void ensureMainThread() {
        if (!isMainThread()) {
            // Unchecked, so a caller off the UI thread fails immediately instead of touching UI
            // state from a worker.
            throw new RuntimeException("Must be called on the UI thread");
        }
    }

    public static synchronized ThreadPoolExecutor getThreadExecutor() {
        if (sThreadExecutor == null) {
            // With a queue capacity of 1, the first 15 tasks each start a core thread. The 16th
            // waits in the queue, and any further task arriving while the queue is full starts a
            // new thread, up to Integer.MAX_VALUE. Threads above the 15 core threads exit after 10
            // idle seconds.
            sThreadExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, Integer.MAX_VALUE, 10, TimeUnit.SECONDS
                    , new LinkedBlockingQueue(1));
        }
        return sThreadExecutor;
    }

    public static synchronized ScheduledThreadPoolExecutor getScheduleThreadExecutor() {
        if (scheduledThreadPoolExecutor == null) {
            // A ScheduledThreadPoolExecutor keeps 15 core threads and an unbounded delay queue, so
            // scheduled tasks queue rather than being rejected.
            scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(CORE_POOL_SIZE);
        }
        return scheduledThreadPoolExecutor;

    }

    public static Handler getUiThreadHandler() {
        if (sMainThreadHandler == null) {
            // The Handler is bound to the main looper, so runnables posted through it run on the
            // UI thread whichever thread posts them.
            sMainThreadHandler = new Handler(Looper.getMainLooper());
        }
        return sMainThreadHandler;
    }

}
