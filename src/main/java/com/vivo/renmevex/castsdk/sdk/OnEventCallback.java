/*
 * Single-method callback for showing an event notification; ProgressManager holds one instance.
 */
package com.vivo.renmevex.castsdk.sdk;

public interface OnEventCallback {
    void showEventNotify();
}
