// Binder interface of the connbase service's contract, made with Debian's aidl from the calls that this
// app's code makes and from the stub names its callers use.
package com.vivo.connbase;
public interface ICloudDeviceObserver extends android.os.IInterface
{
  /** Default implementation for ICloudDeviceObserver. */
  public static class Default implements com.vivo.connbase.ICloudDeviceObserver
  {
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.vivo.connbase.ICloudDeviceObserver
  {
    private static final java.lang.String DESCRIPTOR = "com.vivo.connbase.ICloudDeviceObserver";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.vivo.connbase.ICloudDeviceObserver interface,
     * generating a proxy if needed.
     */
    public static com.vivo.connbase.ICloudDeviceObserver asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.vivo.connbase.ICloudDeviceObserver))) {
        return ((com.vivo.connbase.ICloudDeviceObserver)iin);
      }
      return new com.vivo.connbase.ICloudDeviceObserver.Stub.Proxy(obj);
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
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.vivo.connbase.ICloudDeviceObserver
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
      public static com.vivo.connbase.ICloudDeviceObserver sDefaultImpl;
    }
    public static boolean setDefaultImpl(com.vivo.connbase.ICloudDeviceObserver impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.vivo.connbase.ICloudDeviceObserver getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
}
