/*
 * Wraps VLog so every tag gets the vIoT- prefix, and most log levels are gated by a shared
 * volatile switch. The switch starts from the persist.sys.log.ctrl system property and can be set
 * directly through enableLog. Once setContext supplies a context, a one-time broadcast receiver
 * also updates the switch whenever the log-status broadcast arrives. The two-argument e and i log
 * regardless of the switch.
 */
package com.vivo.aiengine.find.device.sdk.impl.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.vivo.connect.sdk.util.SystemPropUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import vivo.util.VLog;

/**
 * @brief log utility
 */
public class LogUtil {

    /** tag，all log start with vIoT- */
    private static final String TAG = "vIoT-";

    /** log switch */
    private static volatile boolean isLogOpen = isLogCtrlOn();

    private static Context sContext;

    /**
     * Guards init so the receiver is registered at most once per process, even if setContext is
     * called repeatedly or from several threads.
     */
    private static AtomicBoolean sInit = new AtomicBoolean(false);

    public static void e(String tag, String message) {
        VLog.e(TAG + tag, message);
    }

    public static void w(String tag, String message) {
        if (isLogOpen) {
            VLog.w(TAG + tag, message);
        }
    }

    public static void e(String tag, String message, Throwable throwable) {
        if (isLogOpen) {
            VLog.e(TAG + tag, message, throwable);
        }
    }

    public static void w(String tag, String message, Throwable throwable) {
        if (isLogOpen) {
            VLog.w(TAG + tag, message, throwable);
        }
    }

    private static void checkInit() {
        i(TAG + "_checkInit", "sdk check init " + sContext);
        if (sContext != null) {
            init(sContext);
        }
    }

    public static void d(String tag, String message) {
        if (isLogOpen) {
            VLog.d(TAG + tag, message);
        }
    }

    /**
     * @brief 打开或关闭日志
     */
    public static void enableLog(boolean isOpen) {
        isLogOpen = isOpen;
    }

    public static void i(String tag, String message) {
        VLog.i(TAG + tag, message);
    }

    private static void init(Context ctx) {
        if (sInit.getAndSet(true)) {
            return;
        }
        i(TAG + "_Init", "sdk log init");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.setPriority(1000);
        intentFilter.addAction("android.vivo.bbklog.action.CHANGED");
        // The anonymous receiver has no stored reference, so it stays registered for the life of
        // the context; RECEIVER_EXPORTED lets broadcasts from other apps reach it.
        ctx.registerReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent paramIntent) {
                if (paramIntent != null) {
                    // Any status other than exactly "on", including a missing extra, turns logging
                    // off.
                    isLogOpen = "on".equals(paramIntent.getStringExtra("adblog_status"));
                    i(TAG + "_init", "sdk log onoff changed : " + isLogOpen);
                }
            }
        }, intentFilter, Context.RECEIVER_EXPORTED);
    }

    public static boolean isLogCtrlOn() {
        return "yes".equals(SystemPropUtils.getSystemProperty(sContext, "persist.sys.log.ctrl"));
    }

    /**
     * @brief 长日志分段打印
     */
    public static void longLog(String tag, String message) {
        // Splits the text into 2995-character chunks, each logged at debug level; for example, a
        // 7000-character message prints 2995, 2995, then 1010 characters.
        while (message.length() > 2995) {
            d(tag, message.substring(0, 2995));
            message = message.substring(2995);
        }
        d(tag, message);
    }

    /**
     * @brief 打印堆栈信息
     */
    public static void printStackTrace() {
        if (isLogOpen) {
            // A new Throwable captures the caller's current stack without being thrown; it is
            // logged at verbose level under the bare prefix tag.
            Throwable throwable = new Throwable();
            VLog.v(TAG, VLog.getStackTraceString(throwable));
        }
    }

    /**
     * A null context is ignored. The latest non-null context is kept for system property reads,
     * and only the first call actually registers the receiver.
     */
    public static void setContext(Context context) {
        if (context != null) {
            sContext = context;
            checkInit();
        }
    }

    public static void v(String tag, String message) {
        if (isLogOpen) {
            VLog.v(TAG + tag, message);
        }
    }

}
