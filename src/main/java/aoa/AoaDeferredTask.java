/*
 * Deferred Runnable whose kind picks one of three jobs and whose three Object slots are cast to
 * the types that job expects. Kind 0 hands a running game-layer capture over from mirroring, kind
 * 1 abandons a capture that never produced a first frame and forces fallback, and any other kind
 * dispatches a command through AoaCommandReceiver. AoaFrameListener posts kind 0 with service,
 * capturer and controller in that order.
 */
package aoa;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import com.vivo.renmevex.aoa.AoaCommandReceiver;
import com.vivo.renmevex.aoa.AoaFallbackController;
import com.vivo.renmevex.aoa.GameLayerCapturer;
import com.vivo.renmevex.service.AoaTransportService;

import org.json.JSONObject;

public final class AoaDeferredTask implements Runnable {

    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;


    public AoaDeferredTask(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                AoaTransportService service = (AoaTransportService) first;
                GameLayerCapturer capturer = (GameLayerCapturer) second;
                AoaFallbackController controller = (AoaFallbackController) third;

                boolean foregroundStarted = AoaTransportService.foregroundStarted;
                service.getClass();
                // The hand-off happens only if capture is still running and the service is still
                // streaming; a null controller counts as not forcing mirror mode.
                if (capturer.isRunning() && service.streaming) {
                    if (controller == null || !controller.isForceMirrorMode()) {
                        capturer.setActive(true);
                        service.getClass();
                        service.streaming = false;
                        if (controller != null) {
                            controller.stopMirrorFromFirstFrame();
                        }
                    }
                }
                break;
            }
            case 1: {
                boolean foregroundStarted = AoaTransportService.foregroundStarted;
                AoaTransportService service = (AoaTransportService) first;
                service.getClass();
                GameLayerCapturer capturer = (GameLayerCapturer) second;
                if (capturer.isRunning() && !capturer.hasFirstFrame()) {
                    CastLog.w("AoaTransportService", "GameLayer first frame timeout, fallback to mirror");
                    capturer.stop();
                    // The service field is cleared only if it still points at this capturer, so a
                    // newer capturer installed meanwhile is kept.
                    if (service.gameLayerCapturer == capturer) {
                        service.gameLayerCapturer = null;
                    }
                    AoaFallbackController controller = (AoaFallbackController) third;
                    if (controller != null) {
                        controller.forceEnterFallback();
                    }
                }
                break;
            }
            // Any kind other than 0 or 1 expects first to be the receiver, second the command
            // string and third its JSONObject params.
            default: {
                String s = (String) second;
                JSONObject jSONObject = (JSONObject) third;
                AoaCommandReceiver aoaCommandReceiver = (AoaCommandReceiver) this.first;
                AoaCommandReceiver.dispatchCommand(aoaCommandReceiver, s, jSONObject);
                break;
            }
        }
    }
}
