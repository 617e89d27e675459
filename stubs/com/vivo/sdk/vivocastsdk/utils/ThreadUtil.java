// Stand-in for com.vivo.sdk.vivocastsdk.utils.ThreadUtil of the vendor cast SDK (not served by any registry).
package com.vivo.sdk.vivocastsdk.utils;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
