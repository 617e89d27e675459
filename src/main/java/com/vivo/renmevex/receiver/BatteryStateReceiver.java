package com.vivo.renmevex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/** Keeps the last battery status (BatteryManager.BATTERY_STATUS_*) from ACTION_BATTERY_CHANGED. */
public class BatteryStateReceiver extends BroadcastReceiver {
    public static int state;

    @Override
    public void onReceive(Context context, Intent intent) {
        state = intent.getIntExtra(BatteryManager.EXTRA_STATUS, state);
    }
}
