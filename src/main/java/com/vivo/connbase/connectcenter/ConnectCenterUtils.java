/*
 * Static helpers that read integer version numbers from the manifest metadata of installed
 * companion packages, and decide whether the calling app counts as a system app. Each version
 * reader asks PackageManager for the package's ApplicationInfo with metadata and returns the value
 * under one key. It falls back to 0 when the package is absent, has no metadata or the lookup
 * throws. isSupportConnectCenter combines two such reads into a support level of 0, 1 or 2.
 * isSystemApp checks the app's system flags and, through isVivoApk, whether its signing
 * certificate matches one of four platform packages.
 */
package com.vivo.connbase.connectcenter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.aiengine.find.device.sdk.impl.util.LogUtil;

public class ConnectCenterUtils {
    private static final String TAG = "ConnectCenterUtils";
    public static final String VDFS_PKG_NAME = "com.vivo.vdfs";
    public static final String CONNBASE_PKG_NAME = "com.vivo.connbase";
    private static final String CONNECT_CENTER_PKG_NAME = "com.vivo.connbase.connectcenter";
    private static final String CONNBASE_SUPPORT = "com.vivo.connbase.sdk.version";
    private static final String CONNECT_CENTER_SUPPORT = "vivo.connbase.connectcenter.version";
    private static final String CONNECT_VDFS_SUPPORT = "vivo.vdfs.service.version";
    /**
     * The connect-center metadata version must equal this value exactly to count as supported.
     */
    private static final int CC_SUPPORT = 1;
    /**
     * Minimum connbase metadata version; any value at or above it counts as supported.
     */
    private static final int CONN_SUPPORT = 4;
    private static final int VAL_SUPPORT_NONE = 0; // 都不支持
    private static final int VAL_SUPPORT_CONNBASE = 1; // 只有connkit支持
    private static final int VAL_SUPPORT_ALL = 2; // connkit和cc都支持
    public static final int PAD_SUPPORT_COMM_SHARE_VERSION = 11;

    public static final int CONNECT_VDFS_SUPPORT_VERSION = 7;

    public static final int CONNECT_CENTER_SUPPORT_VERSION = 1;

    public static int getConnBaseVersion(Context context){
        int connBaseVersion = 0;
        PackageManager pm = context.getPackageManager();
        try {
            // A missing package raises NameNotFoundException, and a package without metadata
            // leaves metaData null; both land in the catch and yield 0. A package that lacks the
            // key also gives 0, because Bundle.getInt defaults to 0.
            int pkgVersion = pm.getApplicationInfo(CONNBASE_PKG_NAME, PackageManager.GET_META_DATA)
                    .metaData.getInt(CONNBASE_SUPPORT);
            connBaseVersion = pkgVersion;
        } catch (Exception e){
            connBaseVersion = 0;
            LogUtil.e(TAG, "getConnBaseVersion -- CC, ex = " + e);
        }
        return connBaseVersion;
    }


    public static int getConnectCenterVersion(Context context) {
        int connectCenterVersion = 0;
        PackageManager pm = context.getPackageManager();
        try {
            int pkgVersion = pm.getApplicationInfo(CONNECT_CENTER_PKG_NAME, PackageManager.GET_META_DATA)
                    .metaData.getInt(CONNECT_CENTER_SUPPORT);
            connectCenterVersion = pkgVersion;
        }  catch (Exception e) {
            connectCenterVersion = 0;
            LogUtil.e(TAG, "getConnectCenterVersion -- CC, ex = " + e);
        }

        return connectCenterVersion;
    }


    public static int getVdfsVersion(Context context) {
        int vdfsVersion = 0;
        PackageManager pm = context.getPackageManager();
        try {
            int pkgVersion = pm.getApplicationInfo(VDFS_PKG_NAME, PackageManager.GET_META_DATA)
                    .metaData.getInt(CONNECT_VDFS_SUPPORT);
            vdfsVersion = pkgVersion;
        } catch (Exception e) {
            vdfsVersion = 0;
            LogUtil.e(TAG, "getVdfsVersion -- CC, ex = " + e);
        }

        return vdfsVersion;
    }
    /**
     * Returns VAL_SUPPORT_ALL (2) when connbase reports at least 4 and connect center reports
     * exactly 1. Returns VAL_SUPPORT_CONNBASE (1) when connbase reports at least 4 and connect
     * center does not. Returns VAL_SUPPORT_NONE (0) otherwise. Example: connbase 5 with connect
     * center 2 gives 1; connbase 3 gives 0 whatever connect center reports.
     */
    public static int isSupportConnectCenter(Context context) {
        boolean isConnInit = false;
        boolean isCcExtInit = false;
        PackageManager pm = context.getPackageManager();
        try {
            // Read first so its flag is ready for the combined answer; a failure here only clears
            // the connect-center half, and the connbase check still runs.
            int pkgVersion = pm.getApplicationInfo(CONNECT_CENTER_PKG_NAME, PackageManager.GET_META_DATA)
                    .metaData.getInt(CONNECT_CENTER_SUPPORT);
            isCcExtInit = pkgVersion == CC_SUPPORT;
        } catch (Exception e) {
            isCcExtInit = false;
            LogUtil.e(TAG, "isSupportConnectCenter -- CC, ex = " + e);
        }

        try {
            int pkgVersion = pm.getApplicationInfo(CONNBASE_PKG_NAME, PackageManager.GET_META_DATA)
                    .metaData.getInt(CONNBASE_SUPPORT);
            isConnInit = pkgVersion >= CONN_SUPPORT;
            if (isConnInit) {
                return isCcExtInit ? VAL_SUPPORT_ALL : VAL_SUPPORT_CONNBASE;
            }
        } catch (Exception e) {
            isConnInit = false;
            LogUtil.e(TAG, "isSupportConnectCenter -- connbase, ex = " + e);
        }
        // Reached when connbase reports below 4 or its lookup threw.
        return VAL_SUPPORT_NONE;
    }

    public static final String COM_VIVO_EXHEALTH = "com.vivo.exhealth";

    /**
     * 是否是系统应用，只针对vivo APK
     */
    public static boolean isSystemApp(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo == null) {
                LogUtil.e(TAG, "[isSystemApp] applicationInfo can't get. return. ");
                return false;
            } else {
                // This one package is reported as non-system before any flag or signature check,
                // even if it carries a system flag.
                if (TextUtils.equals(applicationInfo.packageName, COM_VIVO_EXHEALTH)) {
                    LogUtil.e(TAG, "[isSystemApp] ex oversea health is not system signature. ");
                    return false;
                }

                // 系统标志或与系统包签名一致即视为系统应用
                boolean isSystem = isVivoApk(context, applicationInfo.packageName);
                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                        || (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0
                        || isSystem) {
                    LogUtil.e(TAG, "[isSystemApp] FLAG_SYSTEM: "+(applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) +
                            ", FLAG_UPDATED_SYSTEM_APP: "+(applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)
                            + ", vivo apk : " + isSystem);
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "[isSystemApp] e: " + e);
            return false;
        }
    }

    /**
     * 检查包签名是否与系统平台包一致
     */
    private static boolean isVivoApk(@NonNull Context context, @NonNull String pkgName) {
        // checkSignatures returns SIGNATURE_MATCH only when both packages are installed and signed
        // with the same certificates. Any other result, such as for a package that is not
        // installed, moves on to the next reference package.
        PackageManager packageManager = context.getPackageManager();
        return packageManager.checkSignatures("android", pkgName) == PackageManager.SIGNATURE_MATCH ||
                packageManager.checkSignatures("com.android.providers.contacts", pkgName) == PackageManager.SIGNATURE_MATCH ||
                packageManager.checkSignatures("com.android.providers.media", pkgName) == PackageManager.SIGNATURE_MATCH ||
                packageManager.checkSignatures("com.android.mms", pkgName) == PackageManager.SIGNATURE_MATCH;
    }
}
