/*
 * Holds the shared ForegroundAppMonitor, created when the class loads.
 */
package com.vivo.renmevex.cast.common.utils;

public abstract class ProcessMonitorHolder {
   public static final ForegroundAppMonitor monitor = new ForegroundAppMonitor();
}
