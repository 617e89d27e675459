// Stand-in for com.vivo.sdk.vivocastsdk.api.VivoDisplayApi of the phone maker's cast SDK (not served by any registry).
// Keeps the virtual display flags registered by name and the layers filtered per display. The vendor
// display service hands out no display id of its own here, so registration answers -1.
package com.vivo.sdk.vivocastsdk.api;

import com.vivo.sdk.vivocastsdk.listener.ApiListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VivoDisplayApi {
    public static final Map<String, Integer> registeredDisplays = new ConcurrentHashMap<>();
    public static final Map<Integer, List> filteredLayers = new ConcurrentHashMap<>();

    public static int registerVirtualDisplayInfo(String packageName, String displayName, int flags, ApiListener listener) {
        registeredDisplays.put(packageName + "/" + displayName, flags);
        return -1;
    }

    public static void FilterLayers(int displayId, List layers) {
        filteredLayers.put(displayId, layers);
    }
}
