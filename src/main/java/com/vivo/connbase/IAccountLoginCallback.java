// Binder interface of the connbase service's contract, made with Debian's aidl from the calls that this
// app's code makes and from the stub names its callers use.
package com.vivo.connbase;
public interface IAccountLoginCallback extends android.os.IInterface
{
  /** Default implementation for IAccountLoginCallback. */
  public static class Default implements com.vivo.connbase.IAccountLoginCallback
  {
    @Override public void onAccountLogin(int loginResult) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class AccountLoginStub extends android.os.Binder implements com.vivo.connbase.IAccountLoginCallback
  {
    private static final java.lang.String DESCRIPTOR = "com.vivo.connbase.IAccountLoginCallback";
    /** Construct the stub at attach it to the interface. */
    public AccountLoginStub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.vivo.connbase.IAccountLoginCallback interface,
     * generating a proxy if needed.
     */
    public static com.vivo.connbase.IAccountLoginCallback asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.vivo.connbase.IAccountLoginCallback))) {
        return ((com.vivo.connbase.IAccountLoginCallback)iin);
      }
      return new com.vivo.connbase.IAccountLoginCallback.AccountLoginStub.Proxy(obj);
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
        case TRANSACTION_onAccountLogin:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.onAccountLogin(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.vivo.connbase.IAccountLoginCallback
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
      @Override public void onAccountLogin(int loginResult) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(loginResult);
          boolean _status = mRemote.transact(AccountLoginStub.TRANSACTION_onAccountLogin, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onAccountLogin(loginResult);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.vivo.connbase.IAccountLoginCallback sDefaultImpl;
    }
    static final int TRANSACTION_onAccountLogin = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    public static boolean setDefaultImpl(com.vivo.connbase.IAccountLoginCallback impl) {
      if (AccountLoginStub.Proxy.sDefaultImpl == null && impl != null) {
        AccountLoginStub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.vivo.connbase.IAccountLoginCallback getDefaultImpl() {
      return AccountLoginStub.Proxy.sDefaultImpl;
    }
  }
  public void onAccountLogin(int loginResult) throws android.os.RemoteException;
}
