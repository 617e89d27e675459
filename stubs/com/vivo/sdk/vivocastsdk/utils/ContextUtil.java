// Stand-in for com.vivo.sdk.vivocastsdk.utils.ContextUtil of the phone maker's cast SDK (not served by any registry).
// Holds the Application that VivoCastSDK.init was given.
package com.vivo.sdk.vivocastsdk.utils;

import android.app.Application;

public class ContextUtil {
    private static Application application;

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application app) {
        application = app;
    }
}
