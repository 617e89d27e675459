/*
 * Calls dual-Wi-Fi methods on the platform WifiManager through reflection, so this code still runs
 * on systems whose WifiManager lacks them. Each entry point lazily fetches the WifiManager from
 * the CastSource context, looks the method up by name and invokes it, logging and swallowing any
 * exception. HttpServer checks support here, and QuicHttpClient sets or clears the server address
 * and reports stuck or recovered links.
 */
package com.vivo.gamecast.castsdk.source.httpServer;

import android.net.wifi.WifiManager;

import com.vivo.gamecast.castsdk.sdk.source.CastSource;
import com.vivo.gamecast.common.util.NetworkUtils;

import java.lang.reflect.Method;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

public class DualWifiUtils {
    private static final String TAG = "DualWifiUtils";
    private static final String WIFI_MANAGER = "android.net.wifi.WifiManager";
    private static final String DUAL_WIFI_INTENT = "android.net.extwifi.MULTI_LINK_QUIC_STATE_CHANGED";
    /**
     * Fetched once from the CastSource context on first use and kept for the process, so
     * CastSource must have a source context by then.
     */
    private static WifiManager sWifiManager;

    private static void initWifiManager() {
        if (sWifiManager == null) {
            sWifiManager =
                    CastSource.getInstance().getSourceContext().getSystemService(WifiManager.class);
        }
    }

    /**
     * Returns false when the method is missing, the WifiManager is null or the call throws, so
     * callers see no support in any of those cases.
     */
    public static boolean isMultiLinkRenmevexSupported() {
        try {
            initWifiManager();
            Class<?> wifiManagerClazz = Class.forName(WIFI_MANAGER);
            Method method = wifiManagerClazz.getDeclaredMethod("isMultiLinkRenmevexSupported");
            boolean result = (boolean) method.invoke(sWifiManager);
            CastLog.d(TAG, "isMultiLinkRenmevexSupported result: " + result);
            return result;
        } catch (Exception e) {
            CastLog.e(TAG, "isMultiLinkRenmevexSupported error!", e);
        }
        return false;
    }

    /**
     * Returns false without touching WifiManager when the device is not on dual Wi-Fi; the tracker
     * event is sent only after the reflective call returns, so a call that throws is not reported.
     */
    public static boolean notifyRenmevexStuck(boolean clientStucked) {
        if (!NetworkUtils.getInstance().isDualWifi()) {
            CastLog.d(TAG, "not connect dual wifi");
            return false;
        }
        try {
            initWifiManager();
            Class<?> wifiManagerClazz = Class.forName(WIFI_MANAGER);
            Method method = wifiManagerClazz.getDeclaredMethod("notifyRenmevexStuck", boolean.class);
            boolean result = (boolean) method.invoke(sWifiManager, clientStucked);
            CastLog.d(TAG, "notifyRenmevexStuck result: " + result);
            CastSource.getInstance().getTrackerCallBack().dualWifiEvent(clientStucked);
            return result;
        } catch (Exception e) {
            CastLog.e(TAG, "notifyRenmevexStuck error!", e);
        }
        return false;
    }

    public static void setRenmevexServerAddress(String addr, int port) {
        // Here the dual-Wi-Fi check only logs and the reflective call runs either way, including
        // the null address and port 0 passed by QuicHttpClient.shutdown.
        if (!NetworkUtils.getInstance().isDualWifi()) {
            CastLog.d(TAG, "not connect dual wifi");
        }
        try {
            initWifiManager();
            Class<?> wifiManagerClazz = Class.forName(WIFI_MANAGER);
            Method method = wifiManagerClazz.getDeclaredMethod("setRenmevexServerAddress", String.class, int.class);
            boolean result = (boolean) method.invoke(sWifiManager, addr, port);
            CastLog.d(TAG, "setRenmevexServerAddress result: " + result);
        } catch (Exception e) {
            CastLog.e(TAG, "setRenmevexServerAddress error!", e);
        }
    }
}
