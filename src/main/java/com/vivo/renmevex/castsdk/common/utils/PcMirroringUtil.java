/*
 * Helpers used when files are exchanged with a connected PC: picking a free name for an incoming
 * file, shortening long names, adding files to or removing them from the media index, and checking
 * whether the phone, the PC and the file manager support sharing. Several helpers take their
 * Context from CastSource.getInstance().getSourceContext(), so that source must be set up before
 * they run. deleteFileIfNeed depends on getVolumeName, which looks up a MediaStore method by
 * reflection once and keeps it in a static field. The lookup helpers catch their failures and
 * return null, an empty string or false rather than throwing.
 */
package com.vivo.renmevex.castsdk.common.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.vivo.renmevex.castsdk.common.bean.Device;
import com.vivo.renmevex.castsdk.sdk.common.SystemProperties;
import com.vivo.renmevex.castsdk.sdk.source.CastSource;
import com.vivo.renmevex.castsdk.source.encode.ScreenCaptureManager;

import io.netty.util.internal.StringUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import x.b_2;

public class PcMirroringUtil {
    public static final String FILE_MANAGER_PKG = "com.android.filemanager";
    public static final String FILE_MANAGER_PKG_META_DATA = "com.android.filemanager.support_pcshare";
    public static final int FUNC_OPEN_FILE_IN_PC = 1;
    public static final int MAX_FILE_NAME_LENGTH = 80;
    private static final String TAG = "PcMirroringUtil";
    /**
     * Reflective handle to MediaStore.getVolumeName(File). It is filled on the first getVolumeName
     * call and reused after that.
     */
    private static Method getVolumeName;

    public static String renameFileNameIfNeed(String fileName, long fileSize, String saveFolderPath) {
        return renameFileNameIfNeed(fileName, fileSize, saveFolderPath, null);
    }

    /**
     * Returns fileName unchanged when no file of that name exists in saveFolderPath. Otherwise it
     * strips a trailing "(n)" counter and tries base(n), base(n+1) and so on until a name is free
     * both on disk and in receivingFileList. fileSize is only logged.
     */
    public static String renameFileNameIfNeed(String fileName, long fileSize, String saveFolderPath, List<String> receivingFileList) {
        if (StringUtil.isNullOrEmpty(fileName) || StringUtil.isNullOrEmpty(saveFolderPath)) {
            return null;
        }
        File targetFile = new File(saveFolderPath, fileName);
        if (!targetFile.exists()) {
            return fileName;
        }
        int tryCount = 1;
        if (fileName.lastIndexOf(".") == -1) {
            if (!(!fileName.endsWith(")") || fileName.lastIndexOf("(") == -1 || fileName.lastIndexOf(")") == -1)) {
                try {
                    // For a name without a dot such as "note(3)", the counter 3 becomes the
                    // starting tryCount and the base becomes "note". A non-numeric counter such as
                    // "note(x)" fails to parse, which leaves the name as it was and tryCount at 1.
                    tryCount = Integer.parseInt(fileName.substring(fileName.lastIndexOf("(") + 1, fileName.lastIndexOf(")")));
                    fileName = fileName.substring(0, fileName.lastIndexOf("("));
                } catch (Exception e) {
                    b_2.K(TAG, "string parse to integer error", e);
                }
            }
        } else {
            // The part from the last dot onward is kept as the suffix: for "photo(2).jpg",
            // linkName is "photo(2)", tryCount becomes 2 and fileName becomes "photo.jpg".
            String linkName = fileName.substring(0, fileName.lastIndexOf("."));
            String linkSuffix = fileName.substring(fileName.lastIndexOf("."));
            if (!(!linkName.endsWith(")") || linkName.lastIndexOf("(") == -1 || linkName.lastIndexOf(")") == -1)) {
                try {
                    tryCount = Integer.parseInt(linkName.substring(linkName.lastIndexOf("(") + 1, linkName.lastIndexOf(")")));
                    fileName = fileName.substring(0, fileName.lastIndexOf("(")) + linkSuffix;
                } catch (Exception e) {
                    b_2.K(TAG, "string parse to integer error", e);
                }
            }
        }
        b_2.D(TAG, "renameFileNameIfNeed: target size=" + fileSize + ", file size=" + targetFile.length());
        String originalFileName = fileName;
        while (true) {
            // On the first pass targetFile is still the existing original, so at least one
            // numbered name is always tried. Trace for "a.txt" with "a.txt" and "a(1).txt" on
            // disk: tryCount 1 gives "a(1).txt", which exists, then tryCount 2 gives "a(2).txt",
            // which is returned if it is not in receivingFileList.
            if (targetFile.exists() || (receivingFileList != null && receivingFileList.contains(fileName))) {
                if (originalFileName.lastIndexOf(".") == -1) {
                    fileName = originalFileName + "(" + tryCount + ")";
                } else {
                    fileName = originalFileName.substring(0, originalFileName.lastIndexOf(".")) + "(" + tryCount + ")" + originalFileName.substring(originalFileName.lastIndexOf("."));
                }
                targetFile = new File(saveFolderPath, fileName);
                tryCount++;
            } else {
                return fileName;
            }
        }
    }

    /**
     * Deletes the MediaStore row whose _data column equals filePath. It picks the images, audio or
     * video collection by mimeType and falls back to the generic files collection. The delete
     * count is only logged, and nothing is deleted when no volume name is found.
     */
    public static void deleteFileIfNeed(String filePath, String mimeType) {
        ContentResolver contentResolver = CastSource.getInstance().getSourceContext().getContentResolver();
        String volumeName = getVolumeName(new File(filePath));
        Log.d(TAG, "deleteFileIfNeed: volumeName=" + volumeName);
        if (StringUtil.isNullOrEmpty(volumeName)) {
            Log.d(TAG, "deleteFileIfNeed: volumeName is null");
        } else if (MimeUtils.isImageFile(mimeType)) {
            Log.d(TAG, "deleteFileIfNeed: delete image result=" + contentResolver.delete(MediaStore.Images.Media.getContentUri(volumeName), "_data=?", new String[]{filePath}) + ", path=" + filePath);
        } else if (MimeUtils.isAudioFile(mimeType)) {
            Log.d(TAG, "deleteFileIfNeed: delete audio result=" + contentResolver.delete(MediaStore.Audio.Media.getContentUri(volumeName), "_data=?", new String[]{filePath}) + ", path=" + filePath);
        } else if (MimeUtils.isVideoFile(mimeType)) {
            Log.d(TAG, "deleteFileIfNeed: delete video result=" + contentResolver.delete(MediaStore.Video.Media.getContentUri(volumeName), "_data=?", new String[]{filePath}) + ", path= " + filePath);
        } else {
            Log.d(TAG, "deleteFileIfNeed: delete file result=" + contentResolver.delete(MediaStore.Files.getContentUri(volumeName), "_data=?", new String[]{filePath}) + ", path=" + filePath);
        }
    }

    public static String getAppNameByPackageName(String packageName) {
        if (StringUtil.isNullOrEmpty(packageName)) {
            return "";
        }
        PackageManager packageManager = CastSource.getInstance().getSourceContext().getPackageManager();
        String appName = "";
        try {
            return packageManager.getPackageInfo(packageName, 0).applicationInfo.loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return appName;
        }
    }

    /**
     * Returns the package of the top activity in the most recent running task, or an empty string
     * when the service, the task list or the top activity is missing.
     */
    public static String getForegroundPackageName(Context context) {
        String packageName = "";
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        if (activityManager == null) {
            return packageName;
        }
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
        if (!(runningTasks == null || runningTasks.isEmpty())) {
            ComponentName componentName = runningTasks.get(0).topActivity;
            if (componentName != null) {
                return componentName.getPackageName();
            }
        }
        return packageName;
    }

    /**
     * Calls MediaStore.getVolumeName(File) by reflection as a static method, with a null receiver,
     * and lower-cases the result. Any failure, including the method being absent, returns null,
     * and deleteFileIfNeed then skips its delete.
     */
    public static String getVolumeName(File file) {
        try {
            if (getVolumeName == null) {
                getVolumeName = Class.forName("android.provider.MediaStore").getMethod("getVolumeName", new Class[]{File.class});
            }
            String volumeName = (String) getVolumeName.invoke(null, new Object[]{file});
            return volumeName != null ? volumeName.toLowerCase() : null;
        } catch (Exception e) {
            b_2.K(TAG, "getVolumeName error", e);
            return null;
        }
    }

    /**
     * Reads an integer from the file manager's application meta-data and tests the bit equal to
     * FUNC_OPEN_FILE_IN_PC: a value of 3 gives true and 2 gives false. A missing package, missing
     * meta-data or any other exception leaves result at 0, which returns false.
     */
    public static boolean isFileManagerSupportOpenFileInPC() {
        int result = 0;
        try {
            result = CastSource.getInstance().getSourceContext().getPackageManager().getApplicationInfo(FILE_MANAGER_PKG, 128).metaData.getInt(FILE_MANAGER_PKG_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ((result & 1) == 1) {
            return true;
        }
        return false;
    }

    /**
     * Three conditions must all hold: both SystemProperties flags must be set, and
     * ScreenCaptureManager must hold a device whose isSupportDrag is true. With no device it
     * returns false.
     */
    public static boolean isPcAndPhoneAllSupportPcShare() {
        if (!SystemProperties.isVivo) {
            b_2.D(TAG, "isPcAndPhoneAllSupportPcShare: phone is not vivo device");
            return false;
        } else if (!SystemProperties.isSupportPCShare) {
            b_2.D(TAG, "isPcAndPhoneAllSupportPcShare: phone is not support pc share");
            return false;
        } else {
            Device pcDevice = ScreenCaptureManager.getInstance().getDevice();
            if (pcDevice == null) {
                return false;
            }
            return pcDevice.isSupportDrag();
        }
    }

    /**
     * Names over 80 characters are cut, keeping the extension when MimeUtils finds one. A
     * 90-character name with extension "mp4" becomes its first 76 characters plus ".mp4". Without
     * an extension only the first 80 characters remain. Null returns null.
     */
    public static String processFileNameIfNeed(String fileName) {
        if (fileName == null) {
            return null;
        }
        if (fileName.length() > 80) {
            String extension = MimeUtils.getExtension(fileName);
            if (StringUtil.isNullOrEmpty(extension)) {
                fileName = fileName.substring(0, 80);
            } else {
                fileName = fileName.substring(0, 80 - extension.length() - 1) + "." + extension;
            }
        }
        return fileName;
    }

    /**
     * Asks the media scanner to index filePath asynchronously. Passing null MIME types lets the
     * scanner infer the type, and the listener only logs the path and the resulting Uri once the
     * scan finishes.
     */
    public static void scanNewFile(String filePath) {
        b_2.D(TAG, "scanNewFile filePath = " + filePath);
        try {
            MediaScannerConnection.scanFile(CastSource.getInstance().getSourceContext(), new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    b_2.z0(PcMirroringUtil.TAG, "update ExternalStorage Scanned " + path + ":");
                    b_2.z0(PcMirroringUtil.TAG, "update ExternalStorage -> uri=" + uri);
                }
            });
        } catch (Exception e) {
            b_2.K(TAG, "insert error", e);
        }
    }
}
