/*
 * Turns a binder into an ISpServer: the object itself when this process holds it and it implements
 * the interface, otherwise a SpServerProxy that marshals calls.
 */
package app.superservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class SpServerStub extends Binder implements ISpServer {
    public static ISpServer asInterface(IBinder iBinder) {
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.vivo.common.SpServer");
        if (queryLocalInterface == null || !(queryLocalInterface instanceof ISpServer)) {
            SpLog.debug("remote diff package");
            return new SpServerProxy(iBinder);
        }
        SpLog.debug("local same package");
        return (ISpServer) queryLocalInterface;
    }
}
