/*
 * Lists the device's recent tasks as AppTask records for the PC side, kills tasks by package, and
 * watches free memory. getAllAppTasks reads recent tasks and turns each into an AppTask with a
 * label, a Base64 PNG icon and a foreground flag, recording package to taskId in mRecentApp.
 * killTasks works from that map, so a getAllAppTasks call must come first or nothing is killed.
 * checkMemoryTask runs on the main handler, reposts mCheckMemoryTask every 5 seconds, and sends
 * one "need_clear_task" message once memory gets low. mNotifyPc and mUserCloseCheck halt those
 * checks until reset or exitCheck clears them.
 */
package com.vivo.renmevex.privacy;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import R.TaskDispatcher;

import android.app.ActivityManager;
import android.app.ActivityTaskManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ParceledListSlice;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Base64;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.R;
import com.vivo.renmevex.cast.common.utils.ForegroundAppMonitor;
import com.vivo.renmevex.util.LocaleCodeMap;

import cast.http.response.HttpResponses;

import feature.SpFeature;

import io.netty.channel.ChannelHandlerContext;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.superservice.SuperSdk;
import mibera.net.PcServer;
import mibera.net.ServerHolder;

public class AppTaskManager {
    private static final String TAG = "AppTaskManager";

    private AppTaskManager() {
    }

    /**
     * Despite the name, the result is a Base64 text of a PNG, not a byte array; a null drawable or
     * a BitmapDrawable without a bitmap yields null.
     */
    private String drawableToByteArray(Drawable drawable) {
        Bitmap bitmap;
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() == null) {
                return null;
            }
            bitmap = bitmapDrawable.getBitmap();
        } else {
            // Other drawables are rendered at their intrinsic size, so Bitmap.createBitmap needs
            // both dimensions to be positive.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        // Flag 0 is Base64.DEFAULT, which wraps the output with line breaks.
        return Base64.encodeToString(byteArray, 0);
    }

    /**
     * Any lookup failure, such as a package that is not installed, is logged and gives an empty
     * name rather than null.
     */
    private String getAppName(Context context, String str) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(str, 0);
            return (String) context.getPackageManager().getApplicationLabel(applicationInfo);
        } catch (Exception e) {
            CastLog.e(TAG, "get app name error", e);
            return "";
        }
    }

    /**
     * Returns null when the package can't be resolved, which drawableToByteArray turns into a null
     * icon.
     */
    private Drawable getInstalledAppIcon(Context context, String str) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getApplicationIcon(packageManager.getApplicationInfo(str, 0));
        } catch (Exception unused) {
            return null;
        }
    }

    public static AppTaskManager getInstance() {
        return Holder.instance;
    }

    private Set<ActivityManager.RecentTaskInfo> getRunningTasks() {
        try {
            // Asks for up to Integer.MAX_VALUE tasks with flags 0 for user 0; copying into a
            // HashSet drops the service's ordering. Null on any error is the signal getAllAppTasks
            // checks.
            ParceledListSlice recentTasks = ActivityTaskManager.getService().getRecentTasks(Integer.MAX_VALUE, 0, 0);
            return new HashSet(recentTasks.getList());
        } catch (Exception e) {
            CastLog.e(TAG, "get recent task error!", e);
            return null;
        }
    }

    private volatile boolean mNotifyPc = false; // 是否向PC端报告剩余内存小于20%
    private volatile boolean mUserCloseCheck = false; // 是否由用户主动取消检测
    private final Runnable mCheckMemoryTask = new TaskDispatcher(this, 3);
    /**
     * Package name to taskId from the last getAllAppTasks call; when two tasks share a package,
     * the one iterated last wins.
     */
    private final Map<String, Integer> mRecentApp = new HashMap<>();

    public void checkMemoryTask() {
        MibeRaApplication.instance.getClass();
        Handler handler = MibeRaApplication.mainHandler;
        // Removing any pending run first keeps at most one check queued, even if this method is
        // called from several places.
        handler.removeCallbacks(mCheckMemoryTask);
        if (mUserCloseCheck || mNotifyPc) return;
        ActivityManager systemService = (ActivityManager) MibeRaApplication.instance.getSystemService("activity");
        if (systemService != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            systemService.getMemoryInfo(memoryInfo);
            // Divides bytes by 2^30 to get GiB.
            float availGb = memoryInfo.availMem / (float) 1073741824;
            float totalGb = memoryInfo.totalMem / (float) 1073741824;

            // round the reported total up to the nominal memory size
            if (totalGb >= 8 && totalGb < 12) {
                totalGb = 12;
            } else if (totalGb >= 12 && totalGb < 16) {
                totalGb = 16;
            }

            // < 20%
            if (availGb / totalGb <= 0.2) {
                mNotifyPc = true;
                String tag = PcServer.TAG;
                String text = "need_clear_task";
                ServerHolder.instance.sendText(text);
                return;
            }
            MibeRaApplication.instance.getClass();
            // Only reached while memory is still above the threshold, so checks keep repeating
            // every 5 seconds until then.
            handler.postDelayed(mCheckMemoryTask, 5000);
        }
    }

    /**
     * Clears both flags and drops any queued check, so the next checkMemoryTask call starts fresh.
     */
    public void exitCheck() {
        reset();
        MibeRaApplication.instance.getClass();
        MibeRaApplication.mainHandler.removeCallbacks(mCheckMemoryTask);
    }

    public Set<AppTask> getAllAppTasks(Context context) {
        Set<ActivityManager.RecentTaskInfo> runningTasks = getRunningTasks();
        if (runningTasks == null) {
            CastLog.e(TAG, "get recent task is null");
            return null;
        }
        // The map is rebuilt on every listing, so killTasks acts on the most recent snapshot only.
        mRecentApp.clear();
        HashSet<AppTask> hashSet = new HashSet<>();
        try {
            Iterator<ActivityManager.RecentTaskInfo> it = runningTasks.iterator();
            boolean foundSelf = false;
            while (it.hasNext()) {
                ActivityManager.RecentTaskInfo next = it.next();
                ComponentName componentName = next.baseActivity;
                if (componentName != null) {
                    String pkgName = componentName.getPackageName();
                    AppTask appTask = new AppTask();
                    appTask.setPkgName(pkgName);
                    if ("com.vivo.renmevex".equals(pkgName)) {
                        foundSelf = true;
                    }
                    appTask.setName(getAppName(context, pkgName));
                    appTask.setIcon(drawableToByteArray(getInstalledAppIcon(context, pkgName)));
                    // The foreground package is refreshed for each task, so a change during the
                    // loop can mark different tasks foreground.
                    String forgroundPkg = ForegroundAppMonitor.refreshForegroundPackage();
                    appTask.setForeground(pkgName.equals(forgroundPkg));
                    appTask.toString();
                    hashSet.add(appTask);
                    mRecentApp.put(pkgName, next.taskId);
                } else {
                    CastLog.e(TAG, "task has no base activity.");
                }
            }
            // When no recent task belongs to this app, an entry for it is still added to the list
            // but not to mRecentApp, so killTasks never targets it.
            if (!foundSelf) {
                AppTask appTask2 = new AppTask();
                appTask2.setName(context.getString(R.string.app_name));
                appTask2.setPkgName("com.vivo.renmevex");
                appTask2.setIcon(drawableToByteArray(getInstalledAppIcon(context, "com.vivo.renmevex")));
                appTask2.setForeground("com.vivo.renmevex".equals(ForegroundAppMonitor.refreshForegroundPackage()));
                hashSet.add(appTask2);
            }
            return hashSet;
        } catch (Exception e) {
            CastLog.e(TAG, "getAllAppTasks error", e);
            // On an exception the tasks gathered so far are returned instead of null.
            return hashSet;
        }
    }

    /**
     * packageList names the packages to keep; every other package in mRecentApp is killed. Returns
     * false for a null or empty list or before renmeVexStarted is set.
     */
    public boolean killTasks(String[] packageList, ChannelHandlerContext context) {
        if (packageList == null || packageList.length == 0)
            return false;
        Arrays.toString(packageList);
        if (!MibeRaApplication.getInstance().renmeVexStarted) {
            CastLog.e(TAG, "sps not init!");
            return false;
        }
        SpFeature spFeature = SuperSdk.getInstance().getSpFeature();
        for (String pkgName : packageList) {
            // Worked example: mRecentApp holds a, b and c and packageList is [b]; removing b
            // leaves a and c, which the loop below kills.
            mRecentApp.remove(pkgName);
        }
        Iterator<String> it = mRecentApp.keySet().iterator();
        while (it.hasNext()) {
            Map codeMap = LocaleCodeMap.LOCALE_MAP;
            spFeature.getClass();
            SpFeature.killTask(it.next());
        }
        // After killing, the task list is read again, which also rebuilds mRecentApp, and written
        // as JSON to the channel when one is given.
        Set<AppTask> allAppTasks = AppTaskManager.getInstance().getAllAppTasks(MibeRaApplication.getInstance().getApplicationContext());
        if (context != null) {
            HttpResponses.writeJson(context, allAppTasks);
        }
        return true;
    }

    public void reset() {
        mNotifyPc = false;
        mUserCloseCheck = false;
    }

    /**
     * Only takes effect after a low-memory notice has been sent; before that, a user close is
     * ignored.
     */
    public void setUserCloseCheck() {
        if (mNotifyPc) {
            mUserCloseCheck = true; // 用户主动关闭检查
        }
    }

    /**
     * The JVM initializes Holder once, on first access from getInstance, so the instance is
     * created lazily.
     */
    public static final class Holder {
        public static final AppTaskManager instance = new AppTaskManager();
        private Holder() {
        }
    }
}
