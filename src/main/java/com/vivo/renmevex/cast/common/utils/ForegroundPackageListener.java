/*
 * Callback that receives the current foreground package after each foreground activity event.
 */
package com.vivo.renmevex.cast.common.utils;

public interface ForegroundPackageListener {
    void onForegroundPackageChanged(String str);
}
