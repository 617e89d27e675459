// Binder interface of the connbase service's contract, made with Debian's aidl from the calls that this
// app's code makes and from the stub names its callers use.
package com.vivo.connbase;
public interface ICheckSessionCallback extends android.os.IInterface
{
  /** Default implementation for ICheckSessionCallback. */
  public static class Default implements com.vivo.connbase.ICheckSessionCallback
  {
    @Override public void onSessionChecked(java.lang.String dd, java.lang.String result) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class CheckSessionStub extends android.os.Binder implements com.vivo.connbase.ICheckSessionCallback
  {
    private static final java.lang.String DESCRIPTOR = "com.vivo.connbase.ICheckSessionCallback";
    /** Construct the stub at attach it to the interface. */
    public CheckSessionStub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.vivo.connbase.ICheckSessionCallback interface,
     * generating a proxy if needed.
     */
    public static com.vivo.connbase.ICheckSessionCallback asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.vivo.connbase.ICheckSessionCallback))) {
        return ((com.vivo.connbase.ICheckSessionCallback)iin);
      }
      return new com.vivo.connbase.ICheckSessionCallback.CheckSessionStub.Proxy(obj);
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
        case TRANSACTION_onSessionChecked:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.onSessionChecked(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.vivo.connbase.ICheckSessionCallback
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
      @Override public void onSessionChecked(java.lang.String dd, java.lang.String result) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(dd);
          _data.writeString(result);
          boolean _status = mRemote.transact(CheckSessionStub.TRANSACTION_onSessionChecked, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onSessionChecked(dd, result);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.vivo.connbase.ICheckSessionCallback sDefaultImpl;
    }
    static final int TRANSACTION_onSessionChecked = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    public static boolean setDefaultImpl(com.vivo.connbase.ICheckSessionCallback impl) {
      if (CheckSessionStub.Proxy.sDefaultImpl == null && impl != null) {
        CheckSessionStub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.vivo.connbase.ICheckSessionCallback getDefaultImpl() {
      return CheckSessionStub.Proxy.sDefaultImpl;
    }
  }
  public void onSessionChecked(java.lang.String dd, java.lang.String result) throws android.os.RemoteException;
}
