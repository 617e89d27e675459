/*
 * Relays a remote-callback result into the owning monitor's custom-action path: sendResult takes
 * the Bundle and hands it to the monitor's current callback, and does nothing when no callback is
 * set.
 */
package com.vivo.sdk.vivocastsdk.monitor;

import android.os.Bundle;
import android.os.RemoteException;
import android.os.b_2;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

import vivo.app.vivocast.IVivoSystemEventCallback;

class  SystemEventMonitor$5 extends b_2 {
     final SystemEventMonitor monitor;
    public SystemEventMonitor$5( final SystemEventMonitor monitorT) {
        monitor = monitorT;
        attachInterface(this, "android.os.IRemoteCallback");
    }

    @Override  //android.os.IRemoteCallback
    public void sendResult(Bundle data) throws RemoteException {
        CastLog.r("SystemEventMonitor", "IRemoteCallback customAction");
        // The callback is read from the monitor on each call, so one set or replaced after
        // construction is still used.
        IVivoSystemEventCallback callback = monitor.callback;
        if(callback!=null){
            callback.customAction(data);
        }
    }
}
