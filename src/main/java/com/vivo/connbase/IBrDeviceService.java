/*
 * Exposes a device list query and observer registration over Binder. getDevices sends only the
 * interface token as code 1, and the stub answers with a typed list. registerObserver sends a
 * string and the observer's binder as code 2, and the stub turns that binder back into an
 * IBrDeviceObserver through asInterface before calling the implementation. Both proxy methods fall
 * back to a set-once default implementation only when transact returns false. EmptyBrDeviceService
 * answers with a null list and ignores registrations.
 */
package com.vivo.connbase;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.connbase.connectcenter.bean.BrDeviceInfo;

import java.util.List;

public interface IBrDeviceService  extends IInterface {

    List<BrDeviceInfo> getDevices() throws RemoteException;

    void registerObserver(String scene, IBrDeviceObserver observer) throws RemoteException;

    abstract class BrDeviceServiceStub extends Binder implements IBrDeviceService {

        public static final String DESCRIPTOR = "com.vivo.connbase.IBrDeviceService";
        /**
         * These codes pair each proxy method with its onTransact case; case 2 is handled inside
         * the switch, and case 1 after it.
         */
        public static final int TRANSACTION_getDevices = 1;
        public static final int TRANSACTION_registerObserver = 2;

        public static IBrDeviceService getDefaultImpl() {
            return BrDeviceServiceStub.BrDeviceServiceProxy.sDefaultImpl;
        }

        /**
         * The first non-null argument wins; calling again once one is stored throws
         * IllegalStateException, and null returns false.
         */
        public static boolean setDefaultImpl(IBrDeviceService finder) {
            if (BrDeviceServiceStub.BrDeviceServiceProxy.sDefaultImpl != null)
                throw new IllegalStateException("setDefaultImpl() called twice");
            if (finder != null) {
                BrDeviceServiceStub.BrDeviceServiceProxy.sDefaultImpl = finder;
                return true;
            }
            return false;
        }

        public BrDeviceServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBrDeviceService asInterface(IBinder iBinder) {
            if (iBinder == null)
                return null;
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IBrDeviceService)
                return (IBrDeviceService)iInterface;
            return new BrDeviceServiceStub.BrDeviceServiceProxy(iBinder);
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
                case 2:
                    parcel1.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order the proxy wrote them, string before binder.
                    // A remote observer arrives as a proxy, a same-process one as its own stub,
                    // and a null binder as null.
                    registerObserver(parcel1.readString(), IBrDeviceObserver.BrDeviceObserverStub.asInterface(parcel1.readStrongBinder()));
                    parcel2.writeNoException();
                    return true;
                case 1:
                    break;
            }
            parcel1.enforceInterface(DESCRIPTOR);
            List<BrDeviceInfo> list = getDevices();
            parcel2.writeNoException();
            // writeTypedList accepts a null list, and createTypedArrayList on the proxy side reads
            // that back as null.
            parcel2.writeTypedList(list);
            return true;
        }

        public static class BrDeviceServiceProxy implements IBrDeviceService {
        public static IBrDeviceService sDefaultImpl;

        public IBinder mRemote;

        public BrDeviceServiceProxy(IBinder iBinder) {
            this.mRemote = iBinder;
        }

        public IBinder asBinder() {
            return this.mRemote;
        }

        public String getInterfaceDescriptor() {
            return BrDeviceServiceStub.DESCRIPTOR;
        }

        public List<BrDeviceInfo> getDevices() throws RemoteException {
            Parcel parcel1 = Parcel.obtain();
            Parcel parcel2 = Parcel.obtain();
            try {
                parcel1.writeInterfaceToken("com.vivo.connbase.IBrDeviceService");
                List<BrDeviceInfo> list = null;
                // Blocking call with flags 0. If transact returns false and a default
                // implementation exists, that implementation's list is returned without touching
                // the reply parcel.
                if (this.mRemote.transact(1, parcel1, parcel2, 0) || BrDeviceServiceStub.getDefaultImpl() == null) {
                    parcel2.readException();
                    // Each element is rebuilt through BrDeviceInfo.CREATOR; a list the stub wrote
                    // from null comes back as null.
                    list = parcel2.createTypedArrayList(BrDeviceInfo.CREATOR);
                } else {
                    list = BrDeviceServiceStub.getDefaultImpl().getDevices();
                }
                return list;
            } finally {
                parcel2.recycle();
                parcel1.recycle();
            }
        }

        public void registerObserver(String packageName, IBrDeviceObserver callback) throws RemoteException {
            Parcel parcel1 = Parcel.obtain();
            Parcel parcel2 = Parcel.obtain();
            try {
                parcel1.writeInterfaceToken("com.vivo.connbase.IBrDeviceService");
                parcel1.writeString(packageName);
                // A null callback is sent as a null binder, which the stub's asInterface turns
                // back into null.
                IBinder binder = null;
                if (callback != null) {
                    binder = callback.asBinder();
                }
                parcel1.writeStrongBinder(binder);
                if (this.mRemote.transact(2, parcel1, parcel2, 0) || BrDeviceServiceStub.getDefaultImpl() == null) {
                    parcel2.readException();
                    return;
                }
                // Reached only when transact returned false and a default implementation is set.
                // The call is forwarded with the original callback object, not its binder.
                BrDeviceServiceStub.getDefaultImpl().registerObserver(packageName, callback);
            } finally {
                parcel2.recycle();
                parcel1.recycle();
            }
        }
    }
    }

    /**
     * getDevices returns null rather than an empty list, so callers must check for null.
     */
    class EmptyBrDeviceService implements IBrDeviceService{

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public List<BrDeviceInfo> getDevices() {
            return null;
        }

        @Override
        public void registerObserver(String packageName, IBrDeviceObserver callback) {

        }
    }
}
