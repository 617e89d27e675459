/*
 * Carries a single string notification across Android Binder. Callers get an IBindCallback from
 * asInterface, which returns either the local object or a proxy. The proxy packs the string into a
 * Parcel and transacts code 1, and the stub's onTransact unpacks it and calls onBind on the
 * receiving side. A process-wide fallback implementation, stored once on the proxy class, is used
 * only when the remote transact returns false. EmptyBindCallback gives a do-nothing implementation
 * with no binder.
 */
package com.vivo.connbase;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBindCallback extends IInterface {
    void onBind(String devName) throws RemoteException;

    abstract class BindCallbackStub extends Binder implements IBindCallback {
        public static final String DESCRIPTOR = "com.vivo.connbase.IBindCallback";

        /**
         * Must match the code the proxy passes to transact and the case handled in onTransact; if
         * one side changes alone, calls land in the default branch.
         */
        public static final int TRANSACTION_onBind = 1;

        public static IBindCallback getDefaultImpl() {
            return IBindCallback.BindCallbackStub.BindCallbackProxy.sDefaultImpl;
        }

        /**
         * Set-once: after a non-null value is stored, any further call throws. A null argument
         * stores nothing and returns false, so a later non-null call can still succeed.
         */
        public static boolean setDefaultImpl(IBindCallback piece) {
            if (IBindCallback.BindCallbackStub.BindCallbackProxy.sDefaultImpl != null)
                throw new IllegalStateException("setDefaultImpl() called twice");
            if (piece != null) {
                BindCallbackProxy.sDefaultImpl = piece;
                return true;
            }
            return false;
        }

        public BindCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBindCallback asInterface(IBinder iBinder) {
            if (iBinder == null)
                return null;
            // A binder created in this process answers with its own stub, so same-process callers
            // skip parceling entirely; only a foreign binder is wrapped in a new proxy.
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IBindCallback)
                return (IBindCallback)iInterface;
            return new IBindCallback.BindCallbackStub.BindCallbackProxy(iBinder);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int i, Parcel parcel1, Parcel parcel2, int i1) throws RemoteException {
            switch (i) {
                default:
                    return super.onTransact(i, parcel1, parcel2, i1);
                // interface descriptor query
                case 1598968902:
                    parcel2.writeString(DESCRIPTOR);
                    return true;
                case 1:
                    break;
            }
            // Reached only for code 1. enforceInterface rejects a parcel whose token differs from
            // DESCRIPTOR before the string is read.
            parcel1.enforceInterface(DESCRIPTOR);
            onBind(parcel1.readString());
            // Written only after onBind returns normally, so the proxy's readException sees a
            // clean header; an exception from onBind skips this line.
            parcel2.writeNoException();
            return true;
        }

        public static class BindCallbackProxy implements IBindCallback {

            /**
             * Shared by every proxy and read through the stub's getDefaultImpl; it stays null
             * until setDefaultImpl stores a value.
             */
            public static IBindCallback sDefaultImpl;

            public IBinder mRemote;

            public String getInterfaceDescriptor() {
                return "com.vivo.connbase.IBindCallback";
            }

            public void onBind(String devName) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    // The token is a literal copy of DESCRIPTOR; if the two diverge,
                    // enforceInterface on the stub rejects every call.
                    parcel1.writeInterfaceToken("com.vivo.connbase.IBindCallback");
                    parcel1.writeString(devName);
                    // Flags 0 make this a blocking call. A false return from transact falls back
                    // to the default implementation only if one was set; otherwise readException
                    // rethrows any exception the receiver wrote.
                    if (this.mRemote.transact(1, parcel1, parcel2, 0) || IBindCallback.BindCallbackStub.getDefaultImpl() == null) {
                        parcel2.readException();
                    } else {
                        IBindCallback.BindCallbackStub.getDefaultImpl().onBind(devName);
                    }
                    return;
                } finally {
                    // Both parcels go back to the pool on every path, including when readException
                    // throws.
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            public BindCallbackProxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }
        }
    }

    /**
     * No-op implementation whose asBinder returns null, so anything that parcels it writes a null
     * binder.
     */
    class EmptyBindCallback implements IBindCallback{

        @Override
        public void onBind(String devName) {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
