/*
 * Helpers for sharing files between phone and PC. They pick a free, numbered file name in a folder
 * and shorten long names. Other helpers delete a path's media-store rows, trigger a media scan,
 * and answer package, foreground-app and feature-support queries. deleteFileIfNeed relies on
 * getVolumeName, which resolves MediaStore.getVolumeName reflectively once and caches it. Most
 * helpers take their context from SessionHolder.instance.
 */
package com.vivo.renmevex.cast.common.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.cast.SessionHolder;

import com.vivo.renmevex.castsdk.common.utils.MediaStoreConstants;
import com.vivo.renmevex.cast.common.bean.Device;
import com.vivo.renmevex.cast.source.encode.EncodeConfig;

import flags.FeatureFlags;

import io.netty.util.internal.StringUtil;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

public class PcMirroringUtil {
    /**
     * Cached reflective handle, resolved on the first getVolumeName call.
     */
    public static Method volumeNameMethod;
    /**
     * Same value as the literal 80 used in processFileNameIfNeed.
     */
    public static final int MAX_FILE_NAME_LENGTH = 80;
    /**
     * Same value as the bit tested in isFileManagerSupportOpenFileInPC.
     */
    public static final int FUNC_OPEN_FILE_IN_PC = 1;
    public static final String FILE_MANAGER_PKG = "com.android.filemanager";
    public static final String FILE_MANAGER_PKG_META_DATA = "com.android.filemanager.support_pcshare";

    public static String renameFileNameIfNeed(String aimFileName, long aimFileSize, String savePath) {
        return renameFileNameIfNeed(aimFileName, aimFileSize, savePath, null);
    }

    /**
     * Returns null for an empty name or path, and the name unchanged if no such file exists.
     * Otherwise an existing "(n)" suffix is stripped and numbering continues from n; a non-numeric
     * suffix is logged and kept as part of the name. Example: "a.txt" exists, so the result is
     * "a(1).txt" if that name is free. "r(2).pdf" exists, so "r(2).pdf" is retried, found taken,
     * and "r(3).pdf" is returned.
     */
    public static String renameFileNameIfNeed(String aimFileName, long aimFileSize, String savePath, List<String> declaredFilePaths) {
        File aimFile;
        String reName = aimFileName;
        int reNameFlag = 1;
        if (StringUtil.isNullOrEmpty(aimFileName) || StringUtil.isNullOrEmpty(savePath)) {
            return null;
        }
        File aimFile2 = new File(savePath, reName);
        if (!aimFile2.exists()) {
            return reName;
        }
        // continue numbering from an existing "(n)" suffix
        int reNamePosition = aimFileName.lastIndexOf(".");
        if (reNamePosition == -1) {
            if (aimFileName.endsWith(")") && aimFileName.lastIndexOf("(") != -1 && aimFileName.lastIndexOf(")") != -1) {
                String reNameFlagStr = aimFileName.substring(aimFileName.lastIndexOf("(") + 1, aimFileName.lastIndexOf(")"));
                try {
                    reNameFlag = Integer.parseInt(reNameFlagStr);
                    reName = aimFileName.substring(0, aimFileName.lastIndexOf("("));
                } catch (Exception e) {
                    CastLog.e("PcMirroringUtil", "string parse to integer error", e);
                }
            }
        } else {
            String nameWithoutExt = aimFileName.substring(0, reNamePosition);
            String ext = aimFileName.substring(reNamePosition);
            if (nameWithoutExt.endsWith(")") && nameWithoutExt.lastIndexOf("(") != -1 && nameWithoutExt.lastIndexOf(")") != -1) {
                String reNameFlagStr2 = nameWithoutExt.substring(nameWithoutExt.lastIndexOf("(") + 1, nameWithoutExt.lastIndexOf(")"));
                try {
                    int reNameFlag2 = Integer.parseInt(reNameFlagStr2);
                    String reName2 = aimFileName.substring(0, aimFileName.lastIndexOf("("));
                    reName = reName2 + ext;
                    reNameFlag = reNameFlag2;
                } catch (Exception e2) {
                    CastLog.e("PcMirroringUtil", "string parse to integer error", e2);
                }
            }
        }
        long aimFileSize2 = aimFile2.length();
        String name = reName;
        while (true) {
            // A candidate is skipped if it exists on disk or its bare name appears in
            // declaredFilePaths. The first pass always continues, because the original file
            // exists.
            if (aimFile2.exists()) {
                aimFile = aimFile2;
            } else if (declaredFilePaths == null || !declaredFilePaths.contains(name)) {
                break;
            } else {
                aimFile = aimFile2;
            }
            int reNamePosition2 = reName.lastIndexOf(".");
            if (reNamePosition2 == -1) {
                name = reName + "(" + reNameFlag + ")";
            } else {
                String nameWithoutExt2 = reName.substring(0, reNamePosition2);
                String ext2 = reName.substring(reNamePosition2);
                name = nameWithoutExt2 + "(" + reNameFlag + ")" + ext2;
            }
            aimFile2 = new File(savePath, name);
            // The flag is bumped after building the candidate, so the first candidate uses the
            // parsed or default value.
            reNameFlag++;
        }
        return name;
    }

    /**
     * Deletes rows whose "_data" equals path, in the table chosen by mime type. Set membership or
     * a type prefix both count, so "image/x" goes to Images even if it is not in the set. A null
     * or empty mime type uses the Files table, and a null or empty volume deletes nothing.
     */
    public static void deleteFileIfNeed(String path, String mimeType) {
        Context context = SessionHolder.instance.getContext();
        ContentResolver contentResolver = context.getContentResolver();
        File file = new File(path);
        String volume = getVolumeName(file);
        if (!StringUtil.isNullOrEmpty(volume)) {
            String column = "_data=?";
            String[] rowData = {path};
            if (!TextUtils.isEmpty(mimeType) && (MediaStoreConstants.MimeType.IMAGE_MIME_TYPE_SET.contains(mimeType) || mimeType.startsWith("image"))) {
                contentResolver.delete(MediaStore.Images.Media.getContentUri(volume), column, rowData);
            } else if (!TextUtils.isEmpty(mimeType) && (MediaStoreConstants.MimeType.AUDIO_MIME_TYPE_SET.contains(mimeType) || mimeType.startsWith("audio"))) {
                contentResolver.delete(MediaStore.Audio.Media.getContentUri(volume), column, rowData);
            } else if (!TextUtils.isEmpty(mimeType) && (MediaStoreConstants.MimeType.VIDEO_MIME_TYPE_SET.contains(mimeType) || mimeType.startsWith("video"))) {
                contentResolver.delete(MediaStore.Video.Media.getContentUri(volume), column, rowData);
            } else {
                contentResolver.delete(MediaStore.Files.getContentUri(volume), column, rowData);
            }
        }
    }

    /**
     * Returns "" for an empty package name or one that is not installed (the exception is
     * printed); otherwise returns the app's label.
     */
    public static String getAppNameByPackageName(String pkg) {
        String appName = "";
        if (StringUtil.isNullOrEmpty(pkg)) {
            return "";
        }
        Context context = SessionHolder.instance.getContext();
        PackageManager pm = context.getPackageManager();
        try {
            appName = pm.getPackageInfo(pkg, 0).applicationInfo.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * Reads the top activity of the most recent task and returns "" when there is no manager, no
     * task or no top activity.
     */
    public static String getForegroundPackageName(Context context) {
        String topPackageName = "";
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService("activity");
        if (mActivityManager == null) {
            return "";
        }
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = mActivityManager.getRunningTasks(1);
        if (runningTaskInfo != null && !runningTaskInfo.isEmpty()) {
            ComponentName componentName = runningTaskInfo.get(0).topActivity;
            if (componentName != null) {
                topPackageName = componentName.getPackageName();
            }
        }
        return topPackageName;
    }

    public static String getVolumeName(File file) {
        try {
            if (volumeNameMethod == null) {
                Class<?> mediaStoreClz = Class.forName("android.provider.MediaStore");
                volumeNameMethod = mediaStoreClz.getMethod("getVolumeName", File.class);
            }
            // The result is lower-cased. Any lookup or invoke failure is logged and returns null,
            // which deleteFileIfNeed treats as "skip".
            String volumeName = (String) volumeNameMethod.invoke(null, file);
            return volumeName != null ? volumeName.toLowerCase() : volumeName;
        } catch (Exception e) {
            CastLog.e("PcMirroringUtil", "getVolumeName error", e);
            return null;
        }
    }

    public static boolean isFileManagerSupportOpenFileInPC() {
        int control_flag = 0;
        try {
            Context context = SessionHolder.instance.getContext();
            PackageManager mPackageManager = context.getPackageManager();
            // 128 requests meta-data. A missing package or meta-data throws, which is caught, so
            // the flag stays 0 and the result is false. Example: flag 3 gives true, flag 2 gives
            // false.
            ApplicationInfo info = mPackageManager.getApplicationInfo(FILE_MANAGER_PKG, 128);
            control_flag = info.metaData.getInt(FILE_MANAGER_PKG_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (control_flag & 1) == 1;
    }

    public static boolean isPcAndPhoneAllSupportPcShare() {
        boolean isSupportDrag;
        // Both feature flags must be on; then the current device's drag support decides, and no
        // device means false.
        if (!FeatureFlags.pcShareEnabled) {
            return false;
        }
        if (!FeatureFlags.pcShareVersionSupported) {
            return false;
        }
        Device device = EncodeConfig.config.device;
        if (device != null) {
            isSupportDrag = device.isSupportDrag();
        } else {
            isSupportDrag = false;
        }
        return isSupportDrag;
    }

    /**
     * Caps names at 80 characters, keeping a lower-cased extension when one follows a non-leading
     * dot. For example, a 90-character name ending ".PDF" becomes its first 76 characters plus
     * ".pdf". Names of 80 or fewer characters, and null, pass through unchanged.
     */
    public static String processFileNameIfNeed(String fileName) {
        if (fileName == null) {
            return null;
        }
        if (fileName.length() > 80) {
            String suffix = null;
            int index = fileName.lastIndexOf('.');
            if (index > 0 && index < fileName.length() - 1) {
                suffix = fileName.substring(index + 1).toLowerCase();
            }
            // A suffix that cannot fit alongside at least one dot is dropped, and the name is
            // simply cut to 80 characters.
            if (StringUtil.isNullOrEmpty(suffix) || suffix.length() >= 80) {
                fileName = fileName.substring(0, 80);
            } else {
                fileName = fileName.substring(0, 80 - suffix.length() - 1) + "." + suffix;
            }
        }
        return fileName;
    }

    public static void scanNewFile(String filepath) {
        try {
            // Null mime types let the scanner infer them. The completion listener does nothing,
            // and errors are only logged.
            MediaScannerConnection.scanFile(SessionHolder.instance.getContext(),
                    new String[]{filepath}, null, new ScanCompletedListener());
        } catch (Exception e) {
            CastLog.e("PcMirroringUtil", "insert error", e);
        }
    }
}
