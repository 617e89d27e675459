/*
 * Integer constants, checked by IntDef, for MediaCodec lifecycle steps, numbered 0 to 6 in the
 * order the steps occur.
 */
package com.vivo.gamecast.castsdk.source.encode;

import androidx.annotation.IntDef;

@IntDef({MediaCodecState.MEDIA_CODEC_NULL, MediaCodecState.CREATE_ENCODER_BY_TYPE, MediaCodecState.CONFIGURE,
        MediaCodecState.CREATE_INPUT_SURFACE, MediaCodecState.START, MediaCodecState.STOP, MediaCodecState.RELEASE})
public @interface MediaCodecState {
    int MEDIA_CODEC_NULL = 0;
    int CREATE_ENCODER_BY_TYPE = 1;
    int CONFIGURE = 2;
    int CREATE_INPUT_SURFACE = 3;
    int START = 4;
    int STOP = 5;
    int RELEASE = 6;
}
