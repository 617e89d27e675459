/*
 * Wraps VLog so every tag gets the "vcast_-_" prefix, and uses one static debug flag to gate debug
 * output, toasts and stack dumps. The i, w, e and r methods log whatever the flag says, and r
 * writes at verbose level. setIsDebug is the only way to change the flag, and the change applies
 * to all later calls in the process.
 */
package com.vivo.sdk.vivocastsdk.utils;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import vivo.util.VLog;

public class CastLog {

    /**
     * Off until setIsDebug(true). It is read by d, showErrorToast and printStackTrace, and by
     * printStackInfo through d.
     */
    private static boolean isDebug = false;
    private static final String LOG_CTRL = "persist.sys.log.ctrl";
    private static String PREFIX = "vcast_-_";


    /**
     * 读取 persist.sys.log.ctrl 属性
     *
     * @return true if the property is "yes"
     */
    public static boolean isLogCtrlOn() {
        return "yes".equals(ReflectionUtils.getString(LOG_CTRL));
    }

    public static void d(@NonNull String tag, String msg) {
        if (isDebug) {
            VLog.v(PREFIX + tag, msg);
        }
    }

    public static void d(@NonNull String tag, int msg) {
        if (isDebug) {
            VLog.v(PREFIX + tag, msg + "");
        }
    }

    public static void i(@NonNull String tag, String msg) {
        VLog.i(PREFIX + tag, msg);
    }

    public static void w(String tag, String msg) {
        VLog.w(PREFIX + tag, msg);
    }

    public static void r(@NonNull String tag, String msg) {
        VLog.v(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        VLog.e(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr){
        // Logs nothing when the tag is empty, or when msg is empty and tr is null.
        if(!TextUtils.isEmpty(tag)) {
            if(!TextUtils.isEmpty(msg) || tr != null) {
                VLog.e(PREFIX + tag, msg, tr);
            }
        }
    }

    public static void setIsDebug(boolean isDebug) {
        CastLog.isDebug = isDebug;
        // Logged through r so the change is recorded even when the flag is turned off; the prefix
        // appears twice in the tag.
        CastLog.r(PREFIX, "setIsDebug :" + isDebug);
    }

    public static void showErrorToast(final String localTag, final String error) {
        if(isDebug) {
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ContextUtil.getApplication(), localTag + ":" + error, Toast.LENGTH_SHORT).show();
                    CastLog.d(localTag, error);
                }
            });
        }else {
            // Outside debug mode the error goes only to the verbose log, with the prefix doubled
            // in the tag.
            r(PREFIX, error);
        }
    }

    public static void printStackTrace() {
        if(isDebug) {
            VLog.v(PREFIX, Log.getStackTraceString(new Exception()));
        }
    }

    public static void printStackInfo(String tag, String tips, int level) {
        Throwable st = new Throwable();
        StackTraceElement[] sts = st.getStackTrace();
        // Index 0 is this method's own frame, so level 0 names the direct caller and level 1 names
        // that caller's caller. A stack that is too shallow returns silently instead of indexing
        // past the end.
        if ((sts.length <= level + 1)) {
            return;
        }
        StackTraceElement stack = sts[level+1];
        String className = stack.getClassName();
        String fileName = stack.getFileName();
        String method = stack.getMethodName();
        // Goes through d, so this line appears only in debug mode.
        CastLog.d(tag, className + "." + method + "(" + fileName + ":" + stack.getLineNumber() + ")" + tips);
    }
}
