package app.superservice;

import android.util.Log;

/** The super-process SDK's log (tag SpSdk) and its lazily created singletons. */
public abstract class SpLog {
    public static final String TAG = "SpSdk";
    /**
     * The process's shared ProcessObserverRegistrar and SpFeature, made by SuperSdk under this
     * class's lock.
     */
    public static Object observerRegistrar;
    public static Object spFeature;

    public static void log(String msg) { Log.v(TAG, msg); }

    public static void debug(String msg) { Log.d(TAG, msg); }

    public static void logDebug(String msg) { Log.d(TAG, msg); }

    public static void info(String msg) { Log.i(TAG, msg); }

    public static void logWarn(String msg) { Log.w(TAG, msg); }

    public static void logError(String msg) { Log.e(TAG, msg); }

    public static void error(String msg, Throwable th) { Log.e(TAG, msg, th); }

    public static void logException(String msg, Throwable th) { Log.e(TAG, msg, th); }

    /** px in dp at the system density, rounded to the nearest whole dp. */
    public static int pxToDp(float px) {
        return Math.round(px / android.content.res.Resources.getSystem().getDisplayMetrics().density);
    }

    /** value as an int when it is an Integer, else fallback (a missing view tag or setting). */
    public static int getIntOr(Object value, int fallback) {
        return value instanceof Integer ? (Integer) value : fallback;
    }
}
