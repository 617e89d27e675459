package com.vivo.connect.transfer;

import java.io.InputStream;

/**
 * Payloads received on an accepted connection and the progress of transfers.
 */
public interface PayloadCallback {
    void onFileReceived(String deviceId, Payload payload, InputStream inputStream);

    void onPayloadReceived(String deviceId, Payload payload);

    void onPayloadTransferUpdate(String deviceId, PayloadTransferUpdate update);
}
