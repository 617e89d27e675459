/*
 * Picks a platform decoder for a MediaFormat that must support low latency and changes the
 * caller's format in place. It first marks low latency as a required feature so the codec list
 * only matches decoders that offer it. When one is found, it swaps that requirement for an integer
 * entry set to 1 and returns the decoder's name.
 */
package com.vivo.renmevex.castsdk.sink.utils;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import logging.CastLogger;
import com.vivo.sdk.vivocastsdk.utils.CastLog;

public class MediaCodecUtils {
    private static final String TAG = "MediaCodecUtils";

    /**
     * 获取解码器的名称
     */
    public static String getDecoderName(MediaFormat format) {
        if (format == null) {
            CastLog.w(TAG, "format is null");
            return null;
        }
        //需要设置这个属性
        format.setFeatureEnabled(MediaCodecInfo.CodecCapabilities.FEATURE_LowLatency, true);
        //寻找出对应的解码器
        String decoderName = new MediaCodecList(MediaCodecList.ALL_CODECS).findDecoderForFormat(format);
        // When no decoder matches, the format still carries the required-feature flag set above,
        // because the cleanup below is skipped.
        if (decoderName == null) {
            CastLogger.warnWithValue(TAG, "no low latency decoder for ", format);
            return null;
        }
        //将低延时参数设置为 1
        format.removeFeature(MediaCodecInfo.CodecCapabilities.FEATURE_LowLatency);
        format.setInteger(MediaCodecInfo.CodecCapabilities.FEATURE_LowLatency, 1);
        return decoderName;
    }
}
