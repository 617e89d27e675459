/*
 * probe creates an encoder for ScreenCaptureManager.mimeType, copies its supported width and
 * height bounds into the fields, stores the larger upper bound in maxDimension, and releases the
 * codec. All fields stay 0 until a probe succeeds. On IOException the error is logged and the
 * fields keep their earlier values.
 */
package com.vivo.renmevex.cast.common;

import android.media.MediaCodec;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

import com.vivo.renmevex.cast.source.encode.ScreenCaptureManager;

import java.io.IOException;

// 查询编码器支持的宽高范围
public final class EncoderCapabilities {
    public int maxDimension;
    public int maxWidth;
    public int maxHeight;
    public int minHeight;
    public int minWidth;

    public final void probe() {
        MediaCodec encoder;
        try {
            encoder = MediaCodec
                    .createEncoderByType(ScreenCaptureManager.mimeType);
            android.media.MediaCodecInfo.CodecCapabilities caps = encoder
                    .getCodecInfo()
                    .getCapabilitiesForType(
                            ScreenCaptureManager.mimeType);
            maxHeight = (Integer) caps.getVideoCapabilities()
                    .getSupportedHeights().getUpper();
            minHeight = (Integer) caps.getVideoCapabilities()
                    .getSupportedHeights().getLower();
            maxWidth = (Integer) caps.getVideoCapabilities()
                    .getSupportedWidths().getUpper();
            minWidth = (Integer) caps.getVideoCapabilities()
                    .getSupportedWidths().getLower();
            // Example: widths up to 4096 and heights up to 2304 give maxDimension 4096.
            int max = Math.max(maxWidth, maxHeight);
            maxDimension = max;
            encoder.release();
        } catch (IOException e) {
            CastLog.e("MediaCodecParamUtil", "createEncoder error.", e);
        }
    }
}
