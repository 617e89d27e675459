package com.vivo.renmevex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.vivo.renmevex.interfaces.OnAppInstallCallback;

/**
 * Registered by MibeRaObserver for package changes while the PC is linked. A removed package is
 * handed to the callback, which takes it off the PC's audio app list.
 */
public final class AppInstallReceiver extends BroadcastReceiver {
    public static OnAppInstallCallback callback;

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        if ("android.intent.action.PACKAGE_REMOVED".equals(intent.getAction()) && data != null && callback != null
                && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            callback.onInstalled(data.getSchemeSpecificPart());
        }
    }
}
