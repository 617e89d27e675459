/*
 * Runs one of six service jobs chosen by kind, all working on fields of the shared
 * AoaTransportService. Kind 0 announces a connection failure and shows a toast, kind 1 stops the
 * game-layer capturer, kinds 2 and 3 are per-second monitoring loops that block their thread until
 * transportActive turns false, kind 4 runs graceful cleanup and any other kind forces cleanup. The
 * loops read native video stats, using index 0 as total bytes and index 1 as total frames sent,
 * and keep progress in service fields such as stallCount, lastActivityTime, errorCount and
 * fallbackReady.
 */
package aoa;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import android.widget.Toast;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.aoa.AoaFallbackController;
import com.vivo.renmevex.aoa.AoaNativeBridge;
import com.vivo.renmevex.aoa.AoaTransportManager;
import com.vivo.renmevex.aoa.GameLayerCapturer;
import com.vivo.renmevex.cast.common.utils.ForegroundAppMonitor;
import com.vivo.renmevex.entity.EventBean;
import com.vivo.renmevex.service.AoaTransportService;

import app.tracking.CastTracker;
import app.tracking.TrackerHolder;
import helper.ToStringHelper;

import de.greenrobot.event.EventBus;

public final class AoaServiceTask implements Runnable {

    // service
    public final AoaTransportService service;
    /**
     * Values 0 to 4 choose the jobs in run; any other value forces cleanup.
     */
    public final int kind;

    public AoaServiceTask(AoaTransportService aoaTransportService, int kind) {
        this.kind = kind;
        this.service = aoaTransportService;
    }


    @Override
    public final void run() {
        AoaTransportService c;
        switch (kind) {
            case 0: {
                c = service;
                boolean foregroundStarted = AoaTransportService.foregroundStarted;
                c.getClass();

                /* the connection fail to client app */
                try {
                    // Each step has its own try block, so a failing event post still lets the
                    // toast be shown.
                    EventBus.getDefault().post(new EventBean(2, "AoaTransportService"));
                } catch (Exception e) {
                    StringBuilder stringBuilder = new StringBuilder("post CONNECT_FAIL failed: ");
                    ToStringHelper.logException(e, stringBuilder, "AoaTransportService");
                }
                try {
                    String str = MibeRaApplication.instance.label;
                    // A null or empty label skips the toast entirely.
                    if (!(str == null || str.isEmpty())) {
                        String str2;
                        // Labels longer than six characters are masked, so a ten-character label
                        // ABCDEFGHIJ shows as ABCxxxxHIJ; six characters or fewer show unchanged.
                        if (str.length() > 6) {
                            str2 = str.substring(0, 3) + "xxxx" + str.substring(str.length() - 3);
                        } else {
                            str2 = str;
                        }
                        String string = c.getString(2131624101);

                        String formatType = String.format(string, str2);
                        // Duration 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(c.getApplicationContext(), formatType, 0).show();
                    }
                } catch (Exception e) {
                    StringBuilder stringBuilder = new StringBuilder("close toast failed: ");
                    ToStringHelper.logException(e, stringBuilder, "AoaTransportService");
                }
                break;
            }
            case 1: {
                c = service;
                GameLayerCapturer gameLayerCapturer = c.gameLayerCapturer;
                if (gameLayerCapturer != null) {
                    gameLayerCapturer.stop();
                    c.gameLayerCapturer = null;
                    break;
                }
                break;
            }
            case 2: {
                c = service;
                boolean foregroundStarted = AoaTransportService.foregroundStarted;
                c.getClass();

                try {
                    // Waits 5 s before the first check, then checks once per second;
                    // transportActive is read before and after every sleep so the loop ends
                    // promptly.
                    Thread.sleep(5000L);
                    do {
                        if (!c.transportActive) {
                            break;
                        }
                        Thread.sleep(1000L);
                        if (!c.transportActive) {
                            break;
                        }
                        // While not ready to send, the second is skipped without touching
                        // stallCount.
                        if (!c.readyToSend) {
                            continue;
                        }

                        long[] stats = AoaNativeBridge.nativeGetVideoTransportStats();
                        if (stats == null || stats.length < 2) {
                            continue;
                        }

                        long frameCount = stats[1];
                        // lastActivityTime holds the last seen frame total, not a time; an
                        // unchanged total counts one stalled second, and any progress resets the
                        // count.
                        if (frameCount == c.lastActivityTime) {
                            c.stallCount++;
                            CastLog.w("AoaTransportService", "AOA watchdog: no frames sent for " + c.stallCount + "s");

                            // At 15 stalled checks, roughly 15 seconds after frames stopped, the
                            // link is torn down and the watchdog loop exits.
                            if (c.stallCount >= 15) {
                                CastLog.e("AoaTransportService", "AOA link stall detected, force cleanup");
                                c.stallCount = 0;
                                AoaTransportManager.getInstance().notifyDisconnected();
                                break;
                            }
                        } else {
                            c.stallCount = 0;
                            c.lastActivityTime = frameCount;
                        }
                    } while (true);
                } catch (InterruptedException e) {
                    // interrupted: stop the watchdog
                }
                break;
            }
            case 3: {
                c = service;
                boolean foregroundStarted = AoaTransportService.foregroundStarted;
                c.getClass();

                long lastStatsTime = System.currentTimeMillis();
                long lastBytes = 0;
                long lastFrames = 0;

                // Loops once per second while transportActive stays true; an interrupt during the
                // sleep ends the task at once.
                while (c.transportActive) {
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        return;
                    }

                    long[] stats = AoaNativeBridge.nativeGetVideoTransportStats();
                    if (stats == null || stats.length < 2) {
                        continue;
                    }

                    long now = System.currentTimeMillis();
                    // A near-zero interval is skipped so the rates below never divide by it.
                    double elapsedSeconds = (now - lastStatsTime) / 1000.0;
                    if (elapsedSeconds <= 0.001) {
                        continue;
                    }

                    long currentBytes = stats[0];
                    long currentFrames = stats[1];

                    long deltaBytes = currentBytes - lastBytes;
                    long deltaFrames = currentFrames - lastFrames;

                    // Totals lower than the previous sample, such as after a counter reset, give
                    // zero rather than negative rates.
                    if (deltaBytes < 0L) {
                        deltaBytes = 0L;
                    }
                    if (deltaFrames < 0L) {
                        deltaFrames = 0L;
                    }

                    // Example: 2,097,152 new bytes and 60 new frames over 1.0 s give 2048.0 KB/s
                    // and 60.0 fps.
                    double sendKbps = (deltaBytes / elapsedSeconds) / 1024.0;
                    double sendFps = deltaFrames / elapsedSeconds;

                    String statsDetail = "nativeStats: sent=%d frames %.1f fps %.1f KB/s total=%d eagainDrop=%d mutexWait=%dms";

                    long[] stats2 = AoaNativeBridge.nativeGetVideoTransportStatsEx();
                    long eagainDrop = 0;
                    long mutexWait = 0;

                    // The extended stats are optional; missing entries leave eagainDrop and
                    // mutexWait at 0.
                    if (stats2 != null && stats2.length >= 1) {
                        eagainDrop = stats2[0];
                    }
                    if (stats2 != null && stats2.length >= 2) {
                        mutexWait = stats2[1];
                    }

                    String.format(statsDetail, deltaFrames, sendFps, sendKbps, currentFrames, eagainDrop, mutexWait);

                    GameLayerCapturer gameLayerCapturer = c.gameLayerCapturer;
                    boolean gameLayerActive = gameLayerCapturer != null && gameLayerCapturer.isRunning() &&
                            !gameLayerCapturer.isMirrorMode();

                    AoaFallbackController controller = c.fallbackController;
                    boolean inFallback = controller != null && controller.isInFallback();

                    // Stall checking applies only while the game layer is capturing outside mirror
                    // mode, no fallback is active and the service is ready to send.
                    boolean stallCheckEnabled = gameLayerActive && !inFallback && c.readyToSend;

                    double currentFps = sendFps;
                    double avgSendMs = 0;

                    if (stallCheckEnabled) {
                        // fallbackReady latches once any second exceeds 0.5 fps, so zero-fps
                        // seconds count as errors only after frames have flowed at least once.
                        boolean hasHighSendFps = currentFps > 0.5;
                        if (hasHighSendFps) {
                            c.fallbackReady = true;
                        }

                        avgSendMs = gameLayerCapturer.getLastSecondAvgSendMs();

                        // A second is bad if fps collapsed after having flowed, or if fps is under
                        // 40 while the average send takes over 20 ms; for example 30 fps with 25
                        // ms sends is bad.
                        boolean isError = (currentFps <= 0.5 && c.fallbackReady) ||
                                (currentFps < 40.0 && avgSendMs > 20.0);

                        // errorCount is a 5-bit history, one bit per second with the newest in bit
                        // 0; masking with 0x1F drops anything older than five seconds.
                        c.errorCount = (c.errorCount << 1) | (isError ? 1 : 0);
                        c.errorCount &= 0x1F;

                        String diagMsg = "stall check: fps=" + String.format("%.1f", currentFps) +
                                " avgSend=" + String.format("%.1f", avgSendMs) + "ms" +
                                " bad=" + Integer.bitCount(c.errorCount) + "/3 in 5s";
                        CastLog.w("AoaTransportService", diagMsg);

                        // Three bad seconds anywhere in the last five trigger fallback, for
                        // example history 10110 has three set bits; the history is then cleared so
                        // the next trigger needs three fresh bad seconds.
                        if (Integer.bitCount(c.errorCount) >= 3) {
                            String pkg = ForegroundAppMonitor.refreshForegroundPackage();
                            CastLog.w("AoaTransportService", "USB stall confirmed, switching to V4L2 fallback for " + pkg);

                            AoaFallbackController aoaFallbackController = c.fallbackController;
                            if (aoaFallbackController != null) {
                                aoaFallbackController.forceEnterV4L2Fallback(pkg);
                            }
                            c.errorCount = 0;
                        }
                    } else {
                        // Leaving the checkable state forgets both the history and the latch, so
                        // each active period starts fresh.
                        c.errorCount = 0;
                        c.fallbackReady = false;
                    }

                    CastTracker tracker = TrackerHolder.INSTANCE;
                    // deltaFrames is truncated to int, and the tracker is posted to only when
                    // enabled.
                    int frameIncrement = (int) deltaFrames;
                    if (tracker.enabled) {
                        tracker.handler.post(new BatchedRunnable(tracker, frameIncrement, 1));
                    }

                    // Baselines move only after a sample is processed, so skipped seconds fold
                    // into the next delta and its longer elapsed time.
                    lastStatsTime = now;
                    lastFrames = currentFrames;
                    lastBytes = currentBytes;
                }
                break;
            }
            case 4: {
                AoaTransportService.gracefulCleanup(service);
                break;
            }
            default:
                AoaTransportService.forceCleanupAndKill(service);
        }
    }
}
