/*
 * Sets the shared cast log prefix to Cast_ once, on first class load; the isEmpty test on a
 * literal is always false.
 */
package app.core;

import android.text.TextUtils;

import com.vivo.renmevex.cast.common.CastCommonUtils;

public final class LogConfig {
    public static int counter = 1;
    public int     retryCount;
    public int     timeoutMs;
    public int priority;

    // 设置日志前缀
    static {
        CastCommonUtils.logPrefix =
                TextUtils.isEmpty("Cast_") ? "" : "Cast_";
    }
}
