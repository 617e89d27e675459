/*
 * App-facing receiver of the frame-size and codec events that CastSink relays.
 */
package com.vivo.renmevex.castsdk.sdk.sink;

public interface ICastSinkCallback {
    void onFrameSizeChanged(int videoWidth, int videoHeight);
    void onMediaCodecStart();
    void onMediaCodecValidCode();
}
