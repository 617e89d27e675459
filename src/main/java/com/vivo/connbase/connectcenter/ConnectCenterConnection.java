/*
 * Binds to the connbase service and keeps the binder proxies in static fields, so every API object
 * in the process shares one connection. bind picks one of two service components depending on
 * whether the caller is a system app. It then blocks for up to one second on a latch that
 * onServiceConnected or onServiceDisconnected releases and replaces. The death recipient and
 * onServiceDisconnected clear the client state so a later bind can start again.
 * getConnectCenterService also re-registers the cowork observer and replays a scan request saved
 * by triggerStartScanByType.
 */
package com.vivo.connbase.connectcenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.aiengine.find.device.sdk.impl.util.LogUtil;
import com.vivo.connbase.IClient;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ConnectCenterConnection implements ServiceConnection {

    public static final String TAG = "ConnectCenterConnection";

    private static volatile ConnectCenterConnection sInstance;
    private static IBinder sBinder = null;
    private final Context mContext;

    /**
     * These proxies are static, so they outlive release and a new instance. Only the connection
     * callbacks and the death recipient clear them.
     */
    private static IConnCenterClient sConnCenterClient;
    private static IClient sClient;
    private boolean mIsBinding;
    private boolean mIsBound;
    private boolean sIsInitialized;

    private boolean mIsSystemApp;

    /**
     * Set by triggerStartScanByType, and cleared after a successful replay or when the binder
     * dies.
     */
    private final AtomicBoolean mNeedRetry = new AtomicBoolean(false);

    private long lastSetMillis = 0;

    /**
     * Counted down by onServiceConnected or onServiceDisconnected and replaced right after, so
     * each bind waits on a fresh latch.
     */
    private CountDownLatch mLatch = new CountDownLatch(1);
    private IConnectCenterObserver mConnectCenterObserver;
    private IConnCoworkObserver mCoworkObserver;

    private String mRetryDeviceType;
    private Bundle mRetryBundle;
    private IVResultCallback mRetryResultCallback;

    /**
     * Drops the proxies and the binding flag and discards any pending scan replay, so the next
     * bind starts over.
     */
    private final IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            sClient = null;
            sBinder = null;
            sIsInitialized = false;
            sConnCenterClient = null;
            mIsBinding = false;
            mNeedRetry.set(false);
            LogUtil.e(TAG, "binderDied");
        }
    };

    public ConnectCenterConnection(Context context) {
        mContext = context;
    }

    /**
     * The context from the first call is kept for the life of the instance; contexts passed to
     * later calls are ignored.
     */
    public static ConnectCenterConnection getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ConnectCenterConnection.class) {
                if (sInstance == null) {
                    sInstance = new ConnectCenterConnection(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Unbinds and drops the instance, so the next getInstance builds a new one with the context it
     * is given.
     */
    public static void release() {
        if (sInstance != null) {
            sInstance.unbind();
            sInstance = null;
        }
    }

    private void retryFailedRequest() {
        if (!mNeedRetry.get()) {
            return;
        }
        if (sClient != null) {
            try {
                IConnCoworkService service = sClient.getConnCoworkService();
                if (service != null) {
                    service.startScanByType(mRetryDeviceType,
                            mRetryBundle, mRetryResultCallback);
                    // Cleared only once the call reached a non-null service without a
                    // RemoteException. Otherwise the request is replayed at the next observer
                    // registration.
                    mNeedRetry.set(false);
                }
                LogUtil.i(TAG, "[retryFailedRequest] " +
                        "startScanByType is retry!!. when already bind to connbase. ");
            } catch (RemoteException e) {
                LogUtil.e(TAG, "[retryFailedRequest] e = " + e);
            }
        }
    }

    /**
     * Returns true without binding when already initialized, and false when a bind is already in
     * flight. Otherwise it returns bindService's result, which only means the bind was accepted:
     * the latch wait can end after 1000 ms before onServiceConnected has run.
     */
    public boolean bind(boolean isSystemApp) {
        this.mIsSystemApp = isSystemApp;
        boolean ret = true;
        if (isSystemApp) {
            if (!sIsInitialized) {
                LogUtil.i(TAG, "[isSystemApp] bindService called isBinding: " + mIsBinding
                        + "com.vivo.connbase.action.VIVO_CONNECT_SERVICE--com.vivo.connbase.VivoConnectService");
                // In the system-app path, the in-flight check is skipped when the caller is the
                // connbase package itself.
                if (mIsBinding && !TextUtils.equals(mContext.getPackageName(), "com.vivo.connbase")) {
                    LogUtil.i(TAG, "[isSystemApp] bindService called isBinding: " + mIsBinding
                            + "com.vivo.connbase.action.VIVO_CONNECT_SERVICE--com.vivo.connbase.VivoConnectService");
                    return false;
                }
                mIsBinding = true;
                Intent intent = new Intent("com.vivo.connbase.action.VIVO_CONNECT_SERVICE");
                intent.setComponent(new ComponentName("com.vivo.connbase",
                        "com.vivo.connbase.VivoConnectService"));
                ret = mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
                LogUtil.i(TAG, "onCreate: bind status is " + ret);
                if (ret) {
                    mIsBound = true;
                    try {
                        mLatch.await(1000, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        // Restore interrupted state...
                        Thread.currentThread().interrupt();
                        LogUtil.e(TAG, "onCreate: bind await error " + e);
                    }
                }
            }
        } else {
            if (!sIsInitialized) {
                LogUtil.i(TAG, "[notSystemApp] bindService called:" +
                        "com.vivo.connbase.action.CONNECT_CENTER_SERVICE---com.vivo.connbase--com.vivo.connbase.connectcenter.ConnectCenterService---1,mIsBinding:" + mIsBinding);
                if (mIsBinding) {
                    return false;
                }
                mIsBinding = true;
                Intent intent = new Intent("com.vivo.connbase.action.CONNECT_CENTER_SERVICE");
                intent.setComponent(new ComponentName("com.vivo.connbase",
                        "com.vivo.connbase.connectcenter.ConnectCenterService"));
                ret = mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
                LogUtil.i(TAG, "onCreate: bind status is " + ret);
                if (ret) {
                    mIsBound = true;
                    try {
                        mLatch.await(1000, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        // Restore interrupted state...
                        Thread.currentThread().interrupt();
                        LogUtil.e(TAG, "onCreate: bind await error " + e);
                    }
                }
            }
        }
        mIsBinding = false;
        return ret;
    }

    /**
     * For example, with an observer set and 5000 ms since the last registration, it asks whether
     * the service has an observer for com.vivo.vdfs. If it does not, it registers mCoworkObserver,
     * stores the time and replays any saved scan. A call 1000 ms later skips all of this, because
     * 1000 is not more than 3000.
     */
    public IClient getConnectCenterService() {
        if (sClient == null) {
            LogUtil.e(TAG, "getConnectCenterService: IClient Service is null");
            sIsInitialized = false;
        }
        if (mCoworkObserver != null) {
            try {
                if (sClient != null
                        && System.currentTimeMillis() - lastSetMillis > 3000) {
                    IConnCoworkService coworkService = sClient != null ? sClient.getConnCoworkService() : null;
                    if (coworkService != null && !coworkService.hasCallbackObserver("com.vivo.vdfs")) {
                        lastSetMillis = System.currentTimeMillis();
                        coworkService.setCallbackObserver(mCoworkObserver);
                        retryFailedRequest();
                        LogUtil.e(TAG, "getConnectCenterService: IClient Service set callback. " + mCoworkObserver);
                    }
                }
            } catch (RemoteException e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
        return sClient;
    }

    /**
     * A null proxy marks the connection as uninitialized, so the next bind will try again.
     */
    public IConnCenterClient getConnectCenterServiceFromNonSystemApp() {
        if (sConnCenterClient == null) {
            LogUtil.e(TAG, "getConnectCenterServiceFromNonSystemApp: IClient Service is null");
            sIsInitialized = false;
        }
        return sConnCenterClient;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        LogUtil.i(TAG, "onServiceConnected: connect to connect center");
        try {
            // mIsSystemApp from the last bind chooses which proxy field is filled. The other field
            // keeps its old value.
            if (mIsSystemApp) {
                sClient = IClient.Stub.asInterface(service);
            } else {
                sConnCenterClient = IConnCenterClient.Stub.asInterface(service);
            }
            sBinder = service;
            // If linking throws, the catch leaves sIsInitialized false and the latch untouched, so
            // bind waits the full timeout.
            service.linkToDeath(mDeathRecipient, 0);
            sIsInitialized = true;
            mIsBinding = false;
            mLatch.countDown();
            mLatch = new CountDownLatch(1);
        } catch (RemoteException e) {
            LogUtil.e(TAG, "onServiceConnected, e = " + e);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        LogUtil.i(TAG, "onServiceDisconnected: disconnect");
        sClient = null;
        sConnCenterClient = null;
        // Unlinks the death recipient from the old binder so it cannot fire after this method has
        // already cleared the state.
        if (sBinder != null) {
            try {
                sBinder.unlinkToDeath(mDeathRecipient, 0);
            } catch (Exception e) {
                LogUtil.e(TAG, "onServiceDisconnected, e = " + e.getMessage());
            }
            sBinder = null;
        }
        sIsInitialized = false;
        mIsBinding = false;
        mLatch.countDown();
        mLatch = new CountDownLatch(1);
    }

    /**
     * set observer to connection
     */
    public void setObserver(IConnCoworkObserver observer) {
        mCoworkObserver = observer;
        LogUtil.d(TAG, "setObserver to connection : " + observer);
    }

    public void triggerStartScanByType(String deviceType, Bundle bundle,
                                       IVResultCallback callback) {
        // Only the latest request is kept, since each call overwrites the saved fields.
        mNeedRetry.set(true);
        this.mRetryDeviceType = deviceType;
        this.mRetryBundle = bundle;
        this.mRetryResultCallback = callback;
    }

    /**
     * Unbinds after a completed connection or a finished bind, so a bind still in flight is not
     * cancelled. The
     * static client references are left as they are.
     */
    public void unbind() {
        if (sIsInitialized || (mIsBound && !mIsBinding)) {
            mContext.unbindService(this);
            LogUtil.d(TAG, "ConnectCenterConnection unbind !");
            sIsInitialized = false;
            mIsBound = false;
            mIsBinding = false;
        }
    }
}
