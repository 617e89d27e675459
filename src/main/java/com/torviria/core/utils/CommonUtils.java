package com.torviria.core.utils;

import android.util.Log;

public abstract class CommonUtils {
    /** Logs the exception at error level under tag, after the message already in builder. */
    public static void logException(Throwable e, StringBuilder builder, String tag) {
        builder.append(e);
        Log.e(tag, builder.toString());
    }

    /** a * b + c + d, for 32-bit limbs held in longs; the caller keeps the carry above bit 32. */
    public static long mulAdd(long a, long b, long c, long d) {
        return a * b + c + d;
    }
}
