/*
 * Turns scan triggers and scan-config requests into messages handled on one private HandlerThread,
 * which forwards them to a bound IScanTrigger service. Each public call posts through sendMsg,
 * which starts the thread on demand and pushes back a delayed release message. Callers that pass
 * an IResult are stored in mResultMap under the result's hashCode, and that key travels as arg1.
 * If no service is bound when a message is handled, a copy joins mPendingMessage and a bind
 * starts; the connect message replays that queue. Release unbinds, fails queued results and stops
 * the thread, so an idle instance ends itself 20 seconds after its last call, or 2 seconds after
 * quitScan.
 */
package com.vivo.aiengine.find.device.sdk.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.aiengine.find.device.sdk.IScanTrigger;
import com.vivo.aiengine.find.device.sdk.MessageCallback;
import com.vivo.aiengine.find.device.sdk.ScanTrigger;
import com.vivo.aiengine.find.device.sdk.SdkInfo;
import com.vivo.aiengine.find.device.sdk.config.BleConfig;
import com.vivo.aiengine.find.device.sdk.config.IResult;
import com.vivo.aiengine.find.device.sdk.config.WifiConfig;
import com.vivo.aiengine.find.device.sdk.impl.util.HexUtils;
import com.vivo.aiengine.find.device.sdk.impl.util.LogUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 触发扫描接口实现
 */
public class TriggerImpl extends ScanTrigger implements ServiceConnection {
    private static final String TAG = "TriggerImpl";
    /**
     * Package name written into every entry built by storeCCBleConfigs, in place of the caller's
     * own package that addBleScanConfig writes.
     */
    private static final String PKG_CONNECT_CENTER = "com.vivo.connbase.connectcenter";
    /**
     * Guards creating, using and clearing mHandler, which sendMsg, copyMessage and handleRelease
     * reach from different threads.
     */
    private final Object mSync = new Object();

    // 由handler所在线程级联回调
    private ConcurrentHashMap<Integer, IResult> mResultMap = new ConcurrentHashMap<>();

    /**
     * arg1 holds the scan type for MSG_TRIGGER_SCAN and the IResult key for the config and RSSI
     * messages.
     */
    private static final int MSG_TRIGGER_SCAN = 1;
    private static final int MSG_QUIT_SCAN = 2;
    private static final int MSG_RELEASE = 3;
    private static final int MSG_SERVICE_CONNECTED = 4;
    private static final int MSG_SERVICE_DISCONNECTED = 5;
    private static final int MSG_ADD_BLE_CONFIG = 8;
    private static final int MSG_REMOVE_BLE_CONFIG = 9;
    private static final int MSG_ADD_WIFI_CONFIG = 10;
    private static final int MSG_REMOVE_WIFI_CONFIG = 11;
    private static final int MSG_STORE_BLE_CONFIG = 12;
    private static final int MSG_SET_GENERAL_RSSI = 13;

    /**
     * Delay before MSG_RELEASE: every sendMsg that reaches a handler schedules it again, with the
     * short value after quitScan and the long one otherwise.
     */
    private static final long AUTO_RELEASE_TIMEOUT_LONG = 20 * 1000L;
    private static final long AUTO_RELEASE_TIMEOUT_SHORT = 2 * 1000L;

    /**
     * Created lazily by sendMsg and cleared by handleRelease; null means there is no worker
     * thread.
     */
    private Handler mHandler;
    /**
     * Set in handleServiceConnected and cleared on disconnect or release; while null, handlers
     * queue their request and bind.
     */
    private IScanTrigger mTriggerService;
    private int mTriggerType = 0;
    private long mTimeout = 0L;
    private Context mContext;

    /**
     * Requests copied while unbound. Drained by handleServiceConnected or emptied by
     * failPendingMessages, both of which run on the handler thread.
     */
    private LinkedList<Message> mPendingMessage = new LinkedList<>();

    public TriggerImpl(Context ctx) {
        mContext = ctx;
    }

    /**
     * Type 1 is BLE, 2 is Wi-Fi and 3 is both, as the three public triggers pass. The timeout goes
     * boxed as a Long in obj, which handleTriggerScan requires.
     */
    private void triggerScan(int type, long timeout) {
        sendMsg(MSG_TRIGGER_SCAN, type, 0, timeout);
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Runs on the main thread that delivers binder callbacks, so the binder is handed to the
        // handler thread rather than used here.
        sendMsg(MSG_SERVICE_CONNECTED, 0, 0, iBinder);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // The field is also cleared at once, not only through the queued message, so requests
        // handled after this point are queued rather than sent.
        sendMsg(MSG_SERVICE_DISCONNECTED);
        mTriggerService = null;
        mTriggerType = 0;
        mTimeout = 0;
    }

    @Override
    public void quitScan() {
        // This message makes sendMsg schedule release with the 2-second delay.
        sendMsg(MSG_QUIT_SCAN);
    }

    @Override
    public void triggerWifiScan(long timeout) {
        triggerScan(2, timeout);
    }

    @Override
    public void triggerBleScan(long timeout) {
        triggerScan(1, timeout);
    }

    @Override
    public void triggerBleAndWifiScan(long timeout) {
        triggerScan(3, timeout);
    }

    @Override
    public void setGeneralRssi(int rssi, IResult result) {
        Bundle bundle = new Bundle();
        bundle.putInt("k_rssi", rssi);
        // The result's hashCode is the map key. If sendMsg refuses the call, the entry is removed
        // again and the result fails at once on the caller's thread.
        int uuid = result.hashCode();
        mResultMap.put(uuid, result);
        if (!sendMsg(MSG_SET_GENERAL_RSSI, uuid, 0, bundle)) {
            mResultMap.remove(uuid, result);
            LogUtil.d(TAG, "server disable return");
            result.onFinished(false);
        }
    }

    @Override
    public void addBleScanConfig(List<BleConfig> configList, IResult result) {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        for (BleConfig entity : configList) {
            // An entry needs at least one of uuid, manufacturerID or mac. When all are empty the
            // result is failed and nothing is sent.
            if (TextUtils.isEmpty(entity.uuid) && TextUtils.isEmpty(entity.manufacturerID) && TextUtils.isEmpty(entity.mac)) {
                LogUtil.e(TAG, "params Lost");
                result.onFinished(false);
                return;
            }
            // When uuid is set it wins, and manufacturerID and manufacturerData are left out of
            // the entry.
            JSONObject obj = new JSONObject();
            if (!TextUtils.isEmpty(entity.uuid)) {
                checkAndPut("uuid", entity.uuid, obj);
            } else {
                checkAndPut("manufacturerID", entity.manufacturerID, obj);
                putOpt("manufacturerData", entity.manufacturerData, obj);
            }
            // Byte arrays are written as hex text from HexUtils.encode2Hex. checkAndPut drops an
            // empty string, while putOpt below skips only null values.
            checkAndPut("manufacturerDataArg", HexUtils.encode2Hex(entity.manufacturerDataArg), obj);
            checkAndPut("manufacturerMaskArg", HexUtils.encode2Hex(entity.manufacturerMaskArg), obj);
            checkAndPut("name_regex", entity.name_regex, obj);
            checkAndPut("mac", entity.mac, obj);
            checkAndPut("custom_data", entity.custom_data, obj);
            // Each entry is tagged with the calling app's own package name.
            checkAndPut("package", mContext.getPackageName(), obj);
            checkAndPut("irk", HexUtils.encode2Hex(entity.irk), obj);
            putOpt("addressType", entity.addressType, obj);
            putOpt("screen_off_enable", entity.screen_off_enable, obj);
            putOpt("ignore_time", entity.ignore_time, obj);
            putOpt("min_rssi", entity.min_rssi, obj);
            putOpt("game_mode", entity.game_mode, obj);
            putOpt("include_connected", entity.include_connected, obj);
            putOpt("keyguardScan", entity.keyguardScan, obj);
            putOpt("priority", entity.priority, obj);
            putOpt("isGeneralConfig", entity.isGeneralConfig, obj);
            jsonArray.put(obj);
        }
        try {
            // A JSONException here is only logged, and the text sent is then "{}".
            jsonObject.put("ble_scan_config", jsonArray);
        } catch (JSONException e) {
            LogUtil.e(TAG, "ble parse err");
        }
        // Hands the JSON to the private String overload, which posts MSG_ADD_BLE_CONFIG.
        addBleScanConfig(jsonObject.toString(), result);
    }

    @Override
    public void removeBleScanConfig(IResult result) {
        // The bundle stays empty; the action key that handleMessage picks for this message is the
        // whole request.
        Bundle bundle = new Bundle();
        int uuid = result.hashCode();
        mResultMap.put(uuid, result);
        if (!sendMsg(MSG_REMOVE_BLE_CONFIG, uuid, 0, bundle)) {
            mResultMap.remove(uuid, result);
            LogUtil.d(TAG, "server disable return");
            result.onFinished(false);
        }
    }

    @Override
    public void addWifiScanConfig(List<WifiConfig> configList, IResult result) {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        // Wi-Fi entries get no required-field check like the BLE path has, so each entry yields an
        // object even when its own fields are empty.
        for (WifiConfig entity : configList) {
            JSONObject obj = new JSONObject();
            checkAndPut("SSID_regex", entity.SSID_regex, obj);
            checkAndPut("custom_data", entity.custom_data, obj);
            checkAndPut("package", mContext.getPackageName(), obj);
            putOpt("5g", entity.is5G, obj);
            putOpt("game_mode", entity.game_mode, obj);
            putOpt("priority", entity.priority, obj);
            jsonArray.put(obj);
        }
        try {
            jsonObject.put("wifi_scan_config", jsonArray);
        } catch (JSONException e) {
            LogUtil.e(TAG, "wifi parse err", e);
        }
        addWifiScanConfig(jsonObject.toString(), result);
    }

    @Override
    public void storeCCBleConfigs(List<BleConfig> configList, IResult result) {
        LogUtil.i(TAG, "[storeCCBleConfigs]");
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        for (BleConfig entity : configList) {
            // Unlike addBleScanConfig, mac alone is not enough here: an entry needs a uuid or a
            // manufacturerID.
            if (TextUtils.isEmpty(entity.uuid) && TextUtils.isEmpty(entity.manufacturerID)) {
                LogUtil.e(TAG, "params Lost");
                result.onFinished(false);
                return;
            }
            JSONObject obj = new JSONObject();
            if (!TextUtils.isEmpty(entity.uuid)) {
                checkAndPut("uuid", entity.uuid, obj);
            } else {
                checkAndPut("manufacturerID", entity.manufacturerID, obj);
                putOpt("manufacturerData", entity.manufacturerData, obj);
            }
            checkAndPut("manufacturerDataArg", HexUtils.encode2Hex(entity.manufacturerDataArg), obj);
            checkAndPut("manufacturerMaskArg", HexUtils.encode2Hex(entity.manufacturerMaskArg), obj);
            checkAndPut("name_regex", entity.name_regex, obj);
            checkAndPut("mac", entity.mac, obj);
            checkAndPut("custom_data", entity.custom_data, obj);
            // Entries carry the fixed package name, and the irk, addressType and isGeneralConfig
            // fields are not written.
            checkAndPut("package", PKG_CONNECT_CENTER, obj);
            putOpt("screen_off_enable", entity.screen_off_enable, obj);
            putOpt("ignore_time", entity.ignore_time, obj);
            putOpt("min_rssi", entity.min_rssi, obj);
            putOpt("game_mode", entity.game_mode, obj);
            putOpt("include_connected", entity.include_connected, obj);
            putOpt("keyguardScan", entity.keyguardScan, obj);
            putOpt("priority", entity.priority, obj);
            jsonArray.put(obj);
        }
        try {
            jsonObject.put("ble_scan_config", jsonArray);
        } catch (JSONException e) {
            LogUtil.e(TAG, "ble parse err");
        }
        storeCCBleConfigs(jsonObject.toString(), result);
    }

    private void addBleScanConfig(String config, IResult result) {
        Bundle bundle = new Bundle();
        // The JSON text goes under k_ble_config_change, and handleConfigChange passes the Bundle
        // unchanged to the service.
        bundle.putString("k_ble_config_change", config);
        int uuid = result.hashCode();
        mResultMap.put(uuid, result);
        if (!sendMsg(MSG_ADD_BLE_CONFIG, uuid, 0, bundle)) {
            mResultMap.remove(uuid, result);
            LogUtil.d(TAG, "server disable return");
            result.onFinished(false);
        }
    }

    private void addWifiScanConfig(String config, IResult result) {
        Bundle bundle = new Bundle();
        // Same pattern as the BLE overload, under k_wifi_config_change and MSG_ADD_WIFI_CONFIG.
        bundle.putString("k_wifi_config_change", config);
        int uuid = result.hashCode();
        mResultMap.put(uuid, result);
        if (!sendMsg(MSG_ADD_WIFI_CONFIG, uuid, 0, bundle)) {
            mResultMap.remove(uuid, result);
            LogUtil.d(TAG, "server disable return");
            result.onFinished(false);
        }
    }

    @Override
    public void removeWifiScanConfig(IResult result) {
        Bundle bundle = new Bundle();
        int uuid = result.hashCode();
        mResultMap.put(uuid, result);
        if (!sendMsg(MSG_REMOVE_WIFI_CONFIG, uuid, 0, bundle)) {
            mResultMap.remove(uuid, result);
            LogUtil.d(TAG, "server disable return");
            result.onFinished(false);
        }
    }

    /**
     * Binds to connbase when it is installed, otherwise to aiengine, using the same action. When
     * the bind fails, the pending messages are dropped and their results failed at once.
     */
    private void bindService() {
        String pkg;
        if (SdkInfo.existConnbase(mContext)) {
            pkg = "com.vivo.connbase";
        } else {
            pkg = "com.vivo.aiengine";
        }
        LogUtil.d(TAG, "try bind " + pkg);
        Intent intent = new Intent("com.vivo.aiengine.finddevice.sdk.TRIGGER_SCAN_SERVICE");
        intent.setPackage(pkg);
        boolean bound = false;
        // Context.bindService can throw, for example a SecurityException. A throw is treated like
        // a false return.
        try {
            bound = mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
        }
        // Failing at once keeps queued results from waiting until the idle release.
        if (!bound) {
            failPendingMessages();
        }
    }

    /**
     * Empties the whole queue. Trigger messages carry a scan type in arg1 rather than a result
     * key, so only other messages look up their IResult, remove it from the map and report false.
     */
    private void failPendingMessages() {
        Iterator<Message> iterator = mPendingMessage.iterator();
        while (iterator.hasNext()) {
            Message msg = iterator.next();
            iterator.remove();
            if (msg.what != MSG_TRIGGER_SCAN) {
                IResult result = mResultMap.remove(msg.arg1);
                if (result != null) {
                    result.onFinished(false);
                }
            }
        }
    }

    private boolean sendMsg(int what) {
        return sendMsg(what, 0, 0, null);
    }

    /**
     * Returns false only when the scan service version is negative and isExHealthCalling does not
     * hold or there is no PackageManager; the caller then fails its own result.
     */
    private boolean sendMsg(int what, int arg1, int arg2, Object obj) {
        if (mContext != null) {
            if (SdkInfo.getScanServiceVersion(mContext) < 0) {
                if (mContext.getPackageManager() == null || !SdkInfo.isExHealthCalling(mContext.getPackageManager())) {
                    LogUtil.e(TAG, "can not call connbase! return. ");
                    return false;
                }
            }
        }
        synchronized (mSync) {
            // A disconnect never starts a thread, since with no handler there is nothing to clear.
            if (mHandler == null && what != MSG_SERVICE_DISCONNECTED) {
                // 创建handler所在线程
                HandlerThread threadThread = new HandlerThread(TAG + System.currentTimeMillis());
                threadThread.start();
                Looper looper = threadThread.getLooper();
                // getLooper returns null if the thread has already died; then no handler is made
                // and the message is not posted.
                if (looper != null) {
                    mHandler = new TriggerMessageHandler(looper);
                }
            }
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage(what, arg1, arg2, obj);
                msg.sendToTarget();
                // 更新定时器
                long timeout = (what == MSG_QUIT_SCAN) ? AUTO_RELEASE_TIMEOUT_SHORT : AUTO_RELEASE_TIMEOUT_LONG;
                mHandler.removeMessages(MSG_RELEASE);
                mHandler.sendEmptyMessageDelayed(MSG_RELEASE, timeout);
            }
            return true;

        }
    }

    /**
     * A Message passed to handleMessage is recycled after it returns, so queued requests must be
     * copies. obtainMessage also sets the target to mHandler.
     */
    private Message copyMessage(Message source) {
        Message target;
        synchronized (mSync) {
            if (mHandler == null) {
                target = new Message();
            } else {
                target = mHandler.obtainMessage();
            }
        }
        target.what = source.what;
        target.arg1 = source.arg1;
        target.arg2 = source.arg2;
        target.obj = source.obj;
        return target;
    }

    private void handleTriggerScan(Message msg) {
        if (msg == null) return;
        // obj must be a Long; any other value drops the request without a log line.
        if (!(msg.obj instanceof Long)) return;
        int type = msg.arg1;
        long timeout = (long) msg.obj;
        if (mTriggerService != null) {
            mTriggerType = 0;
            mTimeout = 0L;
            try {
                LogUtil.d(TAG, "trigger, type = " + type + ", timeout = " + timeout);
                // The last argument is null, so no completion is reported for a scan.
                mTriggerService.triggerScan(mContext.getPackageName(), type, timeout , null);
            } catch (Exception e) {
                LogUtil.e(TAG, "TriggerScan err", e);
            }
        } else {
            // The copy waits in mPendingMessage until the service connects or the queue is failed.
            Message copyMsg = copyMessage(msg);
            mPendingMessage.add(copyMsg);
            // 绑定服务
            bindService();
        }
    }

    /**
     * Quit is sent only while bound; it is not queued like the other requests.
     */
    private void handleQuitScan() {
        mTriggerType = 0;
        mTimeout = 0L;
        if (mTriggerService != null) {
            try {
                mTriggerService.quitScan(mContext.getPackageName(), null);
            } catch (Exception e) {
                LogUtil.e(TAG, "quit scan err", e);
            }
        }
    }

    private void handleServiceConnected(IBinder binder) {
        try {
            mTriggerService = IScanTrigger.Stub.asInterface(binder);
        } catch (Exception e) {
        }
        LogUtil.d(TAG, "pending msg size = " + mPendingMessage.size());
        // 发送 pending 数据
        Iterator<Message> iterator = mPendingMessage.iterator();
        while (iterator.hasNext()) {
            Message msg = iterator.next();
            mHandler.sendMessage(msg);
            iterator.remove();
        }
    }

    private void handleServiceDisconnected() {
        mTriggerService = null;
    }

    /**
     * Unbinding is always attempted, and pending requests are failed. quitSafely still delivers
     * messages that are already due, then the thread ends; clearing mHandler makes the next
     * sendMsg start a new thread.
     */
    private void handleRelease() {
        // unbindService throws IllegalArgumentException when nothing is bound; swallowing it lets
        // the release go on.
        try {
            mContext.unbindService(this);
        } catch (Exception e) {
        }
        handleServiceDisconnected();
        failPendingMessages();
        synchronized (mSync) {
            if (mHandler != null) {
                mHandler.getLooper().quitSafely();
                mHandler = null;
            }
        }
    }

    private void handleConfigChange(Message msg, String key) {
        if (msg == null) {
            return;
        }
        if (!(msg.obj instanceof Bundle)) {
            return;
        }
        Bundle bundle = (Bundle) msg.obj;
        int uuid = msg.arg1;
        // The result is read before the service check so the callback can capture it. While the
        // message sits in the queue, the map entry stays, so failPendingMessages can still fail
        // it.
        IResult result = mResultMap.get(uuid);
        if (mTriggerService != null) {
            mResultMap.remove(uuid);
            try {
                mTriggerService.request(mContext.getPackageName(), key, bundle, new MessageCallback.Stub() {
                    @Override
                    public void onComplete(Bundle results) {
                        if (result != null) {
                            // onComplete runs on a binder thread, not the handler thread; a
                            // missing K_RESULT_BOOL counts as failure.
                            result.onFinished(results.getBoolean("K_RESULT_BOOL", false));
                        }
                    }
                });
            } catch (Exception e) {
                LogUtil.e(TAG, "config change err", e);
                if (result != null) {
                    result.onFinished(false);
                }
            }
        } else {
            Message copyMsg = copyMessage(msg);
            mPendingMessage.add(copyMsg);
            bindService();
        }
    }

    /**
     * Same flow as handleConfigChange, with its own error log text, used only for the general RSSI
     * action.
     */
    private void handleGeneralRssiChange(Message msg, String key) {
        if (msg == null) {
            return;
        }
        if (!(msg.obj instanceof Bundle)) {
            return;
        }
        Bundle bundle = (Bundle) msg.obj;
        int uuid = msg.arg1;
        IResult pendingResult = mResultMap.get(uuid);
        if (mTriggerService != null) {
            mResultMap.remove(uuid);
            try {
                mTriggerService.request(mContext.getPackageName(), key, bundle, new MessageCallback.Stub() {
                    @Override
                    public void onComplete(Bundle results) {
                        if (pendingResult != null) {
                            pendingResult.onFinished(results.getBoolean("K_RESULT_BOOL", false));
                        }
                    }
                });
            } catch (Exception e) {
                LogUtil.e(TAG, "set general rssi err", e);
                if (pendingResult != null) {
                    pendingResult.onFinished(false);
                }
            }
        } else {
            Message copyMsg = copyMessage(msg);
            mPendingMessage.add(copyMsg);
            bindService();
        }
    }

    /**
     * Skips null and empty strings, so absent text fields are left out of the JSON instead of
     * written as empty.
     */
    private void checkAndPut(String key, String value, JSONObject jsonObject) {
        if (!TextUtils.isEmpty(value)) {
            try {
                jsonObject.put(key, value);
            } catch (JSONException e) {
                LogUtil.e(TAG, "check err");
            }
        }
    }

    /**
     * JSONObject.putOpt does nothing when the key or value is null. A non-finite number raises
     * JSONException, which is only logged.
     */
    private void putOpt(String key, Object value, JSONObject jsonObject) {
        try {
            jsonObject.putOpt(key, value);
        } catch (JSONException e) {
            LogUtil.e(TAG, "put err");
        }
    }

    /**
     * All cases run on the single HandlerThread, so the pending queue is only touched there, in
     * order.
     */
    public class TriggerMessageHandler extends Handler {
        public TriggerMessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            LogUtil.d(TAG, "handle what = " + msg.what);
            switch (msg.what) {
                case MSG_TRIGGER_SCAN:
                    handleTriggerScan(msg);
                    break;
                case MSG_QUIT_SCAN:
                    handleQuitScan();
                    break;
                case MSG_RELEASE:
                    handleRelease();
                    break;
                case MSG_ADD_BLE_CONFIG:
                    handleConfigChange(msg, "ACTION_REGISTER_BLE_TRIGGER");
                    break;
                case MSG_REMOVE_BLE_CONFIG:
                    handleConfigChange(msg, "ACTION_UNREGISTER_BLE_TRIGGER");
                    break;
                case MSG_ADD_WIFI_CONFIG:
                    handleConfigChange(msg, "ACTION_REGISTER_WIFI_TRIGGER");
                    break;
                case MSG_REMOVE_WIFI_CONFIG:
                    handleConfigChange(msg, "ACTION_UNREGISTER_WIFI_TRIGGER");
                    break;
                case MSG_STORE_BLE_CONFIG:
                    handleConfigChange(msg, "ACTION_STORE_CONFIG_BLE_TRIGGER");
                    break;
                case MSG_SET_GENERAL_RSSI:
                    handleGeneralRssiChange(msg, "ACTION_SET_GENERAL_RSSI");
                    break;
                case MSG_SERVICE_CONNECTED:
                    // A connect message whose obj is not an IBinder is ignored, leaving requests
                    // queued.
                    if (msg.obj instanceof IBinder) {
                        handleServiceConnected((IBinder) msg.obj);
                    }
                    break;
                case MSG_SERVICE_DISCONNECTED:
                    handleServiceDisconnected();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 保存蓝牙连接中心配置
     */
    public void storeCCBleConfigs(String config, IResult result) {
        LogUtil.i(TAG, "[storeCCBleConfigs] config = " + config);
        // Public overload: the JSON is taken as given, with no field check, and the whole string
        // is logged before it is posted.
        Bundle bundle = new Bundle();
        bundle.putString("k_ble_config_store", config);
        int uuid = result.hashCode();
        mResultMap.put(uuid, result);
        if (!sendMsg(MSG_STORE_BLE_CONFIG, uuid, 0, bundle)) {
            mResultMap.remove(uuid, result);
            LogUtil.i(TAG, "server disable return");
            result.onFinished(false);
        }
    }
}
