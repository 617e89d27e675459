package com.vivo.connect;

/**
 * Outcome of a pairing request.
 */
public interface PairingCallback {
    void onPairingResult(PairingResult result);
}
