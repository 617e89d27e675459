/*
 * Hands each received intent, together with this receiver and the value 5, to a d_2 runnable
 * submitted through DeviceCompatUtils.submitParallelRunnable, so onReceive returns at once; gson,
 * lastMessage and lastTime are public state kept on the receiver.
 */
package com.vivo.renmevex.receiver;

import app.compat.util.DeviceCompatUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.torviria.core.utils.d_2;

public class BrowserBroadcastReceiver extends BroadcastReceiver {
    public final Gson gson = new Gson();
    public String lastMessage = "";
    public long lastTime = 0L;

    @Override
    public final void onReceive(Context context, Intent intent) {
        DeviceCompatUtils.submitParallelRunnable(new d_2(5, this, intent));
    }

}
