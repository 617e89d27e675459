/*
 * Binder handed to clients by MirrorService.onBind, whose stopCast tears down the capture pipeline
 * held in the shared EncodeConfig.config and then stops the service.
 */
package com.vivo.renmevex.cast.source;

import android.os.Binder;
import android.text.TextUtils;

import com.vivo.renmevex.cast.common.bean.Device;
import com.vivo.renmevex.cast.source.encode.EncodeConfig;
import com.vivo.renmevex.cast.source.encode.Encoder;
import com.vivo.renmevex.cast.source.encode.ScreenCaptureManager;

import audio.AudioRecordHolder;

import event.EventController;

public final class MirrorBinder extends Binder {
    public final MirrorService service;

    public MirrorBinder(MirrorService service) {
        this.service = service;
    }

    /**
     * Teardown order is: stop the encoder if it is running, stop event injection, release the
     * virtual display, release the device, drop the cached profile and decode data, stop audio
     * recording, and finally stopSelf. Each released field is set to null, so a repeated call
     * skips the parts already torn down.
     */
    public void stopCast() {
        MirrorService instance = MirrorService.getInstance();
        this.service.getClass();
        ScreenCaptureManager captureManager = EncodeConfig.config;
        Encoder encoder = captureManager.hybridController;
        if (encoder != null && encoder.isRunning()) {
            captureManager.stop();
        }
        EventController eventController = captureManager.eventController;
        if (eventController != null) {
            eventController.stop();
        }
        if (captureManager.virtualDisplay != null) {
            captureManager.getClass();
            TextUtils.isEmpty("");
            // displayInfo is cleared before the display is released, so nothing reads display info
            // for a display that is going away.
            captureManager.displayInfo = null;
            captureManager.virtualDisplay.release();
            captureManager.virtualDisplay = null;
        }
        Device device = captureManager.device;
        if (device != null) {
            device.release();
            captureManager.device = null;
        }
        if (captureManager.profileLevels != null) {
            captureManager.profileLevels = null;
        }
        if (captureManager.decodeSupport != null) {
            captureManager.decodeSupport = null;
        }
        AudioRecordHolder.manager.stopRecording();
        this.service.stopSelf();
    }
}
