// Stand-in for com.vivo.sdk.vivocastsdk.api.ApiFactory of the phone maker's cast SDK (not served by any registry).
// Its cast manager keeps the activity observers and system event callbacks that the monitors register,
// as the vendor framework would, and reports this stand-in's SDK API level.
package com.vivo.sdk.vivocastsdk.api;

import com.vivo.car.annotations.ApiVersion;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import vivo.app.vivocast.IVivoActivityObserver;
import vivo.app.vivocast.IVivoSystemEventCallback;

public class ApiFactory {
    private static final CastManager castManager = new CastManager();

    public static CastManager getCastManager() {
        return castManager;
    }

    public static class CastManager {
        public final List<IVivoActivityObserver> activityObservers = new CopyOnWriteArrayList<>();
        public final List<IVivoSystemEventCallback> systemEventCallbacks = new CopyOnWriteArrayList<>();

        public int getSDKVersion() {
            return ApiVersion.API_1.getApiVersion();
        }

        public void registerVivoActivityObserver(IVivoActivityObserver observer) {
            activityObservers.add(observer);
        }

        public void unregisterVivoActivityObserver(IVivoActivityObserver observer) {
            activityObservers.remove(observer);
        }

        public void registerVivoSystemEventCallback(IVivoSystemEventCallback callback) {
            systemEventCallbacks.add(callback);
        }

        public void unregisterVivoSystemEventCallback(IVivoSystemEventCallback callback) {
            systemEventCallbacks.remove(callback);
        }
    }
}
