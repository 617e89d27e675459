/*
 * Looks up long version codes through PackageManager: for this app's own package and for two other
 * packages named by fixed strings. Each method returns 0 when the package is not installed, and
 * each needs MibeRaApplication.instance to be set.
 */
package com.vivo.renmevex.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.vivo.renmevex.MibeRaApplication;

public class VersionUtil {
    private static final String TAG = "VersionUtil";

    public static long getVersionCode() {
        Context ctx = MibeRaApplication.instance;
        PackageManager pm = MibeRaApplication.instance.getPackageManager();
        PackageInfo pi;
        long version = 0;
        try {
            pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            // getLongVersionCode needs API level 28 or later; it combines the major and minor
            // version codes into one long.
            version = pi.getLongVersionCode();
            pi.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            e.getMessage();
            e.printStackTrace();
        }
        return version;
    }
    public static long getConnBaseVersionCode() {
        PackageManager pm = MibeRaApplication.instance.getPackageManager();
        PackageInfo pi;
        long version = 0;
        try {
            // NameNotFoundException here means the package is absent, which leaves version at 0.
            pi = pm.getPackageInfo("com.vivo.connbase", 0);
            version = pi.getLongVersionCode();
            pi.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static long getNoteVersionCode() {
        PackageManager pm = MibeRaApplication.instance.getPackageManager();
        PackageInfo pi;
        long version = 0;
        try {
            pi = pm.getPackageInfo("com.android.notes", 0);
            version = pi.getLongVersionCode();
            pi.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            // The exception is swallowed without logging, so a missing package shows only as a 0
            // result.
            e.toString();
        }
        return version;
    }

}
