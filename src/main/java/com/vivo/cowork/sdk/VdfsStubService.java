/*
 * Bound service that hands each client a new plain Binder carrying no interface; onBind reads the
 * device_name extra only to catch and report a failure.
 */
package com.vivo.cowork.sdk;

import helper.ToStringHelper;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class VdfsStubService extends Service {
    @Override
    public final IBinder onBind(Intent intent) {
        if (intent != null) {
            try {
                // The value is discarded; an exception is passed to the error helper and binding
                // still goes on.
                intent.getStringExtra("device_name");
            } catch (Exception e) {
                ToStringHelper.logError(e, new StringBuilder("StubService onBind get param error:"), "VdfsStubService");
            }
        }
        return new Binder();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
