/*
 * Bound service that returns an ObserverStub binder and stores itself in a static field on
 * creation. dispatchInfo pushes an int to every callback binder in CallbackRegistry through a raw
 * Binder transaction, and onUnbind clears the registry's service reference.
 */
package com.vivo.renmevex.sdk;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import app.mibera.observer.ObserverStub;

import app.mibera.support.BinderWrapper;

import registry.CallbackRegistry;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;


import java.util.HashMap;
import java.util.Iterator;

public class MibeRaSdkManagerService extends Service {
    public static MibeRaSdkManagerService instance;
    public final ObserverStub binder = new ObserverStub(this);

    /**
     * Sends type to each registered callback in turn; a RemoteException from one callback is
     * logged and the loop goes on to the rest.
     */
    public static void dispatchInfo(int type) {
        Iterator it = ((HashMap) CallbackRegistry.instance.callbacks).values().iterator();
        while (it.hasNext()) {
            BinderWrapper bw = (BinderWrapper) it.next();
            try {
                bw.getClass();
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The interface token must match the descriptor the remote stub checks before
                    // it reads the int.
                    data.writeInterfaceToken("com.vivo.renmevex.IRemoteRequestCallBack");
                    data.writeInt(type);
                    // Transaction code 2 with flags 0 is a blocking call, so this waits for each
                    // callback to return before moving on.
                    bw.binder.transact(2, data, reply, 0);
                    // Rethrows an exception the remote side wrote into the reply; the finally
                    // block recycles both parcels either way.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            } catch (RemoteException e) {
                CastLog.e("MibeRa_SdkManagerService", "dispatchInfo err : " + e.getMessage());
            }
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        // Returning the default result of super.onUnbind (false) means onRebind is not called for
        // later binds.
        CallbackRegistry.instance.service = null;
        return super.onUnbind(intent);
    }
}
