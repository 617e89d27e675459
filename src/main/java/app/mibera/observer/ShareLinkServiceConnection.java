/*
 * Binds the host ShareLinkManager to the share-link service and keeps it informed of the binding's
 * state. On connect it resolves the binder, stores it in host.service, sends the host's task stub
 * with transaction 11, and then issues transaction 1. On disconnect it unbinds, sends the stub
 * again with transaction 12, and then clears host.service. Each outcome becomes a StatusRunnable
 * posted to the host's main handler, so listener callbacks run on that handler's thread.
 */
package app.mibera.observer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.connect.ConnectBase;
import com.vivo.connect.logger.EasyLog;

public final class ShareLinkServiceConnection implements ServiceConnection {
    /**
     * Shared with each StatusRunnable this connection posts. Its service field is written here and
     * by StatusRunnable's default branch, and its mainHandler receives every status post.
     */
    public final ShareLinkManager host;

    public ShareLinkServiceConnection(ShareLinkManager app) {
        this.host = app;
    }

    /**
     * Posts action 4, the only action that makes StatusRunnable clear host.service before it
     * reports init failure.
     */
    @Override // android.content.ServiceConnection
    public final void onBindingDied(ComponentName name) {
        this.host.mainHandler.post(new StatusRunnable(this, 4));
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName name, IBinder obj) {
        EasyLog.i("mibera_PcOtherShare", "shareLink Service Connected.");
        int stubCode = ShareLinkStub.defaultCode;
        ObserverStub noObserver = null;
        ShareLinkBinder binder;
        // Three outcomes. A null binder gives null and later action 1. A binder whose local
        // interface is a ShareLinkBinder is used directly. Any other binder is wrapped in a new
        // ShareLinkProxy.
        if (obj == null) {
            binder = null;
        } else {
            IInterface localInterface = obj.queryLocalInterface("com.vivo.mibera.pcconnect.IShareLinkManager");
            if (localInterface != null && localInterface instanceof ShareLinkBinder) {
                binder = (ShareLinkBinder) localInterface;
            } else {
                ShareLinkProxy proxy = new ShareLinkProxy();
                binder = proxy;
                proxy.remote = obj;
            }
        }
        ShareLinkManager shareLinkManager = this.host;
        // Stored before any transaction, so the second block below, which re-reads host.service,
        // sees this same binder.
        shareLinkManager.service = binder;
        Handler handler = shareLinkManager.mainHandler;
        try {
            if (binder != null) {
                ObserverStub observerStub = shareLinkManager.task;
                // Any exception in this try, including a failed cast or a RemoteException from
                // transaction 11, skips the success post and lands in the outer catch, which posts
                // action 2.
                ShareLinkProxy shareLinkProxy = (ShareLinkProxy) binder;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.mibera.pcconnect.IShareLinkManager");
                    // The host's task stub is sent under code 11; when task is null, a null binder
                    // is written in its place.
                    data.writeStrongBinder(observerStub != null ? observerStub : noObserver);
                    shareLinkProxy.remote.transact(11, data, reply, 0);
                    // readException rethrows an exception the remote side wrote into the reply,
                    // and the finally recycles both parcels whether or not that happens.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                ConnectBase.getConnectionClient(shareLinkManager.context).getDeviceId();
                // Unlike transaction 11, a RemoteException from transaction 1 is only logged here,
                // so control still reaches the action 0 post below.
                try {
                    ShareLinkBinder current = shareLinkManager.service;
                    if (current != null) {
                        ShareLinkProxy currentProxy = (ShareLinkProxy) current;
                        Parcel openData = Parcel.obtain();
                        Parcel openReply = Parcel.obtain();
                        try {
                            openData.writeInterfaceToken("com.vivo.mibera.pcconnect.IShareLinkManager");
                            openData.writeString("");
                            openData.writeString("");
                            currentProxy.remote.transact(1, openData, openReply, 0);
                            openReply.readException();
                        } finally {
                            openReply.recycle();
                            openData.recycle();
                        }
                    } else {
                        EasyLog.e("mibera_PcOtherShare", "Please bind shareLinkService first!");
                    }
                } catch (RemoteException e) {
                    EasyLog.e("mibera_PcOtherShare", "open: ", e);
                }
                // Success path: action 0 makes StatusRunnable report onInitStatus(true) on the
                // main handler's thread.
                handler.post(new StatusRunnable(this, 0));
            } else {
                handler.post(new StatusRunnable(this, 1));
                EasyLog.e("mibera_PcOtherShare", "onServiceConnected mShareLinkManager is null");
            }
        } catch (Exception e) {
            EasyLog.i("mibera_PcOtherShare", "shareLink Service RemoteException.");
            handler.post(new StatusRunnable(this, 2));
        }
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName name) {
        ShareLinkManager shareLinkManager = this.host;
        // Unbinds first, then posts action 3. That action only reports init failure and leaves
        // host.service alone, so the field is still set for transaction 12 below.
        shareLinkManager.context.unbindService(this);
        EasyLog.i("mibera_PcOtherShare", "shareLink Service disConnected, unbind shareLink service");
        shareLinkManager.mainHandler.post(new StatusRunnable(this, 3));
        try {
            ShareLinkBinder shareLinkBinder = shareLinkManager.service;
            if (shareLinkBinder != null) {
                ObserverStub observerStub = shareLinkManager.task;
                ShareLinkProxy shareLinkProxy = (ShareLinkProxy) shareLinkBinder;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.mibera.pcconnect.IShareLinkManager");
                    data.writeStrongBinder(observerStub == null ? null : observerStub);
                    // Code 12 carries the same task binder that code 11 sent at connect time; any
                    // exception it raises is only logged.
                    if (!shareLinkProxy.remote.transact(12, data, reply, 0)) {
                        int stubCode = ShareLinkStub.defaultCode;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        } catch (Exception e) {
            EasyLog.i("mibera_PcOtherShare", "onServiceDisconnected:" + e);
        }
        // Cleared last, after the transaction that needed it, whether or not that transaction
        // threw.
        shareLinkManager.service = null;
    }
}
