// Binder interface of the connbase service's contract, made with Debian's aidl from the calls that this
// app's code makes and from the stub names its callers use.
package com.vivo.connbase;
public interface IScanCallback extends android.os.IInterface
{
  /** Default implementation for IScanCallback. */
  public static class Default implements com.vivo.connbase.IScanCallback
  {
    @Override public void onFound(java.lang.String dd, java.lang.String info) throws android.os.RemoteException
    {
    }
    @Override public void onLost(java.lang.String dd) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class ScanCallbackStub extends android.os.Binder implements com.vivo.connbase.IScanCallback
  {
    private static final java.lang.String DESCRIPTOR = "com.vivo.connbase.IScanCallback";
    /** Construct the stub at attach it to the interface. */
    public ScanCallbackStub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.vivo.connbase.IScanCallback interface,
     * generating a proxy if needed.
     */
    public static com.vivo.connbase.IScanCallback asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.vivo.connbase.IScanCallback))) {
        return ((com.vivo.connbase.IScanCallback)iin);
      }
      return new com.vivo.connbase.IScanCallback.ScanCallbackStub.Proxy(obj);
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
        case TRANSACTION_onFound:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.onFound(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onLost:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.onLost(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.vivo.connbase.IScanCallback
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
      @Override public void onFound(java.lang.String dd, java.lang.String info) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(dd);
          _data.writeString(info);
          boolean _status = mRemote.transact(ScanCallbackStub.TRANSACTION_onFound, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onFound(dd, info);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onLost(java.lang.String dd) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(dd);
          boolean _status = mRemote.transact(ScanCallbackStub.TRANSACTION_onLost, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onLost(dd);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.vivo.connbase.IScanCallback sDefaultImpl;
    }
    static final int TRANSACTION_onFound = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onLost = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    public static boolean setDefaultImpl(com.vivo.connbase.IScanCallback impl) {
      if (ScanCallbackStub.Proxy.sDefaultImpl == null && impl != null) {
        ScanCallbackStub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.vivo.connbase.IScanCallback getDefaultImpl() {
      return ScanCallbackStub.Proxy.sDefaultImpl;
    }
  }
  public void onFound(java.lang.String dd, java.lang.String info) throws android.os.RemoteException;
  public void onLost(java.lang.String dd) throws android.os.RemoteException;
}
