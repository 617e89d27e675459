// Stand-in for com.vivo.sdk.vivocastsdk.monitor.callback.SystemEventCallback of the phone maker's cast SDK (not served by any registry).
// What SystemEventMonitor hands each system event on to.
package com.vivo.sdk.vivocastsdk.monitor.callback;

import android.os.Bundle;

public abstract class SystemEventCallback implements BaseCallback {
    public abstract void customAction(Bundle data);

    public abstract void notifyDisplayStateChanged(boolean isDisplayOn);

    public abstract void notifyPowerModeChanged(boolean isPowerOn);

    public abstract void notifyPwdMode(boolean isInPwdMode);

    public abstract void notifyScreenWakelock(boolean held);

    public abstract void notifySnapshots();

    public abstract void notifyTaskSecure(boolean isTaskSecure);

    public abstract void onTransitionEvent(int transit, int vivoTransit, int flags, int taskId, int currentUserId, Bundle extras);

    public abstract void onWakeTimeout(long timeout);
}
