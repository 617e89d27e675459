/*
 * Reports whether a system property enables the hardware encoder. Only the exact lowercase string
 * "true" counts, so an unset, empty or "1" value reads as false.
 */
package com.vivo.renmevex.util;

import android.os.SystemProperties;

public abstract class HardwareEncoderUtils {
    private static final String SYSTEM_PROPERTY_HARDWARE_ENCODER = "persist.vivo.audio.feature.encoder.layerV4l2Encoder.enable";

    public static boolean isV4l2EncoderEnabled() {
        String isV4l2Encoder = SystemProperties.get(SYSTEM_PROPERTY_HARDWARE_ENCODER);
        String str = "true";
        return str.equals(isV4l2Encoder);
    }
}
