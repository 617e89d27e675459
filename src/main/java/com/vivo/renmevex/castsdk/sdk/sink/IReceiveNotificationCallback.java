/*
 * Callback for a received notification, given by package, sequence key, sub-index and class.
 */
package com.vivo.renmevex.castsdk.sdk.sink;

public interface IReceiveNotificationCallback {
    void onNotificationReceive(String notificationPkg, int sequenceKey, int subIndex, int cls);
}
