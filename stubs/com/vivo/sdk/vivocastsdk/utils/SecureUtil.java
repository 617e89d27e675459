// Stand-in for com.vivo.sdk.vivocastsdk.utils.SecureUtil of the phone maker's cast SDK (not served by any registry).
// Keeps the callbacks that older frameworks took by reflection.
package com.vivo.sdk.vivocastsdk.utils;

import android.os.IRemoteCallback;

import com.vivo.sdk.vivocastsdk.bean.ReflectBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import vivo.app.IVivoSecureWindowCallback;
import vivo.app.IVivoSystemEventCallback;

public class SecureUtil {
    public static final List<IVivoSystemEventCallback> systemEventCallbacks = new CopyOnWriteArrayList<>();
    public static IVivoSecureWindowCallback secureWindowCallback;
    public static IRemoteCallback systemEventCallback;

    public static ReflectBean registerVivoSystemEventCallback(IVivoSystemEventCallback callback) {
        systemEventCallbacks.add(callback);
        return new ReflectBean().setMethodCallSuccess(true);
    }

    public static ReflectBean unregisterVivoSystemEventCallback(IVivoSystemEventCallback callback) {
        systemEventCallbacks.remove(callback);
        return new ReflectBean().setMethodCallSuccess(true);
    }

    public static void setSecureWindowCallback(IVivoSecureWindowCallback callback) {
        secureWindowCallback = callback;
    }

    public static void setSystemEventCallback(IRemoteCallback callback) {
        systemEventCallback = callback;
    }
}
