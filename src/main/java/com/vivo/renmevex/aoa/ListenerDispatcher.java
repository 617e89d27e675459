/*
 * One listener type for two owners. Mode 0 forwards each foreground-package change to an
 * AoaFallbackController. Any other mode updates a ModeStatsCollector so time is split per
 * foreground package while a mode is being tracked.
 */
package com.vivo.renmevex.aoa;

import android.text.TextUtils;

import com.vivo.renmevex.cast.common.utils.ForegroundPackageListener;

import app.tracking.ModeStatsCollector;

public final class ListenerDispatcher implements ForegroundPackageListener {
    public final int mode;
    public final Object owner;

    public ListenerDispatcher(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onForegroundPackageChanged(String pkg) {
        int mode = this.mode;
        Object obj = this.owner;
        switch (mode) {
            case 0: ((AoaFallbackController) obj).postForegroundPkg(pkg); break;
            default: {
                ModeStatsCollector collector = (ModeStatsCollector) obj;
                // A null package is ignored. Time is split only when a mode is current and the
                // package differs: time up to now is accumulated under the old package, and the
                // new one starts from now.
                if (pkg != null) {
                    try {
                        synchronized (collector) {
                            if (collector.currentMode != null && !TextUtils.equals(pkg, collector.currentSubKey)) {
                                long now = System.currentTimeMillis();
                                collector.accumulate(now);
                                collector.currentSubKey = pkg;
                                collector.lastTimestamp = now;
                            }
                        }
                    } catch (Throwable e) { }
                }
                break;
            }
        }
    }

}
