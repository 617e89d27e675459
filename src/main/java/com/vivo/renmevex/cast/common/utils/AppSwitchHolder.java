/*
 * Holds one shared AppSwitchUtils instance, created when this class loads.
 */
package com.vivo.renmevex.cast.common.utils;

public abstract class AppSwitchHolder {
    public static final AppSwitchUtils appSwitchUtils = new AppSwitchUtils();
}
