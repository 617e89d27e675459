/*
 * Client-side manager for a share-link service, holding the context, two listeners, a callback
 * list, a main-thread handler, and a service connection and observer stub built around this
 * instance. setShareLinkEnabled passes one int to the bound service through a raw Binder
 * transaction.
 */
package app.mibera.observer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.connect.logger.EasyLog;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ShareLinkManager implements ShareLinkApi {

    public final Context context;
    public DeviceListListener listener = null;
    public ShareRequestListener tracker = null;
    public final CopyOnWriteArrayList callbacks = new CopyOnWriteArrayList();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public ShareLinkBinder service;
    public final ShareLinkServiceConnection receiver = new ShareLinkServiceConnection(this);
    public final ObserverStub task = new ObserverStub(this);

    public ShareLinkManager(Context context) {
        this.context = context;

    }

    @Override
    public final void setShareLinkEnabled(int value) {
        // With no bound service the call only logs an error; nothing is queued or retried.
        if (this.service != null) {
            try {
                ShareLinkProxy shareLinkProxy = (ShareLinkProxy) this.service;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The interface token goes first, so the receiving stub can check that the
                    // parcel is meant for its interface before reading the int.
                    data.writeInterfaceToken("com.vivo.mibera.pcconnect.IShareLinkManager");
                    data.writeInt(value);
                    if (!shareLinkProxy.remote.transact(17, data, reply, 0)) {
                        int code = ShareLinkStub.defaultCode;
                    }
                    // readException rethrows any exception the remote side wrote into the reply. A
                    // RemoteException is caught below and printed, so callers never see a failure.
                    reply.readException();
                } finally {
                    // The finally block recycles both parcels whether the transaction succeeds,
                    // fails, or throws.
                    reply.recycle();
                    data.recycle();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            EasyLog.e("mibera_PcOtherShare", "Please bind shareLinkService first!");
        }
    }

}
