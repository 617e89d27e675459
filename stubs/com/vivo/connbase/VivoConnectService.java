// Stand-in for the connbase system app's connect service (com.vivo.connbase/.VivoConnectService),
// which only the maker's phones carry. It answers the IClient binder through the same Messenger
// contract: every call replies a Message whose data holds "res" (0 = done) and, for results, an
// "extra" bundle. Radio work (advertising, scanning, P2P, transfers) has no device here: those calls
// are only acknowledged. The start registers it for the component that ConnectClientImpl binds.
package com.vivo.connbase;

import android.app.Service;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VivoConnectService extends Service {
    /** The action and component that ConnectClientImpl binds. */
    public static final String ACTION = "com.vivo.connbase.action.VIVO_CONNECT_SERVICE";
    public static final ComponentName COMPONENT =
            new ComponentName("com.vivo.connbase", "com.vivo.connbase.VivoConnectService");
    static final String KEY_AUTHORIZED = "authorized";
    /** Key of string results inside "extra", as ConnectClientImpl.EXTRA_FLAG reads it. */
    static final String EXTRA_FLAG = "extra_1";

    @Override
    public IBinder onBind(Intent intent) {
        return new ClientBinder(this);
    }

    /** The IClient binder; it can also be built without the service, from any context. */
    public static class ClientBinder extends IClient.Stub {
        private final Context context;
        private final Map<String, IConnectionCallback> connectionCallbacks = new ConcurrentHashMap<>();

        public ClientBinder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        private SharedPreferences prefs() {
            return context.getSharedPreferences("connbase_stand_in", Context.MODE_PRIVATE);
        }

        private boolean isAuthorized() {
            return prefs().getBoolean(KEY_AUTHORIZED, false);
        }

        private String deviceId() {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        private String deviceName() {
            String name = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
            return TextUtils.isEmpty(name) ? Build.MODEL : name;
        }

        private static Bundle stringExtra(String value) {
            Bundle extra = new Bundle();
            extra.putString(EXTRA_FLAG, value);
            return extra;
        }

        private static Bundle authorizationExtra(boolean authorized) {
            Bundle extra = new Bundle();
            extra.putBoolean("firstStartApp", authorized);
            return extra;
        }

        private static void reply(Messenger m, int res, Bundle extra) throws RemoteException {
            if (m == null) {
                return;
            }
            Bundle data = new Bundle();
            data.putInt("res", res);
            if (extra != null) {
                data.putBundle("extra", extra);
            }
            Message msg = Message.obtain();
            msg.setData(data);
            m.send(msg);
        }

        @Override
        public void isAccountLogin(Messenger m) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void setAccountsUpdateCallback(Messenger m, IAccountsUpdateCallback cb) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void showAccountLoginPrompt(Messenger m, String sd, IAccountLoginCallback cb) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void setConnectionCallback(Messenger m, String sd, IConnectionCallback cb) throws RemoteException {
            connectionCallbacks.put(sd, cb);
            reply(m, 0, null);
        }

        @Override
        public void setConnectionCallbackParames(Messenger m, String options, IConnectionCallback cb) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void connect(Messenger m, String sd, String dd, String options, IConnectionCallback cb) throws RemoteException {
            connectionCallbacks.put(sd, cb);
            reply(m, 0, null);
        }

        @Override
        public void acceptConnection(Messenger m, String sd, String dd, IPayloadCallback cb) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void acceptConnectionParames(Messenger m, String options, IPayloadCallback cb) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void rejectConnection(Messenger m, String sd, String dd) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void rejectConnectionParamError(Messenger m, String options) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void disconnect(Messenger m, String sd, String dd) throws RemoteException {
            reply(m, 0, null);
            IConnectionCallback callback = connectionCallbacks.get(sd);
            if (callback != null) {
                callback.onDisconnect(dd, sd, 0);
            }
        }

        @Override
        public void disconnectParames(Messenger m, String options) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void disconnectP2P(Messenger m, String sd, String dd) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void disconnectP2pParames(Messenger m, String options) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void setPayloadCallback(Messenger m, String sd, IPayloadCallback cb) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void sendPayload(Messenger m, String dd, String sd, String payloadInfo, int dataAmount, ParcelFileDescriptor[] pfds) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void sendBytesByTunnel(Messenger m, String payloadInfo) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void cancelTransmit(Messenger m, String sd, long payloadId, String serviceId) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void addAdvertisingConfig(Messenger m, String config) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void enableAdvertisingConfigByServiceID(Messenger m, String serviceId) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void disableAdvertisingConfigByServiceID(Messenger m, String serviceId) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void removeAdvertisingConfig(Messenger m, String serviceId) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void getAdvertisingConfigByServiceID(Messenger m, String serviceId) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void startAdvertising(Messenger m, String name, String sd, String options, IConnectionCallback cb) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void stopAdvertising(Messenger m, String sd) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void startScan(Messenger m, String sd, String options, IScanCallback cb) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void stopScan(Messenger m, String sd) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void getDeviceId(Messenger m) throws RemoteException {
            reply(m, 0, stringExtra(deviceId()));
        }

        @Override
        public void getNetWorkFrequency(Messenger m) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void getNickNameAvatarUrl(Messenger m) throws RemoteException {
            JSONObject info = new JSONObject();
            try {
                info.put("deviceName", deviceName());
                info.put("deviceId", deviceId());
            } catch (JSONException e) {
                reply(m, 1, null);
                return;
            }
            reply(m, 0, stringExtra(info.toString()));
        }

        @Override
        public void getRemoteAppVersion(Messenger m, String sd, String dd) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void getConnectedP2pInfo(Messenger m) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void checkConnectInfo(Messenger m, ICheckConnectInfoCallback cb) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void checkSession(Messenger m, String dd, String sd, ICheckSessionCallback cb) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void dispatchInfo(Messenger m, String sd, String data, IDispatchCallback cb) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void checkAppAuthorization(Messenger m) throws RemoteException {
            reply(m, 0, authorizationExtra(isAuthorized()));
        }

        @Override
        public void openAuthorization(Messenger m, ICheckAuthorizationCallback cb) throws RemoteException {
            // The real service asks the user in its own dialog; the stand-in grants at once.
            prefs().edit().putBoolean(KEY_AUTHORIZED, true).apply();
            cb.onResult(true);
            reply(m, 0, authorizationExtra(true));
        }

        @Override
        public void openPrivacy(int type, Messenger m, ICheckPrivacyCallback cb) throws RemoteException {
            Bundle extra = new Bundle();
            extra.putBoolean("privacy_status", isAuthorized());
            extra.putInt("type", type);
            reply(m, 0, extra);
        }

        @Override
        public void checkPrivacy(int type, ICheckPrivacyCallback cb) throws RemoteException {
            cb.onResult(type, isAuthorized());
        }

        @Override
        public void P2PConflict(Messenger m, IP2PConflictCallback cb) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void notifyUseBleConnect(Messenger m, boolean useBleConnect) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void OnConnectionStateChange(Messenger m, IOnConnectionStateChange cb) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void CancellConnectionStateChange(Messenger m) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void PcconnectP2PConnected(Messenger m, String sd) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void startOriginalAdvertising(Messenger m, String sd, AdvertiseSettings settings, AdvertiseData data, AdvertiseData scanResponse, IAdvertiseCallback cb) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void stopOriginalAdvertising(Messenger m, String sd) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void startIBeaconAdv(Messenger m, String sd, String options) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void stopIBeaconAdv(Messenger m, String sd) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void startPageAdvertising(Messenger m, int pageFlag, String sd) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void stopPageAdvertising(Messenger m) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void startSpecificAdvertising(Messenger m, int pageFlag, String sd, Bundle bundle) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void stopSpecificAdvertising(Messenger m, int pageFlag) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void switchPairing(Messenger m, String sd, IPairingCallback cb) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void pairing(Messenger m, String serviceId, IPairingCallback cb) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void unpairing(Messenger m, String serviceId, IPairingCallback cb) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void bind(Messenger m, String serviceId, IBindCallback cb) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void unbind(Messenger m, String serviceId, IBindCallback cb) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void switchSecConn(Messenger m, String sd, ISecConnCallback cb) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public void switchTransferLayer(Messenger m, String sd, String dd, int dataAmount) throws RemoteException {
            reply(m, 0, null);
        }

        @Override
        public IBrDeviceService getBrDeviceService() throws RemoteException {
            return null;
        }

        @Override
        public ICloudConnectService getCloudConnectService() throws RemoteException {
            return null;
        }
    }
}
