/*
 * Runs one call against the connect-center service's IClient interface as a Runnable and hands the
 * outcome to a subclass. run() gets the shared ConnectCenterConnection for the context and binds
 * it with true. It then fetches the IClient and passes it, with the stored callback, to
 * callConnectCenterMethod. A failed bind, a null client or any exception goes to callError
 * instead. With a null context run does nothing and neither hook is called.
 */
package com.vivo.connbase.connectcenter;

import android.content.Context;
import android.os.RemoteException;

import com.vivo.aiengine.find.device.sdk.impl.util.LogUtil;
import com.vivo.connbase.IClient;

abstract class ConnectCenterTask<ICallback> implements Runnable {
    private static final String TAG = "_V_ConnCenterTask";

    public final Context mContext;
    private ConnectCenterConnection mConnection;
    /**
     * Null when the one-argument constructor is used; passed unchanged to callConnectCenterMethod.
     */
    private ICallback mCallback = null;

    public ConnectCenterTask(Context context) {
        this.mContext = context;
    }

    public ConnectCenterTask(Context context, ICallback callback) {
        this.mCallback = callback;
        this.mContext = context;
    }

    public abstract void callConnectCenterMethod(IClient client, ICallback callback)
            throws RemoteException;

    public abstract void callError()
            throws RemoteException;

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // Clearing the reference means the next run looks the connection up again; release can
        // also be called directly for the same effect.
        release();
    }

    public void release() {
        if (mConnection != null) {
            // Drops only this task's reference; the connection object itself is not unbound here.
            mConnection = null;
        }
    }

    @Override
    public void run() {
        if (mContext != null) {
            // The connection is looked up lazily on the first run and reused on later runs until
            // release clears it.
            if (mConnection == null) {
                mConnection = ConnectCenterConnection.getInstance(mContext);
            }
            boolean isServiceBinded = mConnection.bind(true);
            try {
                // Bind failure is reported through callError, and the method returns before asking
                // for the client.
                if (!isServiceBinded) {
                    LogUtil.e(TAG, "[ConnectCenterTask] Cannot get IClient, mConnection bind failed.");
                    callError();
                    return;
                }

                IClient IClient = mConnection.getConnectCenterService();
                if (IClient == null) {
                    LogUtil.e(TAG, "[ConnectCenterTask] Cannot get IClient = null.");
                    callError();
                } else {
                    callConnectCenterMethod(IClient, mCallback);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "callConnectCenterMethod : " + e);
                // callError may itself throw RemoteException; it is logged here so run never
                // passes it up to the thread running the task.
                try {
                    callError();
                } catch (RemoteException re) {
                    LogUtil.e(TAG, "callError : " + re);
                }
            }
        }
    }
}
