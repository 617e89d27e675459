/*
 * Copies APK files into a PackageInstaller session, either one file or every .apk in a directory.
 * It also builds the session parameters and the broadcast PendingIntent that routes an install
 * result back to this package, and getAppLabel reads the label of an archive that is not
 * installed. The context and receiver fields are set from outside. close() clears the receiver's
 * target map and unregisters the receiver, so it gets no further broadcasts.
 */
package app.installer;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;

import app.capture.SystemEventReceiver;

import com.vivo.renmevex.MibeRaApplication;

import helper.ToStringHelper;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ConcurrentHashMap;

public final class AppInstaller implements Closeable {
    public Context context;
    public SystemEventReceiver receiver;

    /**
     * Null-safe close that logs the closeable's class name and swallows any failure, so a cleanup
     * error never replaces an exception already leaving writeApk.
     */
    public static void closeQuietly2(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                CastLog.e("AppInstaller", closeable.getClass().getName().concat(" closeQuietly() exception"));
            }
        }
    }

    /**
     * setPackage keeps the broadcast inside this app, and the installKey extra tells the receiver
     * which install the result belongs to. Extras are not part of PendingIntent equality, so each
     * install needs its own requestCode to get its own pending intent.
     */
    public static PendingIntent createInstallIntent(Context context, int requestCode, String installKey) {
        Intent putExtra = new Intent("com.vivo.easyshare.action.INSTALL").putExtra("installKey", installKey);
        putExtra.setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, requestCode, putExtra, 167772160);
    }

    /**
     * For a directory, the base.apk inside it is tried first, then the first .apk that listFiles
     * returns. If neither exists, the missing base.apk path is passed on. An archive that can't be
     * parsed gives an empty string.
     */
    public static String getAppLabel(String sourceDir) {
        File file = new File(sourceDir);
        if (file.isDirectory()) {
            sourceDir = ToStringHelper.m(ToStringHelper.o(sourceDir), File.separator, "base.apk");
            if (!new File(sourceDir).exists()) {
                for (File file2 : file.listFiles()) {
                    if (file2.getName().endsWith(".apk")) {
                        sourceDir = file2.getAbsolutePath();
                        break;
                    }
                }
            }
        }
        PackageInfo packageArchiveInfo = MibeRaApplication.instance.getPackageManager().getPackageArchiveInfo(sourceDir, 1);
        if (packageArchiveInfo == null) {
            return "";
        }
        ApplicationInfo applicationInfo = packageArchiveInfo.applicationInfo;
        // loadLabel reads resources through these paths, and for an archive that is not installed
        // they are unset, so both must point at the file.
        applicationInfo.sourceDir = sourceDir;
        applicationInfo.publicSourceDir = sourceDir;
        return applicationInfo.loadLabel(MibeRaApplication.instance.getPackageManager()).toString();
    }

    /**
     * Prefixes the current epoch milliseconds, so a.apk at time 12345 becomes 12345/a.apk.
     */
    public static String timestampedName(String name) {
        return System.currentTimeMillis() + "/" + name;
    }

    /**
     * Streams one file into the session as an entry named after the file, declaring its full
     * length up front.
     */
    public static void writeApk(String path, PackageInstaller.Session session) throws IOException {
        OutputStream outputStream = null;
        File file = new File(path);
        long length = file.length();
        FileInputStream fileInputStream = new FileInputStream(file);
        // Reads in chunks of up to 65535 bytes, and a read that returns -1 marks the end of the
        // file.
        byte[] buffer = new byte[65535];
        try {
            outputStream = session.openWrite(file.getName(), 0L, length);
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                } else {
                    outputStream.write(buffer, 0, read);
                }
            }
            // fsync forces the written bytes to storage before the stream is closed below.
            session.fsync(outputStream);
        } finally {
            closeQuietly2(fileInputStream);
            closeQuietly2(outputStream);
        }
    }

    /**
     * A directory adds each .apk in it to the same session, while a plain file is written alone.
     */
    public static void writeApks(String path, PackageInstaller.Session session) throws IOException {
        File file = new File(path);
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles(new ApkFileFilter());
            if (listFiles != null && listFiles.length > 0) {
                for (File file2 : listFiles) {
                    writeApk(file2.getAbsolutePath(), session);
                }
                return;
            }
            // A directory with no .apk, or one that listFiles cannot read (null), fails here
            // instead of leaving the session empty.
            throw new IOException(ToStringHelper.j(" path = ", path, " has no valid apk!"));
        }
        writeApk(path, session);
    }

    /**
     * The receiver's target map is cleared before unregistering. unregisterReceiver throws
     * IllegalArgumentException for a receiver that was never registered or is already removed;
     * that is ignored, so close can run twice.
     */
    @Override
    public final void close() {
        ((ConcurrentHashMap) this.receiver.target).clear();
        try {
            this.context.unregisterReceiver(this.receiver);
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Builds full-install parameters whose originating uid is this app's own. If the package
     * lookup fails, the uid stays -1 and the error is only logged.
     */
    public final PackageInstaller.SessionParams createSessionParams() {
        PackageInstaller.SessionParams sessionParams = new PackageInstaller.SessionParams(1);
        Context context = this.context;
        int uid = -1;
        try {
            String packageName = context.getPackageName();
            uid = context.getPackageManager().getApplicationInfo(packageName, 0).uid;
        } catch (PackageManager.NameNotFoundException e) {
            CastLog.e("AppInstaller", "getUid(Context) error", e);
            e.printStackTrace();
        }
        sessionParams.setOriginatingUid(uid);
        return sessionParams;
    }
}
