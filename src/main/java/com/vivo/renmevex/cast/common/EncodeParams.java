package com.vivo.renmevex.cast.common;

/** One rung of an encoder's quality ladder: the long side in pixels, the bit rate and the frame rate. */
public final class EncodeParams {
    public final int maxSize;
    public final int bitRate;
    public final int frameRate;

    public EncodeParams(int maxSize, int bitRate, int frameRate) {
        this.maxSize = maxSize;
        this.bitRate = bitRate;
        this.frameRate = frameRate;
    }

    @Override
    public String toString() {
        return "EncodeParams{maxSize=" + maxSize + ", bitRate=" + bitRate + ", frameRate=" + frameRate + '}';
    }
}
