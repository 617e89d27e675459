/*
 * Picks which of two packages should receive a launcher intent and starts it for a result. The
 * primary package is chosen when its manifest meta-data reports a support level of 1 or more.
 * Otherwise the base package is used, if it is installed and an activity was given. The intent's
 * URI query sets scan_code as both the default and the only mode. Nothing is launched when neither
 * package qualifies.
 */
package com.vivo.renmevex.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.renmevex.MibeRaApplication;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

public final class VtouchLauncher {
    public static void launchVtouchLauncher(Activity activity) {
        int i;
        int i2;
        int i3;
        try {
            // A missing package, missing meta-data or missing key all end as 0 here, through
            // Bundle.getInt's default or the catch.
            if (MibeRaApplication.instance.getPackageManager().getApplicationInfo("com.vivo.vtouch", 128).metaData.getInt("vivo.vtouch.launcher.support.vision") < 1) {
                i = 0;
            } else {
                i = 1;
            }
        } catch (Exception e) {
            CastLog.e("CaptureUtils", "isVisionSupport:", e);
            i = 0;
        }
        if (i != 0 || activity == null) {
            i2 = 0;
        } else {
            try {
                PackageInfo packageInfo = activity.getPackageManager().getPackageInfo("com.vivo.base.vtouch", 0);
                // getPackageInfo throws when the package is absent, so reaching this check means
                // the package was found.
                if (packageInfo == null || packageInfo.versionCode < -1) {
                    i3 = 0;
                } else {
                    i3 = 1;
                }
                i2 = i3;
            } catch (PackageManager.NameNotFoundException e2) {
                e2.printStackTrace();
                i2 = 0;
            }
        }
        String str = "";
        if (i != 0) {
            str = "com.vivo.vtouch";
        } else if (i2 != 0) {
            str = "com.vivo.base.vtouch";
        }
        Uri.Builder buildUpon = Uri.parse("vtouch://vivo.vtouch.com/launcher").buildUpon();
        buildUpon.appendQueryParameter("id", "renmevex");
        buildUpon.appendQueryParameter("business", "out_screen");
        buildUpon.appendQueryParameter("default_mode", "scan_code");
        buildUpon.appendQueryParameter("mode_list", "scan_code");
        buildUpon.appendQueryParameter("ext_photos", "false");
        Intent intent = new Intent();
        intent.setAction("vivo.intent.action.vtouch.launcher");
        intent.setData(buildUpon.build());
        intent.setPackage(str);
        if (!TextUtils.isEmpty(str)) {
            try {
                // Request code 100 identifies this call's result in the activity's
                // onActivityResult; a failure to start is only logged.
                activity.startActivityForResult(intent, 100);
            } catch (Exception e3) {
                CastLog.e("CaptureUtils", "startActivityForResult:", e3);
            }
        }
    }
}
