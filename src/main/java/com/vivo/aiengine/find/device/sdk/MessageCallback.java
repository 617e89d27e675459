/*
 * Defines a one-method binder callback that delivers a completion Bundle. Stub is the receiving
 * side: it unpacks incoming transactions and calls onComplete. asInterface returns either the
 * local Stub or a Proxy2 that marshals calls into the remote binder. A static default
 * implementation, set at most once, receives the call when a proxy's transaction fails.
 */
package com.vivo.aiengine.find.device.sdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MessageCallback extends IInterface {
  void onComplete(Bundle paramBundle) throws RemoteException;

  public abstract static class Stub extends Binder implements MessageCallback {
    public static final int TRANSACTION_onComplete = 1;
    public static final String DESCRIPTOR = "com.vivo.aiengine.find.device.sdk.MessageCallback";

    public Stub() {
      // Registering the descriptor lets queryLocalInterface in the same process return this
      // object, so asInterface skips the proxy for local callers.
      attachInterface(this, "com.vivo.aiengine.find.device.sdk.MessageCallback");
    }

    public static MessageCallback asInterface(IBinder paramIBinder) {
      if (paramIBinder == null) {
        return null;
      }
      IInterface localIInterface = paramIBinder.queryLocalInterface("com.vivo.aiengine.find.device.sdk.MessageCallback");
      // Only an object that implements MessageCallback is used directly; any other result,
      // including null, falls through to wrapping the binder in a Proxy2.
      if ((localIInterface != null) && ((localIInterface instanceof MessageCallback))) {
        return (MessageCallback) localIInterface;
      }
      return new MessageCallback.Stub.Proxy2(paramIBinder);
    }

    public static MessageCallback getDefaultImpl() {
      return MessageCallback.Stub.Proxy2.sDefaultImpl;
    }

    public static boolean setDefaultImpl2(MessageCallback paramMessageCallback) {
      // The default is static and shared by every proxy, so a second set throws. A null argument
      // leaves it unset and returns false.
      if (Stub.Proxy2.sDefaultImpl != null)
        throw new IllegalStateException("setDefaultImpl() called twice");
      if (paramMessageCallback != null) {
        Stub.Proxy2.sDefaultImpl = paramMessageCallback;
        return true;
      }
      return false;
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2) throws RemoteException {
      if (paramInt1 != 1) {
        // 1598968902 is IBinder.INTERFACE_TRANSACTION
        if (paramInt1 != 1598968902) {
          return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
        }
        paramParcel2.writeString("com.vivo.aiengine.find.device.sdk.MessageCallback");
        return true;
      }
      // enforceInterface rejects a parcel whose token differs from the descriptor. The int that
      // follows is non-zero when a Bundle follows and 0 when onComplete receives null.
      paramParcel1.enforceInterface("com.vivo.aiengine.find.device.sdk.MessageCallback");
      onComplete(paramParcel1.readInt() != 0 ? Bundle.CREATOR.createFromParcel(paramParcel1) : null);
      return true;
    }

    public static class Proxy2 implements MessageCallback {
      public static MessageCallback sDefaultImpl;
      public IBinder mRemote;

      public Proxy2(IBinder paramIBinder) {
        this.mRemote = paramIBinder;
      }

      @Override
      public IBinder asBinder() {
        return this.mRemote;
      }

      public String getInterfaceDescriptor() {
        return "com.vivo.aiengine.find.device.sdk.MessageCallback";
      }

      @Override
      public void onComplete(Bundle paramBundle) throws RemoteException {
        Parcel localParcel1 = Parcel.obtain();
        try {
          localParcel1.writeInterfaceToken("com.vivo.aiengine.find.device.sdk.MessageCallback");
          if (paramBundle != null) {
            // The leading 1 or 0 tells the Stub whether to read a Bundle, matching the check in
            // onTransact.
            localParcel1.writeInt(1);
            paramBundle.writeToParcel(localParcel1, 0);
          } else {
            localParcel1.writeInt(0);
          }
          // one-way call; falls back to the default implementation if the transaction fails
          if (this.mRemote.transact(1, localParcel1, null, 1) || MessageCallback.Stub.getDefaultImpl() == null) {
            return;
          }
          MessageCallback.Stub.getDefaultImpl().onComplete(paramBundle);
        } finally {
          // The parcel is recycled in finally, so it goes back to the pool even when transact or
          // the default implementation throws.
          localParcel1.recycle();
        }
      }
    }
  }

  /**
   * Ignores every completion and has no binder; it can be the argument passed to setDefaultImpl2.
   */
  class DefaultImpl implements MessageCallback {
    @Override
    public IBinder asBinder() {
      return null;
    }

    @Override
    public void onComplete(Bundle paramBundle) {
    }
  }
}
