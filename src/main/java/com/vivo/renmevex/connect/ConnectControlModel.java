/*
 * Runs the phone's side of a link with a PC, which can start in two ways: a request relayed by the
 * share-link binder service (the onRequest overloads) or a discovery result from the connection
 * client (startConnect). Each path checks MibeRaObserver.connectState first. A value of 1 refuses
 * the request as busy, and 0 lets through only the device already recorded. After that the code
 * may ask the user through ConnectDialog, then records the device in currentConnectBean and in
 * shared preferences, and starts a timeout on the handler. The timeout runnables fail or reset the
 * attempt unless they are removed first. init must run before the share-link methods do anything,
 * because only it creates pcOtherShare.
 */
package com.vivo.renmevex.connect;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import app.mibera.observer.ConnectionListener;
import app.mibera.observer.DeviceListListener;
import app.mibera.observer.ShareLinkBinder;
import app.mibera.observer.ShareLinkManager;
import app.mibera.observer.ShareLinkProxy;
import app.mibera.observer.ShareLinkServiceConnection;
import app.mibera.observer.ShareRequestListener;
import app.compat.CompatWrapper;
import app.compat.util.DeviceCompatUtils;
import app.connect.dialog.ConnectDialog;
import app.connect.dialog.StatusCallback;
import app.core.NotificationSetup;
import task.TaskBuilder;
import mibera.net.JsonResponder;
import helper.ToStringHelper;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.vivo.connect.ConnectBase;
import com.vivo.connect.ConnectOptions;
import com.vivo.connect.ConnectionCallback;
import com.vivo.connect.ConnectionInfo;
import com.vivo.connect.ConnectionResult;
import com.vivo.connect.SwitchLayerResult;
import com.vivo.connect.discovery.ScanInfo;
import com.vivo.connect.logger.EasyLog;
import com.vivo.connect.parames.CommonOptions;
import com.vivo.connect.tasks.OnCompleteListener;
import com.vivo.connect.tasks.OnSuccessListener;
import com.vivo.connect.tasks.Task;
import com.vivo.connect.transfer.DataAmount;
import com.vivo.connect.transfer.Payload;
import com.vivo.connect.transfer.PayloadCallback;
import com.vivo.connect.transfer.PayloadTransferUpdate;
import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.activity.DeviceListActivity;
import com.vivo.renmevex.cast.common.CastCommonUtils;
import com.vivo.renmevex.cast.common.CastConfig;
import com.vivo.renmevex.common.gson.ConnDetail;
import com.vivo.renmevex.common.netty.bean.ChannelBean;
import com.vivo.renmevex.common.util.ToastUtils;
import com.vivo.renmevex.entity.EventBean;
import com.vivo.renmevex.interfaces.ConnectListener;
import com.vivo.renmevex.service.MibeRaObserver;
import com.vivo.renmevex.util.AppUtils;
import com.vivo.renmevex.util.DeviceInfo2;
import com.vivo.mibera.pcconnect.PCBean;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The single shared instance comes from getInstance and also serves as the connection, device-list
 * and share-request listener for the share-link manager.
 */
public class ConnectControlModel implements ConnectionListener, DeviceListListener, ShareRequestListener {
    /**
     * This service id is passed to every connection-client call here: connect, accept, reject and
     * disconnect.
     */
    public static final String SERVICE_ID = "com.vivo.renmevex.SERVICE";
    /**
     * This static field is shared with the timeout runnables and the request handlers, which match
     * its device id. The record methods set it and disconnect clears it.
     */
    public static PCBean currentConnectBean;
    /**
     * This field stays null until initPcOtherShare creates it under a lock. Every share-link
     * method checks for null and returns without doing anything while it is null.
     */
    public static volatile ShareLinkManager pcOtherShare;
    public ApRunnable apRunnable;
    public DialogRunnable dialogRunnable;
    public ConnectListener listener;
    /**
     * This flag is set after bindService and mirrored from onInitStatus. While it is false,
     * initPcOtherShare binds the service again.
     */
    public boolean bound;
    /**
     * init fills this from AppUtils, and connection results write their failure reason into it
     * when it is not null.
     */
    public ConnDetail connDetail;
    public boolean bleIsSameAccount;
    public AgreeRunnable agreeRunnable;
    /**
     * startConnect sets this to the last scanned device so that cancelWlanConnect knows which
     * connection to reject.
     */
    public String lastDeviceId;
    /**
     * This is the delay in milliseconds for both the AP timeout and the dialog timeout, so the
     * default is 30 seconds. Changing it affects only timeouts posted afterwards.
     */
    public int apTime = 30000;
    /**
     * A Handler built without arguments uses the Looper of the thread that creates it, which here
     * is the thread on which the Instance holder first initializes. All timeouts and the delayed
     * accept run on that thread.
     */
    public final Handler handler = new Handler();


    /**
     * Records a device that arrived through a share-link request, stored with findType 0. It saves
     * the device as JSON under last_connect_device, shows the connecting notification only if
     * privacy is agreed, and sets connectState to 0. From then on only this device passes the
     * request gate. It then arms the AP timeout and starts the observer's connection as type 5.
     */
    public final void recordConnectedDevice(String deviceName, String deviceId, String userName, boolean autoLink, boolean byUser) {
        PCBean mPCBean = new PCBean();
        mPCBean.setOnLine(true);
        mPCBean.setDeviceName(deviceName);
        mPCBean.setUserName(userName);
        mPCBean.setDeviceId(deviceId);
        mPCBean.setAutoLink(autoLink);
        mPCBean.setFindType(0);
        mPCBean.setLast(byUser);
        currentConnectBean = mPCBean;
        Gson gson = new Gson();
        String strFromGson = gson.toJson(mPCBean);
        SharedPreferences sharedPreferences = MibeRaApplication.instance.getSharedPreferences("mibeRa_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("last_connect_device", strFromGson);
        // apply queues the preference write in the background, so a read straight afterwards in
        // another process may not see it yet.
        editor.apply();
        if (AppUtils.isPrivacyAgreed()) {
            showConnectIngByPC(5);
        }
        MibeRaObserver.connectState = 0;
        // If nothing removes this timer within apTime, ApRunnable disconnects the WLAN link and
        // posts connectFail.
        postApTimeTask();
        ConnectControlModel.getInstance().setCurrentConnectBean(mPCBean);
        MibeRaObserver.startConnect(MibeRaApplication.instance, 5, deviceName, userName);
    }

    /**
     * Handles a share-link request that has no scene value. For example, while connectState is 0
     * and the recorded device is "A", a repeat request from "A" restarts the timeout and agrees
     * again, and a request from "B" is answered as busy. Any other state starts a fresh attempt.
     */
    @Override
    public void onRequest(String deviceModel, final String deviceId, final String deviceName) {
        if (MibeRaObserver.connectState == 1) {
            responseBleBusy();
            return;
        }
        if (MibeRaObserver.connectState == 0) {
            if (currentConnectBean != null && currentConnectBean.getDeviceId().equals(deviceId)) {
                postApTimeTask();
                agreeBle();
            } else {
                responseBleBusy();
            }
            return;
        }

        // ApRunnable reads the content buffer when state is 2, the state set on the next line for
        // this path.
        MibeRaApplication.instance.getContentBuffer().append("6");

        MibeRaApplication.instance.state = 2;
        SharedPreferences sharedPreferences = MibeRaApplication.instance.getSharedPreferences("mibeRa_info", Context.MODE_PRIVATE);
        // This preference holds the id of the one device the user chose to auto-link with. The
        // default of an empty string never matches a request.
        String safeStr = sharedPreferences.getString("bind_auto_link_device", "");
        // A device bound for auto-link skips the dialog. It is recorded with autoLink true and
        // byUser false, and the request is agreed at once.
        if (!safeStr.isEmpty() && safeStr.equals(deviceId)) {
            // 自动连接
            recordConnectedDevice(deviceModel, deviceId, deviceName, true, false);
            agreeBle();
            return;
        }else {
            // The dialog is shown from a task built by TaskBuilder instead of directly from this
            // callback.
            TaskBuilder builder = TaskBuilder.create(1);
            builder.add(new Runnable() {
                @Override
                public void run() {
                    ConnectDialog dialog = ConnectDialog.getInstance();
                    dialog.showConnectDialog(5, null);
                    dialog.message = deviceModel;
                    dialog.checkAutoLink(deviceName);
                    dialog.connectCallback = new StatusCallback() {
                        @Override
                        public void onStatus(boolean which, boolean checked) {
                            // The binding is saved only when the box is ticked and the id is not
                            // empty. Unticking never clears a device that was bound earlier.
                            if (checked && !TextUtils.isEmpty(deviceId)) {
                                SharedPreferences sharedPreferences = MibeRaApplication.instance.getSharedPreferences("mibeRa_info", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("bind_auto_link_device", deviceId);
                                editor.apply();
                            }
                            // The request is recorded whether or not the box is ticked. The ticked
                            // state becomes autoLink, and byUser is true because the user
                            // confirmed.
                            recordConnectedDevice(deviceModel, deviceId, deviceName, checked, true);
                        }
                    };
                    dialog.cancelCallback = new StatusCallback() {
                        @Override
                        public void onStatus(boolean which, boolean checked) {
                            // Setting connectState to -1 reopens the gate for new requests before
                            // share-link status 3 is sent as the refusal.
                            MibeRaObserver.connectState = -1;
                            cancelBleByResponse();
                        }
                    };
                    dialog.showDialog();
                }
            });
            builder.start();
        }
    }

    /**
     * Handles a share-link request that carries a scene value. A scene of 1 is stored as
     * same-account and auto-connects without checking the saved binding. Any other scene shows the
     * dialog, which has its own timeout.
     */
    @Override
    public void onRequest(String deviceModel, final String deviceId, final String deviceName, int scene) {
        setBleIsSameAccount(scene == 1);
        if (MibeRaObserver.connectState == 1) {
            responseBleBusy();
            return;
        }
        if (MibeRaObserver.connectState == 0) {
            if (currentConnectBean != null && currentConnectBean.getDeviceId().equals(deviceId)) {
                postApTimeTask();
                agreeBle();
            } else {
                responseBleBusy();
            }
            return;
        }

        MibeRaApplication.instance.getContentBuffer().append("6");

        MibeRaApplication.instance.state = 2;
        if (scene == 1) {
            // 自动连接
            recordConnectedDevice(deviceModel, deviceId, deviceName, true, false);
            agreeBle();
        } else {
            // The timer is armed before the dialog shows. If the user does not answer within
            // apTime, DialogRunnable resets the observer and dismisses the dialog, and both dialog
            // callbacks remove this timer first.
            postDialogRunnable();
            TaskBuilder builder = TaskBuilder.create(1);
            builder.add(new Runnable() {
                @Override
                public void run() {
                    ConnectDialog dialog = ConnectDialog.getInstance();
                    dialog.showConnectDialog(5, null);
                    dialog.message = deviceModel;
                    dialog.checkAutoLink(deviceName);
                    dialog.connectCallback = new StatusCallback() {
                        @Override
                        public void onStatus(boolean which, boolean checked) {
                            removeDialogRunnable();
                            if (checked) {
                                if (!TextUtils.isEmpty(deviceId)) {
                                    SharedPreferences sharedPreferences = MibeRaApplication.instance.getSharedPreferences("mibeRa_info", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString("bind_auto_link_device", deviceId);
                                    editor.apply();
                                }
                            }
                            // As in the other overload, ticking the box only adds the auto-link
                            // binding. The attempt goes ahead either way.
                            recordConnectedDevice(deviceModel, deviceId, deviceName, checked, true);
                        }
                    };
                    dialog.cancelCallback = new StatusCallback() {
                        @Override
                        public void onStatus(boolean which, boolean checked) {
                            // Unlike the overload without a scene, cancelling here also resets the
                            // observer's connection.
                            removeDialogRunnable();
                            MibeRaObserver.connectState = -1;
                            cancelBleByResponse();
                            MibeRaObserver observer = MibeRaObserver.instance;
                            if (observer != null) {
                                observer.resetConnection(false);
                            }
                        }
                    };
                    dialog.showDialog();
                }
            });
            builder.start();
        }
    }

    @Override
    public void requestWithExtra(String deviceModel, String deviceId, String deviceName, int scene, String extra) {

    }

    /**
     * The static holder class Instance creates the single object when it is first initialized,
     * which happens on the first call here.
     */
    public static ConnectControlModel getInstance() {
        return Instance.instance;
    }

    /**
     * Starts an outgoing WLAN connection. Results arrive in connectionCallback, while the returned
     * task only reports whether the request itself failed. A failed task posts connectFail, and
     * error code 220 also shows a toast asking the user to turn on Bluetooth.
     */
    public void connect(String deviceId, String deviceName) {
        ConnectOptions connectOptions = new ConnectOptions.Builder()
                .setTransferMode(0)
                .setDataAmount(0)
                .setConnectChannel(1)
                .setServiceId(SERVICE_ID).build();

        ConnectBase.getConnectionClient(MibeRaApplication.instance).connect(deviceId, deviceName, connectOptions, connectionCallback)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        task.isSuccessful();
                        task.getErrorCode();
                        if (!task.isSuccessful()) {
                            if (task.getErrorCode() == 220) {
                                ToastUtils.showShortToast(MibeRaApplication.instance, "蓝牙未打开，请先打开蓝牙。");
                            }
                            EventBus.getDefault().post(new EventBean(2, "mibera_ConnectControlModel", "connectFail"));
                        }
                    }
                });
    }

    /**
     * onConnectionResult sets this to true for statuses 0, 11 and 12 and to false for all others.
     * onDisconnected reads it to decide whether a disconnect counts as a failed connect, and it
     * starts out false.
     */
    public boolean connectResultOk = false;

    /**
     * This callback object is passed to every connect call and shares connectResultOk, connDetail
     * and listener with the outer instance.
     */
    public final ConnectionCallback connectionCallback = new ConnectionCallback() {
        @Override
        public void onConnectionInitiated(String deviceId, ConnectionInfo connectionInfo) {
            connectionInfo.toString();
        }

        @Override
        public void onConnectionResult(String deviceId, ConnectionResult connectionResult) {
            int status = connectionResult.getStatus();
            switch (status) {
                case 0:
                    connectResultOk = true;
                    break;
                // Status 12 sets connectResultOk to true, so a later disconnect posts no failure
                // event. It still reports failure code 12 to the listener and writes "011" when
                // the app state is 3 or 5.
                case 12: {
                    connectResultOk = true;
                    if (connDetail != null) {
                        connDetail.setFailReason("wlan errorCode:12");
                    }
                    // State 3 is the discovery path, which writes to the result buffer. State 5
                    // writes to the text buffer followed by zero padding. In any other state only
                    // the failure reason is recorded.
                    int state = MibeRaApplication.instance.state;
                    if (state == 3) {
                        MibeRaApplication.instance.getResultBuffer().append("011");
                        MibeRaApplication.instance.getResultBuffer();
                        if (listener != null) {
                            listener.onConnectFailed(12);
                        }
                        ConnectDialog.getInstance().dismissDialog();
                    } else if (state == 5) {
                        MibeRaApplication.instance.getTextBuffer().append("011");
                        MibeRaApplication.instance.getTextBuffer();
                        DeviceInfo2.appendZeroPadding(MibeRaApplication.instance.getTextBuffer());
                        if (listener != null) {
                            listener.onConnectFailed(12);
                        }
                        ConnectDialog.getInstance().dismissDialog();
                    }
                    break;
                }
                // Status 11 is handled the same way as 12, except that it reports code 1 and a
                // failure reason of "wlan errorCode:1".
                case 11: {
                    connectResultOk = true;
                    if (connDetail != null) {
                        connDetail.setFailReason("wlan errorCode:1");
                    }
                    int state = MibeRaApplication.instance.state;
                    if (state == 3) {
                        MibeRaApplication.instance.getResultBuffer().append("011");
                        MibeRaApplication.instance.getResultBuffer();
                        if (listener != null) {
                            listener.onConnectFailed(1);
                        }
                        ConnectDialog.getInstance().dismissDialog();
                    } else if (state == 5) {
                        MibeRaApplication.instance.getTextBuffer().append("011");
                        MibeRaApplication.instance.getTextBuffer();
                        DeviceInfo2.appendZeroPadding(MibeRaApplication.instance.getTextBuffer());
                        if (listener != null) {
                            listener.onConnectFailed(1);
                        }
                        ConnectDialog.getInstance().dismissDialog();
                    }
                    break;
                }
                // Any other status, including unlisted ones, clears connectResultOk and reports a
                // mapped code.
                default: {
                    connectResultOk = false;
                    // Map the connection status to the reported error code
                    int errorCode = 0;
                    // For example, status 204 maps to 3, so in state 3 the result buffer gets
                    // "013". Statuses 208 and 209 both map to 7, and an unlisted status such as
                    // 300 stays 0 and gives "010".
                    switch (status) {
                        case 201:
                            errorCode = 1;
                            break;
                        case 202:
                            errorCode = 2;
                            break;
                        case 204:
                            errorCode = 3;
                            break;
                        case 208:
                        case 209:
                            errorCode = 7;
                            break;
                        default:
                            break;
                    }
                    int state = MibeRaApplication.instance.state;
                    if (connDetail != null) {
                        connDetail.setFailReason("wlan errorCode:" + errorCode);
                    }
                    if (state == 3) {
                        // Every mapped code is a single digit (0, 1, 2, 3 or 7), so the value
                        // appended is always three characters long.
                        MibeRaApplication.instance.getResultBuffer().append("01" + errorCode);
                        MibeRaApplication.instance.getResultBuffer();
                        if (listener != null) {
                            listener.onConnectFailed(errorCode);
                        }
                        ConnectDialog.getInstance().dismissDialog();
                    } else if (state == 5) {
                        MibeRaApplication.instance.getTextBuffer().append("01" + errorCode);
                        MibeRaApplication.instance.getTextBuffer();
                        DeviceInfo2.appendZeroPadding(MibeRaApplication.instance.getTextBuffer());
                        if (listener != null) {
                            listener.onConnectFailed(errorCode);
                        }
                        ConnectDialog.getInstance().dismissDialog();
                    }
                    break;
                }
            }
            // This runs after every result, whatever the status.
            AppUtils.enabled = true;
        }

        // A disconnect posts connectFail only if the last result was not ok, or if no result has
        // arrived yet. The flag is not reset here, so it keeps its value until the next result.
        @Override
        public void onDisconnected(String deviceId, @DataAmount int deviceId2) {
            if (!connectResultOk) {
                EventBus.getDefault().post(new EventBean(2, "mibera_ConnectControlModel", "connectFail"));
            }
        }

        @Override
        public void onTransferLayerSwitched(@NonNull String deviceId, SwitchLayerResult layerResult) {
            layerResult.getStatus();
        }
    };

    @Override
    public void onScanResult(boolean result) {
    }

    /**
     * Forwards the auto-link status report to the current listener, if there is one.
     */
    @Override
    public void onReceiverAutoStatus(boolean isAuto, boolean last, boolean serverResult, PCBean pcBean) {
        pcBean.toString();
        if (listener != null) {
            listener.onReceiverAutoStatus(isAuto, last, serverResult, pcBean);
        }
    }

    /**
     * Only one listener is held at a time, so adding a new one replaces the old one.
     * removeListener sets it to null.
     */
    public void addConnectListener(ConnectListener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        this.listener = null;
    }

    /**
     * Share-link status 0 accepts the pending request. It is sent, and the content buffer marked,
     * only when the share manager exists.
     */
    public void agreeBle() {
        if (pcOtherShare != null) {
            pcOtherShare.setShareLinkEnabled(0);
            MibeRaApplication.instance.getContentBuffer().append(1);
        }
    }

    /**
     * Sends binder transaction 19 with only the interface token, then reads the reply.
     * connectState is set to -1 even when there is no share manager or the call fails.
     */
    public void cancelBle() {
        if (pcOtherShare != null) {
            ShareLinkManager share = pcOtherShare;
            EasyLog.i("mibera_PcOtherShare", "cancelConnRemote");
            ShareLinkBinder binder = share.service;
            if (binder != null) {
                try {
                    ShareLinkProxy proxy = (ShareLinkProxy) binder;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.vivo.mibera.pcconnect.IShareLinkManager");
                        // Transaction 19: cancel the remote connection
                        proxy.remote.transact(19, data, reply, 0);
                        // readException rethrows any exception the remote service wrote into the
                        // reply. The finally block recycles both parcels on every path.
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (RemoteException e) {
                    EasyLog.e("mibera_PcOtherShare", "cancelConnRemote", e);
                }
            }
        }
        MibeRaObserver.connectState = -1;
    }

    @Override
    public void onConnected(String deviceName, boolean isAutoLongLink, boolean last, int connectType) {
        if (connectType == 3 && MibeRaApplication.instance.state == 1) {
            ConnectModel.getInstance().accessPcDirectIp();
        }
        if (listener != null) {
            listener.onConnected(deviceName, isAutoLongLink, last, connectType);
        }
    }

    @Override
    public void onConnectFailed(int type) {

    }

    @Override
    public void onConnectStateChanged() {

    }

    @Override
    public void onDisconnected() {
        if (listener != null) {
            listener.onDisconnected();
        }
    }

    /**
     * This copies the binding state reported by the share manager into bound. A false value lets
     * initPcOtherShare bind the service again.
     */
    @Override
    public void onInitStatus(boolean init) {
        bound = init;
        if (listener != null) {
            listener.onInitStatus(init);
        }
    }

    public boolean hasBind() {
        return bound;
    }

    /**
     * Marks the result buffer with "1", then accepts the incoming WLAN connection under
     * SERVICE_ID. The payload callback only reads transfer status and does not keep any data.
     */
    public static void acceptConnection(String deviceId) {
        MibeRaApplication.instance.getResultBuffer().append("1");

        ConnectBase.getConnectionClient(MibeRaApplication.instance).acceptConnection(SERVICE_ID, deviceId, new PayloadCallback() {
            @Override
            public void onPayloadReceived(String s, Payload payload) {

            }

            @Override
            public void onPayloadTransferUpdate(String s, PayloadTransferUpdate payloadTransferUpdate) {
                if (payloadTransferUpdate != null) {
                    payloadTransferUpdate.getStatus();
                    payloadTransferUpdate.getStatus();
                    payloadTransferUpdate.getTotalBytes();
                }
            }

            @Override
            public void onFileReceived(String deviceId, Payload payload, InputStream stream) {

            }
        });
    }

    /**
     * Share-link status 4 is the busy reply used whenever the request gate refuses a request.
     */
    public void responseBleBusy() {
        if (pcOtherShare != null) {
            pcOtherShare.setShareLinkEnabled(4);
        }
    }

    /**
     * Share-link status 3 refuses the request, and the content buffer is marked with "0000000".
     */
    public void cancelBleByResponse() {
        if (pcOtherShare != null) {
            pcOtherShare.setShareLinkEnabled(3);
            MibeRaApplication.instance.getContentBuffer().append("0000000");
        }
    }

    /**
     * Cancels a BLE attempt from outside the dialog, with the same steps as the dialog's cancel
     * callback in the scene overload.
     */
    public void cancelBleConnect() {
        removeDialogRunnable();
        MibeRaObserver.connectState = -1;
        cancelBleByResponse();
        MibeRaObserver observer = MibeRaObserver.instance;
        if (observer != null) {
            observer.resetConnection(false);
        }
    }

    /**
     * The WLAN version of cancelBleConnect. It rejects the connection from lastDeviceId and marks
     * the result buffer with "0000000" instead of sending a share-link status.
     */
    public void cancelWlanConnect() {
        removeDialogRunnable();
        MibeRaObserver.connectState = -1;
        rejectConnect(lastDeviceId);

        MibeRaApplication.instance.getResultBuffer().append("0000000");

        MibeRaObserver observer = MibeRaObserver.instance;
        if (observer != null) {
            observer.resetConnection(false);
        }
    }

    /**
     * Runs on a parallel worker. It sends the BLE disconnect if the share manager exists, then
     * disconnects the recorded device over WLAN, then clears the record. The bean is copied to a
     * local variable so a clear elsewhere cannot change it part way through.
     */
    public void disconnect() {
        DeviceCompatUtils.submitParallelRunnable(new Runnable() {
            @Override
            public void run() {
                if (pcOtherShare != null) {
                    disconnectBle(); // disconnect ble
                }
                PCBean bean = currentConnectBean;
                if (bean != null) {
                    disconnectWlan(bean.getDeviceId()); // disconnect wlan
                }
                currentConnectBean = null;
            }
        });
    }


    /**
     * This disconnect also sets connectState to -1, which frees the request gate.
     */
    public void disconnectWlan(String deviceId) {
        ConnectBase.getConnectionClient(MibeRaApplication.instance).disconnect(SERVICE_ID, deviceId);
        MibeRaObserver.connectState = -1;
    }

    /**
     * Posts a task that shows notification 333 with the recorded device's name. It shows it only
     * when the device list activity is not on top and the connect dialog is not showing.
     */
    public void showConnectIngByPC(int connectType) {
        PCBean currentBean = currentConnectBean;
        if (currentBean != null) {
            currentBean.toString();
            TaskBuilder builder = TaskBuilder.create(1);
            builder.add(new Runnable() {
                @Override
                public void run() {
                    if (!CastCommonUtils.isTopActivity(MibeRaApplication.instance, DeviceListActivity.class.getName()) && !ConnectDialog.getInstance().isShowing()) {
                        // The bean is read again inside the task because it may have been cleared
                        // between posting the task and running it.
                        PCBean bean = ConnectControlModel.currentConnectBean;
                        if (bean != null) {
                            synchronized (bean) {
                                CompatWrapper holder = NotificationSetup.notificationHolder;
                                // The notification text is a string resource formatted with the
                                // device name.
                                final String message = MibeRaApplication.instance.getString(2131624119, bean.getDeviceName());
                                final Notification notification = holder.createSummaryNotification(MibeRaApplication.instance, message);
                                ((NotificationManager) holder.mTmp).notify(333, notification);
                            }
                        }
                    }
                }
            });
            builder.start();
        }
    }

    /**
     * Any earlier AP timeout is removed before a new one is posted, so at most one is ever
     * pending.
     */
    public void postApTimeTask() {
        removeTimer();

        if (handler != null) {
            apRunnable = new ApRunnable(MibeRaApplication.instance);
            handler.postDelayed(apRunnable, apTime);
        }
    }

    /**
     * After 3.5 seconds, AgreeRunnable writes a failure response and resets the observer, unless
     * removeAgreeTimer cancels it first.
     */
    public void postAgreeTimeTask() {
        removeAgreeTimer();

        if (handler != null) {
            agreeRunnable = new AgreeRunnable(MibeRaApplication.instance);
            handler.postDelayed(agreeRunnable, 3500);
        }
    }

    /**
     * Like postApTimeTask, this removes any pending dialog timeout before posting a new one, so
     * only one is pending at a time.
     */
    public void postDialogRunnable() {
        removeDialogRunnable();

        if (handler != null) {
            dialogRunnable = new DialogRunnable(MibeRaApplication.instance);
            handler.postDelayed(dialogRunnable, apTime);
        }
    }

    public void removeDialogRunnable() {
        if (handler != null && dialogRunnable != null) {
            handler.removeCallbacks(dialogRunnable);
            dialogRunnable = null;
        }
    }

    public void removeAgreeTimer() {
        if (handler != null && agreeRunnable != null) {
            handler.removeCallbacks(agreeRunnable);
            agreeRunnable = null;
        }
    }

    /**
     * Unlike the other remove methods, this one leaves apRunnable pointing to the cancelled
     * runnable.
     */
    public void removeTimer() {
        if (handler != null) {
            handler.removeCallbacks(apRunnable);
        }
    }

    /**
     * A plain reject with no error code. rejectBusyConnect sends error code 11 instead.
     */
    public void rejectConnect(String deviceId) {
        ConnectBase.getConnectionClient(MibeRaApplication.instance)
                .rejectConnection(SERVICE_ID, deviceId);
    }

    @Override
    public void add(PCBean pcBean) {

    }

    @Override
    public void remove(PCBean pcBean) {

    }

    @Override
    public void onShareStateChanged() {

    }

    @Override
    public void onWifiEnabled() {

    }

    @Override
    public void onOpenWifi() {

    }

    @Override
    public void onOpenResult(boolean result) {

    }

    /**
     * Handles a discovered device using the same gate as the share-link path. While connectState
     * is 0, a repeat from the recorded device saves its token, accepts and restarts the timeout,
     * and any other device is rejected as busy. Otherwise the app state becomes 3 and the device's
     * custom data decides whether the dialog is needed.
     */
    public void startConnect(final ScanInfo scanInfo) { // 发现且连接。
        if (scanInfo == null) {
            return;
        }

        lastDeviceId = scanInfo.getDeviceId();

        scanInfo.isSameOpenId();
        int connectType = MibeRaObserver.connectType;

        if (MibeRaObserver.connectState == 1) {
            rejectBusyConnect(scanInfo.getDeviceId());
            return;
        }

        if (MibeRaObserver.connectState == 0) {
            if (currentConnectBean != null && currentConnectBean.getDeviceId().equals(scanInfo.getDeviceId())) {
                CastConfig.token = scanInfo.getToken();

                acceptConnection(scanInfo.getDeviceId());

                postApTimeTask();
            } else {
                rejectBusyConnect(scanInfo.getDeviceId());
            }
            return;
        }

        MibeRaApplication.instance.getResultBuffer().append("7");

        MibeRaApplication.instance.state = 3;

        // The custom data is read as UTF-8 JSON. If parsing fails, str stays empty and the version
        // stays 0, so the confirm preference is never read.
        byte[] customizedData = scanInfo.getCustomizedData();
        String jsonStr = new String(customizedData, StandardCharsets.UTF_8);
        String str = "";
        int pcMiberaVersion = 0;
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            str = jsonObj.optString("isAutoConnectNew");
            pcMiberaVersion = jsonObj.optInt("pcMiberaVersion");
        } catch (JSONException e) {
            CastLog.e("mibera_ConnectControlModel", "wlan connect JSONException = " + e.getMessage());
            pcMiberaVersion = 0;
        } catch (Exception e) {
            ToStringHelper.logException(e, new StringBuilder("wlan connect Exception = "), "mibera_ConnectControlModel");
            pcMiberaVersion = 0;
        }

        boolean isAutoLink = false;
        // For example, custom data of {"isAutoConnectNew":"0","pcMiberaVersion":530} with
        // connect_confirm set to true makes isAutoLink true. Despite its name, a true value here
        // forces the dialog even for a same-account device.
        if (!TextUtils.isEmpty(str) && pcMiberaVersion >= 520 && str.equals("0")) {
            SharedPreferences sharedPreferences = MibeRaApplication.instance.getSharedPreferences("mibeRa_info", Context.MODE_PRIVATE);
            isAutoLink = sharedPreferences.getBoolean("connect_confirm", false);
        }

        // A same-account device that needs no confirmation is recorded directly, with autoLink
        // true and byUser false.
        if (scanInfo.isSameOpenId() && !isAutoLink) {
            recordScannedDevice(scanInfo, true, false);
        } else { // 需要弹窗
            // If a dialog is already showing, this request is dropped without any reply. The state
            // stays 3 and the "7" mark stays in the buffer.
            if (ConnectDialog.getInstance().isShowing()) {
                return;
            }

            postDialogRunnable();

            TaskBuilder builder = TaskBuilder.create(1);
            builder.add(new Runnable() {
                @Override
                public void run() {
                    ConnectDialog dialog = ConnectDialog.getInstance();
                    dialog.showConnectDialog(3, null);
                    dialog.message = scanInfo.getDeviceName();
                    dialog.checkAutoLink(scanInfo.getAccount());
                    dialog.connectCallback = new StatusCallback() {
                        @Override
                        public void onStatus(boolean which, boolean checked) {
                            removeDialogRunnable();
                            // The ticked state becomes autoLink, and byUser is true because the
                            // user confirmed.
                            recordScannedDevice(scanInfo, checked, true);
                        }
                    };
                    dialog.cancelCallback = new StatusCallback() {
                        @Override
                        public void onStatus(boolean which, boolean checked) {
                            // On cancel, the timer is stopped first, then the gate is freed, the
                            // WLAN request is rejected and the observer is reset.
                            removeDialogRunnable();
                            MibeRaObserver.connectState = -1;
                            rejectConnect(scanInfo.getDeviceId());

                            MibeRaApplication.instance.getResultBuffer().append("0000000");

                            MibeRaObserver observer = MibeRaObserver.instance;
                            if (observer != null) {
                                observer.resetConnection(false);
                            }
                        }
                    };
                    dialog.showDialog();
                }
            });
            builder.start();
        }
    }

    /**
     * Records a discovered device with findType 1, the elapsed-realtime timestamp and whether it
     * shares the same account. It then does the same preference, notification, gate and timeout
     * steps as recordConnectedDevice, using connect type 3, and accepts the connection.
     */
    public final void recordScannedDevice(final ScanInfo scanInfo, boolean autoLink, boolean byUser) {
        final PCBean mPCBean = new PCBean();
        mPCBean.setOnLine(true);
        mPCBean.setTime(SystemClock.elapsedRealtime());
        mPCBean.setOwnerId(scanInfo.isSameOpenId());
        mPCBean.setDeviceName(scanInfo.getDeviceName());
        mPCBean.setUserName(scanInfo.getAccount());
        mPCBean.setDeviceId(scanInfo.getDeviceId());
        mPCBean.setAutoLink(autoLink);
        mPCBean.setFindType(1);
        mPCBean.setLast(byUser);
        currentConnectBean = mPCBean;

        Gson gson = new Gson();
        String strFromGson = gson.toJson(mPCBean);
        SharedPreferences sharedPreferences = MibeRaApplication.instance.getSharedPreferences("mibeRa_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("last_connect_device", strFromGson);
        editor.apply();

        if (AppUtils.isPrivacyAgreed()) {
            showConnectIngByPC(3);
        }

        MibeRaObserver.connectState = 0;
        postApTimeTask();
        ConnectControlModel.getInstance().setCurrentConnectBean(mPCBean);
        MibeRaObserver.startConnect(MibeRaApplication.instance, 3, scanInfo.getDeviceName(), scanInfo.getAccount());

        // On Wi-Fi accept at once, otherwise accept after a short delay
        Context ctx = MibeRaApplication.instance;
        // On Wi-Fi the connection is accepted at once. When there is no active network,
        // getActiveNetworkInfo returns null and the delayed branch runs.
        if (ctx != null) {
            ConnectivityManager systemService = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = systemService.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                acceptConnection(scanInfo.getDeviceId());
                return;
            }
        }
        // The delayed accept runs on the handler's thread after 1000 ms, then posts event type 2
        // with the value 5.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                acceptConnection(scanInfo.getDeviceId());

                EventBus.getDefault().post(new EventBean(2, "mibera_ConnectControlModel", 5));
            }
        }, 1000);
    }

    public static PCBean getCurrentConnectBean() {
        return currentConnectBean;
    }

    /**
     * Sends a reject that carries error code 11, which is used whenever the discovery gate finds
     * another attempt in progress.
     */
    public void rejectBusyConnect(String deviceId) {
        CommonOptions commonOptions = new CommonOptions();
        commonOptions.setDeviceId(deviceId);
        commonOptions.setServiceId(SERVICE_ID);
        commonOptions.setErrorCode(11);

        ConnectBase.getConnectionClient(MibeRaApplication.instance).rejectConnection(commonOptions);
    }

    /**
     * Sends binder transaction 26 with three strings in the order deviceID, ap, deviceUUID, which
     * the service must read in the same order. Nothing is sent when the share manager is missing,
     * and a log entry is written when the service is not bound.
     */
    public void qrConnectP2P(String deviceID, String ap, String deviceUUID) {
        if (pcOtherShare != null) {
            ShareLinkManager share = pcOtherShare;
            EasyLog.i("mibera_PcOtherShare", "qrConnectP2P");
            try {
                ShareLinkBinder binder = share.service;
                if (binder != null) {
                    ShareLinkProxy proxy = (ShareLinkProxy) binder;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.vivo.mibera.pcconnect.IShareLinkManager");
                        data.writeString(deviceID);
                        data.writeString(ap);
                        data.writeString(deviceUUID);
                        // Transaction 26: QR code P2P connect
                        proxy.remote.transact(26, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } else {
                    EasyLog.e("mibera_PcOtherShare", "Please bind shareLinkService first!");
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The JVM creates this holder's instance once, on first use, without any explicit locking.
     */
    public static final class Instance {
        public static final ConnectControlModel instance = new ConnectControlModel();
    }

    public ShareLinkManager getPcOtherShare() {
        return pcOtherShare;
    }

    public void setApTime(int apTime) {
        this.apTime = apTime;
    }

    public void setCurrentConnectBean(PCBean bleDeviceInfo) {
        ConnectControlModel.currentConnectBean = bleDeviceInfo;
    }

    /**
     * Loads connDetail, then asks the connection client whether the app is authorized. If it is,
     * the share manager is created and bound. If not, authorization is requested, and AuthCallback
     * receives this instance. Only the success listener is registered.
     */
    public void init() {

        connDetail = AppUtils.getConnDetail();

        ConnectBase.getConnectionClient(MibeRaApplication.instance)
                .checkAppAuthorization()
                .addOnSuccessListener(new OnSuccessListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean hasPermission) {
                        if (hasPermission) {
                            initPcOtherShare();
                        } else {
                            ConnectBase.getConnectionClient(MibeRaApplication.instance)
                                    .openAuthorization(new AuthCallback(ConnectControlModel.this));
                        }
                    }
                });
    }

    /**
     * 初始化pcOtherShare
     */
    public void initPcOtherShare() {
        // A double-checked lock on the volatile field creates the manager once. This instance is
        // registered as its tracker and listener and added to its callbacks only if not already
        // there. The service is then bound by action and package with BIND_AUTO_CREATE.
        if (pcOtherShare == null) {
            synchronized (this) {
                if (pcOtherShare == null) {
                    pcOtherShare = (ShareLinkManager) ConnectBase.getPcShare(MibeRaApplication.instance);
                    pcOtherShare.tracker = this;
                    pcOtherShare.listener = this;
                    CopyOnWriteArrayList callbacks = pcOtherShare.callbacks;
                    if (!callbacks.contains(this)) {
                        callbacks.add(this);
                    }
                    ShareLinkManager share = pcOtherShare;
                    EasyLog.i("mibera_PcOtherShare", "bindOtherShareService");
                    Intent intent = new Intent("com.vivo.mibera.pcconnect.action.SHARE_LINK");
                    intent.setPackage("com.vivo.connbase");
                    ShareLinkServiceConnection connection = share.receiver;
                    share.context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                    bound = true;
                }
            }
        } else if (!bound) {
            ShareLinkManager share = pcOtherShare;
            EasyLog.i("mibera_PcOtherShare", "bindOtherShareService");
            Intent intent = new Intent("com.vivo.mibera.pcconnect.action.SHARE_LINK");
            intent.setPackage("com.vivo.connbase");
            ShareLinkServiceConnection connection = share.receiver;
            share.context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            bound = true;
        }
    }

    public boolean isBleIsSameAccount() {
        return bleIsSameAccount;
    }

    public void setBleIsSameAccount(boolean bleIsSameAccount) {
        this.bleIsSameAccount = bleIsSameAccount;
    }

    /**
     * Sends binder transaction 9 with only the interface token. A RemoteException is printed and
     * not passed on to the caller.
     */
    public void disconnectBle() {
        if (pcOtherShare != null) {
            ShareLinkManager share = pcOtherShare;
            try {
                if (share.service != null) {
                    EasyLog.e("mibera_PcOtherShare", "called disconnect");
                    ShareLinkProxy proxy = (ShareLinkProxy) share.service;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.vivo.mibera.pcconnect.IShareLinkManager");
                        // Transaction 9: disconnect
                        proxy.remote.transact(9, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } else {
                    EasyLog.e("mibera_PcOtherShare", "Please bind shareLinkService first!");
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses info sent by the share service. Action 0 posts event type 4 and removes the AP
     * timeout in a task. A missing action key makes getInt throw a JSONException, which is only
     * logged, and other action values do nothing.
     */
    @Override
    public void onReceiverSendInfo(final String info) {
        JSONObject obj;
        try {
            obj = new JSONObject(info);
            int openCode = obj.getInt("action");
            if (openCode == 0) {
                EventBus.getDefault().post(new EventBean(4, "mibera_ConnectControlModel"));

                TaskBuilder builder = TaskBuilder.create(1);
                builder.add(new Runnable() {
                    @Override
                    public void run() {
                        removeTimer();
                    }
                });
                builder.start();
            }
        } catch (JSONException e) {
            CastLog.e("mibera_ConnectControlModel", "onReceiverSendInfo " + e);
        }
    }

    /**
     * This non-static inner class keeps a reference to the outer instance and holds the
     * application only weakly. When it fires, it disconnects the recorded device over WLAN. For
     * states 2, 3, 4 and 5 it also posts connectFail, and in any other state it only disconnects.
     */
    public class ApRunnable implements Runnable {
        public final WeakReference applicationRef;

        public ApRunnable(MibeRaApplication application) {
            applicationRef = new WeakReference(application);
        }

        @Override
        public void run() {
            final MibeRaApplication application = (MibeRaApplication) applicationRef.get();
            if (application != null) {
                PCBean bean = ConnectControlModel.currentConnectBean;
                if (bean != null) {
                    ConnectControlModel.getInstance().disconnectWlan(bean.getDeviceId());
                }

                MibeRaApplication app = MibeRaApplication.instance;
                int state = app.state;
                if (state == 2) {
                    app.getContentBuffer();

                    EventBus.getDefault().post(new EventBean(2, "mibera_ConnectControlModel", "connectFail"));
                } else if (state == 4) {
                    app.getOutputBuffer();

                    EventBus.getDefault().post(new EventBean(2, "mibera_ConnectControlModel", "connectFail"));
                } else if (state == 3) {
                    app.getResultBuffer();

                    EventBus.getDefault().post(new EventBean(2, "mibera_ConnectControlModel", "connectFail"));
                } else if (state == 5) {
                    app.getTextBuffer();

                    EventBus.getDefault().post(new EventBean(2, "mibera_ConnectControlModel", "connectFail"));
                }
            }
        }
    }

    /**
     * Fires 3.5 seconds after postAgreeTimeTask. It writes a response with code "0016" and message
     * "fail" to JsonResponder's current context, then resets the observer's connection.
     */
    public static class AgreeRunnable implements Runnable {
        public final WeakReference applicationRef;

        public AgreeRunnable(MibeRaApplication application) {
            applicationRef = new WeakReference(application);
        }

        @Override
        public void run() {
            final MibeRaApplication application = (MibeRaApplication) applicationRef.get();
            if (application != null) {
                ChannelBean channelBean = new ChannelBean();
                channelBean.setCode("0016");
                channelBean.setMessage("fail");
                channelBean.toString();
                JsonResponder.writeJsonResponse(JsonResponder.currentContext, channelBean);

                MibeRaObserver observer = MibeRaObserver.instance;
                if (observer != null) {
                    observer.resetConnection(false);
                }
            }
        }
    }

    /**
     * Fires when the user leaves the connect dialog unanswered for apTime. It resets the
     * observer's connection and dismisses the dialog.
     */
    public static class DialogRunnable implements Runnable {
        public final WeakReference applicationRef;

        public DialogRunnable(MibeRaApplication application) {
            applicationRef = new WeakReference(application);
        }

        @Override
        public void run() {
            final MibeRaApplication application = (MibeRaApplication) applicationRef.get();
            if (application != null) {
                MibeRaObserver observer = MibeRaObserver.instance;
                if (observer != null) {
                    observer.resetConnection(false);
                }
                ConnectDialog.getInstance().dismissDialog();
            }
        }
    }
}
