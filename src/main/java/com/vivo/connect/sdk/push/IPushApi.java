/*
 * Binder interface with three calls, each taking a Messenger and a string. Stub is the receiving
 * side: asInterface returns the local object when caller and stub share a process and a Proxy
 * otherwise, and onTransact unpacks each numbered transaction and calls the matching method. Proxy
 * is the sending side: it writes the interface token, a presence flag, the Messenger and then the
 * string, and falls back to a static default implementation when transact reports the code was not
 * handled. NoOpPushApi ignores every call.
 */
package com.vivo.connect.sdk.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Messenger;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPushApi extends IInterface {
    void register(Messenger messenger, String str) throws RemoteException;

    void unregister(Messenger messenger, String str) throws RemoteException;

    void sendMessage(Messenger messenger, String str) throws RemoteException;

    // Stub class for Binder interface, provides native and default implementations
    abstract class Stub extends Binder implements IPushApi {
        // Descriptor string for the interface
        public static final String DESCRIPTOR = "com.vivo.connbase.IPushApi";

        // Constructor, attaches the interface descriptor
        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface finds it, which lets
            // asInterface skip the Proxy in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        // Retrieves the default implementation of the interface
        public static IPushApi getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        // Sets the default implementation of the interface; throws if set twice
        public static boolean setDefaultImpl(IPushApi impl) {
            // A default can be set only once: any second call throws, whatever its argument, while
            // a null first argument returns false and leaves no default set.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        // Transaction codes for Binder calls
        public static final int TRANSACTION_register = 1;
        /**
         * These codes must match on both sides, since the Proxy sends them and onTransact switches
         * on them.
         */
        public static final int TRANSACTION_unregister = 2;
        public static final int TRANSACTION_sendMessage = 3;

        // Converts an IBinder to an interface instance, handling local and proxy cases
        public static IPushApi asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface local = obj.queryLocalInterface(DESCRIPTOR);
                // A null binder gives null; a local object that implements the interface is
                // returned as is, and anything else is wrapped in a Proxy.
                return (local != null && local instanceof IPushApi) ? (IPushApi) local : new Proxy(obj);
            }
        }

        // Handles IPC calls based on transaction code
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the platform's descriptor query and is answered with
            // DESCRIPTOR instead of a method call.
            if (code != INTERFACE_TRANSACTION) {
                switch (code) {
                    case TRANSACTION_register:
                        // enforceInterface rejects a parcel whose leading token differs from
                        // DESCRIPTOR.
                        data.enforceInterface(DESCRIPTOR);
                        Messenger regMessenger = null;
                        // Reads the presence flag the Proxy wrote: zero means a null Messenger,
                        // any other value means a Messenger follows.
                        if (data.readInt() != 0) {
                            regMessenger = Messenger.CREATOR.createFromParcel(data);
                        }
                        // The string is read after the Messenger, matching the order in which the
                        // Proxy wrote them.
                        register(regMessenger, data.readString());
                        // writeNoException lets the Proxy's readException return normally.
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_unregister:
                        data.enforceInterface(DESCRIPTOR);
                        Messenger unregMessenger = null;
                        if (data.readInt() != 0) {
                            unregMessenger = Messenger.CREATOR.createFromParcel(data);
                        }
                        unregister(unregMessenger, data.readString());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_sendMessage:
                        data.enforceInterface(DESCRIPTOR);
                        Messenger sendMessenger = null;
                        if (data.readInt() != 0) {
                            sendMessenger = Messenger.CREATOR.createFromParcel(data);
                        }
                        sendMessage(sendMessenger, data.readString());
                        reply.writeNoException();
                        return true;
                    default:
                        // Unknown codes go to Binder's own handling.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        // Returns this binder object
        public IBinder asBinder() {
            return (IBinder) this;
        }

        // Proxy class for IPC communication with the service
        public static class Proxy implements IPushApi {
            /**
             * Shared by every Proxy: when a remote transact returns false, the call is replayed on
             * this object.
             */
            public static IPushApi sDefaultImpl;
            public IBinder mRemote; // Remote IBinder object

            // Constructor for the proxy
            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            // Returns the underlying IBinder
            public IBinder asBinder() {
                return this.mRemote;
            }

            // Returns the interface descriptor
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            // Registers a messenger with a token via IPC
            public void register(Messenger handler, String token) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (handler != null) {
                        // Any nonzero int marks that a Messenger follows; the value written here
                        // is TRANSACTION_register, which is 1.
                        data.writeInt(TRANSACTION_register);
                        handler.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(token);
                    // Perform remote call
                    if (!mRemote.transact(TRANSACTION_register, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().register(handler, token);
                        return;
                    }
                    // Rethrows an exception the remote side wrote into the reply, or returns
                    // normally after writeNoException.
                    reply.readException();
                } finally {
                    // Both parcels come from a pool and are returned in finally, also when an
                    // exception escapes.
                    reply.recycle();
                    data.recycle();
                }
            }

            // Unregisters a messenger with a token via IPC
            public void unregister(Messenger handler, String token) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (handler != null) {
                        // Same marker write as in register; the Stub checks only for a nonzero
                        // value.
                        data.writeInt(TRANSACTION_register);
                        handler.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(token);
                    // Perform remote call
                    if (!mRemote.transact(TRANSACTION_unregister, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().unregister(handler, token);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            // Sends a message with a token via IPC
            public void sendMessage(Messenger handler, String token) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (handler != null) {
                        // Same marker write as in register.
                        data.writeInt(TRANSACTION_register);
                        handler.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(token);
                    // Perform remote call
                    if (!mRemote.transact(TRANSACTION_sendMessage, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().sendMessage(handler, token);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    // Default no-op implementation of the interface
    class NoOpPushApi implements IPushApi {
        /**
         * Returns no binder, so this object cannot be sent across processes.
         */
        public IBinder asBinder(){
            return null;
        }
        public void register(Messenger messenger, String token){}
        public void unregister(Messenger messenger, String token){}
        public void sendMessage(Messenger messenger, String token){}
    }
}
