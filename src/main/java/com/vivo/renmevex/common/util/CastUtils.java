/*
 * Shared helpers: a process-wide cached thread pool, and a device check that finds a platform
 * class by name, calls its device-type method through reflection, and treats a "tablet" result, or
 * LogConfig.counter equal to 2, as a pad.
 */
package com.vivo.renmevex.common.util;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import android.text.TextUtils;


import app.core.LogConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CastUtils {
    private static final String TAG = "CastUtils";
    /**
     * Created when the class loads and never shut down here; a cached pool reuses idle threads and
     * starts new ones when none are free.
     */
    public static final ExecutorService globalExecutorService = Executors.newCachedThreadPool();

    private CastUtils() {}

    /**
     * 判断设备类型是否为Pad
     *  @return true 表示是pad设备，否则返回false
     */
    public static boolean isVivoPad() {
        boolean mIsPad = false;
        try {
            Class<?> aClass = Class.forName("android.util.FtDeviceInfo");
            Method method = aClass.getDeclaredMethod("getDeviceType");
            Object object = method.invoke(null);
            if (object instanceof String && TextUtils.equals("tablet", (String) object)) {
                mIsPad = true;
            }
        } catch (ClassNotFoundException e) {
            CastLog.e(TAG, "FtDeviceInfo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            CastLog.e(TAG, "getDeviceType NoSuchMethodException");
        } catch (IllegalAccessException e) {
            CastLog.e(TAG, "getDeviceType IllegalAccessException");
        } catch (InvocationTargetException e) {
            CastLog.e(TAG, "getDeviceType InvocationTargetException");
        }
        // Any of the four caught reflection failures leaves mIsPad false, so only the counter
        // check can still return true.
        return LogConfig.counter == 2 || mIsPad;
    }
}
