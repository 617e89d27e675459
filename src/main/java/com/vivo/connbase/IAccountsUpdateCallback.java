// Binder interface of the connbase service's contract, made with Debian's aidl from the calls that this
// app's code makes and from the stub names its callers use.
package com.vivo.connbase;
public interface IAccountsUpdateCallback extends android.os.IInterface
{
  /** Default implementation for IAccountsUpdateCallback. */
  public static class Default implements com.vivo.connbase.IAccountsUpdateCallback
  {
    @Override public void onAccountsUpdated(java.util.List<java.lang.String> accounts, boolean isLogin) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class AccountsUpdateStub extends android.os.Binder implements com.vivo.connbase.IAccountsUpdateCallback
  {
    private static final java.lang.String DESCRIPTOR = "com.vivo.connbase.IAccountsUpdateCallback";
    /** Construct the stub at attach it to the interface. */
    public AccountsUpdateStub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.vivo.connbase.IAccountsUpdateCallback interface,
     * generating a proxy if needed.
     */
    public static com.vivo.connbase.IAccountsUpdateCallback asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.vivo.connbase.IAccountsUpdateCallback))) {
        return ((com.vivo.connbase.IAccountsUpdateCallback)iin);
      }
      return new com.vivo.connbase.IAccountsUpdateCallback.AccountsUpdateStub.Proxy(obj);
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
        case TRANSACTION_onAccountsUpdated:
        {
          data.enforceInterface(descriptor);
          java.util.List<java.lang.String> _arg0;
          _arg0 = data.createStringArrayList();
          boolean _arg1;
          _arg1 = (0!=data.readInt());
          this.onAccountsUpdated(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.vivo.connbase.IAccountsUpdateCallback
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
      @Override public void onAccountsUpdated(java.util.List<java.lang.String> accounts, boolean isLogin) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStringList(accounts);
          _data.writeInt(((isLogin)?(1):(0)));
          boolean _status = mRemote.transact(AccountsUpdateStub.TRANSACTION_onAccountsUpdated, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onAccountsUpdated(accounts, isLogin);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.vivo.connbase.IAccountsUpdateCallback sDefaultImpl;
    }
    static final int TRANSACTION_onAccountsUpdated = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    public static boolean setDefaultImpl(com.vivo.connbase.IAccountsUpdateCallback impl) {
      if (AccountsUpdateStub.Proxy.sDefaultImpl == null && impl != null) {
        AccountsUpdateStub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.vivo.connbase.IAccountsUpdateCallback getDefaultImpl() {
      return AccountsUpdateStub.Proxy.sDefaultImpl;
    }
  }
  public void onAccountsUpdated(java.util.List<java.lang.String> accounts, boolean isLogin) throws android.os.RemoteException;
}
