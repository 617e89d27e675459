package com.vivo.connect.discovery;

/**
 * Devices found and lost by a scan.
 */
public interface ScanCallback {
    void onFound(String deviceId, ScanInfo scanInfo);

    void onLost(String deviceId);
}
