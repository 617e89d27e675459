/*
 * Signals a touch event with no arguments across Binder. The proxy sends only the interface token
 * as code 1 and waits for the exception header; the stub checks the token and calls onTouched.
 * asInterface returns the caller's own stub when the binder is local and wraps a foreign binder in
 * a proxy. A set-once default implementation on the proxy class handles calls whose transact
 * returns false. EmptyTagTouchedCallback does nothing.
 */
package com.vivo.connbase;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITagTouchedCallback extends IInterface {

    void onTouched() throws RemoteException;

    abstract class TagTouchedCallbackStub extends Binder implements ITagTouchedCallback {

        public static final String DESCRIPTOR = "com.vivo.connbase.ITagTouchedCallback";

        public static final int TRANSACTION_onTouched = 1;

        /**
         * attachInterface registers this stub under DESCRIPTOR, which lets asInterface return it
         * directly to callers in the same process.
         */
        public TagTouchedCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITagTouchedCallback getDefaultImpl() {
            return TagTouchedCallbackStub.TagTouchedCallbackProxy.sDefaultImpl;
        }

        /**
         * A second call throws once a default is stored; null returns false and leaves the default
         * unset.
         */
        public static boolean setDefaultImpl(ITagTouchedCallback dropCallback) {
            if (TagTouchedCallbackStub.TagTouchedCallbackProxy.sDefaultImpl != null)
                throw new IllegalStateException("setDefaultImpl() called twice");
            if (dropCallback != null) {
                TagTouchedCallbackStub.TagTouchedCallbackProxy.sDefaultImpl = dropCallback;
                return true;
            }
            return false;
        }

        public static ITagTouchedCallback asInterface(IBinder iBinder) {
            if (iBinder == null)
                return null;
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof ITagTouchedCallback)
                return (ITagTouchedCallback)iInterface;
            return new TagTouchedCallbackStub.TagTouchedCallbackProxy(iBinder);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int i, Parcel parcel1, Parcel parcel2, int i1) throws RemoteException {
            switch (i) {
                default:
                    // Codes other than 1 and the descriptor query are left to Binder's own
                    // onTransact.
                    return super.onTransact( i, parcel1, parcel2, i1);
                // interface descriptor query
                case 1598968902:
                    parcel2.writeString(DESCRIPTOR);
                    return true;
                case 1:
                    break;
            }
            // The token check runs before onTouched, so a parcel written for another interface is
            // rejected rather than acted on.
            parcel1.enforceInterface(DESCRIPTOR);
            onTouched();
            parcel2.writeNoException();
            return true;
        }

        public static class TagTouchedCallbackProxy implements ITagTouchedCallback {

            public static ITagTouchedCallback sDefaultImpl;

            public IBinder mRemote;

            public TagTouchedCallbackProxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return TagTouchedCallbackStub.DESCRIPTOR;
            }

            public void onTouched() throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    // Uses getInterfaceDescriptor, so the token always equals DESCRIPTOR, the
                    // value the stub enforces.
                    parcel1.writeInterfaceToken(getInterfaceDescriptor());
                    // With no arguments, the request holds only the token. A false transact falls
                    // back to a default if one is set; otherwise readException rethrows any
                    // exception the receiver reported.
                    if (this.mRemote.transact(1, parcel1, parcel2, 0) || TagTouchedCallbackStub.getDefaultImpl() == null) {
                        parcel2.readException();
                    } else {
                        TagTouchedCallbackStub.getDefaultImpl().onTouched();
                    }
                    return;
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }
        }
    }

    /**
     * Ignores touches; asBinder returns null, so passing it through ISceneSync's proxy sends a
     * null binder.
     */
    class EmptyTagTouchedCallback implements ITagTouchedCallback{

        @Override
        public void onTouched() {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

}
