package com.vivo.renmevex.util;

import android.content.pm.PackageManager;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.common.util.VersionUtil;

/**
 * Whether the calendar, notes and gallery apps are on the phone: only then can their data sync
 * with the PC, so the sync page otherwise opens with appVersion=0.
 */
public class AppVersionUtils {

    public static boolean isCalendarSyncSupported() {
        return isInstalled("com.android.calendar");
    }

    public static boolean isNoteSyncSupported() {
        return VersionUtil.getNoteVersionCode() > 0;
    }

    public static boolean isAlbumSyncSupported() {
        return isInstalled("com.vivo.gallery");
    }

    private static boolean isInstalled(String packageName) {
        PackageManager pm = MibeRaApplication.instance.getPackageManager();
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
