package com.vivo.connect.sdk.util;

import android.text.TextUtils;

/**
 * Masks personal data before the SDK's beans write it into logs.
 */
public final class PrivacyUtils {
    private PrivacyUtils() {
    }

    /** Keeps the first and the last part of an address: 192.168.1.20 gives 192.*.*.20. */
    public static String maskIp(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return ip;
        }
        String[] parts = ip.split("\\.");
        if (parts.length != 4) {
            return maskName(ip);
        }
        return parts[0] + ".*.*." + parts[3];
    }

    /** Keeps the first and the last character of a name. */
    public static String maskName(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        if (name.length() <= 2) {
            return name.charAt(0) + "*";
        }
        StringBuilder builder = new StringBuilder().append(name.charAt(0));
        for (int i = 1; i < name.length() - 1; i++) {
            builder.append('*');
        }
        return builder.append(name.charAt(name.length() - 1)).toString();
    }

    /** Keeps the first and the last byte of a MAC address: AA:*:*:*:*:FF. */
    public static String maskMac(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return mac;
        }
        String[] parts = mac.split(":");
        if (parts.length != 6) {
            return maskName(mac);
        }
        return parts[0] + ":*:*:*:*:" + parts[5];
    }
}
