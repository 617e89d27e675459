// Stand-in for the phone maker's framework AIDL interface android.app.IVivoProcessObserver (not served by any registry).
// An in-process Binder: the stand-in activity manager of a host holds these and calls them directly.
package android.app;

import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IVivoProcessObserver extends IInterface {
    void onForegroundActivitiesChanged(int pid, int uid, boolean foreground, String packageName, String processName, ComponentName component) throws RemoteException;

    void onForegroundServicesChanged(int pid, int uid, int serviceTypes, String packageName, String processName) throws RemoteException;

    default void onProcessCreated(int pid, int uid, String packageName, String processName) throws RemoteException {
    }

    default void onProcessDied(int pid, int uid, String packageName, String processName) throws RemoteException {
    }

    abstract class Stub extends Binder implements IVivoProcessObserver {
        public Stub() {
            attachInterface(this, "android.app.IVivoProcessObserver");
        }

        public static IVivoProcessObserver asInterface(IBinder obj) {
            return obj == null ? null : (IVivoProcessObserver) obj.queryLocalInterface("android.app.IVivoProcessObserver");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
