// Stand-in for com.vivo.sdk.vivocastsdk.api.VivoDebugApi of the phone maker's cast SDK (not served by any registry).
// Debug overrides of the versions that CheckUtil compares; off unless set.
package com.vivo.sdk.vivocastsdk.api;

import android.os.Build;

public class VivoDebugApi {
    private static boolean debug;
    private static boolean throwException;
    private static int androidVersion = Build.VERSION.SDK_INT;
    private static int apiVersion = ApiFactory.getCastManager().getSDKVersion();

    public static boolean isIsDeBug() {
        return debug;
    }

    public static boolean isThrowException() {
        return throwException;
    }

    public static int getAndroidVersion() {
        return androidVersion;
    }

    public static int getApiVersion() {
        return apiVersion;
    }
}
