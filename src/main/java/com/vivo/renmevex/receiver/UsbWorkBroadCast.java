package com.vivo.renmevex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.compat.util.DeviceCompatUtils;
import app.permission.PermissionRunnable;

/**
 * Registered by the USB connect dialog for USB_STATE broadcasts. The broadcast is read by
 * PermissionRunnable type 2 on the work pool, since it reads SharedPreferences.
 */
public class UsbWorkBroadCast extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        DeviceCompatUtils.submitParallelRunnable(new PermissionRunnable(context, intent.getAction(), intent));
    }
}
