/*
 * Logs each distinct warning string once under the tag LOTTIE, using WarningCache's static set to
 * skip repeats; debug does nothing.
 */
package lottie.util;

import android.util.Log;

import java.util.HashSet;

public abstract class WarningLogger {
    public static final WarningCache warningCache = new WarningCache();

    // No-op.
    public static void debug() {
    }

    public static void warnOnce(String str) {
        HashSet hashSet = WarningCache.warnedMessages;
        if (!hashSet.contains(str)) {
            Log.w("LOTTIE", str, null);
            hashSet.add(str);
        }
    }
}
