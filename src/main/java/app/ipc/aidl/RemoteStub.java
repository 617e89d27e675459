/*
 * Abstract Binder base for MiscObserver implementations that declares transaction id 0.
 */
package app.ipc.aidl;

import android.os.Binder;

public abstract class RemoteStub extends Binder implements MiscObserver {
    public static final int TRANSACTION_ID = 0;
}
