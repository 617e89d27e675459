/*
 * Abstract service base that lets callers enter or leave the foreground state through extras on
 * the intent sent to either onStartCommand or onBind, both of which pass it to updateForeground.
 * The memory callbacks are final and do nothing, and removing the app's task stops the service.
 */
package com.vivo.renmevex.cast.sdk.common;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;


public abstract class BaseForegroundService extends Service {

    public static final int NO_FOREGROUND_MODE = 0;

    // "extra_foreground": 1 leaves the foreground state, 0 enters it with the passed notification
    public final void updateForeground(Intent intent) {
        // An intent without the extra leaves the foreground state unchanged, and any value other
        // than 0 or 1 is ignored, including the -1 default.
        if (intent != null && intent.hasExtra("extra_foreground")) {
            int extra = intent.getIntExtra("extra_foreground", -1);
            if (extra == 1) {
                stopForeground(true);
            } else if (extra == 0) {
                Notification notification = intent.getParcelableExtra("extra_foreground_notification");
                // A missing notification is logged with a stack trace, and the request is skipped
                // so startForeground is never called with null.
                if (notification == null) {
                    CastLog.e(getClass().getSimpleName(), "notification is null!", new Exception("notification is null!"));
                }
                if (notification != null) {
                    // The notification id is fixed at 333, so repeated enter requests update the
                    // same notification.
                    startForeground(333, notification);
                }
            }
        }
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        updateForeground(intent);
        // Returning null means binding gives no interface, but the bind intent can still change
        // the foreground state.
        return null;
    }

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
    }

    @Override // android.app.Service
    public final void onLowMemory() {
    }

    @Override // android.app.Service
    public final boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        updateForeground(intent);
        // 1 is Service.START_STICKY, so the system may recreate the service with a null intent,
        // which updateForeground ignores.
        return 1;
    }

    @Override // android.app.Service
    public void onDestroy() {
        super.onDestroy();
    }

    @Override // android.app.Service
    public final void onTaskRemoved(Intent rootIntent) {
        // Because this is final, swiping away the app's task stops the service in every subclass.
        stopSelf();
    }

    @Override // android.app.Service
    public final void onTrimMemory(int level) {
    }
}
