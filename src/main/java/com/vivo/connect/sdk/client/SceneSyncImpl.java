package com.vivo.connect.sdk.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.vivo.connbase.ISceneSync;
import com.vivo.connbase.ITagTouchedCallback;
import com.vivo.connbase.nfc.Scene;
import com.vivo.connect.ScenceSync;
import com.vivo.connect.TagTouchedCallback;
import com.vivo.connect.logger.EasyLog;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

/**
 * 访问 scencesync 服务的类
 */
public class SceneSyncImpl implements ScenceSync {
    public static final String TAG = "ScenceSyncImpl";
    public static final String SCENE_SYNC_ACTION = "com.vivo.connbase.action.VIVO_SCENE_SYNC_SERVICE";
    public static final String CONNBASE_PACKAGE = "com.vivo.connbase";
    public static final String SCENE_SYNC_SERVICE = "com.vivo.connbase.nfc.SceneSyncService";

    /**
     * Binds explicitly by package and component and returns the bindService result. A cleared
     * contextRef throws here and counts as a failure.
     */
    public final boolean bindService2() {
        EasyLog.i(TAG, "bind ScenceSyncService");
        try {
            EasyLog.i(TAG, "bindService called:" + SCENE_SYNC_ACTION + "---" + CONNBASE_PACKAGE + "--" + SCENE_SYNC_SERVICE + "---1");
            final Intent bindIntent = new Intent(SCENE_SYNC_ACTION);
            bindIntent.setComponent(new ComponentName(CONNBASE_PACKAGE, SCENE_SYNC_SERVICE));
            bound = contextRef.get().bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            EasyLog.i(TAG, "bindService called:" + bound);
            // ensure a work thread to run the posted runnables of callback.
            if (bound) ensureWorkThread();
            return bound;
        } catch (Exception e) {
            EasyLog.e(TAG, "bind ScenceSyncService err:" + e);
            // There is no connection available, so release the threads waiting on mCountDownLatch.
            releaseLatch();
            return false;
        }
    }

    /**
     * Blocks with no timeout until the latch opens. It must not run on the main thread, where
     * onServiceConnected is delivered, or it never returns. Returns false if no bind was tried or
     * no usable interface arrived.
     */
    public final boolean awaitServiceConnected(String taskTag) throws InterruptedException {
        if (mCountDownLatch == null) {
            EasyLog.e(taskTag, "mCountDownLatch is null");
            return false;
        }
        final long latchCount = mCountDownLatch.getCount();
        EasyLog.i(taskTag, "waitServiceConnected:" + latchCount);
        // waiting until mCountDownLatch gets counted-0.
        if (latchCount != 0) {
            mCountDownLatch.await();
            EasyLog.i(taskTag, "count down complete");
        }
        // The latch also opens on failed binds, so the interface has to be checked again after
        // waiting.
        if (sceneSyncApi == null) {
            EasyLog.e(taskTag, "mConnectApi is null");
            return false;
        }
        return true;
    }

    // holds a reference of the Context object, used to bind the scene sync service.
    public WeakReference<Context> contextRef;

    /**
     * Only a weak reference is kept, so this object does not keep the context alive.
     */
    public SceneSyncImpl(Context ctx) {
        this.contextRef = new WeakReference<Context>(ctx);
    }

    // volatile引用类型，保证存储安全性发布
    public volatile ISceneSync sceneSyncApi;

    // holds the object for already-initialized CountDownLatch object
    public volatile CountDownLatch mCountDownLatch;

    /**
     * Handler of the work thread that runs the posted tasks.
     */
    public Handler workHandler;

    public int threadId = 1;

    public HandlerThread workThread;

    /**
     * Flag for binding(is connecting to the remote service)
     */
    public volatile boolean isBinding;

    public boolean bound;

    /**
     * 绑定成功后会回调 ServiceConnection
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder paramIBinder) {
            EasyLog.i(TAG, "onServiceConnected, service=" + paramIBinder);
            // The latch is released even when asInterface throws, so waiters wake up and find
            // sceneSyncApi null.
            try {
                sceneSyncApi = ISceneSync.SceneSyncStub.asInterface(paramIBinder);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Count down the mCountDownLatch. This releases all of the threads
            // waiting for the connection.
            releaseLatch();
        }

        @Override
        public void onServiceDisconnected(ComponentName paramComponentName) {
            EasyLog.i(TAG, "onServiceDisconnected");
            // The latch is not recreated here. isBinding is already false, so the next
            // tryBindService sees a null interface and rebinds with a fresh latch.
            bound = false;
            // drop the remote interface right away.
            sceneSyncApi = null;
        }
    };

    /**
     * Releases the threads waiting for the connection.
     */
    public final void releaseLatch() {
        // The count starts at 1, so the first call opens the latch and later calls skip the
        // countDown. Releasing twice on a failure path is harmless.
        if (mCountDownLatch != null && mCountDownLatch.getCount() != 0L) {
            EasyLog.i(TAG, "countDown:"
                    + mCountDownLatch.getCount());
            mCountDownLatch.countDown();
        }
        // reset flag of the isBinding, so binding can be tried again.
        isBinding = false;
    }

    /**
     * Ensures that we have a work thread to run/post each of the tasks.
     */
    public final void ensureWorkThread() {
        // Thread names count up with each new thread: ConnSDKWorkThread1, then ConnSDKWorkThread2
        // if the first has died.
        if (workThread == null || !workThread.isAlive()) {
            //创建线程
            final String threadName =
                    ("ConnSDKWorkThread" + threadId++);
            workThread = new HandlerThread(threadName);
            // start working
            workThread.start();
            // getLooper waits until the started thread has prepared its looper.
            workHandler = new Handler(workThread.getLooper());
        }
    }

    // Binds the service if it is neither connected nor binding, and makes sure the work thread exists.
    public synchronized boolean tryBindService() {
        EasyLog.i(TAG, "tryBindService");
        EasyLog.i(TAG, "mScenceSyncApi is null:" + (sceneSyncApi == null));
        /**
         * 第一次 sceneSyncApi == null
         */
        if (sceneSyncApi == null && !isBinding) {
            // The latch must exist before binding, because the connection callback counts it down.
            mCountDownLatch = new CountDownLatch(1);
            isBinding = true;
            /**
             * 绑定 ScenceSync 服务
             */
            boolean bindResult = bindService2();
            if (bindResult) {
                ensureWorkThread();
            } else {
                releaseLatch();
            }
            return bindResult;
        }
        // Already connected or binding: report success so the task is queued and waits if needed.
        ensureWorkThread();
        return true;
    }


    @Override
    public void localBtOn(final Boolean enabled) {
        boolean bindResult = tryBindService();
        if (!bindResult) {
            EasyLog.e(TAG, "bindService error");
            return;
        }
        Runnable runnable = new Runnable() {
            public static final String LOCAL_BT_ON_TAG = ":localBtOn";
            @Override
            public void run() {
                try {
                    if (sceneSyncApi == null) {
                        boolean avaiable = awaitServiceConnected(LOCAL_BT_ON_TAG);
                        if (!avaiable) return;
                        sceneSyncApi.localBtOn(enabled);
                    } else {
                        sceneSyncApi.localBtOn(enabled);
                    }
                } catch (Exception e) {
                    EasyLog.e(TAG, e.toString());
                }
            }
        };
        // All tasks run in order on the single work thread. A task waiting for the connection
        // holds back every task behind it.
        workHandler.post(runnable);
    }

    @Override
    public void setTagTouchedCallBack(final String tag, final TagTouchedCallback callback) {
        EasyLog.i(TAG, "setTagTouchedCallBack()");
        // call the tryBindService() to ensure the connection to the remote service
        boolean bindResult = tryBindService();
        if (!bindResult) {
            EasyLog.e(TAG, "bindService error");
            return;
        }

        // onTouched is called on a Binder thread, not on the work thread or the caller's thread.
        final ITagTouchedCallback tagTouchedCb = new ITagTouchedCallback.TagTouchedCallbackStub() {
            @Override
            public void onTouched() {
                callback.onTouched();
            }
        };
        Runnable runnable = new Runnable() {
            public static final String SET_TAG_TOUCHED_TAG = ":setTagTouchedCallBack";

            @Override
            public void run() {
                try {
                    if (sceneSyncApi == null) {
                        boolean avaiable = awaitServiceConnected(SET_TAG_TOUCHED_TAG);
                        if (!avaiable) return;
                        sceneSyncApi.setTagTouchedCallback(tag, tagTouchedCb);
                    } else {
                        sceneSyncApi.setTagTouchedCallback(tag, tagTouchedCb);
                    }
                } catch (Exception e) {
                    // Remote exceptions are only logged, so the caller gets no failure signal.
                    EasyLog.e(TAG, e.toString());
                }
            }
        };
        workHandler.post(runnable);
    }

    @Override
    public void sync(final Scene scene) {
        EasyLog.i(TAG, "sync()");
        // call the tryBindService() to ensure the connection to the remote service
        boolean bindResult = tryBindService();
        if (!bindResult) {
            EasyLog.e(TAG, "bindService error");
            return;
        }

        Runnable runnable = new Runnable() {
            public static final String SYNC_TAG = ":sync";
            @Override
            public void run() {
                try {
                    if (sceneSyncApi == null) {
                        boolean avaiable = awaitServiceConnected(SYNC_TAG);
                        if (!avaiable) return;
                        sceneSyncApi.sync(scene);
                    } else {
                        sceneSyncApi.sync(scene);
                    }
                } catch (Exception e) {
                    EasyLog.e(TAG, e.toString());
                }
            }
        };
        workHandler.post(runnable);
    }
}
