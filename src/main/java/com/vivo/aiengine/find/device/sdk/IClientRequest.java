// Binder interface of the scan-result contract between the find-device service and this app, made
// with Debian's aidl from the calls that this app's code makes.
package com.vivo.aiengine.find.device.sdk;
public interface IClientRequest extends android.os.IInterface
{
  /** Default implementation for IClientRequest. */
  public static class Default implements com.vivo.aiengine.find.device.sdk.IClientRequest
  {
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.vivo.aiengine.find.device.sdk.IClientRequest
  {
    private static final java.lang.String DESCRIPTOR = "com.vivo.aiengine.find.device.sdk.IClientRequest";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.vivo.aiengine.find.device.sdk.IClientRequest interface,
     * generating a proxy if needed.
     */
    public static com.vivo.aiengine.find.device.sdk.IClientRequest asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.vivo.aiengine.find.device.sdk.IClientRequest))) {
        return ((com.vivo.aiengine.find.device.sdk.IClientRequest)iin);
      }
      return new com.vivo.aiengine.find.device.sdk.IClientRequest.Stub.Proxy(obj);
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
    private static class Proxy implements com.vivo.aiengine.find.device.sdk.IClientRequest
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
      public static com.vivo.aiengine.find.device.sdk.IClientRequest sDefaultImpl;
    }
    public static boolean setDefaultImpl(com.vivo.aiengine.find.device.sdk.IClientRequest impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.vivo.aiengine.find.device.sdk.IClientRequest getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
}
