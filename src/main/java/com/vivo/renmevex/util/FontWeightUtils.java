/*
 * Sets the variable-font weight axis on a TextView. weight is scaled by ten, so 70 becomes 'wght'
 * 700, and 0 clears all variation settings.
 */
package com.vivo.renmevex.util;

import android.widget.TextView;

import java.util.concurrent.ConcurrentHashMap;

public abstract class FontWeightUtils {
    static {
        new ConcurrentHashMap<>();
    }

    public static void setFontWeight(TextView view, int weight) {
        String isV5 = weight == 0 ? "" : "'wght' " + weight * 10;
        view.setFontVariationSettings(isV5);
    }
}
