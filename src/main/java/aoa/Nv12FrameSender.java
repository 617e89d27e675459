/*
 * Checks that each frame's second plane holds interleaved chroma, then hands the Y and UV buffers
 * with their row strides to AoaNativeBridge.nativeSendNv12Frame and counts the frame in the
 * service's frameCount. The service is reached through the orchestrator, and nothing at all is
 * done when sendEnabled is false. The format fallback happens at most once per sender, guarded by
 * fallbackRequested, and any exception during a send is logged and swallowed.
 */
package aoa;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import android.media.Image;
import android.os.SystemClock;

import com.vivo.renmevex.aoa.AoaFallbackController;
import com.vivo.renmevex.aoa.AoaNativeBridge;
import com.vivo.renmevex.aoa.GameLayerCapturer;
import com.vivo.renmevex.service.AoaTransportService;

import helper.ToStringHelper;

/**
 * Game-layer listener: sends each NV12 frame through the native bridge. A frame in
 * another format stops the capturer and forces the mirror fallback; send errors are only logged.
 */
public final class Nv12FrameSender implements GameLayerCapturer.OnNv12FrameListener {
    public final AoaFallbackController fallbackController;
    public final boolean sendEnabled;
    public final FallbackOrchestrator orchestrator;
    /**
     * Volatile so a frame delivered on another thread sees the flag; nothing in this class resets
     * it.
     */
    private volatile boolean fallbackRequested;

    public Nv12FrameSender(FallbackOrchestrator fallbackOrchestrator, boolean sendEnabled, AoaFallbackController aoaFallbackController) {
        this.orchestrator = fallbackOrchestrator;
        this.sendEnabled = sendEnabled;
        this.fallbackController = aoaFallbackController;
    }

    @Override // com.vivo.renmevex.aoa.GameLayerCapturer.OnNv12FrameListener
    public final void onNv12Frame(Image image, int width, int height) {
        if (this.sendEnabled) {
            try {
                AoaTransportService aoaTransportService = this.orchestrator.service;
                Image.Plane[] planes = image.getPlanes();
                // A pixel stride of 2 in plane 1 means U and V samples alternate in one buffer;
                // null planes, a single plane or any other stride takes the fallback path.
                if (planes == null || planes.length < 2 || planes[1].getPixelStride() != 2) {
                    // Only the first such frame acts: a later one must not stop a newer capturer.
                    if (fallbackRequested) {
                        return;
                    }
                    fallbackRequested = true;
                    CastLog.w("AoaTransportService", "game-layer: non-NV12 format, fallback to mirror");
                    GameLayerCapturer capturer = aoaTransportService.gameLayerCapturer;
                    if (capturer != null) {
                        capturer.stop();
                    }
                    // The field is cleared even when no capturer was set, and without a controller
                    // the capturer is only stopped, with no fallback forced.
                    aoaTransportService.gameLayerCapturer = null;
                    if (this.fallbackController == null) {
                        return;
                    }
                    this.fallbackController.forceEnterFallback();
                    return;
                }
                // Row strides are passed separately because a row in the buffer can be longer than
                // width pixels.
                int rowStride = planes[0].getRowStride();
                int uvRowStride = planes[1].getRowStride();
                long elapsedRealtime = SystemClock.elapsedRealtime();
                int nativeSendNv12Frame = AoaNativeBridge.nativeSendNv12Frame(planes[0].getBuffer(), rowStride, planes[1].getBuffer(), uvRowStride, width, height);
                long sendDuration = SystemClock.elapsedRealtime() - elapsedRealtime;
                if (nativeSendNv12Frame != 0) {
                    CastLog.e("AoaTransportService", "game-layer: nativeSendNv12Frame ret=" + nativeSendNv12Frame + " " + width + "x" + height + " yStride=" + rowStride + " uvStride=" + uvRowStride);
                }
                if (aoaTransportService.frameCount % 60 != 0 && sendDuration >= 20) {
                }
                // Counted even when the native call returned an error; frames that throw are not
                // counted.
                aoaTransportService.frameCount++;
            } catch (Exception e) {
                ToStringHelper.appendAndLog(e, new StringBuilder("game-layer send error: "), "AoaTransportService");
            }
        }
    }
}
