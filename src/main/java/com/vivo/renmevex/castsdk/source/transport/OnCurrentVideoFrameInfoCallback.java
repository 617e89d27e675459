package com.vivo.renmevex.castsdk.source.transport;

/**
 * Stored and returned by PcTransportManager, which never calls it itself.
 */
public interface OnCurrentVideoFrameInfoCallback {
    void onCurrentVideoFrameCount(int frameSize,int w,int h);
    void setMinResolution(boolean isMin);
    void setAutoResolution(boolean isAuto);
}
