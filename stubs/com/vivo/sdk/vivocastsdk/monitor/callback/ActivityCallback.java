// Stand-in for com.vivo.sdk.vivocastsdk.monitor.callback.ActivityCallback of the phone maker's cast SDK (not served by any registry).
// What ActivityMonitor hands each activity event on to.
package com.vivo.sdk.vivocastsdk.monitor.callback;

import android.content.ComponentName;

public interface ActivityCallback extends BaseCallback {
    void activityDied(int pid, int uid, String reason);

    void activityDisplayChanged(int aspect, int deviceContentState, ComponentName ownerActivity, int displayId, boolean isNewDisplay);

    void activityFinished(int deviceContentState, int displayId, ComponentName ownerActivity, int state);

    void activityPaused(int deviceContentState, int displayId, ComponentName ownerActivity, int state);

    void activityResumed(int deviceContentState, int displayId, ComponentName ownerActivity, int state);

    void activityStopped(int deviceContentState, int displayId, ComponentName ownerActivity, int state);

    void onCallback(String name, Object... args);
}
