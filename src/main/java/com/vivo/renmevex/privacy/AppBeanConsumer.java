/*
 * Wraps a call to AppAudioManager.updateMuteAndCollectUids as a Consumer, so a loop over AppBean
 * items can reuse one package name, flag, map and set for every element it sees.
 */
package com.vivo.renmevex.privacy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

public final class AppBeanConsumer implements Consumer {
    public final String pkgName;
    public final boolean enabled;
    public final HashMap cache;
    public final Set selected;

    public AppBeanConsumer(String pkgName, boolean enabled, HashMap cache, HashSet selected) {
        this.pkgName = pkgName;
        this.enabled = enabled;
        this.cache = cache;
        this.selected = selected;
    }

    @Override
    public final void accept(Object appBean) {
        // The raw Consumer takes Object, so every element passed in must be an AppBean or the cast
        // throws ClassCastException.
        AppAudioManager.updateMuteAndCollectUids(pkgName, enabled, cache, selected, (AppBean) appBean);
    }
}
