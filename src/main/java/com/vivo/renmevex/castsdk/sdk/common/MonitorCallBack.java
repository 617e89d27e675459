/*
 * Listener for process death and foreground app changes; activity-level changes default to doing
 * nothing.
 */
package com.vivo.renmevex.castsdk.sdk.common;

public interface MonitorCallBack {
    void onProcessDied(String proc);
    void onForegroundChanged(String packageName);
    default void onForegroundActivityChanged(String packageName, String activityName){

    }
}
