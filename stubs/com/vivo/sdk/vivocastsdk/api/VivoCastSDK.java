// Stand-in for com.vivo.sdk.vivocastsdk.api.VivoCastSDK of the phone maker's cast SDK (not served by any registry).
package com.vivo.sdk.vivocastsdk.api;

import android.app.Application;

import com.vivo.sdk.vivocastsdk.utils.ContextUtil;

public class VivoCastSDK {
    public static void init(Application application) {
        ContextUtil.setApplication(application);
    }
}
