/*
 * Defines a Binder IPC contract with one call, windowFocusedStateChanged, which carries a single
 * int and returns nothing. Stub decodes incoming calls in onTransact, Proxy encodes outgoing ones,
 * and asInterface chooses between the local object and a Proxy. When transact returns false, Proxy
 * hands the call to a static default that can be set only once.
 */
package vivo.app.vivocast;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVivoFocusedWindowObserver extends IInterface {
    void windowFocusedStateChanged(int state) throws RemoteException;

    public static abstract class Stub extends Binder implements IVivoFocusedWindowObserver {
        /**
         * Interface token that Proxy writes and onTransact enforces; it must match on both sides.
         */
        private static final String DESCRIPTOR = "vivo.app.vivocast.IVivoFocusedWindowObserver";
        static final int TRANSACTION_windowFocusedStateChanged = 1;

        /**
         * A null binder gives null; an in-process Stub is returned directly, and any other binder
         * is wrapped in a new Proxy.
         */
        public static IVivoFocusedWindowObserver asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("vivo.app.vivocast.IVivoFocusedWindowObserver");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IVivoFocusedWindowObserver)) {
                return new Proxy(iBinder);
            }
            return (IVivoFocusedWindowObserver) queryLocalInterface;
        }

        public static IVivoFocusedWindowObserver getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Registers this object under the descriptor, so asInterface returns it in-process without
         * a Proxy.
         */
        public Stub() {
            attachInterface(this, "vivo.app.vivocast.IVivoFocusedWindowObserver");
        }

        /**
         * Code 1 reads one int and replies with only a no-exception marker; 1598968902,
         * IBinder.INTERFACE_TRANSACTION, gets the descriptor; other codes go to Binder.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface("vivo.app.vivocast.IVivoFocusedWindowObserver");
                windowFocusedStateChanged(data.readInt());
                reply.writeNoException();
                return true;
            } else if (code != 1598968902) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString("vivo.app.vivocast.IVivoFocusedWindowObserver");
                return true;
            }
        }

        /**
         * Only one default can be set: a call after one exists throws IllegalStateException, and
         * null returns false.
         */
        public static boolean setDefaultImpl(IVivoFocusedWindowObserver iVivoFocusedWindowObserver) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iVivoFocusedWindowObserver == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = iVivoFocusedWindowObserver;
                return true;
            }
        }

        public static class Proxy implements IVivoFocusedWindowObserver {
            public static IVivoFocusedWindowObserver sDefaultImpl;
            private IBinder mRemote;

            public IBinder asBinder() {
                return this.mRemote;
            }

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public String getInterfaceDescriptor() {
                return "vivo.app.vivocast.IVivoFocusedWindowObserver";
            }

            /**
             * Flags 0 make this a blocking two-way call, so the caller waits for the reply and
             * readException rethrows a remote exception; the parcels are recycled in finally.
             */
            public void windowFocusedStateChanged(int state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("vivo.app.vivocast.IVivoFocusedWindowObserver");
                    data.writeInt(state);
                    // Falls back to the default only when transact reports the code unhandled and
                    // a default exists.
                    if (!this.mRemote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().windowFocusedStateChanged(state);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Ignores every call and has no binder.
     */
    public static class Default implements IVivoFocusedWindowObserver {
        public IBinder asBinder() {
            return null;
        }

        public void windowFocusedStateChanged(int state) {
        }
    }
}
