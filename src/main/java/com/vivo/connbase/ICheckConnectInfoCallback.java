/*
 * Reports a single boolean result across Binder. The proxy encodes the flag as an int, transacts
 * code 1, and reads back only an exception header; the stub decodes the int and calls onResult on
 * the receiving object. asInterface returns the local stub for same-process binders and a new
 * proxy otherwise. A once-only default implementation on the proxy class takes calls whose
 * transact returns false. EmptyCheckConnectInfoCallback does nothing.
 */
package com.vivo.connbase;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICheckConnectInfoCallback extends IInterface {
    void onResult(boolean result) throws RemoteException;

    abstract class CheckConnectInfoCallbackStub extends Binder implements ICheckConnectInfoCallback {
        public static final String DESCRIPTOR = "com.vivo.connbase.ICheckConnectInfoCallback";

        /**
         * Only this code reaches onResult; any other code except the descriptor query goes to
         * Binder's own onTransact.
         */
        public static final int TRANSACTION_onResult = 1;

        public static ICheckConnectInfoCallback getDefaultImpl() {
            return ICheckConnectInfoCallback.CheckConnectInfoCallbackStub.CheckConnectInfoCallbackProxy.sDefaultImpl;
        }

        /**
         * Throws once a default is stored; null is refused with false and leaves the slot empty.
         */
        public static boolean setDefaultImpl(ICheckConnectInfoCallback connectedCallback) {
            if (ICheckConnectInfoCallback.CheckConnectInfoCallbackStub.CheckConnectInfoCallbackProxy.sDefaultImpl != null)
                throw new IllegalStateException("setDefaultImpl() called twice");
            if (connectedCallback != null) {
                ICheckConnectInfoCallback.CheckConnectInfoCallbackStub.CheckConnectInfoCallbackProxy.sDefaultImpl = connectedCallback;
                return true;
            }
            return false;
        }

        public CheckConnectInfoCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICheckConnectInfoCallback asInterface(IBinder iBinder) {
            if (iBinder == null)
                return null;
            // queryLocalInterface returns non-null only for a binder whose stub attached this
            // DESCRIPTOR, which is why the stub constructor calls attachInterface.
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof ICheckConnectInfoCallback)
                return (ICheckConnectInfoCallback)iInterface;
            return new ICheckConnectInfoCallback.CheckConnectInfoCallbackStub.CheckConnectInfoCallbackProxy(iBinder);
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
            parcel1.enforceInterface(DESCRIPTOR);
            boolean bool = false;
            // Any non-zero int decodes as true, so the proxy's 1 becomes true and its 0 becomes
            // false.
            if (parcel1.readInt() != 0)
                bool = true;
            onResult(bool);
            parcel2.writeNoException();
            return true;
        }

        public static class CheckConnectInfoCallbackProxy implements ICheckConnectInfoCallback {
            public static ICheckConnectInfoCallback sDefaultImpl;

            public IBinder mRemote;

            public CheckConnectInfoCallbackProxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.vivo.connbase.ICheckConnectInfoCallback";
            }

            public void onResult(boolean result) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken("com.vivo.connbase.ICheckConnectInfoCallback");
                    // The boolean travels as 1 or 0 to match the stub's non-zero test.
                    parcel1.writeInt(result ? 1 : 0);
                    // Flags 0 wait for the reply. If transact returns false and a default is set,
                    // onResult runs locally instead of the reply being read.
                    if (this.mRemote.transact(1, parcel1, parcel2, 0) || ICheckConnectInfoCallback.CheckConnectInfoCallbackStub.getDefaultImpl() == null) {
                        parcel2.readException();
                    } else {
                        ICheckConnectInfoCallback.CheckConnectInfoCallbackStub.getDefaultImpl().onResult(result);
                    }
                    return;
                } finally {
                    // Recycling happens in finally, so the pooled parcels are returned even when
                    // readException throws a remote exception.
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }
        }
    }

    /**
     * Discards the result; asBinder returns null.
     */
    class EmptyCheckConnectInfoCallback implements ICheckConnectInfoCallback {

        @Override
        public void onResult(boolean result) {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

}
