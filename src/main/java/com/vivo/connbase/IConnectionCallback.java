// Binder interface of the connbase service's contract, made with Debian's aidl from the calls that this
// app's code makes and from the stub names its callers use.
package com.vivo.connbase;
public interface IConnectionCallback extends android.os.IInterface
{
  /** Default implementation for IConnectionCallback. */
  public static class Default implements com.vivo.connbase.IConnectionCallback
  {
    @Override public void onConnectionRequest(java.lang.String dd, java.lang.String info) throws android.os.RemoteException
    {
    }
    @Override public void onConnectionResult(java.lang.String dd, java.lang.String connectionResult) throws android.os.RemoteException
    {
    }
    @Override public void onDisconnect(java.lang.String dd, java.lang.String sd, int dataAmount) throws android.os.RemoteException
    {
    }
    @Override public void onTransferLayerSwitched(java.lang.String dd, java.lang.String result) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class ConnectionCallbackStub extends android.os.Binder implements com.vivo.connbase.IConnectionCallback
  {
    private static final java.lang.String DESCRIPTOR = "com.vivo.connbase.IConnectionCallback";
    /** Construct the stub at attach it to the interface. */
    public ConnectionCallbackStub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.vivo.connbase.IConnectionCallback interface,
     * generating a proxy if needed.
     */
    public static com.vivo.connbase.IConnectionCallback asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.vivo.connbase.IConnectionCallback))) {
        return ((com.vivo.connbase.IConnectionCallback)iin);
      }
      return new com.vivo.connbase.IConnectionCallback.ConnectionCallbackStub.Proxy(obj);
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
        case TRANSACTION_onConnectionRequest:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.onConnectionRequest(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onConnectionResult:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.onConnectionResult(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onDisconnect:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _arg2;
          _arg2 = data.readInt();
          this.onDisconnect(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onTransferLayerSwitched:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.onTransferLayerSwitched(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.vivo.connbase.IConnectionCallback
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
      @Override public void onConnectionRequest(java.lang.String dd, java.lang.String info) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(dd);
          _data.writeString(info);
          boolean _status = mRemote.transact(ConnectionCallbackStub.TRANSACTION_onConnectionRequest, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onConnectionRequest(dd, info);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onConnectionResult(java.lang.String dd, java.lang.String connectionResult) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(dd);
          _data.writeString(connectionResult);
          boolean _status = mRemote.transact(ConnectionCallbackStub.TRANSACTION_onConnectionResult, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onConnectionResult(dd, connectionResult);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onDisconnect(java.lang.String dd, java.lang.String sd, int dataAmount) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(dd);
          _data.writeString(sd);
          _data.writeInt(dataAmount);
          boolean _status = mRemote.transact(ConnectionCallbackStub.TRANSACTION_onDisconnect, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onDisconnect(dd, sd, dataAmount);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onTransferLayerSwitched(java.lang.String dd, java.lang.String result) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(dd);
          _data.writeString(result);
          boolean _status = mRemote.transact(ConnectionCallbackStub.TRANSACTION_onTransferLayerSwitched, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onTransferLayerSwitched(dd, result);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.vivo.connbase.IConnectionCallback sDefaultImpl;
    }
    static final int TRANSACTION_onConnectionRequest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onConnectionResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onDisconnect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_onTransferLayerSwitched = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    public static boolean setDefaultImpl(com.vivo.connbase.IConnectionCallback impl) {
      if (ConnectionCallbackStub.Proxy.sDefaultImpl == null && impl != null) {
        ConnectionCallbackStub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.vivo.connbase.IConnectionCallback getDefaultImpl() {
      return ConnectionCallbackStub.Proxy.sDefaultImpl;
    }
  }
  public void onConnectionRequest(java.lang.String dd, java.lang.String info) throws android.os.RemoteException;
  public void onConnectionResult(java.lang.String dd, java.lang.String connectionResult) throws android.os.RemoteException;
  public void onDisconnect(java.lang.String dd, java.lang.String sd, int dataAmount) throws android.os.RemoteException;
  public void onTransferLayerSwitched(java.lang.String dd, java.lang.String result) throws android.os.RemoteException;
}
