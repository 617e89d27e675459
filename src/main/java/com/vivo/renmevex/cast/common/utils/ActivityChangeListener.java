/*
 * Callback that receives the package and class name of each newly foreground activity.
 */
package com.vivo.renmevex.cast.common.utils;

public interface ActivityChangeListener {
    void onActivityChanged(String str, String str2);
}
