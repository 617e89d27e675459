/*
 * Receives each encoded frame from Encoder with its delay in milliseconds.
 */
package com.vivo.renmevex.cast.source.encode;

public interface FrameListener {
    void onFrame(byte[] data, long timestamp);
}
