// Binder interface of the connbase service's contract, made with Debian's aidl from the calls that this
// app's code makes and from the stub names its callers use.
package com.vivo.connbase;
public interface IClient extends android.os.IInterface
{
  /** Default implementation for IClient. */
  public static class Default implements com.vivo.connbase.IClient
  {
    @Override public void isAccountLogin(android.os.Messenger m) throws android.os.RemoteException
    {
    }
    @Override public void setAccountsUpdateCallback(android.os.Messenger m, com.vivo.connbase.IAccountsUpdateCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void showAccountLoginPrompt(android.os.Messenger m, java.lang.String sd, com.vivo.connbase.IAccountLoginCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void setConnectionCallback(android.os.Messenger m, java.lang.String sd, com.vivo.connbase.IConnectionCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void setConnectionCallbackParames(android.os.Messenger m, java.lang.String options, com.vivo.connbase.IConnectionCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void connect(android.os.Messenger m, java.lang.String sd, java.lang.String dd, java.lang.String options, com.vivo.connbase.IConnectionCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void acceptConnection(android.os.Messenger m, java.lang.String sd, java.lang.String dd, com.vivo.connbase.IPayloadCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void acceptConnectionParames(android.os.Messenger m, java.lang.String options, com.vivo.connbase.IPayloadCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void rejectConnection(android.os.Messenger m, java.lang.String sd, java.lang.String dd) throws android.os.RemoteException
    {
    }
    @Override public void rejectConnectionParamError(android.os.Messenger m, java.lang.String options) throws android.os.RemoteException
    {
    }
    @Override public void disconnect(android.os.Messenger m, java.lang.String sd, java.lang.String dd) throws android.os.RemoteException
    {
    }
    @Override public void disconnectParames(android.os.Messenger m, java.lang.String options) throws android.os.RemoteException
    {
    }
    @Override public void disconnectP2P(android.os.Messenger m, java.lang.String sd, java.lang.String dd) throws android.os.RemoteException
    {
    }
    @Override public void disconnectP2pParames(android.os.Messenger m, java.lang.String options) throws android.os.RemoteException
    {
    }
    @Override public void setPayloadCallback(android.os.Messenger m, java.lang.String sd, com.vivo.connbase.IPayloadCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void sendPayload(android.os.Messenger m, java.lang.String dd, java.lang.String sd, java.lang.String payloadInfo, int dataAmount, android.os.ParcelFileDescriptor[] pfds) throws android.os.RemoteException
    {
    }
    @Override public void sendBytesByTunnel(android.os.Messenger m, java.lang.String payloadInfo) throws android.os.RemoteException
    {
    }
    @Override public void cancelTransmit(android.os.Messenger m, java.lang.String sd, long payloadId, java.lang.String serviceId) throws android.os.RemoteException
    {
    }
    @Override public void addAdvertisingConfig(android.os.Messenger m, java.lang.String config) throws android.os.RemoteException
    {
    }
    @Override public void enableAdvertisingConfigByServiceID(android.os.Messenger m, java.lang.String serviceId) throws android.os.RemoteException
    {
    }
    @Override public void disableAdvertisingConfigByServiceID(android.os.Messenger m, java.lang.String serviceId) throws android.os.RemoteException
    {
    }
    @Override public void removeAdvertisingConfig(android.os.Messenger m, java.lang.String serviceId) throws android.os.RemoteException
    {
    }
    @Override public void getAdvertisingConfigByServiceID(android.os.Messenger m, java.lang.String serviceId) throws android.os.RemoteException
    {
    }
    @Override public void startAdvertising(android.os.Messenger m, java.lang.String name, java.lang.String sd, java.lang.String options, com.vivo.connbase.IConnectionCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void stopAdvertising(android.os.Messenger m, java.lang.String sd) throws android.os.RemoteException
    {
    }
    @Override public void startScan(android.os.Messenger m, java.lang.String sd, java.lang.String options, com.vivo.connbase.IScanCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void stopScan(android.os.Messenger m, java.lang.String sd) throws android.os.RemoteException
    {
    }
    @Override public void getDeviceId(android.os.Messenger m) throws android.os.RemoteException
    {
    }
    @Override public void getNetWorkFrequency(android.os.Messenger m) throws android.os.RemoteException
    {
    }
    @Override public void getNickNameAvatarUrl(android.os.Messenger m) throws android.os.RemoteException
    {
    }
    @Override public void getRemoteAppVersion(android.os.Messenger m, java.lang.String sd, java.lang.String dd) throws android.os.RemoteException
    {
    }
    @Override public void getConnectedP2pInfo(android.os.Messenger m) throws android.os.RemoteException
    {
    }
    @Override public void checkConnectInfo(android.os.Messenger m, com.vivo.connbase.ICheckConnectInfoCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void checkSession(android.os.Messenger m, java.lang.String dd, java.lang.String sd, com.vivo.connbase.ICheckSessionCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void dispatchInfo(android.os.Messenger m, java.lang.String sd, java.lang.String data, com.vivo.connbase.IDispatchCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void checkAppAuthorization(android.os.Messenger m) throws android.os.RemoteException
    {
    }
    @Override public void openAuthorization(android.os.Messenger m, com.vivo.connbase.ICheckAuthorizationCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void openPrivacy(int type, android.os.Messenger m, com.vivo.connbase.ICheckPrivacyCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void checkPrivacy(int type, com.vivo.connbase.ICheckPrivacyCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void P2PConflict(android.os.Messenger m, com.vivo.connbase.IP2PConflictCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void notifyUseBleConnect(android.os.Messenger m, boolean useBleConnect) throws android.os.RemoteException
    {
    }
    @Override public void OnConnectionStateChange(android.os.Messenger m, com.vivo.connbase.IOnConnectionStateChange cb) throws android.os.RemoteException
    {
    }
    @Override public void CancellConnectionStateChange(android.os.Messenger m) throws android.os.RemoteException
    {
    }
    @Override public void PcconnectP2PConnected(android.os.Messenger m, java.lang.String sd) throws android.os.RemoteException
    {
    }
    @Override public void startOriginalAdvertising(android.os.Messenger m, java.lang.String sd, android.bluetooth.le.AdvertiseSettings settings, android.bluetooth.le.AdvertiseData data, android.bluetooth.le.AdvertiseData scanResponse, com.vivo.connbase.IAdvertiseCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void stopOriginalAdvertising(android.os.Messenger m, java.lang.String sd) throws android.os.RemoteException
    {
    }
    @Override public void startIBeaconAdv(android.os.Messenger m, java.lang.String sd, java.lang.String options) throws android.os.RemoteException
    {
    }
    @Override public void stopIBeaconAdv(android.os.Messenger m, java.lang.String sd) throws android.os.RemoteException
    {
    }
    @Override public void startPageAdvertising(android.os.Messenger m, int pageFlag, java.lang.String sd) throws android.os.RemoteException
    {
    }
    @Override public void stopPageAdvertising(android.os.Messenger m) throws android.os.RemoteException
    {
    }
    @Override public void startSpecificAdvertising(android.os.Messenger m, int pageFlag, java.lang.String sd, android.os.Bundle bundle) throws android.os.RemoteException
    {
    }
    @Override public void stopSpecificAdvertising(android.os.Messenger m, int pageFlag) throws android.os.RemoteException
    {
    }
    @Override public void switchPairing(android.os.Messenger m, java.lang.String sd, com.vivo.connbase.IPairingCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void pairing(android.os.Messenger m, java.lang.String serviceId, com.vivo.connbase.IPairingCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void unpairing(android.os.Messenger m, java.lang.String serviceId, com.vivo.connbase.IPairingCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void bind(android.os.Messenger m, java.lang.String serviceId, com.vivo.connbase.IBindCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void unbind(android.os.Messenger m, java.lang.String serviceId, com.vivo.connbase.IBindCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void switchSecConn(android.os.Messenger m, java.lang.String sd, com.vivo.connbase.ISecConnCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void switchTransferLayer(android.os.Messenger m, java.lang.String sd, java.lang.String dd, int dataAmount) throws android.os.RemoteException
    {
    }
    @Override public com.vivo.connbase.IBrDeviceService getBrDeviceService() throws android.os.RemoteException
    {
      return null;
    }
    @Override public com.vivo.connbase.ICloudConnectService getCloudConnectService() throws android.os.RemoteException
    {
      return null;
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.vivo.connbase.IClient
  {
    private static final java.lang.String DESCRIPTOR = "com.vivo.connbase.IClient";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.vivo.connbase.IClient interface,
     * generating a proxy if needed.
     */
    public static com.vivo.connbase.IClient asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.vivo.connbase.IClient))) {
        return ((com.vivo.connbase.IClient)iin);
      }
      return new com.vivo.connbase.IClient.Stub.Proxy(obj);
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
        case TRANSACTION_isAccountLogin:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.isAccountLogin(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setAccountsUpdateCallback:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          com.vivo.connbase.IAccountsUpdateCallback _arg1;
          _arg1 = com.vivo.connbase.IAccountsUpdateCallback.AccountsUpdateStub.asInterface(data.readStrongBinder());
          this.setAccountsUpdateCallback(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_showAccountLoginPrompt:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          com.vivo.connbase.IAccountLoginCallback _arg2;
          _arg2 = com.vivo.connbase.IAccountLoginCallback.AccountLoginStub.asInterface(data.readStrongBinder());
          this.showAccountLoginPrompt(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setConnectionCallback:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          com.vivo.connbase.IConnectionCallback _arg2;
          _arg2 = com.vivo.connbase.IConnectionCallback.ConnectionCallbackStub.asInterface(data.readStrongBinder());
          this.setConnectionCallback(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setConnectionCallbackParames:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          com.vivo.connbase.IConnectionCallback _arg2;
          _arg2 = com.vivo.connbase.IConnectionCallback.ConnectionCallbackStub.asInterface(data.readStrongBinder());
          this.setConnectionCallbackParames(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_connect:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          java.lang.String _arg3;
          _arg3 = data.readString();
          com.vivo.connbase.IConnectionCallback _arg4;
          _arg4 = com.vivo.connbase.IConnectionCallback.ConnectionCallbackStub.asInterface(data.readStrongBinder());
          this.connect(_arg0, _arg1, _arg2, _arg3, _arg4);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_acceptConnection:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          com.vivo.connbase.IPayloadCallback _arg3;
          _arg3 = com.vivo.connbase.IPayloadCallback.PayloadCallbackStub.asInterface(data.readStrongBinder());
          this.acceptConnection(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_acceptConnectionParames:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          com.vivo.connbase.IPayloadCallback _arg2;
          _arg2 = com.vivo.connbase.IPayloadCallback.PayloadCallbackStub.asInterface(data.readStrongBinder());
          this.acceptConnectionParames(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_rejectConnection:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          this.rejectConnection(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_rejectConnectionParamError:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.rejectConnectionParamError(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_disconnect:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          this.disconnect(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_disconnectParames:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.disconnectParames(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_disconnectP2P:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          this.disconnectP2P(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_disconnectP2pParames:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.disconnectP2pParames(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setPayloadCallback:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          com.vivo.connbase.IPayloadCallback _arg2;
          _arg2 = com.vivo.connbase.IPayloadCallback.PayloadCallbackStub.asInterface(data.readStrongBinder());
          this.setPayloadCallback(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_sendPayload:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          java.lang.String _arg3;
          _arg3 = data.readString();
          int _arg4;
          _arg4 = data.readInt();
          android.os.ParcelFileDescriptor[] _arg5;
          _arg5 = data.createTypedArray(android.os.ParcelFileDescriptor.CREATOR);
          this.sendPayload(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_sendBytesByTunnel:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.sendBytesByTunnel(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_cancelTransmit:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          long _arg2;
          _arg2 = data.readLong();
          java.lang.String _arg3;
          _arg3 = data.readString();
          this.cancelTransmit(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_addAdvertisingConfig:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.addAdvertisingConfig(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_enableAdvertisingConfigByServiceID:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.enableAdvertisingConfigByServiceID(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_disableAdvertisingConfigByServiceID:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.disableAdvertisingConfigByServiceID(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_removeAdvertisingConfig:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.removeAdvertisingConfig(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getAdvertisingConfigByServiceID:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.getAdvertisingConfigByServiceID(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_startAdvertising:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          java.lang.String _arg3;
          _arg3 = data.readString();
          com.vivo.connbase.IConnectionCallback _arg4;
          _arg4 = com.vivo.connbase.IConnectionCallback.ConnectionCallbackStub.asInterface(data.readStrongBinder());
          this.startAdvertising(_arg0, _arg1, _arg2, _arg3, _arg4);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_stopAdvertising:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.stopAdvertising(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_startScan:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          com.vivo.connbase.IScanCallback _arg3;
          _arg3 = com.vivo.connbase.IScanCallback.ScanCallbackStub.asInterface(data.readStrongBinder());
          this.startScan(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_stopScan:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.stopScan(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getDeviceId:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.getDeviceId(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getNetWorkFrequency:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.getNetWorkFrequency(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getNickNameAvatarUrl:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.getNickNameAvatarUrl(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getRemoteAppVersion:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          this.getRemoteAppVersion(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getConnectedP2pInfo:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.getConnectedP2pInfo(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_checkConnectInfo:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          com.vivo.connbase.ICheckConnectInfoCallback _arg1;
          _arg1 = com.vivo.connbase.ICheckConnectInfoCallback.CheckConnectInfoCallbackStub.asInterface(data.readStrongBinder());
          this.checkConnectInfo(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_checkSession:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          com.vivo.connbase.ICheckSessionCallback _arg3;
          _arg3 = com.vivo.connbase.ICheckSessionCallback.CheckSessionStub.asInterface(data.readStrongBinder());
          this.checkSession(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_dispatchInfo:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          com.vivo.connbase.IDispatchCallback _arg3;
          _arg3 = com.vivo.connbase.IDispatchCallback.Stub.asInterface(data.readStrongBinder());
          this.dispatchInfo(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_checkAppAuthorization:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.checkAppAuthorization(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_openAuthorization:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          com.vivo.connbase.ICheckAuthorizationCallback _arg1;
          _arg1 = com.vivo.connbase.ICheckAuthorizationCallback.CheckAuthorizationStub.asInterface(data.readStrongBinder());
          this.openAuthorization(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_openPrivacy:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          android.os.Messenger _arg1;
          if ((0!=data.readInt())) {
            _arg1 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          com.vivo.connbase.ICheckPrivacyCallback _arg2;
          _arg2 = com.vivo.connbase.ICheckPrivacyCallback.Stub.asInterface(data.readStrongBinder());
          this.openPrivacy(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_checkPrivacy:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          com.vivo.connbase.ICheckPrivacyCallback _arg1;
          _arg1 = com.vivo.connbase.ICheckPrivacyCallback.Stub.asInterface(data.readStrongBinder());
          this.checkPrivacy(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_P2PConflict:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          com.vivo.connbase.IP2PConflictCallback _arg1;
          _arg1 = com.vivo.connbase.IP2PConflictCallback.Stub.asInterface(data.readStrongBinder());
          this.P2PConflict(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_notifyUseBleConnect:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          boolean _arg1;
          _arg1 = (0!=data.readInt());
          this.notifyUseBleConnect(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_OnConnectionStateChange:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          com.vivo.connbase.IOnConnectionStateChange _arg1;
          _arg1 = com.vivo.connbase.IOnConnectionStateChange.Stub.asInterface(data.readStrongBinder());
          this.OnConnectionStateChange(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_CancellConnectionStateChange:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.CancellConnectionStateChange(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_PcconnectP2PConnected:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.PcconnectP2PConnected(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_startOriginalAdvertising:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          android.bluetooth.le.AdvertiseSettings _arg2;
          if ((0!=data.readInt())) {
            _arg2 = android.bluetooth.le.AdvertiseSettings.CREATOR.createFromParcel(data);
          }
          else {
            _arg2 = null;
          }
          android.bluetooth.le.AdvertiseData _arg3;
          if ((0!=data.readInt())) {
            _arg3 = android.bluetooth.le.AdvertiseData.CREATOR.createFromParcel(data);
          }
          else {
            _arg3 = null;
          }
          android.bluetooth.le.AdvertiseData _arg4;
          if ((0!=data.readInt())) {
            _arg4 = android.bluetooth.le.AdvertiseData.CREATOR.createFromParcel(data);
          }
          else {
            _arg4 = null;
          }
          com.vivo.connbase.IAdvertiseCallback _arg5;
          _arg5 = com.vivo.connbase.IAdvertiseCallback.AdvertiseStub.asInterface(data.readStrongBinder());
          this.startOriginalAdvertising(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_stopOriginalAdvertising:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.stopOriginalAdvertising(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_startIBeaconAdv:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          this.startIBeaconAdv(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_stopIBeaconAdv:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.stopIBeaconAdv(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_startPageAdvertising:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          int _arg1;
          _arg1 = data.readInt();
          java.lang.String _arg2;
          _arg2 = data.readString();
          this.startPageAdvertising(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_stopPageAdvertising:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.stopPageAdvertising(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_startSpecificAdvertising:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          int _arg1;
          _arg1 = data.readInt();
          java.lang.String _arg2;
          _arg2 = data.readString();
          android.os.Bundle _arg3;
          if ((0!=data.readInt())) {
            _arg3 = android.os.Bundle.CREATOR.createFromParcel(data);
          }
          else {
            _arg3 = null;
          }
          this.startSpecificAdvertising(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_stopSpecificAdvertising:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          int _arg1;
          _arg1 = data.readInt();
          this.stopSpecificAdvertising(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_switchPairing:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          com.vivo.connbase.IPairingCallback _arg2;
          _arg2 = com.vivo.connbase.IPairingCallback.Stub.asInterface(data.readStrongBinder());
          this.switchPairing(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_pairing:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          com.vivo.connbase.IPairingCallback _arg2;
          _arg2 = com.vivo.connbase.IPairingCallback.Stub.asInterface(data.readStrongBinder());
          this.pairing(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_unpairing:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          com.vivo.connbase.IPairingCallback _arg2;
          _arg2 = com.vivo.connbase.IPairingCallback.Stub.asInterface(data.readStrongBinder());
          this.unpairing(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_bind:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          com.vivo.connbase.IBindCallback _arg2;
          _arg2 = com.vivo.connbase.IBindCallback.BindCallbackStub.asInterface(data.readStrongBinder());
          this.bind(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_unbind:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          com.vivo.connbase.IBindCallback _arg2;
          _arg2 = com.vivo.connbase.IBindCallback.BindCallbackStub.asInterface(data.readStrongBinder());
          this.unbind(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_switchSecConn:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          com.vivo.connbase.ISecConnCallback _arg2;
          _arg2 = com.vivo.connbase.ISecConnCallback.Stub.asInterface(data.readStrongBinder());
          this.switchSecConn(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_switchTransferLayer:
        {
          data.enforceInterface(descriptor);
          android.os.Messenger _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          int _arg3;
          _arg3 = data.readInt();
          this.switchTransferLayer(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getBrDeviceService:
        {
          data.enforceInterface(descriptor);
          com.vivo.connbase.IBrDeviceService _result = this.getBrDeviceService();
          reply.writeNoException();
          reply.writeStrongBinder((((_result!=null))?(_result.asBinder()):(null)));
          return true;
        }
        case TRANSACTION_getCloudConnectService:
        {
          data.enforceInterface(descriptor);
          com.vivo.connbase.ICloudConnectService _result = this.getCloudConnectService();
          reply.writeNoException();
          reply.writeStrongBinder((((_result!=null))?(_result.asBinder()):(null)));
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.vivo.connbase.IClient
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
      @Override public void isAccountLogin(android.os.Messenger m) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_isAccountLogin, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().isAccountLogin(m);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setAccountsUpdateCallback(android.os.Messenger m, com.vivo.connbase.IAccountsUpdateCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_setAccountsUpdateCallback, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setAccountsUpdateCallback(m, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void showAccountLoginPrompt(android.os.Messenger m, java.lang.String sd, com.vivo.connbase.IAccountLoginCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(sd);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_showAccountLoginPrompt, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().showAccountLoginPrompt(m, sd, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setConnectionCallback(android.os.Messenger m, java.lang.String sd, com.vivo.connbase.IConnectionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(sd);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_setConnectionCallback, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setConnectionCallback(m, sd, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setConnectionCallbackParames(android.os.Messenger m, java.lang.String options, com.vivo.connbase.IConnectionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(options);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_setConnectionCallbackParames, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setConnectionCallbackParames(m, options, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void connect(android.os.Messenger m, java.lang.String sd, java.lang.String dd, java.lang.String options, com.vivo.connbase.IConnectionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(sd);
          _data.writeString(dd);
          _data.writeString(options);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_connect, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().connect(m, sd, dd, options, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void acceptConnection(android.os.Messenger m, java.lang.String sd, java.lang.String dd, com.vivo.connbase.IPayloadCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(sd);
          _data.writeString(dd);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_acceptConnection, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().acceptConnection(m, sd, dd, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void acceptConnectionParames(android.os.Messenger m, java.lang.String options, com.vivo.connbase.IPayloadCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(options);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_acceptConnectionParames, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().acceptConnectionParames(m, options, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void rejectConnection(android.os.Messenger m, java.lang.String sd, java.lang.String dd) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(sd);
          _data.writeString(dd);
          boolean _status = mRemote.transact(Stub.TRANSACTION_rejectConnection, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().rejectConnection(m, sd, dd);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void rejectConnectionParamError(android.os.Messenger m, java.lang.String options) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(options);
          boolean _status = mRemote.transact(Stub.TRANSACTION_rejectConnectionParamError, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().rejectConnectionParamError(m, options);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void disconnect(android.os.Messenger m, java.lang.String sd, java.lang.String dd) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(sd);
          _data.writeString(dd);
          boolean _status = mRemote.transact(Stub.TRANSACTION_disconnect, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().disconnect(m, sd, dd);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void disconnectParames(android.os.Messenger m, java.lang.String options) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(options);
          boolean _status = mRemote.transact(Stub.TRANSACTION_disconnectParames, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().disconnectParames(m, options);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void disconnectP2P(android.os.Messenger m, java.lang.String sd, java.lang.String dd) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(sd);
          _data.writeString(dd);
          boolean _status = mRemote.transact(Stub.TRANSACTION_disconnectP2P, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().disconnectP2P(m, sd, dd);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void disconnectP2pParames(android.os.Messenger m, java.lang.String options) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(options);
          boolean _status = mRemote.transact(Stub.TRANSACTION_disconnectP2pParames, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().disconnectP2pParames(m, options);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setPayloadCallback(android.os.Messenger m, java.lang.String sd, com.vivo.connbase.IPayloadCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(sd);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_setPayloadCallback, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setPayloadCallback(m, sd, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void sendPayload(android.os.Messenger m, java.lang.String dd, java.lang.String sd, java.lang.String payloadInfo, int dataAmount, android.os.ParcelFileDescriptor[] pfds) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(dd);
          _data.writeString(sd);
          _data.writeString(payloadInfo);
          _data.writeInt(dataAmount);
          _data.writeTypedArray(pfds, 0);
          boolean _status = mRemote.transact(Stub.TRANSACTION_sendPayload, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().sendPayload(m, dd, sd, payloadInfo, dataAmount, pfds);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void sendBytesByTunnel(android.os.Messenger m, java.lang.String payloadInfo) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(payloadInfo);
          boolean _status = mRemote.transact(Stub.TRANSACTION_sendBytesByTunnel, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().sendBytesByTunnel(m, payloadInfo);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void cancelTransmit(android.os.Messenger m, java.lang.String sd, long payloadId, java.lang.String serviceId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(sd);
          _data.writeLong(payloadId);
          _data.writeString(serviceId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_cancelTransmit, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().cancelTransmit(m, sd, payloadId, serviceId);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void addAdvertisingConfig(android.os.Messenger m, java.lang.String config) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(config);
          boolean _status = mRemote.transact(Stub.TRANSACTION_addAdvertisingConfig, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().addAdvertisingConfig(m, config);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void enableAdvertisingConfigByServiceID(android.os.Messenger m, java.lang.String serviceId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(serviceId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_enableAdvertisingConfigByServiceID, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().enableAdvertisingConfigByServiceID(m, serviceId);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void disableAdvertisingConfigByServiceID(android.os.Messenger m, java.lang.String serviceId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(serviceId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_disableAdvertisingConfigByServiceID, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().disableAdvertisingConfigByServiceID(m, serviceId);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void removeAdvertisingConfig(android.os.Messenger m, java.lang.String serviceId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(serviceId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_removeAdvertisingConfig, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().removeAdvertisingConfig(m, serviceId);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void getAdvertisingConfigByServiceID(android.os.Messenger m, java.lang.String serviceId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(serviceId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getAdvertisingConfigByServiceID, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().getAdvertisingConfigByServiceID(m, serviceId);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void startAdvertising(android.os.Messenger m, java.lang.String name, java.lang.String sd, java.lang.String options, com.vivo.connbase.IConnectionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(name);
          _data.writeString(sd);
          _data.writeString(options);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_startAdvertising, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().startAdvertising(m, name, sd, options, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void stopAdvertising(android.os.Messenger m, java.lang.String sd) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(sd);
          boolean _status = mRemote.transact(Stub.TRANSACTION_stopAdvertising, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().stopAdvertising(m, sd);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void startScan(android.os.Messenger m, java.lang.String sd, java.lang.String options, com.vivo.connbase.IScanCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(sd);
          _data.writeString(options);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_startScan, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().startScan(m, sd, options, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void stopScan(android.os.Messenger m, java.lang.String sd) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(sd);
          boolean _status = mRemote.transact(Stub.TRANSACTION_stopScan, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().stopScan(m, sd);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void getDeviceId(android.os.Messenger m) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_getDeviceId, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().getDeviceId(m);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void getNetWorkFrequency(android.os.Messenger m) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_getNetWorkFrequency, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().getNetWorkFrequency(m);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void getNickNameAvatarUrl(android.os.Messenger m) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_getNickNameAvatarUrl, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().getNickNameAvatarUrl(m);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void getRemoteAppVersion(android.os.Messenger m, java.lang.String sd, java.lang.String dd) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(sd);
          _data.writeString(dd);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getRemoteAppVersion, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().getRemoteAppVersion(m, sd, dd);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void getConnectedP2pInfo(android.os.Messenger m) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_getConnectedP2pInfo, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().getConnectedP2pInfo(m);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void checkConnectInfo(android.os.Messenger m, com.vivo.connbase.ICheckConnectInfoCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_checkConnectInfo, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().checkConnectInfo(m, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void checkSession(android.os.Messenger m, java.lang.String dd, java.lang.String sd, com.vivo.connbase.ICheckSessionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(dd);
          _data.writeString(sd);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_checkSession, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().checkSession(m, dd, sd, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void dispatchInfo(android.os.Messenger m, java.lang.String sd, java.lang.String data, com.vivo.connbase.IDispatchCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(sd);
          _data.writeString(data);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_dispatchInfo, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().dispatchInfo(m, sd, data, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void checkAppAuthorization(android.os.Messenger m) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_checkAppAuthorization, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().checkAppAuthorization(m);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void openAuthorization(android.os.Messenger m, com.vivo.connbase.ICheckAuthorizationCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_openAuthorization, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().openAuthorization(m, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void openPrivacy(int type, android.os.Messenger m, com.vivo.connbase.ICheckPrivacyCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(type);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_openPrivacy, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().openPrivacy(type, m, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void checkPrivacy(int type, com.vivo.connbase.ICheckPrivacyCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(type);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_checkPrivacy, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().checkPrivacy(type, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void P2PConflict(android.os.Messenger m, com.vivo.connbase.IP2PConflictCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_P2PConflict, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().P2PConflict(m, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void notifyUseBleConnect(android.os.Messenger m, boolean useBleConnect) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeInt(((useBleConnect)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_notifyUseBleConnect, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().notifyUseBleConnect(m, useBleConnect);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void OnConnectionStateChange(android.os.Messenger m, com.vivo.connbase.IOnConnectionStateChange cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_OnConnectionStateChange, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().OnConnectionStateChange(m, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void CancellConnectionStateChange(android.os.Messenger m) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_CancellConnectionStateChange, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().CancellConnectionStateChange(m);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void PcconnectP2PConnected(android.os.Messenger m, java.lang.String sd) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(sd);
          boolean _status = mRemote.transact(Stub.TRANSACTION_PcconnectP2PConnected, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().PcconnectP2PConnected(m, sd);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void startOriginalAdvertising(android.os.Messenger m, java.lang.String sd, android.bluetooth.le.AdvertiseSettings settings, android.bluetooth.le.AdvertiseData data, android.bluetooth.le.AdvertiseData scanResponse, com.vivo.connbase.IAdvertiseCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(sd);
          if ((settings!=null)) {
            _data.writeInt(1);
            settings.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          if ((data!=null)) {
            _data.writeInt(1);
            data.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          if ((scanResponse!=null)) {
            _data.writeInt(1);
            scanResponse.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_startOriginalAdvertising, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().startOriginalAdvertising(m, sd, settings, data, scanResponse, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void stopOriginalAdvertising(android.os.Messenger m, java.lang.String sd) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(sd);
          boolean _status = mRemote.transact(Stub.TRANSACTION_stopOriginalAdvertising, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().stopOriginalAdvertising(m, sd);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void startIBeaconAdv(android.os.Messenger m, java.lang.String sd, java.lang.String options) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(sd);
          _data.writeString(options);
          boolean _status = mRemote.transact(Stub.TRANSACTION_startIBeaconAdv, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().startIBeaconAdv(m, sd, options);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void stopIBeaconAdv(android.os.Messenger m, java.lang.String sd) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(sd);
          boolean _status = mRemote.transact(Stub.TRANSACTION_stopIBeaconAdv, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().stopIBeaconAdv(m, sd);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void startPageAdvertising(android.os.Messenger m, int pageFlag, java.lang.String sd) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeInt(pageFlag);
          _data.writeString(sd);
          boolean _status = mRemote.transact(Stub.TRANSACTION_startPageAdvertising, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().startPageAdvertising(m, pageFlag, sd);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void stopPageAdvertising(android.os.Messenger m) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_stopPageAdvertising, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().stopPageAdvertising(m);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void startSpecificAdvertising(android.os.Messenger m, int pageFlag, java.lang.String sd, android.os.Bundle bundle) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeInt(pageFlag);
          _data.writeString(sd);
          if ((bundle!=null)) {
            _data.writeInt(1);
            bundle.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_startSpecificAdvertising, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().startSpecificAdvertising(m, pageFlag, sd, bundle);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void stopSpecificAdvertising(android.os.Messenger m, int pageFlag) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeInt(pageFlag);
          boolean _status = mRemote.transact(Stub.TRANSACTION_stopSpecificAdvertising, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().stopSpecificAdvertising(m, pageFlag);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void switchPairing(android.os.Messenger m, java.lang.String sd, com.vivo.connbase.IPairingCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(sd);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_switchPairing, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().switchPairing(m, sd, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void pairing(android.os.Messenger m, java.lang.String serviceId, com.vivo.connbase.IPairingCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(serviceId);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_pairing, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().pairing(m, serviceId, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void unpairing(android.os.Messenger m, java.lang.String serviceId, com.vivo.connbase.IPairingCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(serviceId);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_unpairing, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().unpairing(m, serviceId, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void bind(android.os.Messenger m, java.lang.String serviceId, com.vivo.connbase.IBindCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(serviceId);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_bind, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().bind(m, serviceId, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void unbind(android.os.Messenger m, java.lang.String serviceId, com.vivo.connbase.IBindCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(serviceId);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_unbind, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().unbind(m, serviceId, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void switchSecConn(android.os.Messenger m, java.lang.String sd, com.vivo.connbase.ISecConnCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(sd);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_switchSecConn, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().switchSecConn(m, sd, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void switchTransferLayer(android.os.Messenger m, java.lang.String sd, java.lang.String dd, int dataAmount) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((m!=null)) {
            _data.writeInt(1);
            m.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(sd);
          _data.writeString(dd);
          _data.writeInt(dataAmount);
          boolean _status = mRemote.transact(Stub.TRANSACTION_switchTransferLayer, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().switchTransferLayer(m, sd, dd, dataAmount);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public com.vivo.connbase.IBrDeviceService getBrDeviceService() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.vivo.connbase.IBrDeviceService _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getBrDeviceService, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getBrDeviceService();
          }
          _reply.readException();
          _result = com.vivo.connbase.IBrDeviceService.BrDeviceServiceStub.asInterface(_reply.readStrongBinder());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.vivo.connbase.ICloudConnectService getCloudConnectService() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.vivo.connbase.ICloudConnectService _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getCloudConnectService, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getCloudConnectService();
          }
          _reply.readException();
          _result = com.vivo.connbase.ICloudConnectService.Stub.asInterface(_reply.readStrongBinder());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      public static com.vivo.connbase.IClient sDefaultImpl;
    }
    static final int TRANSACTION_isAccountLogin = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_setAccountsUpdateCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_showAccountLoginPrompt = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_setConnectionCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_setConnectionCallbackParames = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_connect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_acceptConnection = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_acceptConnectionParames = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_rejectConnection = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_rejectConnectionParamError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_disconnect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_disconnectParames = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_disconnectP2P = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_disconnectP2pParames = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
    static final int TRANSACTION_setPayloadCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
    static final int TRANSACTION_sendPayload = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
    static final int TRANSACTION_sendBytesByTunnel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
    static final int TRANSACTION_cancelTransmit = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
    static final int TRANSACTION_addAdvertisingConfig = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
    static final int TRANSACTION_enableAdvertisingConfigByServiceID = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
    static final int TRANSACTION_disableAdvertisingConfigByServiceID = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);
    static final int TRANSACTION_removeAdvertisingConfig = (android.os.IBinder.FIRST_CALL_TRANSACTION + 21);
    static final int TRANSACTION_getAdvertisingConfigByServiceID = (android.os.IBinder.FIRST_CALL_TRANSACTION + 22);
    static final int TRANSACTION_startAdvertising = (android.os.IBinder.FIRST_CALL_TRANSACTION + 23);
    static final int TRANSACTION_stopAdvertising = (android.os.IBinder.FIRST_CALL_TRANSACTION + 24);
    static final int TRANSACTION_startScan = (android.os.IBinder.FIRST_CALL_TRANSACTION + 25);
    static final int TRANSACTION_stopScan = (android.os.IBinder.FIRST_CALL_TRANSACTION + 26);
    static final int TRANSACTION_getDeviceId = (android.os.IBinder.FIRST_CALL_TRANSACTION + 27);
    static final int TRANSACTION_getNetWorkFrequency = (android.os.IBinder.FIRST_CALL_TRANSACTION + 28);
    static final int TRANSACTION_getNickNameAvatarUrl = (android.os.IBinder.FIRST_CALL_TRANSACTION + 29);
    static final int TRANSACTION_getRemoteAppVersion = (android.os.IBinder.FIRST_CALL_TRANSACTION + 30);
    static final int TRANSACTION_getConnectedP2pInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 31);
    static final int TRANSACTION_checkConnectInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 32);
    static final int TRANSACTION_checkSession = (android.os.IBinder.FIRST_CALL_TRANSACTION + 33);
    static final int TRANSACTION_dispatchInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 34);
    static final int TRANSACTION_checkAppAuthorization = (android.os.IBinder.FIRST_CALL_TRANSACTION + 35);
    static final int TRANSACTION_openAuthorization = (android.os.IBinder.FIRST_CALL_TRANSACTION + 36);
    static final int TRANSACTION_openPrivacy = (android.os.IBinder.FIRST_CALL_TRANSACTION + 37);
    static final int TRANSACTION_checkPrivacy = (android.os.IBinder.FIRST_CALL_TRANSACTION + 38);
    static final int TRANSACTION_P2PConflict = (android.os.IBinder.FIRST_CALL_TRANSACTION + 39);
    static final int TRANSACTION_notifyUseBleConnect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 40);
    static final int TRANSACTION_OnConnectionStateChange = (android.os.IBinder.FIRST_CALL_TRANSACTION + 41);
    static final int TRANSACTION_CancellConnectionStateChange = (android.os.IBinder.FIRST_CALL_TRANSACTION + 42);
    static final int TRANSACTION_PcconnectP2PConnected = (android.os.IBinder.FIRST_CALL_TRANSACTION + 43);
    static final int TRANSACTION_startOriginalAdvertising = (android.os.IBinder.FIRST_CALL_TRANSACTION + 44);
    static final int TRANSACTION_stopOriginalAdvertising = (android.os.IBinder.FIRST_CALL_TRANSACTION + 45);
    static final int TRANSACTION_startIBeaconAdv = (android.os.IBinder.FIRST_CALL_TRANSACTION + 46);
    static final int TRANSACTION_stopIBeaconAdv = (android.os.IBinder.FIRST_CALL_TRANSACTION + 47);
    static final int TRANSACTION_startPageAdvertising = (android.os.IBinder.FIRST_CALL_TRANSACTION + 48);
    static final int TRANSACTION_stopPageAdvertising = (android.os.IBinder.FIRST_CALL_TRANSACTION + 49);
    static final int TRANSACTION_startSpecificAdvertising = (android.os.IBinder.FIRST_CALL_TRANSACTION + 50);
    static final int TRANSACTION_stopSpecificAdvertising = (android.os.IBinder.FIRST_CALL_TRANSACTION + 51);
    static final int TRANSACTION_switchPairing = (android.os.IBinder.FIRST_CALL_TRANSACTION + 52);
    static final int TRANSACTION_pairing = (android.os.IBinder.FIRST_CALL_TRANSACTION + 53);
    static final int TRANSACTION_unpairing = (android.os.IBinder.FIRST_CALL_TRANSACTION + 54);
    static final int TRANSACTION_bind = (android.os.IBinder.FIRST_CALL_TRANSACTION + 55);
    static final int TRANSACTION_unbind = (android.os.IBinder.FIRST_CALL_TRANSACTION + 56);
    static final int TRANSACTION_switchSecConn = (android.os.IBinder.FIRST_CALL_TRANSACTION + 57);
    static final int TRANSACTION_switchTransferLayer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 58);
    static final int TRANSACTION_getBrDeviceService = (android.os.IBinder.FIRST_CALL_TRANSACTION + 59);
    static final int TRANSACTION_getCloudConnectService = (android.os.IBinder.FIRST_CALL_TRANSACTION + 60);
    public static boolean setDefaultImpl(com.vivo.connbase.IClient impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.vivo.connbase.IClient getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void isAccountLogin(android.os.Messenger m) throws android.os.RemoteException;
  public void setAccountsUpdateCallback(android.os.Messenger m, com.vivo.connbase.IAccountsUpdateCallback cb) throws android.os.RemoteException;
  public void showAccountLoginPrompt(android.os.Messenger m, java.lang.String sd, com.vivo.connbase.IAccountLoginCallback cb) throws android.os.RemoteException;
  public void setConnectionCallback(android.os.Messenger m, java.lang.String sd, com.vivo.connbase.IConnectionCallback cb) throws android.os.RemoteException;
  public void setConnectionCallbackParames(android.os.Messenger m, java.lang.String options, com.vivo.connbase.IConnectionCallback cb) throws android.os.RemoteException;
  public void connect(android.os.Messenger m, java.lang.String sd, java.lang.String dd, java.lang.String options, com.vivo.connbase.IConnectionCallback cb) throws android.os.RemoteException;
  public void acceptConnection(android.os.Messenger m, java.lang.String sd, java.lang.String dd, com.vivo.connbase.IPayloadCallback cb) throws android.os.RemoteException;
  public void acceptConnectionParames(android.os.Messenger m, java.lang.String options, com.vivo.connbase.IPayloadCallback cb) throws android.os.RemoteException;
  public void rejectConnection(android.os.Messenger m, java.lang.String sd, java.lang.String dd) throws android.os.RemoteException;
  public void rejectConnectionParamError(android.os.Messenger m, java.lang.String options) throws android.os.RemoteException;
  public void disconnect(android.os.Messenger m, java.lang.String sd, java.lang.String dd) throws android.os.RemoteException;
  public void disconnectParames(android.os.Messenger m, java.lang.String options) throws android.os.RemoteException;
  public void disconnectP2P(android.os.Messenger m, java.lang.String sd, java.lang.String dd) throws android.os.RemoteException;
  public void disconnectP2pParames(android.os.Messenger m, java.lang.String options) throws android.os.RemoteException;
  public void setPayloadCallback(android.os.Messenger m, java.lang.String sd, com.vivo.connbase.IPayloadCallback cb) throws android.os.RemoteException;
  public void sendPayload(android.os.Messenger m, java.lang.String dd, java.lang.String sd, java.lang.String payloadInfo, int dataAmount, android.os.ParcelFileDescriptor[] pfds) throws android.os.RemoteException;
  public void sendBytesByTunnel(android.os.Messenger m, java.lang.String payloadInfo) throws android.os.RemoteException;
  public void cancelTransmit(android.os.Messenger m, java.lang.String sd, long payloadId, java.lang.String serviceId) throws android.os.RemoteException;
  public void addAdvertisingConfig(android.os.Messenger m, java.lang.String config) throws android.os.RemoteException;
  public void enableAdvertisingConfigByServiceID(android.os.Messenger m, java.lang.String serviceId) throws android.os.RemoteException;
  public void disableAdvertisingConfigByServiceID(android.os.Messenger m, java.lang.String serviceId) throws android.os.RemoteException;
  public void removeAdvertisingConfig(android.os.Messenger m, java.lang.String serviceId) throws android.os.RemoteException;
  public void getAdvertisingConfigByServiceID(android.os.Messenger m, java.lang.String serviceId) throws android.os.RemoteException;
  public void startAdvertising(android.os.Messenger m, java.lang.String name, java.lang.String sd, java.lang.String options, com.vivo.connbase.IConnectionCallback cb) throws android.os.RemoteException;
  public void stopAdvertising(android.os.Messenger m, java.lang.String sd) throws android.os.RemoteException;
  public void startScan(android.os.Messenger m, java.lang.String sd, java.lang.String options, com.vivo.connbase.IScanCallback cb) throws android.os.RemoteException;
  public void stopScan(android.os.Messenger m, java.lang.String sd) throws android.os.RemoteException;
  public void getDeviceId(android.os.Messenger m) throws android.os.RemoteException;
  public void getNetWorkFrequency(android.os.Messenger m) throws android.os.RemoteException;
  public void getNickNameAvatarUrl(android.os.Messenger m) throws android.os.RemoteException;
  public void getRemoteAppVersion(android.os.Messenger m, java.lang.String sd, java.lang.String dd) throws android.os.RemoteException;
  public void getConnectedP2pInfo(android.os.Messenger m) throws android.os.RemoteException;
  public void checkConnectInfo(android.os.Messenger m, com.vivo.connbase.ICheckConnectInfoCallback cb) throws android.os.RemoteException;
  public void checkSession(android.os.Messenger m, java.lang.String dd, java.lang.String sd, com.vivo.connbase.ICheckSessionCallback cb) throws android.os.RemoteException;
  public void dispatchInfo(android.os.Messenger m, java.lang.String sd, java.lang.String data, com.vivo.connbase.IDispatchCallback cb) throws android.os.RemoteException;
  public void checkAppAuthorization(android.os.Messenger m) throws android.os.RemoteException;
  public void openAuthorization(android.os.Messenger m, com.vivo.connbase.ICheckAuthorizationCallback cb) throws android.os.RemoteException;
  public void openPrivacy(int type, android.os.Messenger m, com.vivo.connbase.ICheckPrivacyCallback cb) throws android.os.RemoteException;
  public void checkPrivacy(int type, com.vivo.connbase.ICheckPrivacyCallback cb) throws android.os.RemoteException;
  public void P2PConflict(android.os.Messenger m, com.vivo.connbase.IP2PConflictCallback cb) throws android.os.RemoteException;
  public void notifyUseBleConnect(android.os.Messenger m, boolean useBleConnect) throws android.os.RemoteException;
  public void OnConnectionStateChange(android.os.Messenger m, com.vivo.connbase.IOnConnectionStateChange cb) throws android.os.RemoteException;
  public void CancellConnectionStateChange(android.os.Messenger m) throws android.os.RemoteException;
  public void PcconnectP2PConnected(android.os.Messenger m, java.lang.String sd) throws android.os.RemoteException;
  public void startOriginalAdvertising(android.os.Messenger m, java.lang.String sd, android.bluetooth.le.AdvertiseSettings settings, android.bluetooth.le.AdvertiseData data, android.bluetooth.le.AdvertiseData scanResponse, com.vivo.connbase.IAdvertiseCallback cb) throws android.os.RemoteException;
  public void stopOriginalAdvertising(android.os.Messenger m, java.lang.String sd) throws android.os.RemoteException;
  public void startIBeaconAdv(android.os.Messenger m, java.lang.String sd, java.lang.String options) throws android.os.RemoteException;
  public void stopIBeaconAdv(android.os.Messenger m, java.lang.String sd) throws android.os.RemoteException;
  public void startPageAdvertising(android.os.Messenger m, int pageFlag, java.lang.String sd) throws android.os.RemoteException;
  public void stopPageAdvertising(android.os.Messenger m) throws android.os.RemoteException;
  public void startSpecificAdvertising(android.os.Messenger m, int pageFlag, java.lang.String sd, android.os.Bundle bundle) throws android.os.RemoteException;
  public void stopSpecificAdvertising(android.os.Messenger m, int pageFlag) throws android.os.RemoteException;
  public void switchPairing(android.os.Messenger m, java.lang.String sd, com.vivo.connbase.IPairingCallback cb) throws android.os.RemoteException;
  public void pairing(android.os.Messenger m, java.lang.String serviceId, com.vivo.connbase.IPairingCallback cb) throws android.os.RemoteException;
  public void unpairing(android.os.Messenger m, java.lang.String serviceId, com.vivo.connbase.IPairingCallback cb) throws android.os.RemoteException;
  public void bind(android.os.Messenger m, java.lang.String serviceId, com.vivo.connbase.IBindCallback cb) throws android.os.RemoteException;
  public void unbind(android.os.Messenger m, java.lang.String serviceId, com.vivo.connbase.IBindCallback cb) throws android.os.RemoteException;
  public void switchSecConn(android.os.Messenger m, java.lang.String sd, com.vivo.connbase.ISecConnCallback cb) throws android.os.RemoteException;
  public void switchTransferLayer(android.os.Messenger m, java.lang.String sd, java.lang.String dd, int dataAmount) throws android.os.RemoteException;
  public com.vivo.connbase.IBrDeviceService getBrDeviceService() throws android.os.RemoteException;
  public com.vivo.connbase.ICloudConnectService getCloudConnectService() throws android.os.RemoteException;
}
