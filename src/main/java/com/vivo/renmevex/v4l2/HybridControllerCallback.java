/*
 * Adapter that turns a ForegroundListener callback into a call on V4L2HybridController, forwarding
 * the reported package string. Type 0 selects runForegroundServiceEntry, and every other type
 * selects onForegroundChanged.
 */
package com.vivo.renmevex.v4l2;

import com.vivo.renmevex.cast.common.utils.ForegroundListener;

public final class HybridControllerCallback implements ForegroundListener {
    public final V4L2HybridController controller;
    public final int type;

    public HybridControllerCallback(V4L2HybridController controller, int type) {
        this.type = type;
        this.controller = controller;
    }

    @Override
    public final void onForegroundPackageChanged(String str) {
        switch (this.type) {
            case 0:
                V4L2HybridController.runForegroundServiceEntry(this.controller, str);
                break;
            default:
                V4L2HybridController.onForegroundChanged(this.controller, str);
                break;
        }
    }
}
