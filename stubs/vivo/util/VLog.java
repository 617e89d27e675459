// Stand-in for vivo.util.VLog, the vendor framework's log class on vivo phones (not served by any registry).
// It hands each call on to android.util.Log.
package vivo.util;

import android.util.Log;

public final class VLog {
    public static int v(String tag, String msg) { return Log.v(tag, msg); }
    public static int d(String tag, String msg) { return Log.d(tag, msg); }
    public static int i(String tag, String msg) { return Log.i(tag, msg); }
    public static int w(String tag, String msg) { return Log.w(tag, msg); }
    public static int w(String tag, String msg, Throwable tr) { return Log.w(tag, msg, tr); }
    public static int e(String tag, String msg) { return Log.e(tag, msg); }
    public static int e(String tag, String msg, Throwable tr) { return Log.e(tag, msg, tr); }
    public static String getStackTraceString(Throwable tr) { return Log.getStackTraceString(tr); }
}
