package com.vivo.renmevex.util;

import android.content.Context;
import android.content.Intent;
import android.net.TetheringManager;

import com.vivo.renmevex.service.AdbPortalService;

import app.compat.util.DeviceCompatUtils;

/**
 * Failures are ignored, so tetheringStarted stays false and stopTethering does nothing.
 */
public final class TetheringStartCallback implements TetheringManager.StartTetheringCallback {
    public final Context context;
    public final boolean startAdbService;

    public TetheringStartCallback(Context context, boolean startAdbService) {
        this.startAdbService = startAdbService;
        this.context = context;
    }

    @Override
    public final void onTetheringFailed(int i) {
    }

    @Override
    public final void onTetheringStarted() {
        // A stopTethering issued before this report already asked for the stop; the late report
        // must not mark tethering as running or start the follow-up work.
        if (!TetheringHelper.startRequested) {
            return;
        }
        // The flag is set before the follow-up work so a later stopTethering tears tethering down.
        TetheringHelper.tetheringStarted = true;
        if (this.startAdbService) {
            this.context.startService(new Intent(this.context, AdbPortalService.class));
        } else {
            DeviceCompatUtils.submitParallelRunnable(new R.TaskDispatcher(this.context, 4));
        }
    }
}
