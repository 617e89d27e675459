/*
 * Runs the same bind-then-call flow as the IClient task, but binds with false and obtains an
 * IConnCenterClient from getConnectCenterServiceFromNonSystemApp. That client and the stored
 * callback go to callConnectCenterMethod. A failed bind, a null client or any exception from the
 * call ends in callError, which here declares no RemoteException. With a null context run does
 * nothing.
 */
package com.vivo.connbase.connectcenter;

import android.content.Context;
import android.os.RemoteException;

import com.vivo.aiengine.find.device.sdk.impl.util.LogUtil;

abstract class NoSysConnectCenterTask<ICallback> implements Runnable {
    private static final String TAG = "_V_NoSys_ConnCenterTask";

    public final Context mContext;
    private ConnectCenterConnection mConnection;
    /**
     * Null unless given to the two-argument constructor; forwarded as-is to
     * callConnectCenterMethod.
     */
    private ICallback mCallback = null;

    public NoSysConnectCenterTask(Context context) {
        this.mContext = context;
    }

    public NoSysConnectCenterTask(Context context, ICallback callback) {
        this.mCallback = callback;
        this.mContext = context;
    }

    public abstract void callConnectCenterMethod(IConnCenterClient client, ICallback callback)
            throws RemoteException;

    public abstract void callError();

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        release();
    }

    public void release() {
        if (mConnection != null) {
            // Only this task's reference is cleared, so the next run fetches the connection again.
            mConnection = null;
        }
    }

    @Override
    public void run() {
        if (mContext != null) {
            if (mConnection == null) {
                mConnection = ConnectCenterConnection.getInstance(mContext);
            }
            // Unlike the IClient task this passes false to bind; the client is fetched only after
            // this returns true.
            boolean isServiceBinded = mConnection.bind(false);
            try {
                if (!isServiceBinded) {
                    LogUtil.e(TAG, "[NoSysConnectCenterTask] Cannot get IClient");
                    callError();
                    return;
                }

                IConnCenterClient client = mConnection.getConnectCenterServiceFromNonSystemApp();
                if (client == null) {
                    LogUtil.e(TAG, "Cannot get IConnCenterClient");
                    callError();
                } else {
                    callConnectCenterMethod(client, mCallback);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "callConnectCenterMethod : " + e);
                callError();
            }
        }
    }

}
