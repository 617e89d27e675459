/*
 * Holds a remote binder as a ShareLinkBinder; asBinder returns that binder.
 */
package app.mibera.observer;

import android.os.IBinder;

public final class ShareLinkProxy implements ShareLinkBinder {
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }
}
