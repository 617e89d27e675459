/*
 * Watches package add, remove and replace broadcasts and, when one concerns com.vivo.aiengine or
 * com.vivo.connbase, tells the listener once 30 seconds pass with no further matching broadcast.
 * Broadcasts are delivered on the WorkerThread handler, and the notification is posted to a
 * handler on the same looper, so the listener runs on that worker thread. Each matching broadcast
 * restarts the delay, which collapses bursts into one callback. register is guarded by
 * mRegistered, and unregister drops any pending notification and allows registering again.
 */
package com.vivo.aiengine.find.device.sdk.impl.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import vivo.util.VLog;

/**
 * @brief package change monitor, notifies with 30sec delay
 */
public class PackageMonitor {

    public static final int MSG_NOTIFY = 1;

    public static final String TAG = "PackageMonitor";

    public Context mContext;

    public Handler mHandler;

    public Handler.Callback mHandlerCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            // Other message codes are consumed but ignored.
            if (message.what == MSG_NOTIFY) {
                if (mListener != null) {
                    mListener.onPackagesChanged();
                } else {
                    VLog.w(TAG, "mINotify is null,error");
                }
            }
            return true;
        }
    };

    public PackageChangeListener mListener;

    public PackageMonitor(Context context, PackageChangeListener listener) {
        mContext = context.getApplicationContext();
        mHandler = new Handler(WorkerThread.getHandler().getLooper(), mHandlerCallback);
        mListener = listener;
    }

    public AtomicBoolean mRegistered = new AtomicBoolean(false);

    public BroadcastReceiver mPackageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && mHandler != null) {
                Uri uri = intent.getData();
                if (uri != null) {
                    String pkg = uri.getSchemeSpecificPart();
                    VLog.i(TAG, "pkg = " + pkg + ", action = " + intent.getAction());
                    // Changes to any other package are logged and dropped.
                    if (TextUtils.equals(pkg, "com.vivo.aiengine") || TextUtils.equals(pkg, "com.vivo.connbase")) {
                        scheduleNotify();
                    }
                }

            } else {
                VLog.i(TAG, "intent = " + intent + ", mHandler = " + mHandler);
            }

        }
    };

    public void register() {

        if (mRegistered.getAndSet(true)) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        // Only senders holding DELETE_PACKAGES can deliver these broadcasts, and onReceive runs on
        // the worker handler instead of the main thread.
        mContext.registerReceiver(mPackageReceiver, filter, "android.permission.DELETE_PACKAGES", WorkerThread.getHandler());
    }

    public final void scheduleNotify() {
        // Removing the pending message restarts the window: matching events at 0 s and 20 s give
        // one callback at 50 s.
        if (mHandler.hasMessages(MSG_NOTIFY)) {
            mHandler.removeMessages(MSG_NOTIFY);
        }
        long delay = 30000L;
        mHandler.sendEmptyMessageDelayed(MSG_NOTIFY, delay);
        VLog.i(TAG, "send event " + MSG_NOTIFY);
    }

    public void unregister() {
        try {
            // unregisterReceiver throws if the receiver is not registered; catching it lets
            // unregister be called at any time.
            mContext.unregisterReceiver(mPackageReceiver);
        } catch (Exception e) {
            // ignore, receiver may not be registered
        }
        // Clearing the pending message stops a late callback after unregistering, and resetting
        // the flag lets register run again.
        mHandler.removeMessages(MSG_NOTIFY);
        mRegistered.set(false);
    }

    /**
     * Called on the worker thread at most once per quiet period after a relevant package change.
     */
    public interface PackageChangeListener {
        void onPackagesChanged();
    }
}
