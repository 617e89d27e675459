/*
 * Receives discovery, connection, NFC and generic events from a remote service over binder and
 * passes them to registered listeners on the main thread. onDevice posts each incoming Bundle as
 * message 1 to MessageHandler. The handler reads the bundle's "type" int and calls a static
 * forward helper, which calls the matching notify method on the stub. That method parses JSON
 * where needed, copies the static listener list and calls each ScanListenerWrapper, which filters
 * repeated BLE addresses and Wi-Fi SSIDs within one scan timestamp. The listener list, the client
 * request handle and the binder-alive flag are static, so every stub instance shares them;
 * registration and clientRequest access lock on the listener list.
 */
package com.vivo.connect.sdk.scan;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.aiengine.find.device.sdk.FoundDeviceApi;
import com.vivo.aiengine.find.device.sdk.IClientRequest;
import com.vivo.aiengine.find.device.sdk.IFoundDevice;
import com.vivo.aiengine.find.device.sdk.MessageCallback;
import com.vivo.aiengine.find.device.sdk.impl.util.LogUtil;
import com.vivo.connbase.nfc.NfcTouchedInfo;
import com.vivo.connect.ConnectionInfo;
import com.vivo.connect.ConnectionResult;
import com.vivo.connect.SwitchLayerResult;
import com.vivo.connect.discovery.ScanInfo;
import com.vivo.connect.sdk.util.CheckSessionParser;
import com.vivo.connect.transfer.Payload;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Binder stub for IFoundDevice. Its incoming calls arrive on binder threads, and onDevice moves
 * device-info work onto the main looper before any listener is touched.
 */
public class ScanResultStub extends IFoundDevice.Stub {
    /**
     * The message what value that onDevice sends and handleMessage checks. Both of those use the
     * literal 1 rather than this constant, so changing the constant alone changes neither.
     */
    public static final int MSG_DEVICE_INFO = 1;
    public static final String TAG = "ScanResultStub";
    /**
     * Set by request when a "server_request_stub" bundle carries a binder, and read by
     * getClientRequest. Both of those hold the listeners lock. Because the field is static, the
     * most recent value received replaces the handle for every instance.
     */
    public static IClientRequest clientRequest;
    /**
     * Volatile, so isBinderConnected sees the latest value written by updateBinderState from any
     * thread without taking a lock.
     */
    public static volatile boolean binderAlive = false;
    /**
     * Shared by all stubs. replaceListener changes it under its own lock. Each notify method
     * iterates over a new ArrayList copy, so a listener callback that calls replaceListener
     * doesn't alter the list being walked.
     */
    public static final List<ScanListenerWrapper> listeners = new ArrayList();
    /**
     * Created on construction and tied to the main looper through MessageHandler, so every
     * listener callback reached from onDevice runs on the main thread.
     */
    public Handler handler = new MessageHandler();

    /**
     * Pairs one listener with its own duplicate-filtering state for BLE and Wi-Fi results. Each
     * registered listener gets a separate wrapper, so whether a device counts as first seen is
     * decided per listener.
     */
    public static class ScanListenerWrapper {
        /**
         * Timestamp of the scan round that bleAddresses belongs to. It starts at 0, so the first
         * real timestamp always clears the list.
         */
        public long bleTimestamp;
        public FoundDeviceApi.ScanResultListener listener;
        public long wifiTimestamp;
        /**
         * Addresses already reported in the current BLE round. contains is a linear search over
         * this list.
         */
        public List<String> bleAddresses = new ArrayList();
        public List<String> wifiSsids = new ArrayList();

        public ScanListenerWrapper(FoundDeviceApi.ScanResultListener scanResultListener) {
            this.listener = scanResultListener;
        }

        /**
         * Listener exceptions are caught and logged here, so one failing listener doesn't stop the
         * stub's loop from reaching the rest.
         */
        public final void notifyBinderStateChange(boolean alive) {
            try {
                LogUtil.i(ScanResultStub.TAG, "onBinderStateChange:" + alive);
                this.listener.onBinderStateChanged(alive);
                LogUtil.i(ScanResultStub.TAG, "invoke function onBinderStateChange end");
            } catch (Exception e) {
                LogUtil.e(ScanResultStub.TAG, "invoke function onBinderStateChange error:" + e.toString());
            }
        }

        /**
         * Unlike the try-wrapped notify methods, this one lets a listener exception pass out to
         * the caller. Example: with timestamp 100, device A gives the two found callbacks and a
         * second A gives the two update callbacks. A later A with timestamp 200 clears the list
         * and gives the found callbacks again.
         */
        public final void notifyBleDevice(BluetoothDevice bluetoothDevice, ScanResult scanResult, String configJson, long timestamp, String bleName, String macAddress) {
            // A new timestamp starts a new scan round, so every device counts as found again
            if (this.bleTimestamp != timestamp) {
                this.bleTimestamp = timestamp;
                this.bleAddresses.clear();
            }
            // The address is the duplicate key. The stub's notifyBleDevice has already rejected a
            // null device and an empty address before reaching here.
            String address = bluetoothDevice.getAddress();
            boolean first = !this.bleAddresses.contains(address);
            LogUtil.d(ScanResultStub.TAG, "invoke function: " + bluetoothDevice + ", config = " + configJson);
            // The found callbacks go first, in this order. The first receives the device object
            // and the second receives the name and MAC strings taken from the bundle.
            if (first) {
                this.bleAddresses.add(address);
                this.listener.onFoundBleDevice(bluetoothDevice, scanResult, configJson);
                this.listener.onFoundBleDeviceForS(bleName, macAddress, scanResult, configJson);
                return;
            }
            // A repeat sighting within the same round gives the update pair of callbacks instead
            // of the found pair.
            this.listener.onBleDeviceUpdate(bluetoothDevice, scanResult, configJson);
            this.listener.onBleDeviceUpdateForS(bleName, macAddress, scanResult, configJson);
        }

        public final void notifyConnectCenterEvent(Bundle bundle) {
            try {
                this.listener.onConnectCenterEvent(bundle);
                LogUtil.i(ScanResultStub.TAG, "invoke function onConnectCenterEvent end");
            } catch (Exception e) {
                LogUtil.e(ScanResultStub.TAG, "invoke function onConnectCenterEvent error:" + e.toString());
            }
        }

        /**
         * The timestamp only appears in the log, here and in the other connection notifications
         * below.
         */
        public final void notifyConnectionInitiated(String deviceId, ConnectionInfo connectionInfo, long timestamp) {
            try {
                this.listener.onConnectionInitiated(deviceId, connectionInfo);
                LogUtil.i(ScanResultStub.TAG, "invoke function onServiceConnectionInitiated end, d=" + deviceId + ", connectionInfo=" + connectionInfo + ", timeStamp = " + timestamp);
            } catch (Exception e) {
                LogUtil.e(ScanResultStub.TAG, "invoke function onServiceConnectionInitiated error:" + e.toString());
            }
        }

        public final void notifyConnectionResult(String deviceId, ConnectionResult connectionResult, long timestamp) {
            try {
                this.listener.onConnectionResult(deviceId, connectionResult);
                LogUtil.i(ScanResultStub.TAG, "invoke function onServiceConnectionResult end, d=" + deviceId + ", connectionResult=" + connectionResult + ", timeStamp = " + timestamp);
            } catch (Exception e) {
                LogUtil.i(ScanResultStub.TAG, "invoke function onServiceConnectionResult error:" + e.toString());
            }
        }

        public final void notifyDisconnected(String deviceId, int dataAmount, long timestamp) {
            try {
                this.listener.onDisconnected(deviceId, dataAmount);
                LogUtil.i(ScanResultStub.TAG, "invoke function onServiceDisconnected end, d=" + deviceId + ", dataAmount=" + dataAmount + ", timeStamp = " + timestamp);
            } catch (Exception e) {
                LogUtil.e(ScanResultStub.TAG, "invoke function onServiceDisconnected error:" + e.toString());
            }
        }

        public final void notifyGenericEvent(String event) {
            try {
                LogUtil.i(ScanResultStub.TAG, "notifyGenericEvent:" + event);
                this.listener.onReceive(event);
                LogUtil.i(ScanResultStub.TAG, "invoke function notifyGenericEvent end");
            } catch (Exception e) {
                LogUtil.e(ScanResultStub.TAG, "invoke function notifyGenericEvent error:" + e.toString());
            }
        }

        public final void notifyPayloadReceived(String targetId, Payload payload) {
            try {
                LogUtil.i(ScanResultStub.TAG, "onReceivePayload:" + targetId);
                this.listener.onReceivePayload(targetId, payload);
                LogUtil.i(ScanResultStub.TAG, "invoke function onReceivePayload end");
            } catch (Exception e) {
                LogUtil.e(ScanResultStub.TAG, "invoke function onReceivePayload error:" + e.toString());
            }
        }

        /**
         * The stub only calls this with a non-null scanInfo, which the toString calls in both the
         * log and the catch path depend on.
         */
        public final void notifyService(ScanInfo scanInfo, long timestamp) {
            try {
                this.listener.onFoundService(scanInfo);
                LogUtil.i(ScanResultStub.TAG, "invoke function onService end " + scanInfo.toString() + ", timeStamp = " + timestamp);
            } catch (Exception e) {
                LogUtil.e(ScanResultStub.TAG, "invoke function onService error: " + e.toString() + ", " + scanInfo.toString() + ", timeStamp = " + timestamp);
            }
        }

        public final void notifyTransferLayerSwitched(String deviceId, SwitchLayerResult switchLayerResult, long timestamp) {
            try {
                this.listener.onTransferLayerSwitched(deviceId, switchLayerResult);
                LogUtil.i(ScanResultStub.TAG, "invoke function onServiceTransferLayerSwitched end, d=" + deviceId + ", switchResult=" + CheckSessionParser.toJson((Object) switchLayerResult) + ", timeStamp = " + timestamp);
            } catch (Exception e) {
                LogUtil.e(ScanResultStub.TAG, "invoke function onServiceTransferLayerSwitched end, error:" + e.toString());
            }
        }

        /**
         * Filters by SSID with the same round logic as BLE. A repeated SSID in one round produces
         * no callback at all, because there is no Wi-Fi update callback. Example: SSID "x" at
         * timestamp 5 calls onFoundWifiDevice, and "x" again at 5 calls nothing.
         */
        public final void notifyWifiDevice(android.net.wifi.ScanResult scanResult, String configJson, long timestamp) {
            if (this.wifiTimestamp != timestamp) {
                this.wifiTimestamp = timestamp;
                this.wifiSsids.clear();
            }
            // Because the SSID is the key, two access points with the same SSID in one round count
            // as a single device.
            String ssid = scanResult.SSID;
            boolean first = !this.wifiSsids.contains(ssid);
            LogUtil.d(ScanResultStub.TAG, "invoke function start");
            if (first) {
                this.wifiSsids.add(ssid);
                this.listener.onFoundWifiDevice(scanResult, configJson);
            }
            LogUtil.d(ScanResultStub.TAG, "invoke function end :  first = " + first + ", mWifiTimeStamp = " + this.wifiTimestamp + ", timestamp = " + timestamp + ", configJson = " + configJson);
        }

        /**
         * Each static dispatch helper below only calls the matching instance method. The stub's
         * notify loops go through these helpers.
         */
        public static void dispatchBinderStateChange(ScanListenerWrapper scanListenerWrapper, boolean alive) {
            scanListenerWrapper.notifyBinderStateChange(alive);
        }

        public static void dispatchBleDevice(ScanListenerWrapper scanListenerWrapper, BluetoothDevice bluetoothDevice, ScanResult scanResult, String configJson, long timestamp, String bleName, String macAddress) {
            scanListenerWrapper.notifyBleDevice(bluetoothDevice, scanResult, configJson, timestamp, bleName, macAddress);
        }

        public static void dispatchConnectCenterEvent(ScanListenerWrapper scanListenerWrapper, Bundle bundle) {
            scanListenerWrapper.notifyConnectCenterEvent(bundle);
        }

        public static void dispatchConnectionInitiated(ScanListenerWrapper scanListenerWrapper, String deviceId, ConnectionInfo connectionInfo, long timestamp) {
            scanListenerWrapper.notifyConnectionInitiated(deviceId, connectionInfo, timestamp);
        }

        public static void dispatchConnectionResult(ScanListenerWrapper scanListenerWrapper, String deviceId, ConnectionResult connectionResult, long timestamp) {
            scanListenerWrapper.notifyConnectionResult(deviceId, connectionResult, timestamp);
        }

        public static void dispatchDisconnected(ScanListenerWrapper scanListenerWrapper, String deviceId, int dataAmount, long timestamp) {
            scanListenerWrapper.notifyDisconnected(deviceId, dataAmount, timestamp);
        }

        public static void dispatchGenericEvent(ScanListenerWrapper scanListenerWrapper, String event) {
            scanListenerWrapper.notifyGenericEvent(event);
        }

        public static void dispatchPayload(ScanListenerWrapper scanListenerWrapper, String targetId, Payload payload) {
            scanListenerWrapper.notifyPayloadReceived(targetId, payload);
        }

        public static void dispatchService(ScanListenerWrapper scanListenerWrapper, ScanInfo scanInfo, long timestamp) {
            scanListenerWrapper.notifyService(scanInfo, timestamp);
        }

        public static void dispatchTransferLayerSwitched(ScanListenerWrapper scanListenerWrapper, String deviceId, SwitchLayerResult switchLayerResult, long timestamp) {
            scanListenerWrapper.notifyTransferLayerSwitched(deviceId, switchLayerResult, timestamp);
        }

        public static void dispatchWifiDevice(ScanListenerWrapper scanListenerWrapper, android.net.wifi.ScanResult scanResult, String configJson, long timestamp) {
            scanListenerWrapper.notifyWifiDevice(scanResult, configJson, timestamp);
        }

        /**
         * removeListener uses this to compare wrappers against a listener by reference.
         */
        public static FoundDeviceApi.ScanResultListener listenerOf(ScanListenerWrapper scanListenerWrapper) {
            return scanListenerWrapper.getListener();
        }

        public final FoundDeviceApi.ScanResultListener getListener() {
            return this.listener;
        }

        /**
         * Public and not final. The stub calls it directly rather than through a dispatch helper.
         */
        public void notifyConnectionStateChange(String stateInfo) {
            try {
                this.listener.onConnectionStateChange(stateInfo);
                LogUtil.i(ScanResultStub.TAG, "ionConnectionStateChange ");
            } catch (Exception e) {
                LogUtil.e(ScanResultStub.TAG, "invoke function onNfcTouched error:" + e.toString());
            }
        }

        public void notifyNfcTouched(List<NfcTouchedInfo> list, long timestamp, int connectState) {
            try {
                this.listener.onNfcTouched(list, connectState);
                LogUtil.i(ScanResultStub.TAG, "invoke onNfcTouched function end " + list + ", timeStamp = " + timestamp);
            } catch (Exception e) {
                LogUtil.e(ScanResultStub.TAG, "invoke function onNfcTouched error:" + e.toString());
            }
        }

        /**
         * Chosen by the stub when the bundle's second-callback flag is true, in place of
         * notifyNfcTouched.
         */
        public void notifyNfcTouchedSecondCallback(List<NfcTouchedInfo> list, long timestamp, int connectState) {
            try {
                this.listener.onNfcTouchedSecondCallback(list, connectState);
                LogUtil.i(ScanResultStub.TAG, "invoke onNfcTouched SecondCallback function end " + list + ", timeStamp = " + timestamp);
            } catch (Exception e) {
                LogUtil.e(ScanResultStub.TAG, "invoke function onNfcTouchedSecondCallback error:" + e.toString());
            }
        }
    }

    /**
     * An inner class, so it can pass the enclosing stub, ScanResultStub.this, to the static
     * forward helpers.
     */
    public class MessageHandler extends Handler {
        public MessageHandler() {
            // Binding to the main looper means the handler can be created on any thread and still
            // deliver on the main thread.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message message) {
            if (message == null) {
                return;
            }
            int what = message.what;
            // Only message 1 is handled. Any other what value is dropped without a log.
            if (what == 1) {
                Object obj = message.obj;
                // An obj that is not a Bundle is ignored.
                if (obj instanceof Bundle) {
                    Bundle bundle = (Bundle) obj;
                    // Setting this class loader lets getParcelable below unmarshal BluetoothDevice
                    // and both ScanResult classes that were sent from another process.
                    bundle.setClassLoader(getClass().getClassLoader());
                    // getInt returns 0 when "type" is absent. That matches no branch, so the
                    // message is dropped.
                    int type = bundle.getInt("type");
                    LogUtil.d(ScanResultStub.TAG, "handle coming device info, type = " + type);
                    // BLE result. A missing timestamp becomes -1, which still works as a round key
                    // in the wrapper's filtering.
                    if (type == 1) {
                        BluetoothDevice bluetoothDevice = (BluetoothDevice) bundle.getParcelable("device");
                        ScanResult scanResult = (ScanResult) bundle.getParcelable("scan_result");
                        String configJson = bundle.getString("config_json", null);
                        long timestamp = bundle.getLong("timestamp", -1L);
                        String bleName = bundle.getString("ble_name", null);
                        String macAddress = bundle.getString("mac_address", null);
                        ScanResultStub.forwardBleDevice(ScanResultStub.this, bluetoothDevice, scanResult, configJson, timestamp, bleName, macAddress);
                    } else if (type == 2) {
                        android.net.wifi.ScanResult wifiScanResult = (android.net.wifi.ScanResult) bundle.getParcelable("scan_result");
                        String configJson = bundle.getString("config_json", null);
                        long timestamp = bundle.getLong("timestamp", -1L);
                        ScanResultStub.forwardWifiDevice(ScanResultStub.this, wifiScanResult, configJson, timestamp);
                    } else if (type == 3) {
                        String configJson = bundle.getString("config_json", null);
                        long timestamp = bundle.getLong("timestamp", -1L);
                        ScanResultStub.forwardService(ScanResultStub.this, configJson, timestamp);
                    } else if (type == 4) {
                        String configJson = bundle.getString("config_json", null);
                        long timestamp = bundle.getLong("timestamp", -1L);
                        ScanResultStub.forwardConnectionInitiated(ScanResultStub.this, configJson, timestamp);
                    } else if (type == 5) {
                        String configJson = bundle.getString("config_json", null);
                        long timestamp = bundle.getLong("timestamp", -1L);
                        ScanResultStub.forwardConnectionResult(ScanResultStub.this, configJson, timestamp);
                    } else if (type == 6) {
                        String deviceId = bundle.getString("device_id", null);
                        String switchResult = bundle.getString("switch_result");
                        long timestamp = bundle.getLong("timestamp", -1L);
                        ScanResultStub.forwardTransferLayerSwitched(ScanResultStub.this, deviceId, switchResult, timestamp);
                    } else if (type == 7) {
                        String deviceId = bundle.getString("device_id", null);
                        int dataAmount = bundle.getInt("data_amount", -1);
                        long timestamp = bundle.getLong("timestamp", -1L);
                        ScanResultStub.forwardDisconnected(ScanResultStub.this, deviceId, dataAmount, timestamp);
                    } else if (type == 8) {
                        String configJson = bundle.getString("config_json", null);
                        long timestamp = bundle.getLong("timestamp", -1L);
                        int connectState = bundle.getInt("bluetooth_connect_state", 0);
                        boolean secondCallback = bundle.getBoolean("bluetooth_connect_state_second_callback", false);
                        ScanResultStub.forwardNfcTouched(ScanResultStub.this, configJson, timestamp, connectState, secondCallback);
                    } else if (type == 9) {
                        String stateInfo = bundle.getString("conn_state_change_info", null);
                        ScanResultStub.forwardConnectionStateChange(ScanResultStub.this, stateInfo);
                    } else if (type == 10) {
                        ScanResultStub.forwardConnectCenterEvent(ScanResultStub.this, bundle);
                    } else if (type == 11) {
                        String genericEvent = bundle.getString("k_generic_event");
                        try {
                            // Malformed JSON here or in "extra" ends in the catch below and is
                            // only logged, so listeners get nothing.
                            JSONObject eventJson = new JSONObject(genericEvent);
                            // optInt returns 0 when the field is absent. Actions 0, 4 and higher
                            // match no case and produce no callback.
                            int action = eventJson.optInt("action");
                            // Actions 1 and 3 go to listeners as is, action 2 carries a payload
                            if (1 != action && 3 != action) {
                                if (2 == action) {
                                    // "extra" is itself a JSON string holding "payload" and
                                    // "targetId". For example, action 2 with extra
                                    // {"targetId":"t","payload":"..."} reaches
                                    // notifyPayloadReceived with target "t".
                                    String extra = eventJson.optString("extra");
                                    JSONObject extraJson = new JSONObject(extra);
                                    Payload payload = CheckSessionParser.parsePayload(extraJson.optString("payload"));
                                    ScanResultStub.forwardPayload(ScanResultStub.this, extraJson.optString("targetId"), payload);
                                }
                            } else {
                                // Listeners receive the original event string unchanged, not the
                                // parsed object.
                                ScanResultStub.forwardGenericEvent(ScanResultStub.this, genericEvent);
                            }
                        } catch (Exception e) {
                            LogUtil.e(ScanResultStub.TAG, "handleMessage:" + e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Each static forward helper below only calls the matching notify method on the given stub.
     * The handler uses them as its route into the stub.
     */
    public static void forwardBleDevice(ScanResultStub scanResultStub, BluetoothDevice bluetoothDevice, ScanResult scanResult, String configJson, long timestamp, String bleName, String macAddress) {
        scanResultStub.notifyBleDevice(bluetoothDevice, scanResult, configJson, timestamp, bleName, macAddress);
    }

    public static void forwardWifiDevice(ScanResultStub scanResultStub, android.net.wifi.ScanResult scanResult, String configJson, long timestamp) {
        scanResultStub.notifyWifiDevice(scanResult, configJson, timestamp);
    }

    public static void forwardConnectCenterEvent(ScanResultStub scanResultStub, Bundle bundle) {
        scanResultStub.notifyConnectCenterEvent(bundle);
    }

    public static void forwardGenericEvent(ScanResultStub scanResultStub, String event) {
        scanResultStub.notifyGenericEvent(event);
    }

    public static void forwardDisconnected(ScanResultStub scanResultStub, String deviceId, int dataAmount, long timestamp) {
        scanResultStub.notifyDisconnected(deviceId, dataAmount, timestamp);
    }

    public static void forwardService(ScanResultStub scanResultStub, String configJson, long timestamp) {
        scanResultStub.notifyService(configJson, timestamp);
    }

    public static void forwardNfcTouched(ScanResultStub scanResultStub, String configJson, long timestamp, int connectState, boolean secondCallback) {
        scanResultStub.notifyNfcTouched(configJson, timestamp, connectState, secondCallback);
    }

    public static void forwardPayload(ScanResultStub scanResultStub, String targetId, Payload payload) {
        scanResultStub.notifyPayloadReceived(targetId, payload);
    }

    public static void forwardTransferLayerSwitched(ScanResultStub scanResultStub, String deviceId, String switchResult, long timestamp) {
        scanResultStub.notifyTransferLayerSwitched(deviceId, switchResult, timestamp);
    }

    public static void forwardConnectionInitiated(ScanResultStub scanResultStub, String configJson, long timestamp) {
        scanResultStub.notifyConnectionInitiated(configJson, timestamp);
    }

    public static void forwardConnectionResult(ScanResultStub scanResultStub, String configJson, long timestamp) {
        scanResultStub.notifyConnectionResult(configJson, timestamp);
    }

    public static void forwardConnectionStateChange(ScanResultStub scanResultStub, String stateInfo) {
        scanResultStub.notifyConnectionStateChange(stateInfo);
    }

    /**
     * Returns the shared list itself, typed as Object, not a copy.
     */
    public static Object getListeners() {
        return listeners;
    }

    public static boolean isBinderConnected() {
        return binderAlive;
    }

    /**
     * Compares by reference and removes every wrapper holding that listener. It takes no lock
     * itself, while replaceListener calls it under the listeners lock. A null listener does
     * nothing.
     */
    public static void removeListener(FoundDeviceApi.ScanResultListener scanResultListener) {
        LogUtil.d(TAG, "remove listener : " + scanResultListener);
        if (scanResultListener != null) {
            Iterator<ScanListenerWrapper> it = listeners.iterator();
            while (it.hasNext()) {
                if (ScanListenerWrapper.listenerOf(it.next()) == scanResultListener) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Four cases: old set and new null removes old; old equal to new does nothing; new null does
     * nothing; otherwise old is removed, if present, and new is added. Example:
     * replaceListener(null, L) called twice adds two wrappers for L, because removing null removes
     * nothing, so L then gets each event twice.
     */
    public static void replaceListener(FoundDeviceApi.ScanResultListener oldListener, FoundDeviceApi.ScanResultListener newListener) {
        if (oldListener != null && newListener == null) {
            LogUtil.d(TAG, "unregister listener");
            synchronized (listeners) {
                removeListener(oldListener);
            }
        } else if (oldListener == newListener || newListener == null) {
            LogUtil.d(TAG, "replaceListener return, new one is " + newListener);
        } else {
            synchronized (listeners) {
                removeListener(oldListener);
                listeners.add(new ScanListenerWrapper(newListener));
                LogUtil.d(TAG, "add listener : " + newListener);
            }
        }
    }

    /**
     * The flag is written before notifying, so a listener that calls isBinderConnected during the
     * callback sees the new value.
     */
    public static void updateBinderState(boolean alive) {
        binderAlive = alive;
        notifyBinderStateChange(alive);
    }

    /**
     * Copies the list under the lock and calls the listeners after releasing it, so no listener
     * code runs while the lock is held.
     */
    public static void notifyBinderStateChange(boolean alive) {
        ArrayList arrayList;
        synchronized (listeners) {
            arrayList = new ArrayList(listeners);
        }
        LogUtil.d(TAG, "notifyBinderStateChange listener size = " + arrayList.size());
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ScanListenerWrapper.dispatchBinderStateChange((ScanListenerWrapper) it.next(), alive);
        }
    }

    /**
     * Uses the same lock that request holds when writing. The value is null until a
     * "server_request_stub" request with a binder arrives.
     */
    public IClientRequest getClientRequest() {
        IClientRequest iClientRequest;
        synchronized (listeners) {
            iClientRequest = clientRequest;
        }
        return iClientRequest;
    }

    @Override
    public int getSdkApiVersionCode() {
        // The SDK API version reported to the remote side. It is a fixed value.
        return 16;
    }

    @Override
    public void onDevice(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Message.obtain reuses a pooled message, with what set to 1 and obj set to the bundle.
        Message.obtain(this.handler, 1, bundle).sendToTarget();
    }

    /**
     * A null device or empty address is logged and not passed on. Otherwise every wrapper applies
     * its own duplicate filtering.
     */
    public final void notifyBleDevice(BluetoothDevice bluetoothDevice, ScanResult scanResult, String configJson, long timestamp, String bleName, String macAddress) {
        if (bluetoothDevice == null) {
            LogUtil.e(TAG, "notifyBle: device is null");
        } else if (TextUtils.isEmpty(bluetoothDevice.getAddress())) {
            LogUtil.e(TAG, "notifyBle: mac is empty");
        } else {
            for (ScanListenerWrapper scanListenerWrapper : new ArrayList<ScanListenerWrapper>(listeners)) {
                ScanListenerWrapper.dispatchBleDevice(scanListenerWrapper, bluetoothDevice, scanResult, configJson, timestamp, bleName, macAddress);
            }
        }
    }

    /**
     * Every listener receives the same Bundle instance.
     */
    public final void notifyConnectCenterEvent(Bundle bundle) {
        ArrayList arrayList = new ArrayList(listeners);
        LogUtil.d(TAG, "notifyConnectCenterEvent listener size = " + arrayList.size());
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ScanListenerWrapper.dispatchConnectCenterEvent((ScanListenerWrapper) it.next(), bundle);
        }
    }

    /**
     * An empty or null string returns early. Otherwise Gson builds a ConnectionInfo, and the
     * device id comes from that parsed object rather than from the bundle.
     */
    public final void notifyConnectionInitiated(String configJson, long timestamp) {
        if (TextUtils.isEmpty(configJson)) {
            LogUtil.d(TAG, "result is null");
            return;
        }
        ConnectionInfo connectionInfo = new Gson().fromJson(configJson, ConnectionInfo.class);
        LogUtil.d(TAG, "connectionInfo  is null :" + (connectionInfo == null));
        if (connectionInfo != null) {
            ArrayList arrayList = new ArrayList(listeners);
            LogUtil.d(TAG, "listener size = " + arrayList.size());
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ScanListenerWrapper.dispatchConnectionInitiated((ScanListenerWrapper) it.next(), connectionInfo.getDeviceId(), connectionInfo, timestamp);
            }
        }
    }

    /**
     * Works like notifyConnectionInitiated, but parses a ConnectionResult and takes the device id
     * from it.
     */
    public final void notifyConnectionResult(String configJson, long timestamp) {
        if (TextUtils.isEmpty(configJson)) {
            LogUtil.d(TAG, "result is null");
            return;
        }
        ConnectionResult connectionResult = new Gson().fromJson(configJson, ConnectionResult.class);
        LogUtil.d(TAG, "connectionResult  is null :" + (connectionResult == null));
        if (connectionResult != null) {
            ArrayList arrayList = new ArrayList(listeners);
            LogUtil.d(TAG, "listener size = " + arrayList.size());
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ScanListenerWrapper.dispatchConnectionResult((ScanListenerWrapper) it.next(), connectionResult.getDeviceId(), connectionResult, timestamp);
            }
        }
    }

    public final void notifyConnectionStateChange(String stateInfo) {
        ArrayList arrayList = new ArrayList(listeners);
        LogUtil.d(TAG, "listener size = " + arrayList.size());
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ((ScanListenerWrapper) it.next()).notifyConnectionStateChange(stateInfo);
        }
    }

    public final void notifyDisconnected(String deviceId, int dataAmount, long timestamp) {
        ArrayList arrayList = new ArrayList(listeners);
        LogUtil.d(TAG, "listener size = " + arrayList.size());
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ScanListenerWrapper.dispatchDisconnected((ScanListenerWrapper) it.next(), deviceId, dataAmount, timestamp);
        }
    }

    public final void notifyGenericEvent(String event) {
        ArrayList arrayList = new ArrayList(listeners);
        LogUtil.d(TAG, "notifyGenericEvent listener size = " + arrayList.size());
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ScanListenerWrapper.dispatchGenericEvent((ScanListenerWrapper) it.next(), event);
        }
    }

    /**
     * An empty string returns early. The second-callback flag decides which NFC method every
     * wrapper receives.
     */
    public final void notifyNfcTouched(String configJson, long timestamp, int connectState, boolean secondCallback) {
        if (TextUtils.isEmpty(configJson)) {
            LogUtil.i(TAG, "result is null");
            return;
        }
        // The TypeToken keeps the element type. With a plain List class, Gson would fill the list
        // with maps instead of NfcTouchedInfo objects.
        List<NfcTouchedInfo> list = (List) new Gson().fromJson(configJson, new TypeToken<List<NfcTouchedInfo>>() {
        }.getType());
        LogUtil.d(TAG, "scanInfo  is null :" + (list == null));
        // The listener copy is taken even when parsing gave null, in which case nobody is called.
        ArrayList arrayList = new ArrayList(listeners);
        LogUtil.d(TAG, "listener size = " + arrayList.size());
        if (list != null) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ScanListenerWrapper scanListenerWrapper = (ScanListenerWrapper) it.next();
                if (secondCallback) {
                    scanListenerWrapper.notifyNfcTouchedSecondCallback(list, timestamp, connectState);
                } else {
                    scanListenerWrapper.notifyNfcTouched(list, timestamp, connectState);
                }
            }
        }
    }

    public final void notifyPayloadReceived(String targetId, Payload payload) {
        ArrayList arrayList = new ArrayList(listeners);
        LogUtil.d(TAG, "notifyReceivePayload listener size = " + arrayList.size());
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ScanListenerWrapper.dispatchPayload((ScanListenerWrapper) it.next(), targetId, payload);
        }
    }

    /**
     * The parsing and the loop are inside one try, so a parse failure or a listener exception that
     * escapes here is logged and stops delivery for this event.
     */
    public final void notifyService(String configJson, long timestamp) {
        if (TextUtils.isEmpty(configJson)) {
            LogUtil.d(TAG, "result is null");
            return;
        }
        try {
            ScanInfo scanInfo = CheckSessionParser.parseScanInfo(configJson);
            LogUtil.d(TAG, "scanInfo  is null :" + (scanInfo == null));
            ArrayList arrayList = new ArrayList(listeners);
            LogUtil.d(TAG, "listener size = " + arrayList.size());
            if (scanInfo != null) {
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    ScanListenerWrapper.dispatchService((ScanListenerWrapper) it.next(), scanInfo, timestamp);
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "notifyService: e:" + e.getMessage());
        }
    }

    /**
     * Parses once and passes the same SwitchLayerResult to every listener. The device id comes
     * from the bundle, not from the parsed result.
     */
    public final void notifyTransferLayerSwitched(String deviceId, String switchResult, long timestamp) {
        SwitchLayerResult switchLayerResult = CheckSessionParser.parseSwitchLayerResult(switchResult);
        ArrayList arrayList = new ArrayList(listeners);
        LogUtil.d(TAG, "listener size = " + arrayList.size());
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ScanListenerWrapper.dispatchTransferLayerSwitched((ScanListenerWrapper) it.next(), deviceId, switchLayerResult, timestamp);
        }
    }

    /**
     * A null result or empty SSID is logged and dropped before any wrapper sees it.
     */
    public final void notifyWifiDevice(android.net.wifi.ScanResult scanResult, String configJson, long timestamp) {
        if (scanResult == null) {
            LogUtil.d(TAG, "result is null");
        } else if (TextUtils.isEmpty(scanResult.SSID)) {
            LogUtil.e(TAG, "notifyWifi: mac is empty");
        } else {
            ArrayList arrayList = new ArrayList(listeners);
            LogUtil.d(TAG, "listener size = " + arrayList.size());
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ScanListenerWrapper.dispatchWifiDevice((ScanListenerWrapper) it.next(), scanResult, configJson, timestamp);
            }
        }
    }

    /**
     * Delegates to request with no callback, so an event behaves the same as a request of that
     * type.
     */
    @Override
    public void onEvent(String event, Bundle bundle) {
        request(event, bundle, null);
    }

    @Override
    public Bundle query(String key, Bundle bundle) {
        return null;
    }

    @Override
    public void request(String requestType, Bundle bundle, MessageCallback messageCallback) {
        if (requestType == null) {
            return;
        }
        if (requestType.equals("server_request_stub") && bundle != null) {
            synchronized (listeners) {
                IBinder binder = bundle.getBinder("k_client_request");
                // A bundle without the binder leaves the previous clientRequest in place.
                // asInterface wraps the binder in the IClientRequest interface used by
                // getClientRequest callers.
                if (binder != null) {
                    clientRequest = IClientRequest.Stub.asInterface(binder);
                }
            }
        }
    }
}
