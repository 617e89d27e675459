/*
 * Base Service that subclasses extend so they can be moved into or out of the foreground through
 * Intent extras. The static helpers address a service class and set EXTRA_FOREGROUND to
 * START_FOREGROUND (0) or STOP_FOREGROUND (1). onStartCommand and onBind both hand that Intent to
 * initBaseService. It promotes the service, using the Notification in
 * EXTRA_FOREGROUND_NOTIFICATION and the subclass's getNotifyId, or it demotes it.
 */
package com.vivo.renmevex.castsdk.sdk.common;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.annotation.NonNull;

import x.b_2;

public abstract class BaseForegroundService extends Service {
    public static final String EXTRA_FOREGROUND = "extra_foreground";
    public static final String EXTRA_FOREGROUND_NOTIFICATION = "extra_foreground_notification";
    public static final int START_FOREGROUND = 0;
    private static final int STOP_FOREGROUND = 1;



    /**
     * The caller's Intent must already carry the Notification. Android calls onBind only for the
     * first bind of an equal Intent, and extras do not affect equality, so later binds do not
     * reach initBaseService.
     */
    public static boolean bindForeground(Context context, ServiceConnection serviceConnection, Intent intent) {
        intent.putExtra(EXTRA_FOREGROUND, START_FOREGROUND);
        return context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Flag 1 keeps the service running but demotes it if it is already in the foreground.
     */
    public static void start(Context context, @NonNull Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        intent.putExtra(EXTRA_FOREGROUND, STOP_FOREGROUND);
        context.startService(intent);
    }

    public static void startForeground(Context context, @NonNull Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        intent.putExtra(EXTRA_FOREGROUND, START_FOREGROUND);
        context.startService(intent);
    }

    public static void stop(Context context, @NonNull Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        context.stopService(intent);
    }

    public static void stopForeground(Context context, @NonNull Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        intent.putExtra(EXTRA_FOREGROUND, STOP_FOREGROUND);
        context.startService(intent);
    }

    public static void unBind(Context context, ServiceConnection serviceConnection) {
        context.unbindService(serviceConnection);
    }

    /**
     * Must return a positive value for initBaseService to call startForeground.
     */
    public abstract int getNotifyId();

    @Override
    public IBinder onBind(Intent intent) {
        b_2.D(this.getClass().getSimpleName(), "BaseForegroundService onBind");
        initBaseService(intent);
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        b_2.D(this.getClass().getSimpleName(), "onCreate");
    }

    @Override
    public void onDestroy() {
        b_2.D(this.getClass().getSimpleName(), "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        b_2.z0(this.getClass().getSimpleName(), "onLowMemory ");
    }

    @Override
    public int onStartCommand(Intent intent, int i10, int i11) {
        initBaseService(intent);
        // With START_STICKY the system may recreate a killed service and call this with a null
        // Intent, which initBaseService ignores.
        return Service.START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent intent) {
        b_2.D(this.getClass().getSimpleName(), "onTaskRemoved");
        stopSelf();
    }

    @Override
    public void onTrimMemory(int i10) {
        b_2.z0(this.getClass().getSimpleName(), "onTrimMemory " + i10);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        b_2.D(this.getClass().getSimpleName(), "BaseForegroundService onUnbind");
        return super.onUnbind(intent);
    }

    private void initBaseService(Intent intent) {
        if (intent != null && intent.hasExtra(EXTRA_FOREGROUND)) {
            int intExtra = intent.getIntExtra(EXTRA_FOREGROUND, -1);
            // 1 and 0 equal STOP_FOREGROUND and START_FOREGROUND; a missing value reads as -1 and
            // matches neither, and stopForeground(true) also removes the notification.
            if (intExtra == 1) {
                stopForeground(true);
            } else if (intExtra == 0) {
                int notifyId = getNotifyId();
                Notification notification = (Notification) intent.getParcelableExtra(EXTRA_FOREGROUND_NOTIFICATION);
                if (notification == null) {
                    b_2.K(getClass().getSimpleName(), "notification is null!", new Exception("notification is null!"));
                }
                // Both checks must pass: id 0 with a notification, or id 5 without one, leaves the
                // service unchanged.
                if (notifyId > 0 && notification != null) {
                    startForeground(notifyId, notification);
                }
            }
        }
    }
}
