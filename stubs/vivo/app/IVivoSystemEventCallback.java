// Stand-in for the phone maker's framework AIDL interface vivo.app.IVivoSystemEventCallback (not served by any registry).
// An in-process Binder: the stand-in framework services hold these and call them directly.
package vivo.app;

import android.content.ComponentName;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IVivoSystemEventCallback extends IInterface {
    void customAction(Bundle data) throws RemoteException;

    void notifyDisplayStateChanged(boolean isDisplayOn) throws RemoteException;

    void notifyPowerModeChanged(boolean isPowerOn) throws RemoteException;

    void notifyPwdMode(boolean isInPwdMode) throws RemoteException;

    void notifyTaskSecure(boolean isTaskSecure) throws RemoteException;

    abstract class Stub extends Binder implements IVivoSystemEventCallback {
        public Stub() {
            attachInterface(this, "vivo.app.IVivoSystemEventCallback");
        }

        public static IVivoSystemEventCallback asInterface(IBinder obj) {
            return obj == null ? null : (IVivoSystemEventCallback) obj.queryLocalInterface("vivo.app.IVivoSystemEventCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
