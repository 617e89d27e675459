/*
 * Reacts to game-layer capturer events for one capture session. Both callbacks first cancel the
 * service's first-frame timeout; a first frame schedules the kind 0 AoaDeferredTask on the main
 * handler 1500 ms later, while a failed size check stops the capturer at once and forces mirror
 * fallback.
 */
package aoa;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import com.vivo.renmevex.aoa.AoaFallbackController;
import com.vivo.renmevex.aoa.GameLayerCapturer;
import com.vivo.renmevex.service.AoaTransportService;

public final class AoaFrameListener implements GameLayerCapturer.OnFirstFrameListener, GameLayerCapturer.OnSizeCheckFailedListener {

    // service
    public final AoaTransportService service;
    // GameLayerCapturer
    public final GameLayerCapturer capturer;
    // controller
    public final AoaFallbackController controller;

    public AoaFrameListener(AoaTransportService service, GameLayerCapturer capturer, AoaFallbackController controller) {
        this.service = service;
        this.capturer = capturer;
        this.controller = controller;
    }

    @Override
    public void onFirstFrame() {
        boolean foregroundStarted = AoaTransportService.foregroundStarted;
        service.cancelFirstFrameTimeout();
        // The delay makes the hand-off checks run against the capturer and streaming state as they
        // are 1.5 s later.
        service.mainHandler.postDelayed(new AoaDeferredTask(service, capturer, controller, 0), 1500L);
    }

    @Override
    public void onSizeCheckFailed() {
        boolean foregroundStarted = AoaTransportService.foregroundStarted;
        service.cancelFirstFrameTimeout();
        CastLog.w("AoaTransportService", "size check failed 10 times, disable GameLayer and fallback to mirror");
        GameLayerCapturer gameLayerCapturer = capturer;
        gameLayerCapturer.stop();
        // Cleared only when the service still holds this same capturer.
        if (service.gameLayerCapturer == gameLayerCapturer) {
            service.gameLayerCapturer = null;
        }
        if (controller != null) {
            controller.forceEnterFallback();
        }
    }
}
