// Stand-in for com.vivo.sdk.vivocastsdk.utils.ReflectionUtils of the vendor cast SDK (not served by any registry):
// reads system properties through android.os.SystemProperties.
package com.vivo.sdk.vivocastsdk.utils;

import android.os.SystemProperties;

public final class ReflectionUtils {
    public static String getString(String key) {
        return SystemProperties.get(key, "");
    }
}
