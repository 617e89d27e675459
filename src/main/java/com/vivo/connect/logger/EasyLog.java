package com.vivo.connect.logger;

import android.util.Log;

/**
 * Log front of the connect SDK. Every tag gets the SDK prefix so its lines can be told apart.
 */
public final class EasyLog {
    public static final String PREFIX = "ConnSDK_";

    private EasyLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(PREFIX + tag, msg, tr);
    }
}
