/*
 * Runs the Android service that hosts a phone-to-PC connection. Static helpers build an Intent
 * with the connect type, PC name, user name or scanned URL, and start the service, sometimes
 * through a foreground-service permission check first. Each onStartCommand() creates and binds
 * keepAliveAgent, switches foreground state from extras, copies the connect parameters into static
 * fields, and starts the Netty server on port 21380 if it is not running. It then runs a
 * reflective freeze/thaw step, reports the version, or opens the splash screen when privacy
 * consent is missing. Connection outcomes arrive as EventBean posts on the main thread; they
 * update the static connectState, post or remove notifications and call resetConnection(), which
 * tears down what onCreate() and onStartCommand() set up.
 */
package com.vivo.renmevex.service;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import app.compat.CompatWrapper;

import app.mibera.support.DelayedTask;

import R.DeferredTask;
import R.MultiActionRunnable;
import R.TaskDispatcher;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.view.WindowManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.torviria.widget.toolbar.ButtonAnimator;
import com.vivo.connect.ConnectBase;
import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.activity.DeviceListActivity;
import com.vivo.renmevex.activity.SplashActivity;
import com.vivo.renmevex.cast.common.CastCommonUtils;
import com.vivo.renmevex.cast.common.CastConfig;
import com.vivo.renmevex.cast.source.transport.PcTransportHolder;
import com.vivo.renmevex.cast.source.transport.PcTransportManager;
import com.vivo.renmevex.cast.common.utils.ForegroundAppMonitor;
import com.vivo.renmevex.cast.common.utils.ProcessMonitorHolder;
import com.vivo.renmevex.common.gson.ConnDetail;
import com.vivo.renmevex.common.netty.HttpServerConnectInitializer;
import com.vivo.renmevex.common.netty.bean.ChannelBean;
import com.vivo.renmevex.common.netty.bean.PhoneInfoBean;
import com.vivo.renmevex.common.netty.bean.VersionBean;
import com.vivo.renmevex.common.netty.controller.WebSocketController;
import com.vivo.renmevex.common.util.CastUtils;
import com.vivo.renmevex.common.util.NetworkUtils;
import com.vivo.renmevex.common.util.ToastUtils;
import com.vivo.renmevex.common.util.VersionUtil;
import com.vivo.renmevex.connect.ConnectControlModel;
import com.vivo.renmevex.entity.EventBean;
import com.vivo.renmevex.receiver.AppInstallReceiver;
import com.vivo.renmevex.sdk.MibeRaSdkManagerService;
import com.vivo.renmevex.util.AppUtils;
import com.vivo.renmevex.util.DeviceInfo2;
import com.vivo.renmevex.util.TetheringHelper;
import com.vivo.renmevex.xfc.floatball.BallWindow;
import com.vivo.renmevex.xfc.floatball.CloseWindow;

import de.greenrobot.event.EventBus;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.PooledByteBufAllocator;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.logging.LogLevel;
import io.netty.handler.logging.LoggingHandler;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import mibera.net.PcServer;
import mibera.net.ServerHolder;
import mibera.net.JsonResponder;
import mibera.net.ServerStartListener;

import cast.net.ShutdownListener;

import app.permission.PermissionCheckTask;
import app.permission.PermissionHolder;

import aoa.ObserverInitTask;
import aoa.BatchedRunnable;

import app.layout2.CastEventHub;

import app.tracking.TrackerHolder;

import app.cast.SessionHolder;
import app.cast.CastManager;
import app.cast.CastServiceConnection;

import task.TaskBuilder;

import service.DeviceStateUpdater;
import service.WindowManagerWrapper;

import floatball.AppWindows;
import floatball.HideEndCallback;

import holder.FloatWindows;

import app.connect.dialog.ConnectDialog;

import app.core.NotificationSetup;

import app.compat.util.DeviceMode;

import app.renmevex.InputIdleMonitor;

import helper.ToStringHelper;

public class MibeRaObserver extends Service {
    public static AppInstallReceiver appInstallReceiver;
    /**
     * Holds -1 when no connect is in progress, and resetConnection() sets it back to -1.
     * onStartCommand() only goes past its gate for 0, 1, 2 or 4. A value of 0 also makes
     * resetConnection() keep a running server alive and schedule timeoutTask instead of shutting
     * the server down.
     */
    public static int connectType = -1;
    /**
     * Read from several threads, hence volatile. resetConnection() sets it to -1 and
     * onEventMainThread() then stores the event type. The value 1 means connected:
     * startForegroundWithNotification(), reportVersion() and onStartCommand() all branch on it.
     */
    public static volatile int connectState = -1;
    public static String pcName = "";
    public static String userName = "";
    public static long startTime;
    public static String sessionId;
    /**
     * Set in onCreate() but cleared in resetConnection(), so it can be null while the service
     * object is still alive until onDestroy().
     */
    public static MibeRaObserver instance;
    public static final Gson gson = new Gson();
    /**
     * Emptied at the start of every onCreate(), so entries never carry over from one service
     * lifetime to the next.
     */
    public static final HashMap cache = new HashMap();
    public static final CastEventHub taskQueue = new CastEventHub((byte) 15);
    public static volatile boolean sdkEnabled = false;
    /** Set while the AOA link watches foreground app switches (AoaTransportManager). */
    public static boolean appSwitchMonitoring;
    public static ConnDetail connDetail;
    /**
     * resetConnection() posts this on MibeRaApplication.mainHandler with a 10 s delay when a
     * type-0 connect ends. onCreate() removes it, so restarting the service within that window
     * cancels it.
     */
    public static final DeferredTask timeoutTask = new DeferredTask((byte) 8);
    public WindowManagerWrapper freezeHelper;
    public ButtonAnimator keepAliveAgent;
    public DelayedTask checkTask;
    /**
     * Main-looper handler used for checkTask, the 250 ms freeze follow-up and the PROCESS_INVOKE
     * delay. A PROCESS_INVOKE start wipes everything queued on it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only overwritten when an incoming Intent carries extra_key_connecturl, so a start without
     * that extra reuses the previous URL.
     */
    public String connectUrl = "";
    /**
     * Time of the last device-name toast, used by showDeviceNameToast() to drop repeats within
     * 2000 ms.
     */
    public long lastToastTime;

    public static int getConnectState() {
        return connectState;
    }

    /**
     * Entry point for an explicit connect. It packs the three connect extras that onStartCommand()
     * reads back into the static fields, then goes through startServiceSafely().
     */
    public static void startConnect(MibeRaApplication application, int connectType, String pcName, String userName) {
        Intent intent = new Intent();
        intent.putExtra("connect_type", connectType);
        intent.putExtra("pc_name", pcName);
        intent.putExtra("user_name", userName);
        intent.setClass(application, MibeRaObserver.class);
        startServiceSafely(application, intent);
    }

    /**
     * Entry point after a scan. The PC name is taken from the URL's "d" query parameter and stored
     * in the static pcName before the service starts. If parsing throws, the error is logged and
     * the Intent goes out without pc_name.
     */
    public static void startByScan(Context context, int connectType, String connectUrl) {
        Intent intent = new Intent();
        intent.putExtra("connect_type", connectType);
        intent.putExtra("extra_key_connecturl", connectUrl);
        if (!TextUtils.isEmpty(connectUrl)) {
            try {
                pcName = Uri.parse(connectUrl).getQueryParameter("d");
                intent.putExtra("pc_name", pcName);
            } catch (Exception e) {
                CastLog.e("mibera_MibeRaObserver", "startLocalServiceByScan Uri parse error");
            }
        }

        intent.setClass(context, MibeRaObserver.class);
        startServiceSafely(context, intent);
        MibeRaApplication.instance.getBuffer().append("4");
        MibeRaApplication.instance.state = 1;
    }

    /**
     * Builds the Intent that asks onStartCommand() to go foreground: extra_foreground 0 plus a
     * notification. When connectState is already 1 the notification is null, so onStartCommand()
     * logs "notification is null!" and skips startForeground().
     */
    public static void startForegroundWithNotification(Intent intent) {
        Context appCtx = MibeRaApplication.instance.getApplicationContext();
        String deviceName = "";

        try {
            deviceName = intent.getStringExtra("pc_name");
        } catch (Exception e) {
            CastLog.e("mibera_MibeRaObserver", "deviceName getStringExtra error");
        }

        try {
            intent.getStringExtra("user_name");
        } catch (Exception e) {
            CastLog.e("mibera_MibeRaObserver", "username getStringExtra error");
        }

        // deviceName stays null if pc_name is absent, and that value is formatted into the
        // notification text as is.
        Notification notification = connectState == 1 ? null : NotificationSetup.notificationHolder.createSummaryNotification(appCtx, appCtx.getString(2131624119, deviceName));
        intent.setClass(appCtx, MibeRaObserver.class);
        intent.putExtra("extra_foreground_notification", notification);
        intent.putExtra("extra_foreground", 0);
        MibeRaApplication.instance.startService(intent);
    }

    /**
     * Starts the service directly once FOREGROUND_SERVICE is granted. Otherwise it puts the
     * permission name under KEY_BUNDLE_PERMISSIONS and the Intent in the callback's mTmp. It then
     * runs a check-only PermissionCheckTask on CastUtils.globalExecutorService, holding the holder
     * only weakly.
     */
    public static void startServiceSafely(Context context, Intent intent) {
        if (ContextCompat.checkSelfPermission(context, "android.permission.FOREGROUND_SERVICE") != 0) {
            PermissionHolder holder = new PermissionHolder();
            holder.args = new Bundle();
            holder.activity = null;
            holder.args.putStringArray("KEY_BUNDLE_PERMISSIONS", new String[]{"android.permission.FOREGROUND_SERVICE"});

            CompatWrapper consumer = new CompatWrapper((byte) 22, false);
            consumer.mTmp = intent;
            holder.callback = consumer;
            PermissionCheckTask task = new PermissionCheckTask();
            task.holder = new WeakReference(holder);
            task.checkOnly = true;
            task.executeOnExecutor(CastUtils.globalExecutorService);
        } else {
            startForegroundWithNotification(intent);
        }
    }

    /**
     * Shows the masked device label as a toast at most once per 2000 ms. It is skipped entirely
     * while WebSocketController.sScan2Usb is set, and lastToastTime is only updated when a toast
     * is actually shown.
     */
    public final void showDeviceNameToast() {
        if (!WebSocketController.sScan2Usb) {
            long now = System.currentTimeMillis();
            if (now - this.lastToastTime > 2000L) {
                String displayName = MibeRaApplication.instance.label;
                // Hide the middle part of longer device names
                String masked = displayName != null && displayName.length() > 6 ? displayName.substring(0, 3) + "xxxx" + displayName.substring(displayName.length() - 3) : displayName;
                // Example: the label "ABCDEFGHI" (9 chars) becomes "ABCxxxxGHI". A null label or
                // one of 6 characters or fewer is passed through unchanged.
                ToastUtils.showToast(this, String.format(MibeRaApplication.instance.getString(2131624101), masked), 0);
                this.lastToastTime = now;
            }
        }
    }

    /**
     * Does nothing while the connect dialog is showing or connectState is 1. Otherwise it queues
     * an ObserverInitTask, unless sScan2Usb is set. When useSdk is true it also writes a fixed
     * success reply to JsonResponder.currentContext, with code "0000", version "3.0.1" and the two
     * version codes from VersionUtil.
     */
    public final void reportVersion(boolean useSdk, boolean force) {
        if (!ConnectDialog.getInstance().isShowing() && connectState != 1) {
            if (!WebSocketController.sScan2Usb) {
                TaskBuilder tasks = TaskBuilder.create((byte) 1);
                tasks.add(new ObserverInitTask(this, force));
                tasks.start();
            }

            if (useSdk) {
                ChannelBean channelBean = new ChannelBean();
                VersionBean versionBean = new VersionBean();
                channelBean.setCode("0000");
                channelBean.setMessage("success");
                versionBean.setVersion("3.0.1");
                versionBean.setMibeRaVersionCode(VersionUtil.getVersionCode());
                versionBean.setConnBaseVersionCode(VersionUtil.getConnBaseVersionCode());
                channelBean.setData(versionBean);
                channelBean.toString();
                JsonResponder.writeJsonResponse(JsonResponder.currentContext, channelBean);
            }

        }
    }

    /**
     * Tears down one connection: it notifies the SDK service, clears the session and static
     * connect fields, and drops the foreground state. It then stops or defers the server, releases
     * the keep-alive binding, hides the float windows, stops the service and unregisters the
     * package receiver. serverOnly only decides whether a running server is shut down even for
     * connectType 0.
     */
    public final void resetConnection(boolean serverOnly) {
        if (MibeRaSdkManagerService.instance != null) {
            MibeRaSdkManagerService.dispatchInfo(3);
        }

        if (!TextUtils.isEmpty(MibeRaApplication.instance.tag)) {
            MibeRaApplication.instance.tag = "";
        }

        ProcessMonitorHolder.monitor.stop();
        CastManager session = SessionHolder.instance;
        session.connected = false;
        connectState = -1;
        pcName = "";
        instance = null;
        userName = "";
        stopForeground(true);
        PcServer server = ServerHolder.instance;
        // For connectType 0 without serverOnly, the running server is left up and timeoutTask is
        // scheduled 10 s out. Every other case with a running server shuts it down at once.
        if (server.running) {
            if (connectType == 0 && !serverOnly) {
                MibeRaApplication.instance.getClass();
                MibeRaApplication.mainHandler.postDelayed(timeoutTask, 10000L);
                MibeRaApplication.instance.getClass();
                Handler mainHandler = MibeRaApplication.mainHandler;
                mainHandler.hashCode();
            } else {
                server.shutdown();
            }
        }

        // Reset only after the branch above has read it, so the type-0 check still sees the old
        // value.
        connectType = -1;
        session.disconnect();
        ButtonAnimator agent = keepAliveAgent;
        if (agent != null) {
            Context context = (Context) agent.context;
            // compareAndSet lets only one caller tear down an active agent. The scheduler is shut
            // down, keep-alive is switched off for this package and the connection is unbound. An
            // inactive agent is just dropped.
            if (((AtomicBoolean) agent.active).compareAndSet(true, false)) {
                try {
                    ExecutorService scheduler = (ScheduledExecutorService) agent.scheduler;
                    if (scheduler != null) {
                        scheduler.shutdown();
                        agent.scheduler = null;
                    }
                    agent.setKeepAlive(context.getPackageName(), false);
                    context.unbindService((CastServiceConnection) agent.connection);
                    agent.boundService = null;
                } catch (Exception e) {
                    ToStringHelper.logException(e, new StringBuilder("cancel Exception :"), "mibera_PackageKeepAliveAgent");
                }
            }
            // Cleared so the next onStartCommand() builds a fresh agent with a new active flag and
            // connection.
            keepAliveAgent = null;
        }

        if (checkTask != null) {
            handler.removeCallbacks(checkTask);
        }

        CastConfig.connectUrlCache = "";
        // Drops the InputIdleMonitor that onCreate() installed. The connect event re-arms it only
        // if a new one has been set by then.
        PcTransportHolder.manager.audioCallback = null;
        FloatWindows windows = AppWindows.windows;
        BallWindow ballWindow = (BallWindow) windows.ballWindow;
        if (ballWindow != null) {
            // Each window fades out with a HideEndCallback tagged 0 for the ball and 1 for the
            // close window. A window that is already null is skipped.
            AppUtils.startHideAnim(ballWindow, new HideEndCallback(0, windows));
        }
        CloseWindow closeWindow = (CloseWindow) windows.closeWindow;
        if (closeWindow != null) {
            AppUtils.startHideAnim(closeWindow, new HideEndCallback(1, windows));
        }
        stopSelf();
        MibeRaApplication.instance.state = -1;
        NetworkUtils.getInstance().stopCheckWifiQuality();
        // Pairs with the registerReceiver() in onCreate(). It relies on appInstallReceiver still
        // being the receiver this instance registered.
        unregisterReceiver(appInstallReceiver);
        if (!WebSocketController.sScan2Usb) {
            TetheringHelper.stopTethering(this.getApplicationContext(), handler);
        }
    }

    /**
     * Starts a service from an Intent that only names this package, then returns a plain Binder
     * that exposes no interface to the binding client.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        Intent i = new Intent();
        i.setPackage(this.getPackageName());
        MibeRaApplication.instance.startService(i);
        return new Binder();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (DeviceMode.deviceType == 2) {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
            int currentWidth = dm.widthPixels;
            int currentHeight = dm.heightPixels;

            PcServer server = ServerHolder.instance;
            PhoneInfoBean phoneInfoBean = new PhoneInfoBean(currentWidth, currentHeight);
            String commandText = "UPDATE_PHONE_DIMENSIONS:" + gson.toJson(phoneInfoBean);
            server.sendText(commandText);
        }

    }

    @Override
    public final void onCreate() {
        super.onCreate();
        ConnectControlModel.getInstance().init();
        instance = this;
        // The registration is what routes EventBean posts to onEventMainThread(); onDestroy()
        // undoes it.
        EventBus.getDefault().register(this);
        PcTransportManager manager = PcTransportHolder.manager;
        InputIdleMonitor config = new InputIdleMonitor();
        config.armed = true;
        config.lastActivityMillis = 0;
        manager.audioCallback = config;

        // Starts the nickname/avatar URL request and hands the result to a CastEventHub listener
        // when it completes.
        ConnectBase.getConnectionClient(MibeRaApplication.instance).getNickNameAvatarUrl().addOnCompleteListener(new CastEventHub((byte) 14));
        MibeRaApplication.instance.getClass();
        Handler mainHandler = MibeRaApplication.mainHandler;
        this.handler.removeCallbacks(TetheringHelper.stopTask);
        mainHandler.removeCallbacks(timeoutTask);
        cache.clear();
        startTime = System.currentTimeMillis();
        // sessionId is whatever ForegroundAppMonitor.refreshForegroundPackage() returns at the
        // moment the service is created.
        sessionId = ForegroundAppMonitor.refreshForegroundPackage();
        appInstallReceiver = new AppInstallReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        filter.addDataScheme("package");
        // The "package" data scheme is needed because PACKAGE_ADDED and PACKAGE_REMOVED carry a
        // package: URI, and without it the filter matches nothing.
        this.registerReceiver(appInstallReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * EventBus calls this on the main thread for each EventBean. Type 48 is ignored. Types 2, 3
     * and 4 end the connection, 1 marks it established, and any other type is treated as a
     * failure. Each path except the refused-pad return ends with the same state store.
     */
    public void onEventMainThread(EventBean msg) {
        int type = msg.getType();
        msg.toString();
        if (48 != type) {
            if (2 == type) {
                // Stored before resetConnection(), which overwrites it with -1. The assignment at
                // the end of the method then restores the type.
                connectState = type;
                CastConfig.connectId = "";
                this.resetConnection(false);
                if (connDetail != null) {
                    connDetail.setConnectStepList(null);
                    connDetail = null;
                    AppUtils.connDetail = null;
                }

                // A failure notification is only built when the event carries an object and the
                // connect dialog is not on screen. Otherwise the "connectId" channel is deleted,
                // which also removes any notification posted on it.
                if (msg.getObject() != null && !ConnectDialog.getInstance().isShowing()) {
                    CompatWrapper compat = NotificationSetup.notificationHolder;
                    String failReason = getString(2131624115);
                    Context context = MibeRaApplication.instance;
                    Intent contentIntent = new Intent("com.vivo.renmevex.common.NotificationBroadcastReceiver.action");
                    contentIntent.putExtra("NOTIFICATION_INTENT_CONNECT_ID_TAG", 109);
                    // Both PendingIntents use the same action but different request codes, 109 and
                    // 110, matching their extras. That keeps them distinct, so the tap and the
                    // button each deliver their own tag.
                    PendingIntent contentPending = PendingIntent.getBroadcast(context, 109, contentIntent, 67108864);
                    Intent actionIntent = new Intent("com.vivo.renmevex.common.NotificationBroadcastReceiver.action");
                    actionIntent.putExtra("NOTIFICATION_INTENT_CONNECT_ID_TAG", 110);
                    PendingIntent actionPending = PendingIntent.getBroadcast(context, 110, actionIntent, 67108864);
                    Notification.Action action = new Notification.Action.Builder(Icon.createWithResource(context,
                            2131165397), context.getString(2131624147), actionPending).build();
                    Notification.Builder builder = new Notification.Builder(context)
                            .setContentTitle(context.getString(2131624104)).setContentText(failReason)
                            .setWhen(System.currentTimeMillis()).setTicker(context.getString(2131623964)).setPriority(0)
                            .setDefaults(-1).setSound(MediaStore.Audio.Media.INTERNAL_CONTENT_URI)
                            .setContentIntent(contentPending).addAction(action).setAutoCancel(false);
                    builder.setShowWhen(true);
                    builder.setCategory("status");
                    NotificationChannel channel = new NotificationChannel("connectId", context.getPackageName(), 4);
                    channel.setLockscreenVisibility(1);
                    NotificationManager notificationManager = (NotificationManager) compat.mTmp;
                    notificationManager.createNotificationChannel(channel);
                    builder.setChannelId(channel.getId());
                    builder.setSmallIcon(Icon.createWithResource(context, 2131165397));
                    Bundle extras = new Bundle();
                    extras.putInt("vivo.summaryIconRes", 2131165388);
                    builder.setExtras(extras);
                    // Id 333 is also used by startForeground() and the connected notification, so
                    // each of these replaces whichever was posted before.
                    notificationManager.notify(333, builder.build());
                } else {
                    ((NotificationManager) NotificationSetup.notificationHolder.mTmp).deleteNotificationChannel("connectId");
                }

                MibeRaApplication.instance.getClass();
                MibeRaApplication.instance.flag = false;
            } else if (3 == type) {
                connectState = type;
                this.showDeviceNameToast();
                CastConfig.connectId = "";
                this.resetConnection(false);
                ((NotificationManager) NotificationSetup.notificationHolder.mTmp).deleteNotificationChannel("connectId");
                MibeRaApplication.instance.getClass();
                MibeRaApplication.instance.flag = false;
            } else if (1 == type) {
                ForegroundAppMonitor monitor2;
                if (!WebSocketController.sScan2Usb) {
                    String label = MibeRaApplication.instance.label;
                    if (label != null && label.length() > 6) {
                        label = label.substring(0, 3) + "xxxx" + label.substring(label.length() - 3);
                    }

                    ToastUtils.showToast(this, getString(2131623993) + label, 0);
                }

                MibeRaApplication.instance.cancelPendingTask();
                connectState = 1;
                MibeRaApplication.instance.getSharedPreferences("mibeRa_info", 0).edit().putBoolean("is_connected_pc", true).apply();
                monitor2 = ProcessMonitorHolder.monitor;
                monitor2.start(MibeRaApplication.instance.getApplicationContext());
                // The listener is set after start(), so it is only in place once start() has
                // returned.
                monitor2.listener = taskQueue;
                InputIdleMonitor config = PcTransportHolder.manager.audioCallback;
                if (config != null) {
                    config.armed = true;
                    config.lastActivityMillis = 0;
                }

                ConnectControlModel.getInstance().removeTimer();
                String deviceName = DeviceInfo2.formatText(this, MibeRaApplication.instance.label);

                // Skipped when DeviceListActivity is on top or the connect dialog is showing, so
                // no second notification appears there.
                if (!CastCommonUtils.isTopActivity(MibeRaApplication.instance, DeviceListActivity.class.getName()) && !ConnectDialog.getInstance().isShowing()) {
                    CompatWrapper compat = NotificationSetup.notificationHolder;
                    Context context = this.getApplicationContext();
                    Notification notification = compat.createOngoingNotification(context, deviceName);
                    ((NotificationManager) compat.mTmp).notify(333, notification);
                }

                String extraInfo = MibeRaApplication.instance.extraInfo;
                CastManager session = SessionHolder.instance;
                session.getClass();
                // Compare the peer version with 2.0.0 part by part
                String[] parts1 = extraInfo.split("\\.");
                String[] parts2 = "2.0.0".split("\\.");
                int minParts = Math.min(parts1.length, parts2.length);
                boolean newerVersion = true;
                // Example: "1.9.5" against "2.0.0" differs at the first part, 1 < 2, so
                // newerVersion becomes false. "2.0" against "2.0.0" matches on both compared parts
                // and stays true, because only min(2, 3) = 2 parts are compared.
                for (int g = 0; g < minParts; ++g) {
                    int v1 = 0;
                    int v2 = 0;

                    try {
                        v1 = Integer.parseInt(parts1[g]);
                        v2 = Integer.parseInt(parts2[g]);
                    } catch (Exception e) {
                        // If parts1[g] is not a number, the exception fires before v2 is parsed,
                        // so both stay 0 and that part counts as equal.
                        CastLog.e("c", "parseInt error " + e);
                    }

                    if (v1 != v2) {
                        newerVersion = v1 > v2;
                        break;
                    }
                }

                // Older peers on a vivo pad are disconnected straight away, and the session is not
                // reported as connected.
                if (!TextUtils.isEmpty(extraInfo) && !newerVersion && CastUtils.isVivoPad()) {
                    this.resetConnection(false);
                    return;
                }

                // Reached only when the connect is kept. It starts Wi-Fi quality checks, queues
                // MultiActionRunnable on the main handler and writes the label to the secure
                // setting game_cast_name.
                NetworkUtils.getInstance().startCheckWifiQuality();
                MultiActionRunnable mRunnable = new MultiActionRunnable(this, 16);
                handler.post(mRunnable);
                Settings.Secure.putString(this.getContentResolver(), "game_cast_name", MibeRaApplication.instance.label);
            } else if (4 == type) {
                if (connectState != 0) {
                    ConnectDialog.getInstance().dismissDialog();
                }

                this.resetConnection(false);
                CastConfig.connectId = "";
                ((NotificationManager) NotificationSetup.notificationHolder.mTmp).deleteNotificationChannel("connectId");
                if (connDetail != null) {
                    if (!AppUtils.enabled) {
                        connDetail.setFailReason("connect deny");
                    }

                    connDetail.setResult(0);
                    connDetail.setConnectStepList(null);
                    connDetail = null;
                    AppUtils.connDetail = null;
                }

                MibeRaApplication.instance.getClass();
                MibeRaApplication.instance.flag = false;
                TrackerHolder.INSTANCE.reportConnect(MibeRaApplication.instance.state, 0, "deny");
            } else {
                CastConfig.connectId = "";
                ((NotificationManager) NotificationSetup.notificationHolder.mTmp).deleteNotificationChannel("connectId");
                if (connDetail != null) {
                    connDetail.setResult(0);
                    if (!AppUtils.enabled) {
                        connDetail.setFailReason("connect failed");
                    }

                    connDetail.setConnectStepList(null);
                    connDetail = null;
                    AppUtils.connDetail = null;
                }

                MibeRaApplication.instance.getClass();
                MibeRaApplication.instance.flag = false;
            }

            // Every handled type but a refused pad connect ends up stored here, and it overrides
            // the -1 set by resetConnection(). The SDK is told only about an actual connect.
            connectState = type;
            // Uses connectState == 1, so only the connected path dispatches 1 to the SDK service.
            // resetConnection() dispatches 3 on its own.
            if (MibeRaSdkManagerService.instance != null && connectState == 1) {
                MibeRaSdkManagerService.dispatchInfo(1);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        Object lock = TetheringHelper.lock;
        synchronized (lock) {
            lock.notify();
        }

    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        boolean frozen = false;
        // The agent is created lazily and survives across starts until resetConnection() clears
        // it.
        if (this.keepAliveAgent == null) {
            Context context = MibeRaApplication.instance;
            ButtonAnimator agent = new ButtonAnimator((byte) 0);
            agent.active = new AtomicBoolean(false);
            agent.boundService = null;
            agent.connection = new CastServiceConnection(agent, 1);
            agent.context = context.getApplicationContext();
            this.keepAliveAgent = agent;
        }

        ButtonAnimator agent = this.keepAliveAgent;
        // Binding is attempted only while active is false. A failure to bind is logged, not
        // thrown.
        if (!((AtomicBoolean) agent.active).get()) {
            try {
                Intent bindIntent = new Intent("com.vivo.pem.PemService");
                bindIntent.setPackage("com.vivo.pem");
                ((Context) agent.context).bindService(bindIntent, (CastServiceConnection) agent.connection, 1);
            } catch (Exception e) {
                ToStringHelper.logException(e, new StringBuilder("bindService Exception :"), "mibera_PackageKeepAliveAgent");
            }
        }

        if (intent != null && intent.hasExtra("extra_foreground")) {
            int foregroundState = 0;

            try {
                // If getIntExtra throws, foregroundState stays 0 and the startForeground branch
                // still runs. A value of -1, meaning the extra could not be read as an int,
                // matches neither branch.
                foregroundState = intent.getIntExtra("extra_foreground", -1);
            } catch (Exception e) {
                CastLog.e("mibera_MibeRaObserver", "getIntExtra error");
            }

            if (foregroundState == 1) {
                this.stopForeground(true);
            } else if (foregroundState == 0) {
                Notification notification = null;

                try {
                    notification = (Notification) intent.getParcelableExtra("extra_foreground_notification");
                } catch (Exception e) {
                    CastLog.e("mibera_MibeRaObserver", "getParcelableExtra error");
                }

                if (notification == null) {
                    CastLog.e(this.getClass().getSimpleName(), "notification is null!", new Exception("notification is null!"));
                }

                if (notification != null) {
                    this.startForeground(333, notification);
                }
            }
        }

        // Fills the static connect record once per connect. The handlers in onEventMainThread()
        // null it again when a connect ends.
        if (connDetail == null) {
            connDetail = AppUtils.getConnDetail();
        }

        if (intent != null) {
            // A PROCESS_INVOKE start clears every callback and message on handler, including
            // checkTask and the freeze follow-up. It posts BatchedRunnable 1500 ms later and
            // returns before any extras are read or the server is started. If posting throws, the
            // normal path continues.
            if ("com.vivo.renmevex.PROCESS_INVOKE".equals(intent.getAction())) {
                this.handler.removeCallbacksAndMessages(null);

                try {
                    BatchedRunnable runnable = new BatchedRunnable(this, startId, 0);
                    this.handler.postDelayed(runnable, 1500L);
                    return 1;
                } catch (Exception e) {
                }
            }

            // Each extra is read only if present, so a missing one keeps the static value from an
            // earlier start.
            try {
                if (intent.hasExtra("connect_type")) {
                    connectType = intent.getIntExtra("connect_type", -1);
                }
            } catch (Exception e) {
                CastLog.e("mibera_MibeRaObserver", "getIntExtra error " + e);
            }

            try {
                if (intent.hasExtra("pc_name")) {
                    pcName = intent.getStringExtra("pc_name");
                }
            } catch (Exception e) {
                CastLog.e("mibera_MibeRaObserver", "getStringExtra error1 " + e);
            }

            try {
                if (intent.hasExtra("user_name")) {
                    userName = intent.getStringExtra("user_name");
                }
            } catch (Exception e) {
                CastLog.e("mibera_MibeRaObserver", "getStringExtra error2 " + e);
            }

            try {
                if (intent.hasExtra("extra_key_connecturl")) {
                    this.connectUrl = intent.getStringExtra("extra_key_connecturl");
                }
            } catch (Exception e) {
                CastLog.e("mibera_MibeRaObserver", "getStringExtra error3 " + e);
            }

            // From a scanned URL, "u" always replaces userName, becoming null when absent. "d"
            // replaces pcName only when "f" equals "pc".
            if (!TextUtils.isEmpty(this.connectUrl)) {
                try {
                    Uri uri = Uri.parse(this.connectUrl);
                    String queryParameter = uri.getQueryParameter("f");
                    userName = uri.getQueryParameter("u");
                    if ("pc".equals(queryParameter)) {
                        pcName = uri.getQueryParameter("d");
                    }
                } catch (Exception e) {
                    CastLog.e("mibera_MibeRaObserver", "Uri.parse error");
                }
            }

            // The server is built only when it is not running. The connect step "start connect
            // port" is appended to the server's connect record, and any exception is logged
            // without stopping the rest of the flow.
            PcServer server = ServerHolder.instance;
            if (!server.running) {
                try {
                    server.connDetail = AppUtils.getConnDetail();
                    server.connectStep = new ConnDetail.ConnectStep();
                    if (server.connDetail == null) {
                        server.connDetail = AppUtils.getConnDetail();
                    }
                    server.connectStep.setStepName("start connect port");
                    // Set before the bootstrap binds so that the Java networking stack prefers
                    // IPv4 for the server socket.
                    System.setProperty("java.net.preferIPv4Stack", String.valueOf(true));
                    ServerBootstrap bootstrap = new ServerBootstrap();
                    // One boss thread accepts connections and the default-sized worker group
                    // serves them. The backlog is 16384 and both socket buffers are 20971520 bytes
                    // (20 MiB).
                    bootstrap.group(new NioEventLoopGroup(1), new NioEventLoopGroup())
                            .channel(NioServerSocketChannel.class)
                            .option(ChannelOption.SO_BACKLOG, 16384)
                            .option(ChannelOption.SO_REUSEADDR, Boolean.TRUE)
                            .option(ChannelOption.SO_RCVBUF, 20971520)
                            .handler(new LoggingHandler(LogLevel.ERROR))
                            .childHandler(new HttpServerConnectInitializer())
                            .childOption(ChannelOption.SO_KEEPALIVE, Boolean.TRUE)
                            .childOption(ChannelOption.TCP_NODELAY, Boolean.TRUE)
                            .childOption(ChannelOption.SO_SNDBUF, 20971520);
                    PooledByteBufAllocator allocator = PooledByteBufAllocator.DEFAULT;
                    allocator.isDirectBufferPooled();
                    allocator.numDirectArenas();
                    allocator.numHeapArenas();
                    allocator.numThreadLocalCaches();
                    allocator.normalCacheSize();
                    // ServerStartListener handles the bind result and ShutdownListener runs when
                    // the channel closes. The channel is added to PcServer.channelGroup as soon as
                    // bind() returns, before the bind has finished.
                    ChannelFuture future = bootstrap.bind(21380).addListener(new ServerStartListener(server, bootstrap));
                    server.connDetail.getConnectStepList().add(server.connectStep);
                    Channel channel = future.channel();
                    channel.closeFuture().addListener(new ShutdownListener(server, bootstrap, 1));
                    PcServer.channelGroup.add(channel);
                } catch (Exception e) {
                    CastLog.e(PcServer.TAG, "http server start failed!", e);
                }
            }

            // Only connect types 0, 1, 2 and 4 continue. Any other value, including the -1
            // default, stops here after the server step.
            if (connectType != 0 && 2 != connectType && 4 != connectType && 1 != connectType) {
                return 1;
            }

            // Without privacy consent, the connect is handed to SplashActivity with the same
            // connect type, URL, names and first_enter true.
            if (AppUtils.isPrivacyAgreed()) {
                if (this.freezeHelper == null) {
                    DeviceStateUpdater creator = new DeviceStateUpdater();
                    this.freezeHelper = creator.getWindowManager();
                }

                WindowManagerWrapper freezeHelper = this.freezeHelper;
                // The freeze branch runs only when a helper exists and reports version 1.
                // Otherwise the version is reported, unless connectState is already 1.
                if (freezeHelper != null && freezeHelper.getVersion() == 1) {
                    freezeHelper = this.freezeHelper;
                    IInterface service = freezeHelper.service;

                    try {
                        frozen = (Boolean) freezeHelper.getIsFrozenMethod().invoke(service);
                    } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
                        CastLog.e("WindowManagerEx", "Could not invoke frozen method:" + e.getMessage());
                    }

                    boolean thaw = !frozen;
                    Object[] args = new Object[1];
                    // With version 1, freezeArg is (1 & 1) ^ 1 = 0.
                    int freezeArg = freezeHelper.getVersion() & 1 ^ 1;

                    try {
                        Method method = freezeHelper.getFreezeMethod();
                        args[0] = freezeArg;
                        method.invoke(service, args);
                    } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
                        CastLog.e("WindowManagerEx", "Could not invoke freeze method:" + e.getMessage());
                    }

                    // Thaw is called only if the helper did not report itself frozen before the
                    // freeze call. If the frozen query failed, frozen stays false and thaw runs.
                    if (thaw) {
                        try {
                            freezeHelper.getThawMethod().invoke(service);
                        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
                            CastLog.e("WindowManagerEx", "Could not invoke thaw method:" + e.getMessage());
                        }
                    }

                    // The follow-up TaskDispatcher runs 250 ms after the freeze/thaw calls, on the
                    // main-looper handler.
                    this.handler.postDelayed(new TaskDispatcher(this, 7), 250L);
                } else if (connectState != 1) {
                    this.reportVersion(false, false);
                }
            } else {
                MibeRaApplication application = MibeRaApplication.instance;
                Intent splashIntent = new Intent(application, SplashActivity.class);
                splashIntent.addFlags(0x10000000);
                splashIntent.addFlags(65536);
                splashIntent.putExtra("connect_type", connectType);
                splashIntent.putExtra("extra_key_connecturl", this.connectUrl);
                splashIntent.putExtra("pc_name", pcName);
                splashIntent.putExtra("user_name", userName);
                splashIntent.putExtra("first_enter", true);
                MibeRaApplication.instance.startActivity(splashIntent);
            }
        }

        // Also reached when the Intent is null, after only the keep-alive binding and the
        // connect-record lookup have run.
        return 1;
    }

}
