/*
 * Holds one shared connection model that turns a connection URL into requests toward a PC.
 * startConnect first schedules a 30-second delayed task on the application's main handler, then
 * copies query parameters into the shared fields and the static CastConfig token. Depending on the
 * ls parameter, it either sends an HTTP GET to the first listed PC address through notifyHost or
 * hands reporting to a background ConnectReportTask. showBusyDialog separately shows a
 * non-cancelable system-level dialog, and Service holds a code, flag, message and data.
 */
package com.vivo.renmevex.connect;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import app.mibera.support.DelayedTask;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import app.compat.util.DeviceCompatUtils;
import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.R;
import com.vivo.renmevex.cast.common.CastConfig;
import com.vivo.renmevex.common.http.ok.OkClient;
import com.vivo.renmevex.common.util.CastUtils;
import com.vivo.renmevex.util.AppUtils;
import com.vivo.renmevex.util.DeviceInfo2;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import dialog.AlertDialogParams;
import dialog.ControlledDialog;
import dialog.DialogUtils;
import dialog.VDialogBuilder;

import alert.AlertBuilder;

public class ConnectModel {

    /**
     * Integer codes for the connection state, from 0 to 3.
     */
    public static final int STATE_DISCONNECT = 0;
    
    /** * 连接中 */
    public static final int STATE_CONNECTING = 1;
    
    /** * 已连接 */
    public static final int STATE_CONNECTED = 2;
    
    /** * 连接失败 */
    public static final int STATE_CONNECT_FAILED = 3;
    
    /**
     * Taken from the gw query parameter; each startConnect with a non-empty url overwrites it,
     * with null when gw is absent.
     */
    public String gateway;
    
    /**
     * Taken from the we query parameter, false when that parameter is absent; it is also passed on
     * to notifyHost.
     */
    public boolean weEnabled;

    public void accessPcDirectIp(){
    }

    /**
     * The nested holder class is initialised on the first call, so the single instance is created
     * once by class loading.
     */
    public static ConnectModel getInstance(){
        return model.INSTANCE;
    }
    
    public static class model{
        public static final ConnectModel INSTANCE = new ConnectModel();
    }
    
    /**
     * Returns without showing anything when the application context is null; the single positive
     * button's listener is a DismissClickListener.
     */
    public void showBusyDialog(){
        Context context = MibeRaApplication.instance.getApplicationContext();
        if (context == null) {
            return;
        }
        String deviceBusyTitle = context.getString(R.string.device_busy_title);
        String deviceBusyMsg = context.getString(R.string.device_busy_dialog_msg);
        VDialogBuilder builder = new VDialogBuilder(context);
        builder.flags |= 1;
        AlertBuilder alertBuilder = builder.builder;
        ((AlertDialogParams) alertBuilder.params).title = deviceBusyTitle;
        builder.builder = alertBuilder;
        builder.addMessage(deviceBusyMsg);
        builder.setPositiveButton(context.getString(R.string.yes_close_network), new DismissClickListener());

        ControlledDialog dialog = builder.create();
        dialog.cancelable = false;
        // The dialog comes from the application context rather than an Activity, so its window
        // type is set to TYPE_SYSTEM_DIALOG before it is shown.
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG;
            }
            window.setAttributes(params);
        }
        DialogUtils.compatEnabled = true;
        // Together with cancelable set to false, neither the back key nor a touch outside the
        // dialog closes it, so the positive button is the only way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        DeviceCompatUtils.setViewNightMode(dialog.controller.messageView, 0);
    }

    /**
     * A null or empty url skips both the timeout scheduling and the parsing, so the call then does
     * nothing.
     */
    public void startConnect(String url){
        if(!TextUtils.isEmpty(url)){
            // The previous pending task is cancelled before a new one replaces it in pendingTask,
            // so a later startConnect can reach the current one the same way.
            MibeRaApplication.instance.cancelPendingTask();
            Handler mainHandler = MibeRaApplication.mainHandler;
            // Without a main handler no delayed task is scheduled, but the url is still parsed
            // below.
            if (mainHandler != null) {
                DelayedTask pendingTask = new DelayedTask(MibeRaApplication.instance, 0);
                MibeRaApplication.instance.pendingTask = pendingTask;
                mainHandler.postDelayed(pendingTask, 30 * 1000);
            }

        }

        if (!TextUtils.isEmpty(url)) {
            
            Uri uri = Uri.parse(url);
            String sessId = uri.getQueryParameter("sid");
            String ls = uri.getQueryParameter("ls");
            String lip = uri.getQueryParameter("lip");
            weEnabled = uri.getBooleanQueryParameter("we", false);
            String wid = uri.getQueryParameter("wid");
            String wpw = uri.getQueryParameter("wpw");
            gateway = uri.getQueryParameter("gw");
            String dt = uri.getQueryParameter("dt");
            String wm = uri.getQueryParameter("wm");
            CastConfig.token = uri.getQueryParameter("t");
            int port = DeviceInfo2.ZERO;
            // Only the exact string true selects this branch. For example, lip "hostA;hostB"
            // splits into two entries and notifyHost starts at index 0. A lip made only of
            // semicolons splits into an empty array, so no request is sent.
            if ("true".equals(ls)) {
                if(lip != null && !lip.isEmpty()){
                    String[] address = lip.split(";");
                    if(address != null && address.length > 0){
                        notifyHost(url, weEnabled, address, 0);
                    }
                }
            } else {
                // Reports this phone's addresses to the PC on a background thread
                DeviceCompatUtils.submitParallelRunnable(new ConnectReportTask(this, url));
            }

        }
    }
    
    /**
     * The caller must pass a pos inside the address array.
     */
    public final void notifyHost(String url, boolean weEnabled, String[] address, int pos) {
        String phoneIp = AppUtils.getLocalIpAddress();
        String dn = DeviceInfo2.getMarketModelName();
        // The device type is computed here and ignores the dt query parameter.
        String dt = (CastUtils.isVivoPad()) ? "pad" : "phone";
        String pcAdd = address[pos];
        // An empty entry at pos only logs a warning and sends nothing.
        if (pcAdd == null || pcAdd.equals("")) {
            CastLog.w("ConnectModel", "pcAdd is empty , return ");
            return;
        }
        String params = "phoneIp=" + phoneIp + "&deviceName=" + dn + "&deviceType=" + dt;
        String pcPath = "http://" + address[pos] + ":19199/notifyConnection" + "?" + params;
        OkHttpClient client = OkClient.getInstance();
        Request.Builder builder = new Request.Builder();
        builder.url(pcPath);
        builder.method("GET", null);
        Request request = builder.build();
        Call call = client.newCall(request);
        // The request runs asynchronously. The callback receives the address list, index, original
        // url and weEnabled, and handles the response.
        call.enqueue(new NotifyHostCallback(this, address, pos, url, weEnabled));
    }

    /**
     * Plain holder of a response with a code, an ok flag, a message and data.
     */
    public static class Service {

        public int code;
        public boolean ok;
        public String msg;

        public String data;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public boolean isOk() {
            return ok;
        }

        public void setOk(boolean ok) {
            this.ok = ok;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public Object getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

    }

    public @interface ConnectState {
    }
}
