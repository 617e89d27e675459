// Stand-in for com.vivo.sdk.vivocastsdk.api.VivoCommonApi of the phone maker's cast SDK (not served by any registry).
// The fake power mode is kept here; secure and password windows are reported by the window flags
// that the stand-in is told of (none on a host without the vendor window service).
package com.vivo.sdk.vivocastsdk.api;

import com.vivo.sdk.vivocastsdk.listener.ApiListener;

public class VivoCommonApi {
    private static volatile boolean fakePowerMode;
    public static volatile boolean secureWindow;
    public static volatile boolean passwordWindow;

    public static boolean isFakePowerMode() {
        return fakePowerMode;
    }

    public static void setFakePowerMode(boolean enabled, String packageName) {
        fakePowerMode = enabled;
    }

    public static boolean isSecureWindow(int displayId, ApiListener listener) {
        return secureWindow;
    }

    public static boolean isPasswordWindow(int displayId, ApiListener listener) {
        return passwordWindow;
    }

    /** The vendor features of this framework; the stand-in has none. */
    public static boolean isFeatureSupport(String feature) {
        return false;
    }

    public static int getFrameworkApiVersion() {
        return ApiFactory.getCastManager().getSDKVersion();
    }
}
