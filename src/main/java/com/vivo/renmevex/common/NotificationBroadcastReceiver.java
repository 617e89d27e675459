/*
 * Reacts to taps on the app's notifications. For its own action it first collapses the status bar,
 * then dispatches on the connect ID extra. ID 111 disconnects, either through the AOA manager or
 * by sending "close" to the server and scheduling a rescan. IDs 109 and 110 open the device list,
 * and 112 removes the drag-transfer notification channel and its notification. Other IDs do
 * nothing.
 */
package com.vivo.renmevex.common;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.activity.DeviceListActivity;
import com.vivo.renmevex.aoa.AoaCommandSender;
import com.vivo.renmevex.aoa.AoaTransportManager;
import com.vivo.renmevex.cast.sdk.common.DialogType;
import com.vivo.renmevex.common.netty.controller.WebSocketController;
import com.vivo.renmevex.service.MibeRaObserver;

import app.mibera.support.DelayedTask;

import mibera.net.PcServer;
import mibera.net.ServerHolder;

import app.tracking.TrackerHolder;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    public NotificationBroadcastReceiver() {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (intent.getAction().equals("com.vivo.renmevex.common.NotificationBroadcastReceiver.action")) {
            try {
                Object systemService = context.getSystemService("statusbar");
                // collapsePanels is reached through reflection on the "statusbar" service. Any
                // failure is only printed, and the dispatch still runs.
                systemService.getClass().getMethod("collapsePanels").invoke(systemService);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            // A missing extra gives 0, which falls to the default case and does nothing.
            int connectId = intent.getIntExtra("NOTIFICATION_INTENT_CONNECT_ID_TAG", 0);
            DialogType dialogType = (DialogType) intent.getExtras().getSerializable("DialogType");
            Intent intent2;
            switch (connectId) {
                case 105: {
                    return;
                }
                case 106: {
                    String stringExtra = intent.getStringExtra("FilePath");
                    return;
                }
                case 111: {
                    // The flag is set before the branch, so both the AOA and the network
                    // disconnect see it.
                    MibeRaApplication.disconnectRequested = true;
                    int status = MibeRaObserver.connectState;
                    // With AOA active, the disconnect is reported with state 0 and handled by the
                    // AOA manager, and the server close and rescan are skipped.
                    if (AoaCommandSender.isAoaActive()) {
                        TrackerHolder.INSTANCE.onDisconnect(0, "phone");
                        AoaTransportManager.getInstance().notifyDisconnected(false, true);
                        return;
                    }
                    TrackerHolder.INSTANCE.onDisconnect(MibeRaApplication.instance.state, "phone");
                    String tag = PcServer.TAG;
                    ServerHolder.instance.sendText("close");
                    // Schedule a rescan on the observer after a short delay.
                    MibeRaObserver inst = MibeRaObserver.instance;
                    if (inst != null) {
                        WebSocketController.sScan2Usb = false;
                        Handler h = inst.handler;
                        // Removing the pending check first keeps repeated disconnects from queuing
                        // several rescans. Only the newly stored task runs, 2000 ms later.
                        h.removeCallbacks(inst.checkTask);
                        h.postDelayed((inst.checkTask = new DelayedTask(inst)), 2000L);
                    }
                    return;
                }
                case 109: 
                case 110: {
                    intent2 = new Intent(context, DeviceListActivity.class);
                    // 268435456 is FLAG_ACTIVITY_NEW_TASK, which startActivity needs when called
                    // from a non-activity context such as this receiver.
                    intent2.addFlags(268435456);
                    context.startActivity(intent2);
                    return;
                }
                case 112: {
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
                    notificationManager.deleteNotificationChannel("drag_trans_notification_id");
                    // 555 is the ID of the notification being cancelled.
                    notificationManager.cancel(555);
                    return;
                }
                default: {
                    return;
                }
            }
        }
    }
}
