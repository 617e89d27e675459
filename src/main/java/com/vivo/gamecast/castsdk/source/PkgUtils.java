/*
 * Package lookups through PackageManager: an app's display label, and whether a package is
 * installed.
 */
package com.vivo.gamecast.castsdk.source;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

public class PkgUtils {
    private static final String TAG = PkgUtils.class.getSimpleName();

    public static final String VIVO_SHARE_PKG = "com.vivo.share";


    public static String getNameByPkg(Context context, String pkgName){
        PackageManager manager = context.getPackageManager();
        // Any failure in the lookup leaves the package name itself as the returned label.
        String name = pkgName;
        try{
            ApplicationInfo info = manager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            name = manager.getApplicationLabel(info).toString();
        }catch (Exception e){
            CastLog.e(TAG, "getNameByPkg error " + e.getMessage(), e);
        }
        return name;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // Only NameNotFoundException maps to false; other exceptions still propagate.
            packageManager.getPackageInfo(packageName, 0);
            return true; // 应用程序已安装
        } catch (PackageManager.NameNotFoundException e) {
            return false; // 应用程序未安装
        }
    }

}
