/*
 * MiscObserver whose asBinder returns whatever binder is stored in remote, which is null until
 * assigned.
 */
package app.ipc.aidl;

import android.os.IBinder;

public final class RemoteProxy implements MiscObserver {
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return remote;
    }
}
