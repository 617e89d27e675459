/*
 * One dispatcher object serves as both an app-install callback and a frame listener. mode only
 * affects the install callback: 0 removes the package from AoaCommandHandler's audio apps, and any
 * other value removes it from AppAudioController's. Every frame goes to ScreenController, whatever
 * the mode.
 */
package com.vivo.renmevex.aoa;

import com.vivo.renmevex.cast.source.httpServer.controller.ScreenController;
import com.vivo.renmevex.common.netty.controller.AppAudioController;
import com.vivo.renmevex.interfaces.OnAppInstallCallback;

import com.vivo.renmevex.cast.source.encode.FrameListener;

public final class CallbackDispatcher implements OnAppInstallCallback, FrameListener {
    public final int mode;

    public CallbackDispatcher(int mode) {
        this.mode = mode;
    }

    @Override
    public void onInstalled(String packageName) {
        switch (mode) {
            case 0: AoaCommandHandler.removeAudioApp(packageName); break;
            default: AppAudioController.removeAudioApp(packageName); break;
        }
    }

    @Override
    public void onFrame(byte[] bytes, long value) {
        ScreenController.pushVideoFrame(bytes, value);
    }
}
