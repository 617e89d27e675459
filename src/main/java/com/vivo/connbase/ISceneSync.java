/*
 * Sends scene data, a Bluetooth state flag and a tag-touch callback registration over Binder. Each
 * proxy method writes the interface token and its arguments, then transacts with its own code. The
 * stub's onTransact checks the token, reads the arguments in the same order, and calls the
 * matching method on the receiving implementation. A Scene travels with a presence flag, a boolean
 * as an int, and the callback as a binder that the stub rewraps with ITagTouchedCallback's
 * asInterface. When transact returns false, a set-once default implementation stored on the proxy
 * class takes the call. EmptySceneSync ignores all three calls.
 */
package com.vivo.connbase;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.connbase.nfc.Scene;

public interface ISceneSync extends IInterface {
    void localBtOn(boolean devConnected) throws RemoteException;

    void sync(Scene param) throws RemoteException;

    void setTagTouchedCallback(String s, ITagTouchedCallback param) throws RemoteException;

    abstract class SceneSyncStub extends Binder implements ISceneSync {
        public static final String DESCRIPTOR = "com.vivo.connbase.ISceneSync";

        /**
         * The codes follow the order sync, setTagTouchedCallback, localBtOn, not the order in
         * which the methods are declared; proxy and stub must agree on each one.
         */
        public static final int TRANSACTION_sync = 1;

        public static final int TRANSACTION_setTagTouchedCallback = 2;

        public static final int TRANSACTION_localBtOn = 3;

        public static ISceneSync getDefaultImpl() {
            return ISceneSync.SceneSyncStub.SceneSyncProxy.sDefaultImpl;
        }

        /**
         * Once a non-null default is stored, a second call throws; a null argument returns false
         * and stores nothing.
         */
        public static boolean setDefaultImpl(ISceneSync sTateSync) {
            if (ISceneSync.SceneSyncStub.SceneSyncProxy.sDefaultImpl != null)
                throw new IllegalStateException("setDefaultImpl() called twice");
            if (sTateSync != null) {
                ISceneSync.SceneSyncStub.SceneSyncProxy.sDefaultImpl = sTateSync;
                return true;
            }
            return false;
        }

        public SceneSyncStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISceneSync asInterface(IBinder iBinder) {
            if (iBinder == null)
                return null;
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof ISceneSync)
                return (ISceneSync)iInterface;
            return new ISceneSync.SceneSyncStub.SceneSyncProxy(iBinder);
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
                // Cases 2 and 3 finish inside the switch; only case 1 breaks out to the Scene
                // handling below.
                case 3:
                    parcel1.enforceInterface(DESCRIPTOR);
                    boolean bool = false;
                    // Non-zero means true, matching the proxy's 1 for true and 0 for false.
                    if (parcel1.readInt() != 0)
                        bool = true;
                    localBtOn(bool);
                    parcel2.writeNoException();
                    return true;
                case 2:
                    parcel1.enforceInterface(DESCRIPTOR);
                    // The string is read before the binder because the proxy wrote them in that
                    // order; a null binder yields a null callback.
                    setTagTouchedCallback(parcel1.readString(), ITagTouchedCallback.TagTouchedCallbackStub.asInterface(parcel1.readStrongBinder()));
                    parcel2.writeNoException();
                    return true;
                case 1:
                    break;
            }
            parcel1.enforceInterface(DESCRIPTOR);
            Scene scene = null;
            // A 0 flag means the proxy sent null, and sync then receives null; otherwise
            // Scene.CREATOR rebuilds the object from the bytes that follow.
            if (parcel1.readInt() != 0)
                scene = Scene.CREATOR.createFromParcel(parcel1);
            sync(scene);
            // Nothing is written back after sync, so changes made to the Scene on the receiving
            // side stay there, and the proxy reads only the exception header.
            parcel2.writeNoException();
            return true;
        }

        public static class SceneSyncProxy implements ISceneSync {
            public static ISceneSync sDefaultImpl;

            public IBinder mRemote;

            public SceneSyncProxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.vivo.connbase.ISceneSync";
            }

            public void localBtOn(boolean devConnected) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken("com.vivo.connbase.ISceneSync");
                    parcel1.writeInt(devConnected ? 1 : 0);
                    // Blocking transact with code 3; the default implementation is used only when
                    // transact returns false and one has been set.
                    if (this.mRemote.transact(3, parcel1, parcel2, 0) || ISceneSync.SceneSyncStub.getDefaultImpl() == null) {
                        parcel2.readException();
                    } else {
                        ISceneSync.SceneSyncStub.getDefaultImpl().localBtOn(devConnected);
                    }
                    return;
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            public void setTagTouchedCallback(String s, ITagTouchedCallback callback) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken("com.vivo.connbase.ISceneSync");
                    parcel1.writeString(s);
                    // A null callback goes out as a null binder; otherwise the callback's own
                    // binder is sent, which for a stub is the stub itself.
                    IBinder binder = null;
                    if (callback != null) {
                        binder = callback.asBinder();
                    }
                    parcel1.writeStrongBinder(binder);
                    if (this.mRemote.transact(2, parcel1, parcel2, 0) || ISceneSync.SceneSyncStub.getDefaultImpl() == null) {
                        parcel2.readException();
                    } else {
                        // Forwarded with the original callback object, so a local default
                        // implementation receives it without any binder conversion.
                        ISceneSync.SceneSyncStub.getDefaultImpl().setTagTouchedCallback(s, callback);
                    }
                    return;
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            public void sync(Scene nessage) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken("com.vivo.connbase.ISceneSync");
                    // Presence flag 1 followed by the Scene's fields, or just 0, matching what the
                    // stub reads before calling sync.
                    if (nessage != null) {
                        parcel1.writeInt(1);
                        nessage.writeToParcel(parcel1, 0);
                    } else {
                        parcel1.writeInt(0);
                    }
                    if (this.mRemote.transact(1, parcel1, parcel2, 0) || ISceneSync.SceneSyncStub.getDefaultImpl() == null) {
                        parcel2.readException();
                    } else {
                        ISceneSync.SceneSyncStub.getDefaultImpl().sync(nessage);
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
     * Every method is empty, and asBinder returns null.
     */
    class EmptySceneSync implements ISceneSync{

        @Override
        public void localBtOn(boolean devConnected) {

        }

        @Override
        public void sync(Scene param) {

        }

        @Override
        public void setTagTouchedCallback(String s, ITagTouchedCallback param) {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
