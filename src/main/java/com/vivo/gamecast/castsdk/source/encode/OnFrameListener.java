/*
 * Receives each encoded frame with its timestamp.
 */
package com.vivo.gamecast.castsdk.source.encode;

public interface OnFrameListener {
    void onFrame(byte[] data, long timeUs);
}
