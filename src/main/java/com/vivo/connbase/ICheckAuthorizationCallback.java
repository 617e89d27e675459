// Binder interface of the connbase service's contract, made with Debian's aidl from the calls that this
// app's code makes and from the stub names its callers use.
package com.vivo.connbase;
public interface ICheckAuthorizationCallback extends android.os.IInterface
{
  /** Default implementation for ICheckAuthorizationCallback. */
  public static class Default implements com.vivo.connbase.ICheckAuthorizationCallback
  {
    @Override public void onResult(boolean result) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class CheckAuthorizationStub extends android.os.Binder implements com.vivo.connbase.ICheckAuthorizationCallback
  {
    private static final java.lang.String DESCRIPTOR = "com.vivo.connbase.ICheckAuthorizationCallback";
    /** Construct the stub at attach it to the interface. */
    public CheckAuthorizationStub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.vivo.connbase.ICheckAuthorizationCallback interface,
     * generating a proxy if needed.
     */
    public static com.vivo.connbase.ICheckAuthorizationCallback asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.vivo.connbase.ICheckAuthorizationCallback))) {
        return ((com.vivo.connbase.ICheckAuthorizationCallback)iin);
      }
      return new com.vivo.connbase.ICheckAuthorizationCallback.CheckAuthorizationStub.Proxy(obj);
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
        case TRANSACTION_onResult:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          _arg0 = (0!=data.readInt());
          this.onResult(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.vivo.connbase.ICheckAuthorizationCallback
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
      @Override public void onResult(boolean result) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((result)?(1):(0)));
          boolean _status = mRemote.transact(CheckAuthorizationStub.TRANSACTION_onResult, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onResult(result);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.vivo.connbase.ICheckAuthorizationCallback sDefaultImpl;
    }
    static final int TRANSACTION_onResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    public static boolean setDefaultImpl(com.vivo.connbase.ICheckAuthorizationCallback impl) {
      if (CheckAuthorizationStub.Proxy.sDefaultImpl == null && impl != null) {
        CheckAuthorizationStub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.vivo.connbase.ICheckAuthorizationCallback getDefaultImpl() {
      return CheckAuthorizationStub.Proxy.sDefaultImpl;
    }
  }
  public void onResult(boolean result) throws android.os.RemoteException;
}
