/*
 * Logs under tags prefixed with "AnimHelper_": errors always, debug lines only on eng builds or
 * when the log-control property reads "yes".
 */
package anim.helper;

import android.os.Build;

import com.vivo.renmevex.cast.common.CastCommonUtils;

import vivo.util.VLog;

/**
 * 日志工具
 */
public abstract class AnimLog {

    public static final boolean isEngBuild = Build.TYPE.equals("eng");

    public static boolean debugEnabled = false;

    static {
        // If reading or comparing the property throws, the trace is printed and debug logging
        // stays off.
        try {
            debugEnabled = CastCommonUtils.getLogCtrlProperty().equals("yes");
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void logDebug(String tag, String msg) {
        if (isEngBuild || debugEnabled) {
            // A tag of "Fling" is logged as "AnimHelper_Fling".
            VLog.d("AnimHelper_".concat(tag), msg);
        }
    }

    public static void logError(String tag, String msg) {
        VLog.e("AnimHelper_".concat(tag), msg);
    }
}
