/*
 * A started service that records a "start adbPortalService" step on the shared ConnDetail and
 * takes the connection id and token from the start intent. It then forwards the remote device and
 * user names to MibeRaObserver through a new intent. onCreate and each launch try to enter the
 * foreground with one notification, guarded by the static foregroundStarted flag that onDestroy
 * clears. When MibeRaObserver.connectState is 1 the launch is posted one second later on the main
 * handler, while stopSelf(startId) runs at once, so the launch can run after onDestroy.
 */
package com.vivo.renmevex.service;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import helper.ToStringHelper;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import app.connect.dialog.ConnectDialog;
import app.mibera.support.DelayedTask;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.R;
import com.vivo.renmevex.cast.common.CastCommonUtils;
import com.vivo.renmevex.cast.common.CastConfig;
import com.vivo.renmevex.common.gson.ConnDetail;
import com.vivo.renmevex.util.AppUtils;
import com.vivo.renmevex.util.NotificationChannelInit;

import java.lang.ref.WeakReference;

/**
 * Started service that logs a connect step, reads the session extras and passes them on to
 * MibeRaObserver. It holds a foreground notification while it does this.
 */
public class AdbPortalService extends Service {
    /**
     * Static, so it is shared by every instance; it is set only after startForeground is called
     * and cleared in onDestroy, letting the next instance's onCreate post the notification again.
     */
    public static boolean foregroundStarted = false;

    /**
     * Lets a launch delayed past onDestroy skip entering the foreground on a stopped service.
     */
    private boolean destroyed = false;

    /**
     * Fetched from AppUtils on the first start command and then reused, so each later start
     * appends another step to the same list.
     */
    public ConnDetail connDetail;
    public ConnDetail.ConnectStep connectStep;
    public final WeakReference weakFinish = new WeakReference(this);

    /**
     * Writes CastConfig.token only when the "token" extra exists. A failed read stores an empty
     * string, and an absent extra keeps the previous token.
     */
    public static void readUsbToken(Intent intent, String errorPrefix) {
        if (intent.hasExtra("token")) {
            String token;
            try {
                token = intent.getStringExtra("token");
            } catch (Exception e) {
                ToStringHelper.logWithCause(e, ToStringHelper.newBuilder(errorPrefix), "AdbPortalService");
                token = "";
            }
            CastConfig.token = token;
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        startForegroundNotification();
    }

    @Override
    public final void onDestroy() {
        destroyed = true;
        if (foregroundStarted) {
            stopForeground(true);
            foregroundStarted = false;
        }
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (this.connDetail == null) {
                this.connDetail = AppUtils.getConnDetail();
            }
            this.connectStep = new ConnDetail.ConnectStep();
            this.connectStep.setStepName("start adbPortalService");
            this.connectStep.setResultCode(1);
            this.connDetail.getConnectStepList().add(this.connectStep);
            // If reading the extra throws, the empty default is stored as the connection id; only
            // an absent extra gets a freshly generated session id.
            String connectionIdFromIntent = "";
            if (intent.hasExtra("connectionId")) {
                try {
                    connectionIdFromIntent = intent.getStringExtra("connectionId");
                } catch (Exception e) {
                    CastLog.e("AdbPortalService", "get connectionId error " + e);
                }
                this.connDetail.setConnectionId(connectionIdFromIntent);
            } else {
                this.connDetail.setConnectionId(AppUtils.generateSessionId());
            }
            readUsbToken(intent, "get usb token error = ");
            // Any open connect dialog is closed before the observer is launched.
            if (ConnectDialog.getInstance().isShowing()) {
                ConnectDialog.getInstance().dismissDialog();
            }
            int i = MibeRaObserver.connectType;
            int state = MibeRaApplication.instance.state;
            // With connectState 1 the launch waits 1000 ms; the lambda keeps the intent, so its
            // extras are still read after the delay.
            if (MibeRaObserver.connectState == 1) {
                MibeRaApplication.mainHandler.postDelayed(() -> launchMibeRaObserver(intent), 1000L);
            } else {
                launchMibeRaObserver(intent);
            }
        }
        // stopSelf(startId) stops the service only if no newer start arrived; returning
        // START_NOT_STICKY (2) means the system will not recreate it after a kill.
        stopSelf(startId);
        return 2;
    }

    public final void launchMibeRaObserver(Intent intent) {
        if (!destroyed) {
            startForegroundNotification();
        }
        String remoteDeviceName = "";
        String remoteUserName = "";
        // Cleared on every launch.
        CastConfig.remoteInfo = "";
        if (intent.hasExtra("pc_name")) {
            try {
                remoteDeviceName = intent.getStringExtra("pc_name");
            } catch (Exception e) {
                CastLog.e("AdbPortalService", "getRemoteDeviceName error = " + e);
            }
        }
        if (intent.hasExtra("user_name")) {
            try {
                remoteUserName = intent.getStringExtra("user_name");
            } catch (Exception e2) {
                CastLog.e("AdbPortalService", "getRemoteUserName error = " + e2);
            }
        }
        MibeRaApplication application = MibeRaApplication.instance;
        // Cancelling first and storing the new task in pendingTask means repeated launches restart
        // one 30-second timer instead of stacking several.
        application.cancelPendingTask();
        Handler handler = MibeRaApplication.mainHandler;
        if (handler != null) {
            handler.postDelayed(application.pendingTask = new DelayedTask(application, 0), 30000L);
        }
        int i = MibeRaObserver.connectType;
        MibeRaApplication.instance.getMessageBuffer().append("51");
        // Reset to 0 before the observer starts.
        MibeRaApplication.instance.state = 0;
        // A missing or unreadable pc_name or user_name is forwarded as an empty string, always
        // with connect_type 0.
        Intent serviceIntent = new Intent();
        serviceIntent.setClass(this, MibeRaObserver.class);
        serviceIntent.putExtra("connect_type", 0);
        serviceIntent.putExtra("pc_name", remoteDeviceName);
        serviceIntent.putExtra("user_name", remoteUserName);
        MibeRaObserver.startServiceSafely(this, serviceIntent);
    }

    public final void startForegroundNotification() {
        // Runs only when not already in the foreground and the FOREGROUND_SERVICE permission is
        // not denied; otherwise the flag stays false and a later call retries.
        if (!foregroundStarted && CastCommonUtils.getDeniedPermissions(MibeRaApplication.instance, new String[]{"android.permission.FOREGROUND_SERVICE"}).length == 0) {
            NotificationChannelInit.channelLock.getClass();
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "vivo mutechannel");
            // 67108864 is PendingIntent.FLAG_IMMUTABLE; the title set here is replaced below by
            // the same text with the syncing string appended.
            mBuilder.setContentTitle(MibeRaApplication.instance.getResources().getString(R.string.loginwidget_settings_remotesync)).setContentIntent(PendingIntent.getBroadcast(this, 0, new Intent().setPackage(MibeRaApplication.instance.getPackageName()).setAction("com.vivo.easyshare.PENDING_INTENT"), 67108864)).setWhen(System.currentTimeMillis());
            mBuilder.setPriority(1);
            mBuilder.setSmallIcon(R.drawable.vigour_default_notlist_small_light1);
            mBuilder.setColor(MibeRaApplication.instance.getResources().getColor(R.color.vigour_color_index_22));
            mBuilder.setContentTitle(MibeRaApplication.instance.getResources().getString(R.string.loginwidget_settings_remotesync) + MibeRaApplication.instance.getResources().getString(R.string.vigour_syncing_text));
            // A fixed notification id of 112, so a repeated call would replace the same
            // notification rather than add one.
            startForeground(112, mBuilder.build());
            foregroundStarted = true;
        }
    }
}
