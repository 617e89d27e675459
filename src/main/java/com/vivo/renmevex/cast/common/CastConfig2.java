/*
 * Builds one shared MediaCodecParams and fills in the encoder limits when the class loads.
 */
package com.vivo.renmevex.cast.common;

public abstract class CastConfig2 {
    public static final MediaCodecParams params;
    static {
        params = new MediaCodecParams();
        params.queryCapabilities();
    }
}
