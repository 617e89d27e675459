// Binder interface of the connbase service's contract, made with Debian's aidl from the calls that this
// app's code makes and from the stub names its callers use.
package com.vivo.connbase;
public interface IPayloadCallback extends android.os.IInterface
{
  /** Default implementation for IPayloadCallback. */
  public static class Default implements com.vivo.connbase.IPayloadCallback
  {
    @Override public void onFileReceived(java.lang.String dd, java.lang.String payloadInfo, android.os.ParcelFileDescriptor pfd) throws android.os.RemoteException
    {
    }
    @Override public void onPayloadReceived(java.lang.String dd, java.lang.String payloadInfo) throws android.os.RemoteException
    {
    }
    @Override public void onPayloadTransferUpdate(java.lang.String dd, java.lang.String transferUpdate) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class PayloadCallbackStub extends android.os.Binder implements com.vivo.connbase.IPayloadCallback
  {
    private static final java.lang.String DESCRIPTOR = "com.vivo.connbase.IPayloadCallback";
    /** Construct the stub at attach it to the interface. */
    public PayloadCallbackStub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.vivo.connbase.IPayloadCallback interface,
     * generating a proxy if needed.
     */
    public static com.vivo.connbase.IPayloadCallback asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.vivo.connbase.IPayloadCallback))) {
        return ((com.vivo.connbase.IPayloadCallback)iin);
      }
      return new com.vivo.connbase.IPayloadCallback.PayloadCallbackStub.Proxy(obj);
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
        case TRANSACTION_onFileReceived:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          android.os.ParcelFileDescriptor _arg2;
          if ((0!=data.readInt())) {
            _arg2 = android.os.ParcelFileDescriptor.CREATOR.createFromParcel(data);
          }
          else {
            _arg2 = null;
          }
          this.onFileReceived(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onPayloadReceived:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.onPayloadReceived(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onPayloadTransferUpdate:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.onPayloadTransferUpdate(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.vivo.connbase.IPayloadCallback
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
      @Override public void onFileReceived(java.lang.String dd, java.lang.String payloadInfo, android.os.ParcelFileDescriptor pfd) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(dd);
          _data.writeString(payloadInfo);
          if ((pfd!=null)) {
            _data.writeInt(1);
            pfd.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(PayloadCallbackStub.TRANSACTION_onFileReceived, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onFileReceived(dd, payloadInfo, pfd);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onPayloadReceived(java.lang.String dd, java.lang.String payloadInfo) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(dd);
          _data.writeString(payloadInfo);
          boolean _status = mRemote.transact(PayloadCallbackStub.TRANSACTION_onPayloadReceived, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onPayloadReceived(dd, payloadInfo);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onPayloadTransferUpdate(java.lang.String dd, java.lang.String transferUpdate) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(dd);
          _data.writeString(transferUpdate);
          boolean _status = mRemote.transact(PayloadCallbackStub.TRANSACTION_onPayloadTransferUpdate, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onPayloadTransferUpdate(dd, transferUpdate);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.vivo.connbase.IPayloadCallback sDefaultImpl;
    }
    static final int TRANSACTION_onFileReceived = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onPayloadReceived = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onPayloadTransferUpdate = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    public static boolean setDefaultImpl(com.vivo.connbase.IPayloadCallback impl) {
      if (PayloadCallbackStub.Proxy.sDefaultImpl == null && impl != null) {
        PayloadCallbackStub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.vivo.connbase.IPayloadCallback getDefaultImpl() {
      return PayloadCallbackStub.Proxy.sDefaultImpl;
    }
  }
  public void onFileReceived(java.lang.String dd, java.lang.String payloadInfo, android.os.ParcelFileDescriptor pfd) throws android.os.RemoteException;
  public void onPayloadReceived(java.lang.String dd, java.lang.String payloadInfo) throws android.os.RemoteException;
  public void onPayloadTransferUpdate(java.lang.String dd, java.lang.String transferUpdate) throws android.os.RemoteException;
}
