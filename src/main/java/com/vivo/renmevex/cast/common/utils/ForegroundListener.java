/*
 * Callback that the vendor process observer calls with the current foreground package.
 */
package com.vivo.renmevex.cast.common.utils;

public interface ForegroundListener {
   void onForegroundPackageChanged(String packageName);
}
