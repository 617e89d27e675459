/*
 * Delivers a BrDeviceInfo update across Binder and copies the receiver's possibly changed object
 * back to the caller. The proxy writes a presence flag and the parcelable, transacts code 1, then
 * reads the reply. The stub reads the same layout, calls onDeviceUpdate, and writes the object
 * again after the call. asInterface picks the local stub or a proxy, and a set-once default
 * implementation on the proxy class handles calls whose transact returns false.
 * EmptyBrDeviceObserver ignores updates.
 */
package com.vivo.connbase;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.connbase.connectcenter.bean.BrDeviceInfo;

public interface IBrDeviceObserver extends IInterface {

    void onDeviceUpdate(BrDeviceInfo info) throws RemoteException;


    abstract class BrDeviceObserverStub extends Binder implements IBrDeviceObserver {

        public static final String DESCRIPTOR = "com.vivo.connbase.IBrDeviceObserver";

        public static final int TRANSACTION_onDeviceUpdate = 1;

        public static IBrDeviceObserver getDefaultImpl() {
            return BrDeviceObserverStub.BrDeviceObserverProxy.sDefaultImpl;
        }

        /**
         * Only the first non-null value is kept; a call after that throws, while null returns
         * false without storing anything.
         */
        public static boolean setDefaultImpl(IBrDeviceObserver forgetFoodCallback) {
            if (BrDeviceObserverStub.BrDeviceObserverProxy.sDefaultImpl != null)
                throw new IllegalStateException("setDefaultImpl() called twice");
            if (forgetFoodCallback != null) {
                BrDeviceObserverStub.BrDeviceObserverProxy.sDefaultImpl = forgetFoodCallback;
                return true;
            }
            return false;
        }

        public BrDeviceObserverStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBrDeviceObserver asInterface(IBinder iBinder) {
            if (iBinder == null)
                return null;
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IBrDeviceObserver)
                return (IBrDeviceObserver)iInterface;
            return new IBrDeviceObserver.BrDeviceObserverStub.BrDeviceObserverProxy(iBinder);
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
            BrDeviceInfo brDeviceInfo = null;
            // A 0 flag means the proxy sent null, so onDeviceUpdate can receive null here.
            if (parcel1.readInt() != 0)
                brDeviceInfo = BrDeviceInfo.CREATOR.createFromParcel(parcel1);
            onDeviceUpdate(brDeviceInfo);
            parcel2.writeNoException();
            // The object is written back after onDeviceUpdate, so changes the receiver made to it
            // reach the caller. Flag 1 on writeToParcel is
            // Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks a reply value.
            if (brDeviceInfo != null) {
                parcel2.writeInt(1);
                brDeviceInfo.writeToParcel(parcel2, 1);
            } else {
                parcel2.writeInt(0);
            }
            return true;
        }

        public static class BrDeviceObserverProxy implements IBrDeviceObserver {

            public IBinder mRemote;

            public static IBrDeviceObserver sDefaultImpl;

            public BrDeviceObserverProxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public void onDeviceUpdate(BrDeviceInfo device) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken(getInterfaceDescriptor());
                    // Presence flag, then body: 1 followed by the object's fields, or a lone 0 for
                    // null. This mirrors what the stub reads.
                    if (device != null) {
                        parcel1.writeInt(1);
                        device.writeToParcel(parcel1, 0);
                    } else {
                        parcel1.writeInt(0);
                    }
                    // The default implementation gets the call only when transact returns false
                    // and one was set; in that case no reply is read.
                    if (!this.mRemote.transact(1, parcel1, parcel2, 0) && BrDeviceObserverStub.getDefaultImpl() != null) {
                        BrDeviceObserverStub.getDefaultImpl().onDeviceUpdate(device);
                        return;
                    }
                    // Any exception written by the receiver is rethrown here, before the echoed
                    // object is read.
                    parcel2.readException();
                    // A non-zero flag overwrites the caller's own object in place with the
                    // receiver's copy. For a null device the stub replies 0, so this branch is
                    // skipped.
                    if (parcel2.readInt() != 0) {
                        device.readFromParcel(parcel2);
                        return;
                    }
                    return;
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }

    /**
     * No-op observer; asBinder returns null, so registering it through the service proxy sends a
     * null binder.
     */
    class EmptyBrDeviceObserver implements IBrDeviceObserver{

        @Override
        public void onDeviceUpdate(BrDeviceInfo info) {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
