// Stand-in for the phone maker's framework AIDL interface vivo.app.IVivoSecureWindowCallback (not served by any registry).
// An in-process Binder: the stand-in framework services hold these and call them directly.
package vivo.app;

import android.content.ComponentName;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IVivoSecureWindowCallback extends IInterface {
    void notifyPwdMode(boolean isInPwdMode) throws RemoteException;

    void notifySecureWindow(boolean isSecureWindow) throws RemoteException;

    abstract class Stub extends Binder implements IVivoSecureWindowCallback {
        public Stub() {
            attachInterface(this, "vivo.app.IVivoSecureWindowCallback");
        }

        public static IVivoSecureWindowCallback asInterface(IBinder obj) {
            return obj == null ? null : (IVivoSecureWindowCallback) obj.queryLocalInterface("vivo.app.IVivoSecureWindowCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
