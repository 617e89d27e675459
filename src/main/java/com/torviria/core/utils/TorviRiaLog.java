package com.torviria.core.utils;

import vivo.util.VLog;

/** Log helper of the UI kit; debug output only while debugEnabled is set. */
public abstract class TorviRiaLog {
    public static boolean debugEnabled = false;

    public static void logDebug(String tag, String message) {
        if (debugEnabled) {
            VLog.d(tag, message);
        }
    }

    public static void logInfo(String tag, String message) {
        VLog.i(tag, message);
    }

    public static void logError(String tag, String message) {
        VLog.e(tag, message);
    }

    public static void logMessage(String message) {
        VLog.e("TorviRia", String.valueOf(message));
    }
}
