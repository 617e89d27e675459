// Binder interface of the connbase service's contract, made with Debian's aidl from the calls that this
// app's code makes and from the stub names its callers use.
package com.vivo.connbase;
public interface IAdvertiseCallback extends android.os.IInterface
{
  /** Default implementation for IAdvertiseCallback. */
  public static class Default implements com.vivo.connbase.IAdvertiseCallback
  {
    @Override public void onStartFailure(int err) throws android.os.RemoteException
    {
    }
    @Override public void onStartSuccess(android.bluetooth.le.AdvertiseSettings settingsInEffect) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class AdvertiseStub extends android.os.Binder implements com.vivo.connbase.IAdvertiseCallback
  {
    private static final java.lang.String DESCRIPTOR = "com.vivo.connbase.IAdvertiseCallback";
    /** Construct the stub at attach it to the interface. */
    public AdvertiseStub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.vivo.connbase.IAdvertiseCallback interface,
     * generating a proxy if needed.
     */
    public static com.vivo.connbase.IAdvertiseCallback asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.vivo.connbase.IAdvertiseCallback))) {
        return ((com.vivo.connbase.IAdvertiseCallback)iin);
      }
      return new com.vivo.connbase.IAdvertiseCallback.AdvertiseStub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_onStartFailure:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.onStartFailure(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onStartSuccess:
        {
          data.enforceInterface(descriptor);
          android.bluetooth.le.AdvertiseSettings _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.bluetooth.le.AdvertiseSettings.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onStartSuccess(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.vivo.connbase.IAdvertiseCallback
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void onStartFailure(int err) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(err);
          boolean _status = mRemote.transact(AdvertiseStub.TRANSACTION_onStartFailure, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onStartFailure(err);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onStartSuccess(android.bluetooth.le.AdvertiseSettings settingsInEffect) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((settingsInEffect!=null)) {
            _data.writeInt(1);
            settingsInEffect.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(AdvertiseStub.TRANSACTION_onStartSuccess, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onStartSuccess(settingsInEffect);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.vivo.connbase.IAdvertiseCallback sDefaultImpl;
    }
    static final int TRANSACTION_onStartFailure = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onStartSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    public static boolean setDefaultImpl(com.vivo.connbase.IAdvertiseCallback impl) {
      if (AdvertiseStub.Proxy.sDefaultImpl == null && impl != null) {
        AdvertiseStub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.vivo.connbase.IAdvertiseCallback getDefaultImpl() {
      return AdvertiseStub.Proxy.sDefaultImpl;
    }
  }
  public void onStartFailure(int err) throws android.os.RemoteException;
  public void onStartSuccess(android.bluetooth.le.AdvertiseSettings settingsInEffect) throws android.os.RemoteException;
}
