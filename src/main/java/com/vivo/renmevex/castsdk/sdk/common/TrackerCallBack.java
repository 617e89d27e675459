/*
 * Tracking listener in which only appChange must be implemented; the other three events default to
 * no-ops.
 */
package com.vivo.renmevex.castsdk.sdk.common;

public interface TrackerCallBack {

    void appChange(String code, String message);

    default void configChangeCallback(int screenInfoType, int angle) {
    }

    default void onDropFrame(int type) {
    }

    default void dualWifiEvent(boolean on) {
    }
}
