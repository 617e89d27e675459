/*
 * Lazily created singleton holding a static registered flag, a volatile cancel flag and an
 * ActivityManagerEx fetched in its constructor. register only sets the flag, logging every call,
 * while unregister also passes null as the easy-share controller. cancel and isCancel set and read
 * the cancel flag.
 */
package com.vivo.gamecast.castsdk.sink;

import com.vivo.gamecast.castsdk.common.wrappers.ActivityManagerEx;
import com.vivo.gamecast.castsdk.common.wrappers.ServiceManagerEx;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

public class SinkFrameworkMonitor {

    private static final String TAG = "SinkFrameworkMonitor";

    private volatile boolean isDownloadCancelled = false;
    private static boolean mIsRegister = false;

    /**
     * Registers whenever the static flag is clear, so getInstance().unregister() first sets the
     * flag and then clears it.
     */
    public static SinkFrameworkMonitor getInstance() {
        SinkFrameworkMonitor mSinkMonitor = SinkDragMonitorHolder.mSinkMonitor;
        if (!mIsRegister) {
            mSinkMonitor.register();
        }
        return mSinkMonitor;
    }

    public void cancel() {
        isDownloadCancelled = true;
    }

    public boolean isCancel() {
        return isDownloadCancelled;
    }

    private ActivityManagerEx mActivityManager = null;


    private SinkFrameworkMonitor() {
        ServiceManagerEx serviceManger = new ServiceManagerEx();
        mActivityManager = serviceManger.getActivityManager();
    }

    public void register() {
        CastLog.i(TAG, "register");
        if (mIsRegister) {
            return;
        }
        mIsRegister = true;
    }

    public static class SinkDragMonitorHolder {
        private static final SinkFrameworkMonitor mSinkMonitor = new SinkFrameworkMonitor();

        private SinkDragMonitorHolder() {
        }
    }

    /**
     * Clears the easy-share controller before dropping the flag; register later only sets the flag
     * again.
     */
    public void unregister() {
        if (mActivityManager != null) {
            mActivityManager.setEasyShareController(null);
        }
        mIsRegister = false;
    }
}
