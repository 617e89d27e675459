/*
 * Answers the fallback controller's callbacks by moving an AoaTransportService between its mirror
 * path and a game-layer capturer, working through the service's shared fields mainSourceActive,
 * gameLayerCapturer, resumeTask and handler. Entering fallback and forcing mirror both clear
 * mainSourceActive and call switchToMirror. Fallback only deactivates a running capturer and
 * schedules a resume task five seconds later, while forcing mirror stops the capturer and drops
 * it. onTryMainSource sets mainSourceActive, cancels any pending resume, then reuses, reconfigures
 * or replaces the capturer, binding it to the controller each time. Width, height and sendEnabled
 * are used only when a new capturer and its Nv12FrameSender are built.
 */
package aoa;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import com.vivo.renmevex.aoa.AoaFallbackController;
import com.vivo.renmevex.aoa.GameLayerCapturer;
import com.vivo.renmevex.service.AoaTransportService;
import com.vivo.renmevex.util.AppUtils;

public final class FallbackOrchestrator implements AoaFallbackController.Orchestrator {
    public final AoaTransportService service;
    public final boolean sendEnabled;
    public final int width;
    public final int height;

    public FallbackOrchestrator(AoaTransportService aoaTransportService, boolean sendEnabled, int width, int height) {
        this.service = aoaTransportService;
        this.sendEnabled = sendEnabled;
        this.width = width;
        this.height = height;
    }

    @Override // com.vivo.renmevex.aoa.AoaFallbackController.Orchestrator
    public final void onEnterFallback() {
        this.service.mainSourceActive = false;
        AoaTransportService aoaTransportService = this.service;
        boolean debugEnabled = aoaTransportService.debugEnabled;
        aoaTransportService.getClass();
        this.service.switchToMirror();
        AoaTransportService aoaTransportService2 = this.service;
        GameLayerCapturer gameLayerCapturer = aoaTransportService2.gameLayerCapturer;
        if (gameLayerCapturer != null && gameLayerCapturer.isRunning()) {
            // The capturer is deactivated rather than stopped, so it is still running when
            // onTryMainSource looks for one to reuse.
            this.service.gameLayerCapturer.setActive(false);
            AoaTransportService aoaTransportService3 = this.service;
            // cancelResumeTask runs before resumeTask is replaced, so the earlier task is dealt
            // with while it is still referenced.
            aoaTransportService3.cancelResumeTask();
            aoaTransportService3.resumeTask = new AoaServiceTask(aoaTransportService3, 1);
            // Runs 5000 ms later on the service's handler; onForceMirror and onTryMainSource both
            // call cancelResumeTask before doing their own work.
            aoaTransportService3.handler.postDelayed(aoaTransportService3.resumeTask, 5000L);
        }
    }

    @Override // com.vivo.renmevex.aoa.AoaFallbackController.Orchestrator
    public final void onExitFallback() {
    }

    @Override // com.vivo.renmevex.aoa.AoaFallbackController.Orchestrator
    public final void onForceMirror() {
        this.service.mainSourceActive = false;
        AoaTransportService aoaTransportService = this.service;
        boolean debugEnabled = aoaTransportService.debugEnabled;
        aoaTransportService.getClass();
        this.service.switchToMirror();
        this.service.cancelResumeTask();
        GameLayerCapturer gameLayerCapturer = this.service.gameLayerCapturer;
        // Unlike fallback, the capturer is stopped and the field nulled, so the next
        // onTryMainSource must build a new one.
        if (gameLayerCapturer != null) {
            gameLayerCapturer.stop();
            this.service.gameLayerCapturer = null;
        }
    }

    @Override // com.vivo.renmevex.aoa.AoaFallbackController.Orchestrator
    public final void onResetModeDisplay() {
        this.service.getClass();
        this.service.getClass();
    }

    @Override // com.vivo.renmevex.aoa.AoaFallbackController.Orchestrator
    public final boolean onTryMainSource(String packageName) {
        AoaTransportService aoaTransportService = this.service;
        aoaTransportService.mainSourceActive = true;
        aoaTransportService.cancelResumeTask();
        AoaFallbackController aoaFallbackController = this.service.fallbackController;
        GameLayerCapturer gameLayerCapturer = this.service.gameLayerCapturer;
        // Fast path: a running capturer already tied to this package is reset and rebound as it
        // is.
        if (gameLayerCapturer != null && gameLayerCapturer.isRunning() && this.service.gameLayerCapturer.isForPackage(packageName)) {
            this.service.gameLayerCapturer.resetForResume();
            AoaTransportService.bindCapturer(this.service, this.service.gameLayerCapturer, aoaFallbackController);
            return true;
        }
        GameLayerCapturer gameLayerCapturer2 = this.service.gameLayerCapturer;
        // A running capturer for another package is first retargeted with reconfigure; only if
        // that fails is it stopped and dropped, falling through to a fresh capturer.
        if (gameLayerCapturer2 != null && gameLayerCapturer2.isRunning()) {
            if (this.service.gameLayerCapturer.reconfigure(packageName)) {
                AoaTransportService.bindCapturer(this.service, this.service.gameLayerCapturer, aoaFallbackController);
                return true;
            }
            CastLog.w("AoaTransportService", "onTryMainSource: reconfigure failed, fallback to new capturer");
            this.service.gameLayerCapturer.stop();
            this.service.gameLayerCapturer = null;
        }
        AoaTransportService aoaTransportService2 = this.service;
        GameLayerCapturer gameLayerCapturer3 = aoaTransportService2.gameLayerCapturer;
        // Stops a capturer that is still set but not running, since both running cases were
        // handled above.
        if (gameLayerCapturer3 != null) {
            gameLayerCapturer3.stop();
            aoaTransportService2.gameLayerCapturer = null;
        }
        this.service.gameLayerCapturer = new GameLayerCapturer();
        // The new capturer starts inactive, and its frame listener is set before start so the
        // sender is in place before any frame can arrive.
        this.service.gameLayerCapturer.setActive(false);
        AoaTransportService.bindCapturer(this.service, this.service.gameLayerCapturer, aoaFallbackController);
        this.service.gameLayerCapturer.setFrameListener(new Nv12FrameSender(this, this.sendEnabled, aoaFallbackController));
        boolean start = this.service.gameLayerCapturer.start(aoaTransportService2, this.width, this.height, packageName);
        // aoaTransportService2 is the same service, so a failed start clears the field set above;
        // the return value tells the caller whether the main source came up.
        if (!start) {
            aoaTransportService2.gameLayerCapturer = null;
            CastLog.w("AoaTransportService", "onTryMainSource failed for ".concat(String.valueOf(packageName)));
        }
        return start;
    }

    @Override // com.vivo.renmevex.aoa.AoaFallbackController.Orchestrator
    public final void onV4L2Activated() {
        this.service.getClass();
        this.service.getClass();
        // Turns the service's auto highlight mode on.
        AppUtils.setAutoHighlightMode(this.service, true);
    }

    @Override // com.vivo.renmevex.aoa.AoaFallbackController.Orchestrator
    public final void onV4L2Stalled() {
        this.service.getClass();
        this.service.getClass();
    }
}
