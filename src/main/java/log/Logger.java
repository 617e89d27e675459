package log;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

/** Debug lines of the floating ball's slide animation, which carry no tag of their own. */
public final class Logger {
    private static final String TAG = "WaterSlide";

    private Logger() {
    }

    public static void d(String message) {
        CastLog.d(TAG, message);
    }

    public static void debug(String message) {
        d(message);
    }
}
