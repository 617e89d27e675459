/*
 * Starts tethering when the broadcast arrives and tethering has not started yet, then stamps
 * TrackerHolder's last activity time with the current time on every broadcast.
 */
package com.vivo.renmevex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import com.vivo.renmevex.util.TetheringHelper;

import app.tracking.TrackerHolder;

public class MTPReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String stringExtra = intent.getStringExtra("vivo_mtp_usb_rndis_connect");
        if (!TetheringHelper.tetheringStarted) {
            HandlerThread thread = new HandlerThread("start_tethering");
            thread.start();
            // Each start runs on a new HandlerThread's looper; the last argument is true when the
            // intent lacks the "vivo_mtp_usb_rndis_connect" extra.
            TetheringHelper.startTethering(context, new Handler(thread.getLooper()), stringExtra == null);
        }

        TrackerHolder.INSTANCE.lastActivityTime = System.currentTimeMillis();
    }
}
