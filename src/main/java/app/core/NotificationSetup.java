package app.core;

import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;

import app.compat.CompatWrapper;
import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.common.NotificationBroadcastReceiver;

/**
 * 初始化notification
 */
public abstract class NotificationSetup {
    public static final CompatWrapper notificationHolder = new CompatWrapper(6, false);

    static {
        // Runs once on class load and needs MibeRaApplication.instance set first. Not exported,
        // so only this app can deliver the action.
        NotificationBroadcastReceiver receiver = new NotificationBroadcastReceiver();
        IntentFilter                  filter   = new IntentFilter();
        filter.addAction("com.vivo.renmevex.common.NotificationBroadcastReceiver.action");
        MibeRaApplication.instance.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        NotificationManager notificationManager = (NotificationManager) MibeRaApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);

        // Callers reach NotificationManager through notificationHolder.mTmp.
        notificationHolder.mTmp = notificationManager;
    }
}
