/*
 * Runs one piece of AOA service work chosen by taskId. Tasks 0, 2 and 6 are short one-shot steps
 * on shared service fields (the capturer, currentMode and pendingMode). Task 1 posts the
 * connect-failure event and a toast, and task 5 and the default case hand off to the service's
 * cleanup routines. Tasks 3 and 4 are loops that poll native transport counters once a second
 * until transportActive goes false. Task 3 detects a silent transport, and task 4 computes
 * per-second rates and a five-second stall window that can force the V4L2 fallback.
 */
package aoa.handlers;

import android.content.Context;
import android.widget.Toast;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.R;
import com.vivo.renmevex.aoa.AoaCommandSender;
import com.vivo.renmevex.aoa.AoaNativeBridge;
import com.vivo.renmevex.aoa.AoaTransportManager;
import com.vivo.renmevex.aoa.GameLayerCapturer;
import com.vivo.renmevex.entity.EventBean;
import com.vivo.renmevex.cast.common.utils.AppSwitchUtils;
import com.vivo.renmevex.service.AoaTransportService;

import aoa.BatchedRunnable;

import app.tracking.CastTracker;
import app.tracking.TrackerHolder;
import de.greenrobot.event.EventBus;
import com.vivo.sdk.vivocastsdk.utils.CastLog;
import helper.ToStringHelper;

/**
 * AoaTransportService 的异步任务，按 taskId 分派:
 * 0 停止游戏层采集器，1 连接失败通知，2 分辨率确认超时，3 AOA watchdog，
 * 4 传输统计与卡顿检测，5 优雅断开清理，6 回复待处理分辨率，其他 强制断开清理。
 */
public final class AoaTransportTask implements Runnable {
    public final AoaTransportService service;
    /**
     * Selects the branch in run. Values 0 to 6 each have their own case, and any other value, such
     * as 7, runs forced cleanup.
     */
    public final int taskId;

    public AoaTransportTask(AoaTransportService service, int taskId) {
        this.taskId = taskId;
        this.service = service;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0: {
                // 停止游戏层采集器
                AoaTransportService s = service;
                if (s.layerCapturer != null) {
                    s.layerCapturer.stop();
                    s.layerCapturer = null;
                }
                return;
            }
            case 1: {
                // CONNECT_FAIL 事件 + 断开 Toast
                Context ctx = service;
                try {
                    EventBus.getDefault()
                            .post(new EventBean(2, "AoaTransportService"));
                } catch (Exception e) {
                    // The failure is reported and swallowed, so the toast below is still
                    // attempted.
                    ToStringHelper.report(e, new StringBuilder("post CONNECT_FAIL failed: "), "AoaTransportService");
                }
                try {
                    String deviceName = MibeRaApplication.instance.deviceName;
                    if (deviceName != null && !deviceName.isEmpty()) {
                        String displayName = deviceName;
                        // Names longer than 6 characters are masked to the first 3, "xxxx" and the
                        // last 3, so "ABCDEFGHIJ" shows as "ABCxxxxHIJ". Shorter names are shown
                        // whole, and a null or empty name shows no toast.
                        if (deviceName.length() > 6) {
                            displayName = deviceName.substring(0, 3) + "xxxx" + deviceName.substring(deviceName.length() - 3);
                        }
                        String textStr = String.format(ctx.getString(R.string.close_toast), displayName);
                        Toast.makeText(ctx.getApplicationContext(), textStr, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ToStringHelper.report(ex, new StringBuilder("close toast failed: "), "AoaTransportService");
                }
                return;
            }
            case 2: {
                // 分辨率确认超时，强制回复
                if (service.pendingMode >= 0) {
                    CastLog.w("AoaTransportService", "resolution ack timeout, force reply pixels=" + service.pendingMode);
                }
                // Both values are copied before the fields are reset to -1 (nothing pending),
                // because the reply must carry them. Resetting first also makes a later task 2 or
                // 6 do nothing for the same request.
                int tmpQuality = service.currentMode;
                int tmpPixels = service.pendingMode;
                if (tmpPixels >= 0) {
                    service.currentMode = -1;
                    service.pendingMode = -1;
                    service.mainHandler.removeCallbacks(service.killTask);
                    AoaCommandSender.getInstance().sendResolution(tmpQuality, tmpPixels, 1);
                }
                return;
            }
            case 3: {
                // AOA Watchdog - 5s 启动延迟后每秒检测视频传输是否静默
                AoaTransportService s = service;
                // 启动延迟
                try {
                    // Startup grace period before the first check. An interrupt during any sleep
                    // ends the watchdog.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    return;
                }
                while (s.transportActive) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                    // Rechecked after the sleep, so a shutdown during the wait ends the loop
                    // without reading native state.
                    if (!s.transportActive) return;
                    // Checks run only while the service is running; otherwise the loop just keeps
                    // sleeping.
                    if (s.running) {
                        long[] arr = AoaNativeBridge.nativeGetVideoTransportStats();
                        if (arr != null && arr.length >= 2) {
                            // Index 1 is the cumulative sent-frame total. An unchanged total since
                            // the last tick means no frame was sent in the last second.
                            long curTotal = arr[1];
                            boolean active = AoaNativeBridge.nativeIsVideoTransportActive() != 0;
                            if (curTotal == s.lastTick) {
                                // A stalled total while the native transport reports inactive is
                                // treated as a dead link: a disconnect is announced and the
                                // watchdog ends.
                                if (!active) {
                                    CastLog.e("AoaTransportService", "AOA transport inactive, force cleanup");
                                    s.frameCount = 0;
                                    AoaTransportManager.getInstance().notifyDisconnected();
                                    return;
                                }
                                // Here frameCount counts consecutive idle seconds. After 15 in a
                                // row (at the earliest about 20 s after start), the controller is
                                // asked to recover the source and counting restarts.
                                s.frameCount++;
                                if (s.frameCount >= 15) {
                                    CastLog.e("AoaTransportService", "AOA source idle " + s.frameCount + "s, recover stalled source");
                                    s.frameCount = 0;
                                    s.lastTick = curTotal;
                                    if (s.fallbackController != null) {
                                        s.fallbackController.recoverStalledSource();
                                    }
                                } else {
                                    CastLog.w("AoaTransportService", "AOA watchdog: no frames sent for " + s.frameCount + "s (source idle)");
                                }
                            } else {
                                // Any progress resets the idle count and remembers the new total.
                                s.frameCount = 0;
                                s.lastTick = curTotal;
                            }
                        }
                    }
                }
                return;
            }
            case 4: {
                // nativeStats 每秒差值监控，帧率卡顿检测 + 跟踪上报
                AoaTransportService s = service;
                // Previous cumulative totals. They start at zero, so the first sample's difference
                // is the whole native total so far.
                long prevFrames = 0;
                long prevBytes = 0;
                long lastCheckTime = System.currentTimeMillis();
                final double STALL_FPS_THRESHOLD = 0.5;
                while (s.transportActive) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                    long[] gsArr = AoaNativeBridge.nativeGetVideoTransportStats();
                    if (gsArr == null || gsArr.length < 2) continue;
                    long now = System.currentTimeMillis();
                    double dt = (now - lastCheckTime) / 1000.0;
                    // Skips a sample when less than a millisecond has passed, keeping the
                    // divisions below away from a zero interval.
                    if (dt <= 0.001) continue;
                    long curFrames = gsArr[1];
                    // Index 0 is cumulative bytes and index 1 is cumulative frames, the same
                    // layout as task 3 reads.
                    long curBytes = gsArr[0];
                    long diffBytes = curBytes - prevBytes;
                    long diffFrames = curFrames - prevFrames;
                    // Negative differences, as after a counter reset, are clamped to zero so the
                    // rates never go negative.
                    if (diffBytes < 0) diffBytes = 0;
                    if (diffFrames < 0) diffFrames = 0;
                    // Example: 2,097,152 bytes and 30 frames over dt = 1.0 s give 2048 KB/s and 30
                    // fps.
                    double kbps = diffBytes / dt / 1024;
                    double fps = diffFrames / dt;
                    long[] gsArr1 = AoaNativeBridge.nativeGetVideoTransportStatsEx();
                    // Missing extended stats count as 0 for both drops and mutex wait.
                    long drops = (gsArr1 != null && gsArr1.length >= 1) ? gsArr1[0] : 0;
                    long mutex = (gsArr1 != null && gsArr1.length >= 2) ? gsArr1[1] : 0;

                    String.format("nativeStats: sent=%d frames %.1f fps %.1f KB/s total=%d eagainDrop=%d mutexWait=%dms",
                            diffFrames, fps, kbps, curFrames, drops, mutex);

                    GameLayerCapturer capturer = s.layerCapturer;
                    boolean inGameLayer = capturer != null && capturer.isRunning() && !capturer.isMirrorMode();
                    boolean inFallback = s.fallbackController != null && s.fallbackController.isInFallback();
                    // The stall check applies only while the game layer is feeding frames: the
                    // capturer is running outside mirror mode, the controller is not in fallback
                    // and the service is running.
                    boolean gameLayerActive = inGameLayer && !inFallback && s.running;

                    if (gameLayerActive) {
                        if (fps > STALL_FPS_THRESHOLD) {
                            // framesSeen keeps a near-zero rate from counting as bad until frames
                            // have flowed at least once in this game-layer stretch.
                            s.framesSeen = true;
                        }
                        double avgMs = capturer.getLastSecondAvgSendMs();
                        // A second is bad if output almost stopped after frames were seen, or if
                        // fps is under 40 while sends average over 20 ms. For example, 35 fps with
                        // a 25 ms average is bad.
                        boolean bad = (fps <= STALL_FPS_THRESHOLD && s.framesSeen) ||
                                      (fps < 40.0 && avgMs > 20.0);
                        // 最近 5 秒的卡顿位图
                        s.stallHistory = ((s.stallHistory << 1) | (bad ? 1 : 0)) & 0x1F;
                        CastLog.w("AoaTransportService", "stall check: fps=" + String.format("%.1f", fps) +
                                " avgSend=" + String.format("%.1f", avgMs) + "ms bad=" + Integer.bitCount(s.stallHistory) + "/3 in 5s");

                        // The mask keeps the last 5 seconds, newest in bit 0. Three bad seconds
                        // among them, as in 0b10110, confirm a stall and force the V4L2 fallback
                        // for the foreground package, after which the window is cleared.
                        if (Integer.bitCount(s.stallHistory) >= 3) {
                            String pkgName = AppSwitchUtils.refreshForegroundPackageName();
                            CastLog.w("AoaTransportService", "USB stall confirmed, switching to V4L2 fallback for " + pkgName);
                            if (s.fallbackController != null) {
                                s.fallbackController.forceEnterV4L2Fallback(pkgName);
                            }
                            s.stallHistory = 0;
                        }
                    } else {
                        // Outside an active game layer, the window and framesSeen start over, so
                        // old bad seconds do not carry into a new stretch.
                        s.stallHistory = 0;
                        s.framesSeen = false;
                    }

                    CastTracker tracker = TrackerHolder.INSTANCE;
                    int sentFrames = (int) diffFrames;
                    if (tracker.enabled) {
                        // The sent-frame count is queued on the tracker's handler only when
                        // tracking is enabled.
                        tracker.handler.post(new BatchedRunnable(tracker, sentFrames, 1));
                    }

                    // Saved after every sample that gets this far, so the next difference covers
                    // exactly one interval.
                    prevFrames = curFrames;
                    prevBytes = curBytes;
                    lastCheckTime = now;
                }
                return;
            }
            case 5: {
                // 优雅断开清理
                AoaTransportService.gracefulCleanup(service);
                return;
            }
            case 6: {
                // 立即回复待处理的分辨率
                int tmpQuality = service.currentMode;
                int tmpPixels = service.pendingMode;
                if (tmpPixels >= 0) {
                    service.currentMode = -1;
                    service.pendingMode = -1;
                    service.mainHandler.removeCallbacks(service.killTask);
                    AoaCommandSender.getInstance().sendResolution(tmpQuality, tmpPixels, 1);
                }
                return;
            }
            default: {
                // 强制断开清理（释放 USB 及全部资源后结束进程）
                AoaTransportService.forceCleanup(service);
                return;
            }
        }
    }
}
