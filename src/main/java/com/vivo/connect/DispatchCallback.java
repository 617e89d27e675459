package com.vivo.connect;

/**
 * Outcome of dispatching information to a device.
 */
public interface DispatchCallback {
    void onResult(boolean result);
}
