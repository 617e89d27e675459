/*
 * Holds the supported width and height range of the platform encoder for the screen-capture MIME
 * type.
 */
package com.vivo.renmevex.cast.common;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;

import com.vivo.renmevex.cast.source.encode.ScreenCaptureManager;

import java.io.IOException;

public final class MediaCodecParams {
    public int maxSize;
    public int maxWidth;
    public int maxHeight;
    public int minHeight;
    public int minWidth;

    public MediaCodecParams() {

    }

    /**
     * Creates a throwaway encoder, reads its video width and height ranges, and then releases it.
     * maxSize is the larger of the two upper bounds; for example, widths up to 4096 and heights up
     * to 2304 give 4096. If the encoder cannot be created, the IOException is logged and all
     * fields keep their earlier values, which are 0 on a new object.
     */
    public final void queryCapabilities() {
        try {
            MediaCodec codec = MediaCodec.createEncoderByType(ScreenCaptureManager.mimeType);
            MediaCodecInfo info = codec.getCodecInfo();
            MediaCodecInfo.CodecCapabilities capabilities = info.getCapabilitiesForType(ScreenCaptureManager.mimeType);

            this.maxHeight = ((Integer) capabilities.getVideoCapabilities().getSupportedHeights().getUpper()).intValue();
            this.minHeight = ((Integer) capabilities.getVideoCapabilities().getSupportedHeights().getLower()).intValue();
            this.maxWidth = ((Integer) capabilities.getVideoCapabilities().getSupportedWidths().getUpper()).intValue();
            this.minWidth = ((Integer) capabilities.getVideoCapabilities().getSupportedWidths().getLower()).intValue();
            this.maxSize = Math.max(this.maxWidth, this.maxHeight);


            codec.release();
        } catch (IOException e) {
            CastLog.e("MediaCodecParamUtil", "createEncoder error.", e);
        }
    }
}
