/*
 * A bound service that hands each client a ScanResultStub binder and reports the binding state to
 * it: true on bind, false on unbind and on destroy.
 */
package com.vivo.aiengine.find.device.sdk.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.vivo.aiengine.find.device.sdk.impl.util.LogUtil;
import com.vivo.connect.sdk.scan.ScanResultStub;

public class FoundDeviceService extends Service {

    public static final String TAG = "FoundDeviceService";

    @Override
    public IBinder onBind(final Intent intent) {
        LogUtil.i(TAG, "onBind");
        // Each onBind call returns a newly created ScanResultStub.
        ScanResultStub.updateBinderState(true);
        return new ScanResultStub();
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        // The state is cleared before super.onDestroy runs.
        ScanResultStub.updateBinderState(false);
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(final Intent intent) {
        LogUtil.i(TAG, "onUnBind");
        // The default onUnbind returns false, so a later client comes back through onBind and sets
        // the state true again.
        ScanResultStub.updateBinderState(false);
        return super.onUnbind(intent);
    }
}
