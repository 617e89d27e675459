package com.vivo.renmevex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.permission.PermissionRunnable;

/**
 * Receives android.hardware.usb.action.USB_STATE. It records whether the cable is unplugged, so a
 * link that ends can be reported as a USB disconnect, and hands the broadcast to PermissionRunnable.
 */
public final class USBReceiver extends BroadcastReceiver {
    public static volatile boolean isUsbUnplugged;

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.hardware.usb.action.USB_STATE".equals(intent.getAction())) {
            isUsbUnplugged = !intent.getBooleanExtra("connected", false);
        }
        new PermissionRunnable(context, intent.getAction(), intent).run();
    }
}
