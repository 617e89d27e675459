// Binder interface of the connbase service's contract, made with Debian's aidl from the calls that this
// app's code makes and from the stub names its callers use.
package com.vivo.connbase;
public interface ICloudConnectService extends android.os.IInterface
{
  /** Default implementation for ICloudConnectService. */
  public static class Default implements com.vivo.connbase.ICloudConnectService
  {
    @Override public java.util.List<com.vivo.connbase.connectcenter.bean.CloudDeviceInfo> getAllBoundDevice() throws android.os.RemoteException
    {
      return null;
    }
    @Override public void setCallbackObserver(com.vivo.connbase.ICloudDeviceObserver observer) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.vivo.connbase.ICloudConnectService
  {
    private static final java.lang.String DESCRIPTOR = "com.vivo.connbase.ICloudConnectService";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.vivo.connbase.ICloudConnectService interface,
     * generating a proxy if needed.
     */
    public static com.vivo.connbase.ICloudConnectService asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.vivo.connbase.ICloudConnectService))) {
        return ((com.vivo.connbase.ICloudConnectService)iin);
      }
      return new com.vivo.connbase.ICloudConnectService.Stub.Proxy(obj);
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
        case TRANSACTION_getAllBoundDevice:
        {
          data.enforceInterface(descriptor);
          java.util.List<com.vivo.connbase.connectcenter.bean.CloudDeviceInfo> _result = this.getAllBoundDevice();
          reply.writeNoException();
          reply.writeTypedList(_result);
          return true;
        }
        case TRANSACTION_setCallbackObserver:
        {
          data.enforceInterface(descriptor);
          com.vivo.connbase.ICloudDeviceObserver _arg0;
          _arg0 = com.vivo.connbase.ICloudDeviceObserver.Stub.asInterface(data.readStrongBinder());
          this.setCallbackObserver(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.vivo.connbase.ICloudConnectService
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
      @Override public java.util.List<com.vivo.connbase.connectcenter.bean.CloudDeviceInfo> getAllBoundDevice() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.util.List<com.vivo.connbase.connectcenter.bean.CloudDeviceInfo> _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getAllBoundDevice, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getAllBoundDevice();
          }
          _reply.readException();
          _result = _reply.createTypedArrayList(com.vivo.connbase.connectcenter.bean.CloudDeviceInfo.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void setCallbackObserver(com.vivo.connbase.ICloudDeviceObserver observer) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((observer!=null))?(observer.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_setCallbackObserver, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setCallbackObserver(observer);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.vivo.connbase.ICloudConnectService sDefaultImpl;
    }
    static final int TRANSACTION_getAllBoundDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_setCallbackObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    public static boolean setDefaultImpl(com.vivo.connbase.ICloudConnectService impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.vivo.connbase.ICloudConnectService getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public java.util.List<com.vivo.connbase.connectcenter.bean.CloudDeviceInfo> getAllBoundDevice() throws android.os.RemoteException;
  public void setCallbackObserver(com.vivo.connbase.ICloudDeviceObserver observer) throws android.os.RemoteException;
}
