/*
 * Handles an uncaught exception by starting a toast thread and building a text report. The report
 * holds the app version, every readable Build field and the stack trace text as key=value lines.
 * When external storage is mounted, it is written as a timestamped .txt file in a crash folder
 * under the external cache dir. A null throwable instead goes to defaultHandler when one is set,
 * and returns there. Otherwise the handler then waits three seconds, runs a chain of teardown
 * steps for the AOA link, USB mode and live-cast state, waits for the tracker to disconnect, and
 * kills its own process.
 */
package app.core;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.SystemProperties;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.aoa.AoaTransportManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.tracking.CastTracker;

/**
 * 将异常信息及设备信息收集至本地文件
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Single shared handler; context must be assigned before any crash arrives, since it is
     * dereferenced without a null check.
     */
    public static final  CrashHandler INSTANCE       = new CrashHandler();
    public               Context            context;
    /**
     * Consulted only when the throwable is null; a real crash never reaches it.
     */
    public               Thread.UncaughtExceptionHandler         defaultHandler;
    /**
     * Holds only String keys and values, which the casts when building the report rely on; it is
     * never cleared, so a second report reuses earlier entries and overwrites same-named keys.
     */
    public               HashMap infoMap      = new HashMap();
    /**
     * Time fields are joined with hyphens rather than colons, and the milliseconds keep names from
     * two crashes in the same second apart.
     */
    public               SimpleDateFormat dateFormat = new SimpleDateFormat
            ("yyyy-MM-dd HH-mm-ss SSS");



    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        if (throwable != null) {
            // The toast runs on its own thread so it can show while this thread goes on collecting
            // and writing the report.
            new CrashToastThread(this).start();
            Context context = this.context;
            HashMap infoMap = this.infoMap;
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    // A missing versionName is stored as the text null, so the map never holds a
                    // null value.
                    String versionName = packageInfo.versionName == null ? "null" : packageInfo.versionName;
                    String versionCode = "" + packageInfo.versionCode;
                    infoMap.put("versionName", versionName);
                    infoMap.put("versionCode", versionCode);
                }
            } catch (PackageManager.NameNotFoundException e) {
                CastLog.e("CrashHandler", "an error occured when collect package info", e);
            }
            // Reads every declared static field of Build by reflection; a field that fails to read
            // is logged and skipped, and null values are left out.
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                try {
                    field.setAccessible(true);
                    Object value = field.get(null);
                    if (value != null) {
                        infoMap.put(field.getName(), value.toString());
                        field.getName();
                        value.toString();
                    }
                } catch (Exception e) {
                    CastLog.e("CrashHandler", "an error occured when collect crash info", e);
                }
            }

            StringBuffer buffer1   = new StringBuffer();
            Iterator     iterator1 = infoMap.entrySet().iterator();

            while (iterator1.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator1.next();
                String key   = (String) entry.getKey();
                String value = (String) entry.getValue();
                buffer1.append(key + "=" + value + "\n");
            }

            Writer      unsafeWriter = (Writer) (new StringWriter());
            PrintWriter writer1      = new PrintWriter(unsafeWriter);
            throwable.printStackTrace(writer1);
            for (Throwable cause = throwable.getCause(); cause != null; cause = cause.getCause()) {
                cause.printStackTrace(writer1);
            }
            writer1.close();

            // The key=value lines come first in HashMap iteration order, which is not fixed,
            // followed by the trace text.
            buffer1.append(unsafeWriter.toString());
            FileOutputStream outputStream = null;

            try {
                String timeInfo = this.dateFormat.format(new Date()) + ".txt";

                // When external storage is not mounted no file is written, but the shutdown below
                // still runs.
                if (Environment.getExternalStorageState().equals("mounted")) {
                    File    outputDir  = this.context.getExternalCacheDir();
                    String  pathName   = (new File(outputDir, "crash")).getAbsolutePath();
                    File    pathFile   = new File(pathName);
                    boolean dirCreated = pathFile.exists();
                    if (!dirCreated) {
                        pathFile.mkdirs();
                    }
                    // The file lands at the external cache dir, then crash, then the formatted
                    // time plus .txt.
                    outputStream = new FileOutputStream(pathName + File.separator + timeInfo);
                    outputStream.write(buffer1.toString().getBytes("UTF-8"));
                }
            } catch (Exception e) {
                CastLog.e("CrashHandler", "an error occured while writing file...", e);
            } finally {
                // The stream is null when storage was unmounted or opening failed, so only an
                // opened stream is closed.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
            }
        } else {
            // With no default handler set, a null throwable falls through to the same shutdown
            // path as a real crash.
            Thread.UncaughtExceptionHandler exceptionHandler = this.defaultHandler;
            if (null != exceptionHandler) {
                exceptionHandler.uncaughtException(thread, throwable);
                return;
            }

        }

        //退出程序
        try {
            // Keeps the process alive for three seconds, during which the toast thread can display
            // its message.
            Thread.sleep(3000L);
        } catch (InterruptedException e) {
            CastLog.e("CrashHandler", "error : ", e);
        }

        // Each teardown step has its own catch, so a failure in one still lets the later ones run
        // in order: close the AOA descriptor, set USB config to mtp, clear live-cast state, then
        // wait up to 2000 ms for the tracker to disconnect.
        try {
            try {
                try {
                    try {
                        ParcelFileDescriptor pfd = AoaTransportManager.getInstance().getAoaFd();
                        if (pfd != null) {
                            try {
                                pfd.close();
                            } catch (Exception ignored) {
                                //ignored
                            }
                        }
                    } catch (Throwable ignored) {
                        //ignored
                    }
                    SystemProperties.set("sys.usb.config", "mtp");
                } catch (Throwable ignored) {
                    //ignored
                }
                MibeRaApplication.getInstance().setLiveCastState(false);
            } catch (Throwable throwable1) {
                //ignored
            }
            CastTracker.getInstance().waitForDisconnect(2000L);
        } catch (Throwable ignored) {
            //ignored
        }

        Process.killProcess(Process.myPid());

        System.exit(1);
    }
}
