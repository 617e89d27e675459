/*
 * Defines a Binder IPC contract with a single call, activityStarting, which sends an optional
 * Intent and an optional Bundle and gets back an int. Stub is the receiving side: onTransact
 * decodes the parcel and calls the local implementation. Proxy is the calling side: it writes the
 * same layout, calls transact and reads the reply. asInterface returns the local object when the
 * binder lives in this process and wraps it in a Proxy otherwise. A static default implementation
 * takes the call when transact reports the code unhandled.
 */
package vivo.app.vivocast;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVivoCastActivityController extends IInterface {
    int activityStarting(Intent intent, Bundle bundle) throws RemoteException;

    public static abstract class Stub extends Binder implements IVivoCastActivityController {
        /**
         * Interface token that Proxy writes and enforceInterface checks; both sides must agree, or
         * the call is rejected.
         */
        private static final String DESCRIPTOR = "vivo.app.vivocast.IVivoCastActivityController";
        static final int TRANSACTION_activityStarting = 1;

        /**
         * Returns null for a null binder, the object itself for an in-process Stub, and a new
         * Proxy for any other binder.
         */
        public static IVivoCastActivityController asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("vivo.app.vivocast.IVivoCastActivityController");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IVivoCastActivityController)) {
                return new Proxy(iBinder);
            }
            return (IVivoCastActivityController) queryLocalInterface;
        }

        public static IVivoCastActivityController getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * attachInterface is what lets queryLocalInterface return this Stub to in-process callers.
         */
        public Stub() {
            attachInterface(this, "vivo.app.vivocast.IVivoCastActivityController");
        }

        /**
         * Code 1 expects a presence int and then the Intent, then a presence int and then the
         * Bundle, where 0 means null; the reply holds a no-exception marker and the int result.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface("vivo.app.vivocast.IVivoCastActivityController");
                int activityStarting = activityStarting(data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null, data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                reply.writeInt(activityStarting);
                return true;
            } else if (code != 1598968902) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString("vivo.app.vivocast.IVivoCastActivityController");
                return true;
            }
        }

        /**
         * Can be set once: any call after a default exists throws IllegalStateException, and null
         * is refused with false without storing anything.
         */
        public static boolean setDefaultImpl(IVivoCastActivityController iVivoCastActivityController) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iVivoCastActivityController == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = iVivoCastActivityController;
                return true;
            }
        }

        public static class Proxy implements IVivoCastActivityController {
            public static IVivoCastActivityController sDefaultImpl;
            private IBinder mRemote;

            public IBinder asBinder() {
                return this.mRemote;
            }

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public String getInterfaceDescriptor() {
                return "vivo.app.vivocast.IVivoCastActivityController";
            }

            /**
             * Writes the fields in exactly the order onTransact reads them; both parcels are
             * recycled in finally, even when the call throws.
             */
            public int activityStarting(Intent intent, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("vivo.app.vivocast.IVivoCastActivityController");
                    if (intent != null) {
                        data.writeInt(1);
                        intent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // When transact succeeds, or no default exists, the reply is read and
                    // readException rethrows any remote exception; only an unhandled transaction
                    // with a default set runs locally.
                    if (this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    return Stub.getDefaultImpl().activityStarting(intent, bundle);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Implementation with no binder that returns 0 for every call.
     */
    public static class Default implements IVivoCastActivityController {
        public IBinder asBinder() {
            return null;
        }

        public int activityStarting(Intent intent, Bundle bundle) {
            return 0;
        }
    }
}
