/*
 * Opens an external scanner activity for a result, with request code 100, in scan-code mode. It
 * first checks whether the primary package declares vision support in its metadata. If not, it
 * falls back to a base package when that package is installed. When neither qualifies it launches
 * nothing. The result comes back to the activity's onActivityResult.
 */
package com.vivo.renmevex.util;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.renmevex.MibeRaApplication;

public final class VtouchLauncherUtils {

    public static void startVtouchLauncher(Activity context) {
        boolean visionSupported = false;
        try {
            // The metadata value must be at least 1. A missing package or missing metadata throws,
            // is logged, and leaves visionSupported false.
            if (MibeRaApplication.instance.getPackageManager().getApplicationInfo("com.vivo.vtouch",
                    PackageManager.GET_META_DATA).metaData.getInt("vivo.vtouch.launcher.support.vision") >= 1) {
                visionSupported = true;
            }
        } catch (Exception e) {
            CastLog.e("CaptureUtils", "isVisionSupport:"
                    , e);
        }
        boolean isBase = false;
        if (!visionSupported) {
            if (context != null) {
                try {
                    // getPackageInfo throws NameNotFoundException when the package is absent,
                    // which leaves isBase false.
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.vivo.base.vtouch", 0);
                    if (packageInfo != null && packageInfo.versionCode >= -1) {
                        isBase = true;
                    }
                } catch (PackageManager.NameNotFoundException e2) {
                    e2.printStackTrace();
                    isBase = false;
                }
            }
        } else {
            isBase = false;
        }
        String vtouch = "";
        // Vision support wins over the base package. With neither, vtouch stays empty.
        if (visionSupported || isBase) {
            if (visionSupported) {
                vtouch = "com.vivo.vtouch";
            } else {
                vtouch = "com.vivo.base.vtouch";
            }
        }
        // The query asks for scan_code as both the default mode and the only mode, and
        // ext_photos=false.
        Uri.Builder buildUpon = Uri.parse("vtouch://vivo.vtouch.com/launcher").buildUpon();
        buildUpon.appendQueryParameter("id", "renmevex");
        buildUpon.appendQueryParameter("business", "out_screen");
        buildUpon.appendQueryParameter("default_mode", "scan_code");
        buildUpon.appendQueryParameter("mode_list", "scan_code");
        buildUpon.appendQueryParameter("ext_photos", "false");
        Intent intent = new Intent();
        intent.setAction("vivo.intent.action.vtouch.launcher");
        intent.setData(buildUpon.build());
        // Pinning the package makes only the chosen app resolve this action.
        intent.setPackage(vtouch);
        // An empty package means no launch and no log entry.
        if (!TextUtils.isEmpty(vtouch)) {
            try {
                // Launch failures, such as no matching activity, are logged instead of thrown.
                context.startActivityForResult(intent, 100);
            } catch (Exception e3) {
                CastLog.e("CaptureUtils", "startActivityForResult:", e3);
            }
        }
    }


}
