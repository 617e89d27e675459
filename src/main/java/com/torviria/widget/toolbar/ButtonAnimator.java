package com.torviria.widget.toolbar;

import android.os.IBinder;
import android.os.Parcel;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

/**
 * The keep-alive agent MibeRaObserver binds to the system's com.vivo.pem.PemService while the PC
 * is linked: once bound (CastServiceConnection kind 1) it asks the service every 2 minutes to keep
 * this package alive, and resetConnection() withdraws the request.
 */
public final class ButtonAnimator {
    private static final String TAG = "mibera_PackageKeepAliveAgent";

    public Object context;
    public Object active;
    public Object scheduler;
    public Object connection;
    public IBinder boundService;

    public ButtonAnimator(byte kind) {
    }

    /** Sends the package name and the keep-alive flag to the bound service, under its own descriptor. */
    public void setKeepAlive(String packageName, boolean keepAlive) {
        IBinder service = boundService;
        if (service == null) {
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(service.getInterfaceDescriptor());
            data.writeString(packageName);
            data.writeInt(keepAlive ? 1 : 0);
            service.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.readException();
        } catch (Exception e) {
            CastLog.e(TAG, "setKeepAlive error", e);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
