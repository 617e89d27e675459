/*
 * Sends shell command strings to a system daemon service, reached lazily through ServiceManager,
 * and returns the text result. getUsbSpeed builds its command from a fixed opaque string, a "?"
 * and the sys.usb.controller property.
 */
package com.vivo.renmevex.aoa;

import android.os.ServiceManager;
import android.os.SystemProperties;

import com.vivo.services.daemon.VivoDmServiceProxy;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

public class VivoDmUtils {

    /**
     * Shared by all callers and looked up at most once per successful lookup; it stays null if the
     * lookup failed or found nothing.
     */
    private static VivoDmServiceProxy mService;

    private static final String TAG = "VivoDmUtils";

    private static final String CAT_USB_SPEED = "GA6Jf0QZ+7pwDs2kpNjjECQiE2Sf4+Pi/qcDnp8bLBiQ8UzY3K6SLMuzu6CaUTr41satM4i9pa4XZ4zlUMUD6hc7LE9XCby17SNbLECnc/9DELek4X2oKQfHirI4cR2XqE07KyNkLoRzc5lbECJKyRc1dinrWXXZEQKUTajohkvlvBGbwbyicPPqj6ppvG5fCQY0e7xPrJzPImCR1FpcrEmqqvzWu9NtX0X7bR/8MJdEzppbORVgu0TYIptQ8WTBZU6fAshJcfOf6WUo+hi6Wra07tGl8PzrAQAcqBoW5/x8IQ6bJdU3ustUjE202zvz4VEyCgR2vZVSvAZGxeBb8g==";

    public static String getUsbSpeed() {
        String str = CAT_USB_SPEED;
        // The property value is appended as it is, so an unset property adds only what
        // SystemProperties.get returns for it.
        String controller = SystemProperties.get("sys.usb.controller");
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append("?");
        sb.append(controller);
        return execRunShellWithResult(sb.toString());
    }

    public static String execRunShellWithResult(String dm) {
        if (mService == null) {
            initService();
        }
        try {
            // If no service could be obtained, this call throws too; every exception here is
            // logged and turned into an empty result.
            return mService.runShellWithResult(dm);
        } catch (Exception e) {
            CastLog.e(TAG, "execRunShellWithResult failed", e);
            return "";
        }
    }

    private static void initService() {
        if (mService != null) return;
        try {
            mService = VivoDmServiceProxy.asInterface(ServiceManager.getService("vivo_daemon.service"));
            if (mService != null) {
                // A probe "ls" is run once right after the lookup; its result is discarded and any
                // failure is only logged.
                mService.runShellWithResult("ls");
            }
        } catch (Exception e) {
            CastLog.e(TAG, "get vivo_daemon.service failed");
        }
    }
}
