/*
 * On the mibera disconnect action, builds a "closeVivoScreen" ScreenData message with a null
 * device id and, only while MibeRaObserver reports connection state 1, sends it as JSON prefixed
 * with "connectCenterMsg:" to the PC server; any other action is ignored.
 */
package com.vivo.renmevex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.common.gson.ScreenData;
import com.vivo.renmevex.service.MibeRaObserver;

import mibera.net.PcServer;
import mibera.net.ServerHolder;

public class ScreenForPadReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("com.vivo.mibera.ACTION_DISCONNECT".equals(intent.getAction())) {
            Gson gson = MibeRaApplication.instance.gson;
            ScreenData screenData = new ScreenData();
            ScreenData.DeviceData deviceData = new ScreenData.DeviceData();
            deviceData.setDeviceId(null);
            screenData.setDeviceData(deviceData);
            screenData.setName("closeVivoScreen");
            // Concatenating with an empty string turns the current millisecond time into its
            // decimal text, giving each message a time-based id.
            screenData.setMsgId("" + System.currentTimeMillis());
            // The message is built even when not connected, but it is only sent in state 1.
            if (MibeRaObserver.connectState == 1) {
                String tag = PcServer.TAG;
                String str = "connectCenterMsg:" + gson.toJson(screenData);
                ServerHolder.instance.sendText(str);
            }
        }
    }
}
