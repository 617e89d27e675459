/*
 * Dispatches incoming Binder transactions for one of two remote interfaces, chosen by which
 * constructor built the object. Kind 0 turns ShareLinkObserver calls into callbacks on the
 * listener, tracker and callbacks held by a ShareLinkManager, and sometimes asks the bound
 * IShareLinkManager service for state with synchronous transactions 13, 14 and 15. Kind 1 serves
 * IMiberaInterface calls using static app state, the cast SDK and the PC server connection. In
 * kind 1, code 4 stores a callback binder in the shared CallbackRegistry, and code 5 later looks
 * it up, notifies it and drops its map entry, so a registration must come before its dispatch.
 * Unknown codes are passed to Binder's default handling.
 */
package app.mibera.observer;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.Settings;

import com.vivo.connect.logger.EasyLog;
import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.cast.common.VivoCastSdkInit;
import com.vivo.renmevex.sdk.MibeRaSdkManagerService;
import com.vivo.renmevex.service.MibeRaObserver;
import com.vivo.mibera.pcconnect.Device;
import com.vivo.mibera.pcconnect.PCBean;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import registry.CallbackRegistry;
import app.cast.SessionHolder;
import mibera.net.PcServer;
import mibera.net.ServerHolder;
import app.service.ServiceSwitchReporter;
import app.mibera.support.BinderWrapper;

/**
 * Binder stub serving either the ShareLinkObserver interface (kind 0)
 * or the IMiberaInterface interface (kind 1).
 */
public final class ObserverStub extends Binder implements IInterface {

    /**
     * Selects the branch in onTransact: 0 is set by the ShareLinkManager constructor and 1 by the
     * MibeRaSdkManagerService constructor. Any value other than 0 lands in the IMiberaInterface
     * branch, because that branch is the switch default.
     */
    public final int kind;
    /**
     * The object the calls act on. The kind-0 branch casts it to ShareLinkManager on every
     * non-interface code, so its type has to match the kind set with it.
     */
    public final Object target;

    /**
     * attachInterface records this object under the ShareLinkObserver descriptor, so a
     * same-process queryLocalInterface with that descriptor returns it directly instead of a
     * proxy.
     */
    public ObserverStub(ShareLinkManager shareLinkManager) {
        this.kind = 0;
        this.target = shareLinkManager;
        attachInterface(this, "com.vivo.mibera.pcconnect.ShareLinkObserver");
    }

    /**
     * Registers this object under the IMiberaInterface descriptor in the same way, so the two
     * kinds answer interface queries with different names.
     */
    public ObserverStub(MibeRaSdkManagerService mibeRaSdkManagerService) {
        this.kind = 1;
        this.target = mibeRaSdkManagerService;
        attachInterface(this, "com.vivo.renmevex.IMiberaInterface");
    }

    /**
     * Both kinds are their own binder, so asBinder returns this whatever kind holds.
     */
    @Override // android.os.IInterface
    public final IBinder asBinder() {
        int _dispatch = kind;
        return this;
    }

    /**
     * Returns true when a code was handled. Kind 0 returns true from every code it handles and
     * from INTERFACE_TRANSACTION. Kind 1 reports through _result. A RemoteException from the
     * kind-1 code 4 callback is not caught and leaves this method.
     */
    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only the kind-1 branch reads this flag; the kind-0 branch returns its result directly.
        boolean _result = false;

        // Chooses the interface first; the transaction codes mean different things in each branch,
        // so the same number can never be shared across kinds.
        switch (kind) {
            case 0: // ShareLinkObserver
                // INTERFACE_TRANSACTION is handled in the else below and writes the descriptor
                // without checking a token, because that query carries none.
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    ShareLinkManager slm = (ShareLinkManager) target;
                    switch (code) {
                        case 1:
                            // enforceInterface reads the token the caller wrote with
                            // writeInterfaceToken and throws SecurityException on a mismatch,
                            // before any argument is read.
                            data.enforceInterface("com.vivo.mibera.pcconnect.ShareLinkObserver");
                            // Booleans travel as ints here: 0 is false and any other value is
                            // true.
                            boolean openSuccess = data.readInt() != 0;
                            EasyLog.i("mibera_PcOtherShare", "onOpenResult: isSuccess:" + openSuccess);
                            // The listener is read once into a local, so the null check and the
                            // call use the same reference even if the field is changed on another
                            // thread in between.
                            DeviceListListener tDeviceListListener = slm.listener;
                            if (tDeviceListListener != null) {
                                tDeviceListListener.onOpenResult(openSuccess);
                            }
                            // writeNoException writes the status header that the caller's
                            // readException expects first; without it, the caller's reply parsing
                            // is off.
                            reply.writeNoException();
                            break;
                        case 2:
                            data.enforceInterface("com.vivo.mibera.pcconnect.ShareLinkObserver");
                            boolean scanSuccess = data.readInt() != 0;
                            EasyLog.i("mibera_PcOtherShare", "onScanResult: isSuccess:" + scanSuccess);
                            DeviceListListener tDeviceListListener2 = slm.listener;
                            if (tDeviceListListener2 != null) {
                                tDeviceListListener2.onScanResult(scanSuccess);
                            }
                            reply.writeNoException();
                            break;
                        case 3:
                            data.enforceInterface("com.vivo.mibera.pcconnect.ShareLinkObserver");
                            boolean isMatch = data.readInt() != 0;
                            Device device = null;
                            // A parcelable argument is sent as a presence int followed by the
                            // object's body. 0 means null, and the body is read with
                            // Device.CREATOR only when the flag is nonzero.
                            device = (data.readInt() != 0) ? Device.CREATOR.createFromParcel(data) : null;
                            // The bean takes name, address, signal and version in its constructor.
                            // setAddress is then handed device.deviceId, a different field from
                            // the device.address given to the constructor.
                            PCBean pCBean = new PCBean(device.deviceName, device.address, device.signal, device.version);
                            pCBean.setUserName(device.userName);
                            pCBean.setOwnerId(device.isOwner);
                            pCBean.setAddress(device.deviceId);
                            pCBean.setBand(device.band);
                            // elapsedRealtime counts from boot and does not move with wall-clock
                            // changes, so stamps on beans can be compared safely.
                            pCBean.setTime(SystemClock.elapsedRealtime());
                            // Filtering into the list only happens when a DeviceListListener is
                            // registered; otherwise the bean is built and dropped.
                            if (slm.listener != null) {
                                boolean isSharing = false;
                                // Asks the bound service with transaction 13 whether sharing is
                                // on. isSharing stays false if the service is unbound or the
                                // remote call throws, and then the list is left unchanged.
                                ShareLinkBinder shareLinkBinder = slm.service;
                                if (shareLinkBinder != null) {
                                    try {
                                        ShareLinkProxy shareLinkProxy = (ShareLinkProxy) shareLinkBinder;
                                        Parcel obtain = Parcel.obtain();
                                        Parcel obtain2 = Parcel.obtain();
                                        try {
                                            obtain.writeInterfaceToken("com.vivo.mibera.pcconnect.IShareLinkManager");
                                            shareLinkProxy.remote.transact(13, obtain, obtain2, 0);
                                            obtain2.readException();
                                            isSharing = obtain2.readInt() != 0;
                                        } finally {
                                            obtain2.recycle();
                                            obtain.recycle();
                                        }
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    EasyLog.e("mibera_PcOtherShare", "Please bind shareLinkService first!");
                                }
                                // Example: sharing on, isMatch true, signal -70 gives abs 70,
                                // which is below 85, so the bean is added. With signal -90 (abs
                                // 90) or isMatch false, the same bean is removed instead.
                                if (isSharing) {
                                    if (isMatch && Math.abs(device.signal) < 85) {
                                        slm.listener.add(pCBean);
                                    } else {
                                        slm.listener.remove(pCBean);
                                    }
                                }
                            }
                            // Echoes the device back as flag 1 plus its body. Flag 1 in
                            // writeToParcel is PARCELABLE_WRITE_RETURN_VALUE, marking the write as
                            // a reply value.
                            reply.writeNoException();
                            reply.writeInt(1);
                            device.writeToParcel(reply, 1);
                            break;
                        case 4:
                            data.enforceInterface("com.vivo.mibera.pcconnect.ShareLinkObserver");
                            // The four arguments must be read in exactly the order the caller
                            // wrote them: string, then three ints.
                            String phoneId = data.readString();
                            boolean isOwner = data.readInt() != 0;
                            boolean isAuthorized = data.readInt() != 0;
                            int deviceType = data.readInt();
                            EasyLog.i("mibera_PcOtherShare", "onConnected: isOwner:" + isOwner);
                            // Iterating a CopyOnWriteArrayList walks a snapshot, so a listener
                            // that registers or unregisters during the callback does not cause a
                            // ConcurrentModificationException.
                            for (ConnectionListener connectionListener : (CopyOnWriteArrayList<ConnectionListener>) slm.callbacks) {
                                connectionListener.onConnected(phoneId, isOwner, isAuthorized, deviceType);
                            }
                            reply.writeNoException();
                            break;
                        case 5:
                            data.enforceInterface("com.vivo.mibera.pcconnect.ShareLinkObserver");
                            // Carries no arguments beyond the token; every registered connection
                            // listener is told in turn.
                            EasyLog.i("mibera_PcOtherShare", "onDisconnected");
                            for (ConnectionListener connectionListener2 : (CopyOnWriteArrayList<ConnectionListener>) slm.callbacks) {
                                connectionListener2.onDisconnected();
                            }
                            reply.writeNoException();
                            break;
                        case 6:
                            data.enforceInterface("com.vivo.mibera.pcconnect.ShareLinkObserver");
                            // The int reason is passed to each listener unchanged and logged as it
                            // was received.
                            int reason = data.readInt();
                            EasyLog.i("mibera_PcOtherShare", "onConnectFailed reason = " + reason);
                            for (ConnectionListener connectionListener3 : (CopyOnWriteArrayList<ConnectionListener>) slm.callbacks) {
                                connectionListener3.onConnectFailed(reason);
                            }
                            reply.writeNoException();
                            break;
                        case 7:
                            data.enforceInterface("com.vivo.mibera.pcconnect.ShareLinkObserver");
                            // Code 7 asks transaction 13 only to put the current sharing state in
                            // the log. Listeners get onShareStateChanged with no argument and must
                            // query the state themselves.
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append("onShareStateChanged: shareState:");
                            boolean shareState = false;
                            ShareLinkBinder shareLinkBinder2 = slm.service;
                            if (shareLinkBinder2 != null) {
                                try {
                                    ShareLinkProxy shareLinkProxy = (ShareLinkProxy) shareLinkBinder2;
                                    Parcel obtain = Parcel.obtain();
                                    Parcel obtain2 = Parcel.obtain();
                                    try {
                                        obtain.writeInterfaceToken("com.vivo.mibera.pcconnect.IShareLinkManager");
                                        shareLinkProxy.remote.transact(13, obtain, obtain2, 0);
                                        obtain2.readException();
                                        shareState = obtain2.readInt() != 0;
                                        // Parcels are recycled both on the normal path and in the
                                        // catch. The catch then rethrows, so a RemoteException
                                        // still reaches the outer handler, which logs it and
                                        // leaves shareState false.
                                        obtain2.recycle();
                                        obtain.recycle();
                                    } catch (Throwable th3) {
                                        obtain2.recycle();
                                        obtain.recycle();
                                        throw th3;
                                    }
                                } catch (RemoteException e2) {
                                    e2.printStackTrace();
                                }
                            } else {
                                EasyLog.e("mibera_PcOtherShare", "Please bind shareLinkService first!");
                            }
                            sb2.append(shareState);
                            EasyLog.i("mibera_PcOtherShare", sb2.toString());
                            DeviceListListener tDeviceListListener3 = slm.listener;
                            if (tDeviceListListener3 != null) {
                                tDeviceListListener3.onShareStateChanged();
                            }
                            for (ConnectionListener connectionListener4 : (CopyOnWriteArrayList<ConnectionListener>) slm.callbacks) {
                                connectionListener4.onShareStateChanged();
                            }
                            reply.writeNoException();
                            break;
                        case 8:
                            data.enforceInterface("com.vivo.mibera.pcconnect.ShareLinkObserver");
                            StringBuilder sb3 = new StringBuilder();
                            sb3.append("onConnectStateChanged: connectState:");
                            // Code 8 first asks transaction 14. Only when that answers false does
                            // it ask transaction 15 and take that answer instead. Example: 14
                            // returns 0 and 15 returns 1, so the log shows true. The value is used
                            // only for the log.
                            boolean isConnecting = false;
                            ShareLinkBinder shareLinkBinder3 = slm.service;
                            if (shareLinkBinder3 != null) {
                                try {
                                    ShareLinkProxy shareLinkProxy2 = (ShareLinkProxy) shareLinkBinder3;
                                    Parcel obtain3 = Parcel.obtain();
                                    Parcel obtain4 = Parcel.obtain();
                                    try {
                                        obtain3.writeInterfaceToken("com.vivo.mibera.pcconnect.IShareLinkManager");
                                        shareLinkProxy2.remote.transact(14, obtain3, obtain4, 0);
                                        obtain4.readException();
                                        isConnecting = obtain4.readInt() != 0;
                                        obtain4.recycle();
                                        obtain3.recycle();
                                    } catch (Throwable th4) {
                                        obtain4.recycle();
                                        obtain3.recycle();
                                        throw th4;
                                    }
                                } catch (RemoteException e3) {
                                    e3.printStackTrace();
                                }
                            } else {
                                EasyLog.e("mibera_PcOtherShare", "Please bind shareLinkService first!");
                            }
                            // The second query runs only after a false first answer. A failure or
                            // an unbound service in either step leaves the logged value false.
                            if (!isConnecting) {
                                boolean maybeisConnected = false;
                                shareLinkBinder3 = slm.service;
                                if (shareLinkBinder3 != null) {
                                    try {
                                        ShareLinkProxy shareLinkProxy3 = (ShareLinkProxy) shareLinkBinder3;
                                        Parcel obtain5 = Parcel.obtain();
                                        Parcel obtain6 = Parcel.obtain();
                                        try {
                                            obtain5.writeInterfaceToken("com.vivo.mibera.pcconnect.IShareLinkManager");
                                            shareLinkProxy3.remote.transact(15, obtain5, obtain6, 0);
                                            obtain6.readException();
                                            maybeisConnected = obtain6.readInt() != 0;
                                            obtain6.recycle();
                                            obtain5.recycle();
                                        } catch (Throwable th5) {
                                            obtain6.recycle();
                                            obtain5.recycle();
                                            throw th5;
                                        }
                                    } catch (RemoteException e4) {
                                        e4.printStackTrace();
                                    }
                                } else {
                                    EasyLog.e("mibera_PcOtherShare", "Please bind shareLinkService first!");
                                }
                                isConnecting = maybeisConnected;
                            }
                            sb3.append(isConnecting);
                            EasyLog.i("mibera_PcOtherShare", sb3.toString());
                            // Connection listeners get onConnectStateChanged whatever the queried
                            // state was, including when the service is unbound.
                            for (ConnectionListener connectionListener5 : (CopyOnWriteArrayList<ConnectionListener>) slm.callbacks) {
                                connectionListener5.onConnectStateChanged();
                            }
                            reply.writeNoException();
                            break;
                        case 9:
                            data.enforceInterface("com.vivo.mibera.pcconnect.ShareLinkObserver");
                            // Three strings in the caller's order, passed to the tracker's
                            // three-argument onRequest; nothing is returned to the caller.
                            String address = data.readString();
                            String dName = data.readString();
                            String value = data.readString();
                            ShareRequestListener shareRequestListener = slm.tracker;
                            if (shareRequestListener != null) {
                                shareRequestListener.onRequest(address, dName, value);
                            }
                            reply.writeNoException();
                            break;
                        case 10:
                            data.enforceInterface("com.vivo.mibera.pcconnect.ShareLinkObserver");
                            // One string is forwarded to onReceiverSendInfo when a tracker is set.
                            String phoneId2 = data.readString();
                            ShareRequestListener shareRequestListener2 = slm.tracker;
                            if (shareRequestListener2 != null) {
                                shareRequestListener2.onReceiverSendInfo(phoneId2);
                            }
                            reply.writeNoException();
                            break;
                        case 11:
                            data.enforceInterface("com.vivo.mibera.pcconnect.ShareLinkObserver");
                            // Three boolean flags, then an optional Device, read in the caller's
                            // order.
                            boolean isForceDisConnect = data.readInt() != 0;
                            boolean isStopSearch = data.readInt() != 0;
                            boolean isDisableWifiStatusListener = data.readInt() != 0;
                            Device device2 = data.readInt() != 0 ? Device.CREATOR.createFromParcel(data) : null;
                            PCBean pCBean2;
                            // The bean is built only when a tracker is registered. It carries
                            // device.address as its device id, plus the user name and device name.
                            if (slm.tracker != null) {
                                pCBean2 = new PCBean();
                                pCBean2.setDeviceId(device2.address);
                                pCBean2.setUserName(device2.userName);
                                pCBean2.setDeviceName(device2.deviceName);
                                slm.tracker.onReceiverAutoStatus(isForceDisConnect, isStopSearch, isDisableWifiStatusListener, pCBean2);
                            }
                            reply.writeNoException();
                            // The reply mirrors the presence flag: 1 and the body when a device
                            // arrived, otherwise just 0.
                            if (device2 != null) {
                                reply.writeInt(1);
                                device2.writeToParcel(reply, 1);
                                break;
                            } else {
                                reply.writeInt(0);
                                break;
                            }
                        case 12:
                            data.enforceInterface("com.vivo.mibera.pcconnect.ShareLinkObserver");
                            // Code 12 notifies the single device-list listener first, if any, and
                            // then every connection listener.
                            EasyLog.i("mibera_PcOtherShare", "onOpenWifi");
                            DeviceListListener tDeviceListListener4 = slm.listener;
                            if (tDeviceListListener4 != null) {
                                tDeviceListListener4.onOpenWifi();
                            }
                            for (ConnectionListener connectionListener6 : (CopyOnWriteArrayList<ConnectionListener>) slm.callbacks) {
                                connectionListener6.onOpenWifi();
                            }
                            reply.writeNoException();
                            break;
                        case 13:
                            data.enforceInterface("com.vivo.mibera.pcconnect.ShareLinkObserver");
                            // Code 13 uses the same fan-out as code 12, listener first and then
                            // the callbacks list, for the wifi-enabled event.
                            EasyLog.i("mibera_PcOtherShare", "onWifiEnabled");
                            DeviceListListener tDeviceListListener5 = slm.listener;
                            if (tDeviceListListener5 != null) {
                                tDeviceListListener5.onWifiEnabled();
                            }
                            for (ConnectionListener connectionListener7 : (CopyOnWriteArrayList<ConnectionListener>) slm.callbacks) {
                                connectionListener7.onWifiEnabled();
                            }
                            reply.writeNoException();
                            break;
                        case 14:
                            data.enforceInterface("com.vivo.mibera.pcconnect.ShareLinkObserver");
                            // Code 14 reads and discards its two string arguments to consume them,
                            // then replies with a null string.
                            data.readString();
                            data.readString();
                            reply.writeNoException();
                            reply.writeString((String) null);
                            break;
                        case 15:
                            data.enforceInterface("com.vivo.mibera.pcconnect.ShareLinkObserver");
                            data.readString();
                            // Code 15 discards the leading string, replies with a null string, and
                            // returns the received byte array unchanged; createByteArray gives
                            // null for a null array, and writeByteArray writes it back the same
                            // way.
                            byte[] keyBytes = data.createByteArray();
                            reply.writeNoException();
                            reply.writeString((String) null);
                            reply.writeByteArray(keyBytes);
                            break;
                        case 16:
                            data.enforceInterface("com.vivo.mibera.pcconnect.ShareLinkObserver");
                            boolean isMatch2 = data.readInt() != 0;
                            // Arguments arrive as a match flag, an optional Device, then an int
                            // find type; the int must be read after the device body.
                            Device device3 = data.readInt() != 0 ? Device.CREATOR.createFromParcel(data) : null;
                            int findType = data.readInt();
                            // The findType read from the parcel only appears in this log line. The
                            // bean below takes its find type from device3.deviceType instead.
                            EasyLog.i("mibera_PcOtherShare", "onDeviceDiscover: isMatch:" + isMatch2 + "  ,device:" + device3.toString() + " ,DeviceType:" + findType);
                            PCBean pCBean3 = new PCBean(device3.deviceName, device3.address, device3.signal, device3.version);
                            pCBean3.setUserName(device3.userName);
                            pCBean3.setOwnerId(device3.isOwner);
                            pCBean3.setAddress(device3.deviceId);
                            pCBean3.setBand(device3.band);
                            pCBean3.setFindType(device3.deviceType);
                            pCBean3.setTime(SystemClock.elapsedRealtime());
                            slm.getClass();
                            // Like code 3, the reply echoes the device with flag 1 and
                            // PARCELABLE_WRITE_RETURN_VALUE.
                            reply.writeNoException();
                            reply.writeInt(1);
                            device3.writeToParcel(reply, 1);
                            break;
                        case 17:
                            data.enforceInterface("com.vivo.mibera.pcconnect.ShareLinkObserver");
                            String address2 = data.readString();
                            String dName2 = data.readString();
                            String value2 = data.readString();
                            // Code 17 takes the same three strings as code 9 plus an int, and goes
                            // to the four-argument onRequest overload.
                            int mType = data.readInt();
                            ShareRequestListener shareRequestListener3 = slm.tracker;
                            if (shareRequestListener3 != null) {
                                shareRequestListener3.onRequest(address2, dName2, value2, mType);
                            }
                            reply.writeNoException();
                            break;
                        case 18:
                            data.enforceInterface("com.vivo.mibera.pcconnect.ShareLinkObserver");
                            String address3 = data.readString();
                            String dName3 = data.readString();
                            String value3 = data.readString();
                            int mType2 = data.readInt();
                            // Code 18 adds a trailing extra string after the int and goes to
                            // requestWithExtra; it must be read last to match the writer.
                            String Extra = data.readString();
                            ShareRequestListener shareRequestListener4 = slm.tracker;
                            if (shareRequestListener4 != null) {
                                shareRequestListener4.requestWithExtra(address3, dName3, value3, mType2, Extra);
                            }
                            reply.writeNoException();
                            break;
                        default:
                            // Unknown codes go to Binder.onTransact, which handles the platform's
                            // standard codes and returns false for the rest.
                            return ObserverStub.super.onTransact(code, data, reply, flags);
                    }
                } else {
                    // Answers the descriptor query with the same descriptor passed to
                    // attachInterface in the constructor.
                    reply.writeString("com.vivo.mibera.pcconnect.ShareLinkObserver");
                }
                return true;
            // IMiberaInterface branch. Unlike kind 0, it checks the token once before its switch
            // rather than in each case.
            default: // IMiberaInterface
                // Codes from FIRST_CALL_TRANSACTION (1) to LAST_CALL_TRANSACTION (0xFFFFFF) are
                // user calls and must carry the token, unhandled ones included. System codes such
                // as INTERFACE_TRANSACTION fall outside this range and skip the check.
                if (code >= 1 && code <= 0xFFFFFF) {
                    data.enforceInterface("com.vivo.renmevex.IMiberaInterface");
                }

                switch (code) {
                    case IBinder.INTERFACE_TRANSACTION:
                        reply.writeString("com.vivo.renmevex.IMiberaInterface");
                        _result = true;
                        break;
                    case 1:
                        // Code 1 consumes its int argument without using it and only acknowledges.
                        data.readInt();
                        reply.writeNoException();
                        _result = true;
                        break;
                    case 2:
                        // Code 2 reads a text payload and an int connect type. Anything is sent
                        // only while MibeRaObserver.connectState is 1; in every case the caller
                        // just gets a no-exception reply.
                        String str = data.readString();
                        int connectType = data.readInt();
                        int i5 = MibeRaObserver.connectType;
                        if (MibeRaObserver.connectState == 1) {
                            // With connect type 1001, the payload is parsed as JSON and each
                            // data.appInfo entry may be corrected before the whole object is
                            // re-sent with a prefix. Any other type sends the payload unchanged.
                            if (connectType == 1001) {
                                try {
                                    Context applicationContext = MibeRaApplication.instance.getApplicationContext();
                                    if (applicationContext != null) {
                                        JSONObject jSONObject = new JSONObject(str);
                                        // A missing data object or appInfo array throws
                                        // JSONException, caught below. In that case nothing is
                                        // sent, and an entry without appName stops the loop the
                                        // same way.
                                        JSONArray jSONArray = jSONObject.getJSONObject("data").getJSONArray("appInfo");
                                        for (int i6 = 0; i6 < jSONArray.length(); i6++) {
                                            JSONObject jSONObject2 = jSONArray.getJSONObject(i6);
                                            String str2 = (String) jSONObject2.get("appName");
                                            // The switch picks a branch by the string's hashCode,
                                            // and the equals call inside each branch rules out
                                            // other names that share the same hash.
                                            switch (str2.hashCode()) {
                                                case -1878300206: // super_clipboard
                                                    if (str2.equals("super_clipboard")) {
                                                        // Example: the entry claims isSupported true, but
                                                        // the global clipboard-remote setting reads 0 or the
                                                        // app context is null. z becomes false and the entry
                                                        // is rewritten to false before sending. A claim of
                                                        // false is never raised to true.
                                                        boolean z = jSONObject2.optBoolean("isSupported");
                                                        Context context = MibeRaApplication.instance;
                                                        if (z && (context == null || Settings.Global.getInt(context.getContentResolver(), "com_vivo_clipboard_remote", 0) <= 0)) {
                                                            z = false;
                                                            jSONObject2.put("isSupported", false);
                                                        }
                                                        // The session's clip-sync flag is the inverse of the
                                                        // final supported value, so it also follows a
                                                        // downgrade made above.
                                                        SessionHolder.instance.clipSyncDisabled = !z;
                                                        // A castName of "1" reports the computed value, any
                                                        // other non-null name always reports false, and a
                                                        // null name reports the computed value.
                                                        String str3 = MibeRaApplication.instance.castName;
                                                        if (str3 != null) {
                                                            if (str3.equals("1")) {
                                                                ServiceSwitchReporter.updateServiceSwitch("vdfs_clipboard", z);
                                                            } else {
                                                                ServiceSwitchReporter.updateServiceSwitch("vdfs_clipboard", false);
                                                            }
                                                        } else {
                                                            ServiceSwitchReporter.updateServiceSwitch("vdfs_clipboard", z);
                                                        }
                                                        break;
                                                    }
                                                    break;
                                                case -1599473767: // anywhere_control
                                                    if (str2.equals("anywhere_control")) {
                                                        // A claimed support is checked against the installed
                                                        // packages. getPackageInfo throws
                                                        // NameNotFoundException when the package is absent,
                                                        // which forces false and rewrites isSupported in the
                                                        // JSON.
                                                        boolean optBoolean = jSONObject2.optBoolean("isSupported");
                                                        if (optBoolean) {
                                                            boolean isAnyWhereSupport;
                                                            try {
                                                                isAnyWhereSupport = applicationContext.getPackageManager().getPackageInfo("com.vivo.anywherecontrol", 0) != null;
                                                            } catch (PackageManager.NameNotFoundException e5) {
                                                                e5.printStackTrace();
                                                                isAnyWhereSupport = false;
                                                            }
                                                            if (optBoolean != isAnyWhereSupport) {
                                                                jSONObject2.put("isSupported", isAnyWhereSupport);
                                                                optBoolean = isAnyWhereSupport;
                                                            }
                                                        }
                                                        // Same castName rule as the clipboard entry, applied
                                                        // to the collaboration switch with the checked
                                                        // value.
                                                        String str4 = MibeRaApplication.instance.castName;
                                                        if (str4 != null) {
                                                            if (str4.equals("1")) {
                                                                ServiceSwitchReporter.updateServiceSwitch("vdfs_infinite_collaboration", optBoolean);
                                                            } else {
                                                                ServiceSwitchReporter.updateServiceSwitch("vdfs_infinite_collaboration", false);
                                                            }
                                                        } else {
                                                            ServiceSwitchReporter.updateServiceSwitch("vdfs_infinite_collaboration", optBoolean);
                                                        }
                                                        break;
                                                    }
                                                    break;
                                                case 3614715: // vdfs: nothing to update
                                                    break;
                                            }
                                        }
                                        jSONObject.toString();
                                        String tag = PcServer.TAG;
                                        // The string concatenation serialises the object after the
                                        // loop, so the rewritten isSupported values are what the
                                        // PC side receives.
                                        ServerHolder.instance.sendText("SHADOW_LIKE:" + jSONObject);
                                    }
                                } catch (JSONException e6) {
                                    CastLog.e("MibeRa_SdkManagerService", "sendInfo parse err : " + e6.getMessage());
                                }
                            } else {
                                String tag = PcServer.TAG;
                                // Non-1001 connect types pass the original text through without
                                // parsing.
                                ServerHolder.instance.sendText(str);
                            }
                        }
                        reply.writeNoException();
                        _result = true;
                        break;
                    case 3:
                        // Builds the state code. An active virtual display gives 3 whatever the
                        // connection is. Otherwise connectState 1 gives 0, 3 gives 1, 0 gives 4,
                        // and any other value gives -1.
                        int i7 = 0;
                        if (VivoCastSdkInit.getInstance().getVirtualDisplayState()) {
                            i7 = 3;
                        } else if (MibeRaObserver.connectState != 1) {
                            i7 = (MibeRaObserver.connectState == 3) ? 1 : (MibeRaObserver.connectState == 0 ? 4 : -1);
                        }
                        reply.writeNoException();
                        reply.writeInt(i7);
                        _result = true;
                        break;
                    case 4: {
                        // Code 4 registers a callback. For a remote binder, queryLocalInterface
                        // returns null, so it is wrapped in a new BinderWrapper. A same-process
                        // BinderWrapper is reused. A null binder leaves the wrapper null.
                        IBinder readStrongBinder = data.readStrongBinder();
                        BinderWrapper binderWrapper = null;
                        if (readStrongBinder != null) {
                            IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.vivo.renmevex.IRemoteRequestCallBack");
                            if (queryLocalInterface == null || !(queryLocalInterface instanceof BinderWrapper)) {
                                BinderWrapper proxy = new BinderWrapper();
                                proxy.binder = readStrongBinder;
                                binderWrapper = proxy;
                            } else {
                                binderWrapper = (BinderWrapper) queryLocalInterface;
                            }
                        }
                        // The two ints follow the binder in the parcel and must be read after it.
                        int callType = data.readInt();
                        int cursor = data.readInt();

                        // A nonzero cursor keys the wrapper in the callbacks map, replacing any
                        // earlier entry with the same key. Cursor 0 uses the single auxData slot,
                        // which each new registration overwrites.
                        CallbackRegistry helper4 = CallbackRegistry.instance;
                        if (cursor != 0) {
                            ((HashMap) helper4.callbacks).put(cursor, binderWrapper);
                        } else {
                            helper4.auxData = binderWrapper;
                        }

                        // For a cursor-0 registration with call type 1, the callback is called at
                        // once with transaction 1, carrying the registry's target string. Because
                        // there is no catch here, a RemoteException leaves onTransact after the
                        // parcels are recycled.
                        if (cursor == 0 && callType == 1) {
                            String target = (String) helper4.target;
                            Parcel obtain7 = Parcel.obtain();
                            Parcel obtain8 = Parcel.obtain();
                            try {
                                obtain7.writeInterfaceToken("com.vivo.renmevex.IRemoteRequestCallBack");
                                obtain7.writeString(target);
                                binderWrapper.binder.transact(1, obtain7, obtain8, 0);
                                obtain8.readException();
                            } finally {
                                obtain8.recycle();
                                obtain7.recycle();
                            }
                        }

                        reply.writeNoException();
                        _result = true;
                        break;
                    }
                    case 5: {
                        // Code 5 picks the callback by event id: 0 reads the auxData slot and any
                        // other id looks in the callbacks map. An unknown id gives null and sends
                        // nothing.
                        int event2 = data.readInt();
                        MibeRaSdkManagerService mibeRaManagerService = MibeRaSdkManagerService.instance;
                        ((MibeRaSdkManagerService) this.target).getClass();
                        BinderWrapper foundKey = null;
                        CallbackRegistry helper4 = CallbackRegistry.instance;
                        if (event2 == 0) {
                            foundKey = (BinderWrapper) helper4.auxData;
                        } else {
                            HashMap hashMap = (HashMap) helper4.callbacks;
                            if (hashMap.containsKey(event2)) {
                                foundKey = (BinderWrapper) hashMap.get(event2);
                            }
                        }
                        // The callback is notified with transaction 4 and only the token. A
                        // RemoteException is logged and swallowed, so a dead callback does not
                        // fail the caller. Afterwards the map entry for the id is removed, so each
                        // nonzero registration fires at most once, while auxData stays set.
                        if (foundKey != null) {
                            Parcel obtain7 = Parcel.obtain();
                            Parcel obtain8 = Parcel.obtain();
                            try {
                                obtain7.writeInterfaceToken("com.vivo.renmevex.IRemoteRequestCallBack");
                                foundKey.binder.transact(4, obtain7, obtain8, 0);
                                obtain8.readException();
                            } catch (RemoteException e) {
                                CastLog.e("MibeRa_SdkManagerService", "dispatchInfo err : " + e.getMessage());
                                e.printStackTrace();
                            } finally {
                                obtain8.recycle();
                                obtain7.recycle();
                            }
                        }
                        ((HashMap) CallbackRegistry.instance.callbacks).remove(Integer.valueOf(event2));
                        reply.writeNoException();
                        _result = true;
                        break;
                    }
                    case 6:
                        // Code 6 consumes its string argument without using it and only
                        // acknowledges.
                        data.readString();
                        reply.writeNoException();
                        _result = true;
                        break;
                    default:
                        // Codes this interface does not define fall back to Binder.onTransact; its
                        // boolean becomes the method's result.
                        _result = ObserverStub.super.onTransact(code, data, reply, flags);
                        break;
                }
                return _result;
        }
    }
}
