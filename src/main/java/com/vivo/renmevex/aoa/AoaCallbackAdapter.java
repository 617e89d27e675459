/*
 * Lets one object serve as both an install callback and a frame listener. An install notification
 * removes the package from the audio-app list chosen by kind, and each frame is passed on with its
 * timestamp to ScreenController.
 */
package com.vivo.renmevex.aoa;

import audio.FrameListener;

import com.vivo.renmevex.cast.source.httpServer.controller.ScreenController;
import com.vivo.renmevex.common.netty.controller.AppAudioController;
import com.vivo.renmevex.interfaces.OnAppInstallCallback;

public final class AoaCallbackAdapter implements OnAppInstallCallback, FrameListener {
    /**
     * Picks the target for install notifications: 0 goes to AoaCommandHandler and any other value
     * goes to AppAudioController. onFrame does not read it.
     */
    public final int kind;

    public AoaCallbackAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public void onInstalled(final String packageName) {
        switch (kind) {
            case 0:
                AoaCommandHandler.removeAudioApp(packageName);
                return;
            default:
                AppAudioController.removeAudioApp(packageName);
        }
    }

    @Override
    public void onFrame(byte[] buf, long timestamp) {
        ScreenController.pushVideoFrame(buf, timestamp);
    }
}
