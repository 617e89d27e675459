// Stand-in for the phone maker's framework AIDL interface vivo.app.IVivoActivityObserver (not served by any registry).
// An in-process Binder: the stand-in framework services hold these and call them directly.
package vivo.app;

import android.content.ComponentName;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IVivoActivityObserver extends IInterface {
    void activityDied(int pid, int uid, String reason) throws RemoteException;

    void activityDisplayChanged(int aspect, int deviceContentState, ComponentName ownerActivity, int displayId, boolean isNewDisplay) throws RemoteException;

    void activityFinished(int deviceContentState, int displayId, ComponentName ownerActivity, int state) throws RemoteException;

    void activityPaused(int deviceContentState, int displayId, ComponentName ownerActivity, int state) throws RemoteException;

    void activityResumed(int deviceContentState, int displayId, ComponentName ownerActivity, int state) throws RemoteException;

    void activityStopped(int deviceContentState, int displayId, ComponentName ownerActivity, int state) throws RemoteException;

    abstract class Stub extends Binder implements IVivoActivityObserver {
        public Stub() {
            attachInterface(this, "vivo.app.IVivoActivityObserver");
        }

        public static IVivoActivityObserver asInterface(IBinder obj) {
            return obj == null ? null : (IVivoActivityObserver) obj.queryLocalInterface("vivo.app.IVivoActivityObserver");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
