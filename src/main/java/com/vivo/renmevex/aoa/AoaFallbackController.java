/*
 * Picks and drives the video source sent over the AOA link: a main source that reports progress
 * through heartbeat and first-frame calls, a mirror capturer that encodes H.265, or a background
 * V4L2 encoder for whitelisted foreground packages. Most public entry points post work to one
 * control HandlerThread, so mode flags, the capturer and the V4L2 controller change in a fixed
 * order there. Frame callbacks on other threads read volatile flags to decide whose frames reach
 * the native bridge. A 500 ms watchdog either detects main-source stalls (started without a
 * package) or re-runs the foreground decision after leaving the launcher. start must come first;
 * stop posts teardown to the control thread and waits up to three seconds.
 */
package com.vivo.renmevex.aoa;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import service.DeviceStateUpdater;
import service.WindowManagerWrapper;
import helper.ToStringHelper;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.IRotationWatcher;
import android.view.WindowManager;

import com.vivo.renmevex.cast.common.CastConfig;
import com.vivo.renmevex.cast.common.bean.HardwareDecodeSupportBean;
import com.vivo.renmevex.cast.common.utils.ForegroundAppMonitor;
import com.vivo.renmevex.cast.common.utils.ForegroundListener;
import com.vivo.renmevex.cast.common.utils.ProcessMonitorHolder;
import com.vivo.renmevex.util.HardwareEncoderUtils;
import com.vivo.renmevex.v4l2.V4L2HybridController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * AOA 回退控制器 — mirror 兜底 + 前台切换 + stall 检测 + V4L2 驱动 + 旋转重启。
 *
 * 核心职责：
 *   1. 持有 GameLayerCapturer，按前后台状态产出 H.265 兜底帧
 *   2. 监听前台包名，区分白名单/非白名单
 *   3. 监听主源心跳（heartbeat），stall 时启动兜底
 *   4. 监听屏幕旋转（IRotationWatcher），兜底中旋转时重启 mirror
 *   5. 白名单应用在后台跑 V4L2HybridController
 *
 * 线程模型：
 *   - 单一 control thread（mControlThread）：所有状态变更 + 启停动作都在这里串行
 *   - watchdog：mControlHandler.postDelayed(mWatchdogTask, 500) 每 500ms 检查一次
 *   - 旋转回调：IRotationWatcher binder 线程 → post 到 control thread
 *   - 前台回调 → post 到 control thread
 */
public final class AoaFallbackController {

    private static final String TAG = "AoaFallbackController";
    /**
     * Tick period: with the 3000 ms stall timeout, a stall is acted on between 3000 and about 3500
     * ms after the last heartbeat.
     */
    private static final long WATCHDOG_INTERVAL_MS = 500L;

    /** 主源 stall 超过此时长 → 启动兜底（ms）*/
    private static final long STALL_TIMEOUT_MS = 3000L;

    /** 切走白名单后延迟此时长再释放 V4L2（ms）*/
    private static final long V4L2_TEARDOWN_DELAY_MS = 2000L;

    /** 编排器：把具体动作通过回调交给外部 */
    public interface Orchestrator {
        /** 进入兜底（mirror 启动前回调） */
        void onEnterFallback();
        /** 退出兜底（mirror / V4L2 已停） */
        void onExitFallback();
        /** 尝试恢复主源；返回 true 表示主源重启成功 */
        boolean onTryMainSource(String pkg);

        /**
         * 强制 mirror 模式入口：switchToMirrorMode，或 V4L2 不可用时的 switchToV4L2Mode。
         * 默认空实现。
         */
        default void onForceMirror() {}

        /**
         * 切回原始分辨率模式或 V4L2 模式时重置显示模式。
         * 默认空实现。
         */
        default void onResetModeDisplay() {}

        /** V4L2 已出帧、mirror 已停 */
        default void onV4L2Activated() {}

        /** V4L2 stall 回调 → 已自动切到 mirror 兜底 */
        default void onV4L2Stalled() {}
    }

    /** 新的 mirror 流已起（启动或切档之后）。 */
    public interface StreamReadyListener {
        /**
         * Invoked after every successful capturer start, including restarts after rotation,
         * recovery or a level change; from start it runs on the caller's thread, otherwise on the
         * control thread.
         */
        void onStreamReady();
    }

    private volatile StreamReadyListener mStreamReadyListener;
    /** 由 startAvc 启动（PC 要 video/avc） */
    private volatile boolean mAvcMirror = false;
    /** 当前 mirror 流的尺寸（未起为 0） */
    private volatile int mMirrorW, mMirrorH;

    private Context mContext;
    private int mWidth;
    private int mHeight;
    private int mMirrorBitrate;
    private Orchestrator mOrchestrator;

    /**
     * stop clears this before posting teardown, so queued control-thread tasks that check it
     * return instead of restarting capture.
     */
    private volatile boolean mStarted = false;
    /** 当前是否处于兜底（mirror）中 */
    volatile boolean mInFallback = false;

    /** 最近一次收到主源数据的时间戳（heartbeat 更新）*/
    private volatile long mLastDataTime = 0L;
    /**
     * True only when start received a null package; it selects which half of the watchdog runs.
     */
    private boolean mStallDriven = false;
    /** USB 接口是否 SuperSpeed（原始分辨率主源路径的前提之一） */
    private boolean mUsbSuperSpeed = true;

    private HandlerThread mControlThread;
    /**
     * Null before start and after doStop, so the posting entry points silently drop requests
     * during those windows.
     */
    Handler mControlHandler;

    /** 前台包名监听回调（stop 时移除，避免泄漏）*/
    private ForegroundListener mFgListener;
    /**
     * Last foreground package acted on; used to drop repeated reports and by the watchdog's
     * launcher check.
     */
    private String mLastForegroundPkg;

    /** watchdog 轮询任务 */
    private final Runnable mWatchdogTask = this::onWatchdogTick;

    /** 兜底共享的 mirror capturer */
    private GameLayerCapturer mMirrorCapturer;

    /** V4L2 后台编码器（白名单应用使用）*/
    private V4L2HybridController mV4L2Controller;

    /** 屏幕旋转监听（IRotationWatcher binder）*/
    private final DeviceStateUpdater mServiceManager = new DeviceStateUpdater();
    private WindowManagerWrapper mWindowManagerEx;
    private IRotationWatcher mRotationWatcher;
    /**
     * Written only by the initial read and handleRotationChange, so the binder-side check compares
     * against the last rotation applied on the control thread.
     */
    volatile int mLastRotation = -1; // -1 = 未初始化

    /**
     * 主源优先的等首帧过渡态：tryMainSource 成功后置 true；
     * 首帧到达、进 mirror 或 stop 时清 false。
     */
    private volatile boolean mMainSourcePending = false;

    /**
     * 强制 mirror 模式开关。
     * 置 true 后 onAppSwitched 直接返回；由 switchToOriginalMode / switchToV4L2Mode / stop 复位。
     */
    private volatile boolean mForceMirrorMode = false;

    /**
     * 强制 mirror 的 pixels 档位（-1 = 未指定，按配置起 mirror）。
     */
    private volatile int mForcedPixels = -1;

    /**
     * V4L2 generation 计数器：每次 startForAoa 前自增。
     * 所有 V4L2 回调带上自己的 generation，与 mV4L2Generation 不匹配则丢弃；
     * doStop 也自增，使在途回调作废。
     */
    private volatile int mV4L2Generation = 0;

    /** 当前 V4L2 controller 对应的前台包名（onAppSwitched 比对用） */
    private String mV4L2Pkg = null;

    /** V4L2 是否可用（start 时检测） */
    private boolean mV4L2Supported = false;

    /**
     * V4L2 实际已出帧标记：首帧到达置 true，门控 mirror / V4L2 帧转发。
     */
    private volatile boolean mV4L2Active = false;

    /** 原始分辨率模式 */
    private volatile boolean mOriginalPixelsMode = false;

    /** V4L2 延迟释放任务：避免白名单抖动反复启停 */
    private final Runnable mV4L2TeardownTask = this::doV4L2Teardown;

    // ==================== 公开 API（外部入口） ====================

    /**
     * 启动兜底控制器（mirror 兜底模式）。
     *
     * @param ctx           应用 ctx
     * @param displayW      屏幕宽度
     * @param displayH      屏幕高度
     * @param orchestrator  外部编排接口
     */
    public void start(Context ctx, int displayW, int displayH, Orchestrator orchestrator) {
        // No initial package, so stall-driven mode; USB is assumed SuperSpeed, nothing is forced,
        // and original-pixels mode is on.
        start(ctx, displayW, displayH, CastConfig.defaultBitrate, orchestrator, null, true, false, -1, true);
    }

    /** 带 initialPkg + usbSuperSpeed 签名。 */
    public void start(Context ctx, int displayW, int displayH, int bitrate,
                      Orchestrator orchestrator, String initialPkg, boolean usbSuperSpeed) {
        // Same defaults for force and original-pixels mode, but the caller picks the package mode
        // and USB speed.
        start(ctx, displayW, displayH, bitrate, orchestrator, initialPkg, usbSuperSpeed, false, -1, true);
    }

    /**
     * 启动兜底控制器（可指定初始前台包 + USB 接口速率路由）。
     *
     * @param ctx           应用 ctx
     * @param displayW      屏幕宽度
     * @param displayH      屏幕高度
     * @param bitrate       mirror 编码码率
     * @param orchestrator  外部编排接口
     * @param initialPkg    非 null=监听前台切换；null=纯 stall 兜底
     * @param usbSuperSpeed USB 是否 SuperSpeed
     * @param force         是否直接进入强制 mirror 模式
     * @param pixels        强制 mirror 时的 pixels 档位（0/1/2）
     */
    public void start(Context ctx, int displayW, int displayH, int bitrate,
                      Orchestrator orchestrator, String initialPkg, boolean usbSuperSpeed,
                      boolean force, int pixels, boolean originalPixelsMode) {
        // A second start while running is ignored; stop must run before the controller can be
        // reconfigured.
        if (mStarted) return;
        mContext = ctx.getApplicationContext();
        mWidth = displayW;
        mHeight = displayH;
        mMirrorBitrate = bitrate;
        mOrchestrator = orchestrator;
        mUsbSuperSpeed = usbSuperSpeed;
        mForceMirrorMode = force;
        // 档位仅在 force mirror 时有效
        mForcedPixels = force ? pixels : -1;
        mOriginalPixelsMode = originalPixelsMode;
        // V4L2 support is sampled once per start; later mode switches and foreground decisions use
        // this cached value.
        mV4L2Supported = HardwareEncoderUtils.isV4l2EncoderEnabled();
        mStarted = true;
        mInFallback = false;

        // 心跳起点：避免启动前的时间被算成 stall
        mLastDataTime = System.currentTimeMillis();

        // 启 control HandlerThread 和旋转/前台监听
        mControlThread = new HandlerThread("AoaFallback-control");
        mControlThread.start();
        mControlHandler = new Handler(mControlThread.getLooper());

        // Registration failure only logs, so start continues with rotation-driven mirror restarts
        // disabled.
        registerRotationWatcher();

        // These steps run on the caller's thread, so the first enterFallback or onAppSwitched
        // completes before start returns.
        if (initialPkg != null) {
            mStallDriven = false;
            // 当前前台包名重新查询，不用 initialPkg 的值
            mLastForegroundPkg = getCurrentForegroundPkg();
            ProcessMonitorHolder.monitor.start(mContext);
            // Foreground reports arrive on the monitor's thread and are re-posted to the control
            // thread.
            mFgListener = pkg -> postForegroundPkg(pkg);
            ProcessMonitorHolder.monitor.addListener(mFgListener);
            // force=true 时直接进 fallback，不调 onAppSwitched
            if (mForceMirrorMode) {
                enterFallback();
            } else {
                onAppSwitched(mLastForegroundPkg);
            }
        } else {
            // 无 initialPkg：纯 stall 兜底
            mStallDriven = true;
        }

        // First watchdog tick; each tick schedules the next one.
        mControlHandler.postDelayed(mWatchdogTask, WATCHDOG_INTERVAL_MS);
    }

    /**
     * PC 要 AVC 时的启动：不跟前台切换，直接按 quality 档位起强制 mirror。
     */
    public void startAvc(Context ctx, int displayW, int displayH, int bitrate, Orchestrator orchestrator,
                         int quality, HardwareDecodeSupportBean hardwareDecodeSupport) {
        if (mStarted) return;
        // Set before start so isAvcMirror already reads true when start returns; doStop clears it.
        mAvcMirror = true;
        // An empty package still turns on foreground monitoring rather than stall mode. force=true
        // makes quality the mirror level, so quality 1 gives a 2400 long edge at 8000000;
        // original-pixels mode is off, and the current mUsbSuperSpeed value is passed through.
        start(ctx, displayW, displayH, bitrate, orchestrator, "", mUsbSuperSpeed, true, quality, false);
    }

    public boolean isAvcMirror() { return mAvcMirror; }

    public void setStreamReadyListener(StreamReadyListener listener) { mStreamReadyListener = listener; }

    /** 把当前 mirror 流的尺寸再发给 PC（VIDEO_MODE 0）；mirror 未起时不发。 */
    public void resendCurrentVideoMode() {
        // Copies both volatiles so the check and the send use one pair even if doStop zeroes them
        // meanwhile.
        int w = mMirrorW, h = mMirrorH;
        if (w > 0 && h > 0) {
            AoaCommandSender.getInstance().sendVideoMode(0, w, h);
        }
    }

    /** 源长时间无帧（传输仍在）：兜底中重启 mirror，否则进兜底。 */
    public void recoverStalledSource() {
        Handler handler = mControlHandler;
        if (handler != null) {
            handler.post(this::handleRecoverStalledSource);
        }
    }

    private void handleRecoverStalledSource() {
        if (!mStarted) return;
        // Not in fallback yet: entering fallback starts the mirror itself, so nothing else needs
        // restarting.
        if (!mInFallback) {
            enterFallback();
            return;
        }
        // Already in fallback: the capturer is replaced by a fresh one at the same level, forced
        // or configured, which rebuilds the encoder stream.
        if (mMirrorCapturer != null) { mMirrorCapturer.stop(); mMirrorCapturer = null; }
        if (mForcedPixels >= 0) startMirrorInternal(mForcedPixels);
        else startMirrorWithConfig();
    }

    /**
     * 长边不超过 maxLongEdge 的等比尺寸，缩放时短边取偶数；maxLongEdge <= 0 或屏幕已在限内时原样返回。
     */
    public static int[] computeMirrorSize(int width, int height, int maxLongEdge) {
        // Orientation is taken from the larger side, e.g. 1080x2400 is portrait with long edge
        // 2400 and short edge 1080.
        boolean portrait = height > width;
        int longEdge = portrait ? height : width;
        int shortEdge = portrait ? width : height;
        // Example: 1080x2400 with a limit of 2400 is returned unchanged.
        if (maxLongEdge <= 0 || longEdge <= maxLongEdge) {
            return new int[]{width, height};
        }
        // Integer division truncates. For example, 3200x1443 with a limit of 1600 gives
        // 1443*1600/3200 = 721, which becomes 720, so the result is {1600, 720}.
        shortEdge = shortEdge * maxLongEdge / longEdge;
        if (shortEdge % 2 != 0) {
            shortEdge--;
        }
        return portrait ? new int[]{shortEdge, maxLongEdge} : new int[]{maxLongEdge, shortEdge};
    }

    /** mirror 起好后记尺寸并通知 StreamReadyListener。 */
    private void onMirrorStarted(int width, int height) {
        // Kept for resendCurrentVideoMode; doStop resets both to 0.
        mMirrorW = width;
        mMirrorH = height;
        StreamReadyListener listener = mStreamReadyListener;
        if (listener != null) {
            listener.onStreamReady();
        }
    }

    /**
     * 主源首帧到达：清等首帧状态并退出兜底。
     */
    public void stopMirrorFromFirstFrame() {
        // Runs on the caller's thread and clears the pending flag even when not in fallback, so a
        // late first frame still ends the waiting state.
        mMainSourcePending = false;
        if (mInFallback) {
            exitFallback();
        }
    }

    /** 心跳（主源数据到达时刷新 stall 计时器）。任意线程可调。 */
    public void heartbeat() {
        // Wall-clock milliseconds; only the stall-driven watchdog compares it against
        // STALL_TIMEOUT_MS.
        mLastDataTime = System.currentTimeMillis();
    }

    /** 切回原始分辨率模式 */
    public void switchToOriginalMode() {
        Handler handler = mControlHandler;
        if (handler != null) {
            handler.post(this::handleSwitchToOriginal);
        }
    }

    /** 切到 V4L2 模式（V4L2 不可用时降级为强制 mirror） */
    public void switchToV4L2Mode() {
        Handler handler = mControlHandler;
        if (handler != null) {
            handler.post(this::handleSwitchToV4L2);
        }
    }

    public void switchToMirrorMode(int pixels) {
        Handler handler = mControlHandler;
        if (handler != null) {
            handler.post(() -> handleSwitchToMirror(pixels));
        }
    }

    /** 强制进入 mirror 兜底。 */
    public void forceEnterFallback() {
        Handler handler = mControlHandler;
        if (handler != null) {
            handler.post(this::forceEnterFallbackTask);
        }
    }

    /** USB stall 时调用：白名单应用走 V4L2，否则走 mirror 兜底。 */
    public void forceEnterV4L2Fallback(String pkg) {
        Handler handler = mControlHandler;
        if (handler != null) {
            handler.post(() -> handleForceEnterV4L2Fallback(pkg));
        }
    }

    /**
     * Leaves original-pixels mode; whether V4L2 actually starts depends on the foreground package
     * afterwards.
     */
    private void handleSwitchToV4L2() {
        if (!mStarted) return;
        mOriginalPixelsMode = false;
        if (mV4L2Supported) {
            // V4L2 可用：清 mirror 标记 + 停当前 mirror 采集，由前台白名单判断决定是否起 V4L2
            mForceMirrorMode = false;
            mForcedPixels = -1;
            // The mirror is stopped and fallback cleared, so the onAppSwitched call below starts
            // from no source and picks V4L2 or mirror afresh.
            if (mMirrorCapturer != null) { mMirrorCapturer.stop(); mMirrorCapturer = null; }
            mInFallback = false;
            // 重置 UI 状态
            if (mOrchestrator != null) try { mOrchestrator.onResetModeDisplay(); } catch (Exception ignore) {}
            String pkg = getCurrentForegroundPkg();
            // A null lookup starts no source here; the next foreground report or mode call
            // decides.
            if (pkg != null) { mLastForegroundPkg = pkg; onAppSwitched(pkg); }
        } else {
            // V4L2 不可用：降级为强制 mirror，档位固定为 2
            mForceMirrorMode = true;
            // Level 2 captures at up to 3200 on the long edge, with CastConfig.defaultBitrate.
            mForcedPixels = 2;
            // This branch repeats the handleSwitchToMirror(2) sequence: V4L2 is stopped and marked
            // inactive before fallback is set, so mirror frames are forwarded at once.
            cancelV4L2Teardown();
            if (mV4L2Controller != null) {
                try { mV4L2Controller.stop(); } catch (Exception ignore) {}
                mV4L2Controller = null;
                mV4L2Pkg = null;
            }
            mV4L2Active = false;
            if (mOrchestrator != null) try { mOrchestrator.onForceMirror(); } catch (Exception ignore) {}
            mInFallback = true;
            mMainSourcePending = false;
            if (mMirrorCapturer != null) { mMirrorCapturer.stop(); mMirrorCapturer = null; }
            startMirrorInternal(2);
        }
    }

    private void handleSwitchToOriginal() {
        if (!mStarted) return;
        mForceMirrorMode = false;
        mForcedPixels = -1;
        // With this flag on, whitelisted packages take the main-source path in onAppSwitched when
        // USB is SuperSpeed and V4L2 is supported.
        mOriginalPixelsMode = true;
        // 停 mirror 采集（如果在 mirror 中）
        if (mMirrorCapturer != null) { mMirrorCapturer.stop(); mMirrorCapturer = null; }
        mInFallback = false;
        if (mOrchestrator != null) try { mOrchestrator.onResetModeDisplay(); } catch (Exception ignore) {}
        // 按原始分辨率模式重走一次 onAppSwitched
        String pkg = getCurrentForegroundPkg();
        if (pkg != null) {
            mLastForegroundPkg = pkg;
            onAppSwitched(pkg);
        }
    }

    private void handleSwitchToMirror(int pixels) {
        if (!mStarted) return;
        // Force flags are set first, so any later onAppSwitched returns immediately and cannot
        // undo the forced mirror.
        mForceMirrorMode = true;
        mForcedPixels = pixels;
        mOriginalPixelsMode = false;
        cancelV4L2Teardown();
        if (mV4L2Controller != null) {
            try { mV4L2Controller.stop(); } catch (Exception ignore) {}
            mV4L2Controller = null;
            mV4L2Pkg = null;
        }
        // Cleared before mInFallback is set, so routeMirrorH265 forwards frames from the new
        // capturer as soon as they arrive.
        mV4L2Active = false;
        if (mOrchestrator != null) try { mOrchestrator.onForceMirror(); } catch (Exception ignore) {}
        mInFallback = true;
        mMainSourcePending = false;
        // The old capturer is stopped before the new one starts, so only one mirror encoder runs.
        if (mMirrorCapturer != null) { mMirrorCapturer.stop(); mMirrorCapturer = null; }
        startMirrorInternal(pixels);
    }

    // ==================== control thread 内部逻辑 ====================

    private void forceEnterFallbackTask() {
        // An existing fallback is left running, unlike handleRecoverStalledSource, which restarts
        // the capturer.
        if (!mInFallback) enterFallback();
    }

    private void handleForceEnterV4L2Fallback(String pkg) {
        if (!mStarted) return;
        // V4L2 is used only when not forced, supported, and the package is non-empty and
        // whitelisted; tryV4L2InBackground still brings the mirror up first.
        if (!mForceMirrorMode && mV4L2Supported
                && pkg != null && !pkg.isEmpty() && GameLayerWhiteList.contains(pkg)) {
            CastLog.w(TAG, "USB stall \u2192 V4L2 fallback for ".concat(pkg));
            tryV4L2InBackground(pkg);
            return;
        }
        CastLog.w(TAG, "USB stall \u2192 mirror fallback (pkg=" + pkg + " not whitelisted)");
        // Any other case, including a null or empty package, falls back to the mirror.
        if (!mInFallback) enterFallback();
    }

    private void handleForegroundPkgChange(String pkg) {
        if (!mStarted) return;
        // Repeated reports of the same package are dropped; postForegroundPkg has already filtered
        // out nulls.
        if (pkg.equals(mLastForegroundPkg)) return;
        mLastForegroundPkg = pkg;
        onAppSwitched(pkg);
    }

    void postForegroundPkg(String pkg) {
        if (pkg == null) return;
        Handler handler = mControlHandler;
        if (handler != null) handler.post(() -> handleForegroundPkgChange(pkg));
    }

    /**
     * countDown sits in finally so stop stops waiting even if doStop throws.
     */
    public void stopAndCountDown(CountDownLatch latch) {
        try {
            doStop();
        } finally {
            latch.countDown();
        }
    }

    /**
     * 前台包名变化 → 决策动作。
     * <ul>
     *   <li>白名单：SuperSpeed + 原始分辨率模式 + V4L2 可用时先尝试主源；
     *       否则 V4L2 可用时后台起 V4L2；都不满足则走 mirror</li>
     *   <li>非白名单：延迟释放 V4L2，走 mirror</li>
     * </ul>
     */
    private void onAppSwitched(String pkg) {
        // 强制 mirror 模式：前台切换一律 no-op
        if (mForceMirrorMode) return;

        // Three outcomes for whitelisted packages, in priority order: main source (A), background
        // V4L2 (B), otherwise mirror.
        boolean inWhiteList = GameLayerWhiteList.contains(pkg);
        if (inWhiteList) {
            // 白名单
            cancelV4L2Teardown();  // 取消延迟 V4L2 释放
            if (mUsbSuperSpeed && mOriginalPixelsMode && mV4L2Supported) {
                // Path A：SuperSpeed + 原始分辨率模式：停 V4L2，先尝试主源，失败再进 mirror
                if (mV4L2Controller != null) {
                    try { mV4L2Controller.stop(); } catch (Exception ignore) {}
                    mV4L2Controller = null;
                    mV4L2Pkg = null;
                }
                mV4L2Active = false;
                // Success does not exit fallback: any running mirror keeps feeding until
                // stopMirrorFromFirstFrame reports the main source's first frame.
                if (tryMainSource(pkg)) {
                    mMainSourcePending = true;
                } else if (!mInFallback) {
                    enterFallback();
                }
            } else if (mV4L2Supported) {
                // Path B：后台起 V4L2，mirror 先保证在跑
                if (mV4L2Controller != null && pkg.equals(mV4L2Pkg)) {
                    // 同一白名单应用的 controller 还在，复用
                    return;
                }
                tryV4L2InBackground(pkg);
            } else {
                // V4L2 unsupported: keep or restart the mirror; a capturer that previously failed
                // to start is retried here.
                if (mInFallback) {
                    if (mMirrorCapturer == null) {
                        if (mForcedPixels >= 0) startMirrorInternal(mForcedPixels);
                        else startMirrorWithConfig();
                    }
                } else {
                    enterFallback();
                }
            }
        } else {
            // 非白名单：mirror
            scheduleV4L2Teardown();  // 延迟释放 V4L2
            if(mInFallback) {
                if(mMirrorCapturer == null) {
                    if(mForcedPixels >= 0) startMirrorInternal(mForcedPixels);
                    else startMirrorWithConfig();
                }
            } else {
                enterFallback();
            }
        }
    }

    /** watchdog tick（500ms 周期）。
     *
     * <p>始终重新 postDelayed。mStallDriven=true 时做 stall 检测与主源恢复；
     * mStallDriven=false 时只在兜底中检测前台从 launcher 切走。
     */
    private void onWatchdogTick() {
        // Returning here also ends the tick chain, because the re-post below is skipped.
        if (!mStarted) return;

        if (mStallDriven) {

            long now = System.currentTimeMillis();
            // Example: last heartbeat at t, tick at t+3200 gives stallMs 3200, which is at least
            // 3000, so fallback starts.
            long stallMs = now - mLastDataTime;
            if (!mInFallback) {
                if (stallMs >= STALL_TIMEOUT_MS) {
                    CastLog.w(TAG, "main source stalled " + stallMs + "ms → mirror fallback");
                    enterFallback();
                }
            } else {
                // In fallback, heartbeats have resumed within the timeout, so the main source is
                // retried for any non-empty package other than the launcher, and fallback is left
                // only when the orchestrator reports success.
                if (stallMs < STALL_TIMEOUT_MS) {
                    String pkg = getCurrentForegroundPkg();
                    if (pkg != null && !pkg.isEmpty()
                            && !"com.bbk.launcher2".equals(pkg)) {
                        if (tryMainSource(pkg)) {
                            exitFallback();
                        }
                    }
                }
            }
        }

        // 兜底中前台从 launcher 切到其它包 → 走 onAppSwitched 重新决策
        if (!mStallDriven && mInFallback && "com.bbk.launcher2".equals(mLastForegroundPkg)) {
            String pkg = getCurrentForegroundPkg();
            if (pkg != null && !pkg.isEmpty()
                    && !pkg.equals(mLastForegroundPkg)
                    && !pkg.equals("com.bbk.launcher2")) {
                mLastForegroundPkg = pkg;
                onAppSwitched(pkg);
            }
        }

        // The next tick is re-posted on every pass; stop removes it before teardown.
        if (mControlHandler != null) {
            mControlHandler.postDelayed(mWatchdogTask, WATCHDOG_INTERVAL_MS);
        }
    }

    // ==================== 兜底动作 ====================

    /** 进入兜底：通知 orchestrator + 开 mirror。 */
    private void enterFallback() {
        // The flag is set before the orchestrator callback, so a nested enterFallback returns at
        // once.
        if (mInFallback) return;
        mInFallback = true;
        // 终止任何未完成的主源优先过渡态
        mMainSourcePending = false;
        if (mOrchestrator != null) {
            try { mOrchestrator.onEnterFallback(); }
            catch (Exception e) { ToStringHelper.logError(e, new StringBuilder("onEnterFallback error: "), TAG); }
        }
        // 停 mirror + V4L2（如有）
        if (mMirrorCapturer != null) { mMirrorCapturer.stop(); mMirrorCapturer = null; }
        if (mV4L2Controller != null) {
            try { mV4L2Controller.stop(); } catch (Exception ignore) {}
            mV4L2Controller = null;
            mV4L2Pkg = null;
        }
        mV4L2Active = false;
        // 起 mirror（有强制档位用档位，否则按配置）
        if (mForcedPixels >= 0) startMirrorInternal(mForcedPixels);
        else startMirrorWithConfig();
    }

    /** 退出兜底（主源恢复）。仅从 control thread 调用。 */
    private void exitFallback() {
        // Mirror and V4L2 are both stopped, and the orchestrator is notified only afterwards,
        // matching the onExitFallback contract.
        if (!mInFallback) return;
        mInFallback = false;
        mMainSourcePending = false;
        mV4L2Active = false;
        if (mMirrorCapturer != null) { mMirrorCapturer.stop(); mMirrorCapturer = null; }
        if (mV4L2Controller != null) {
            try { mV4L2Controller.stop(); } catch (Exception ignore) {}
            mV4L2Controller = null;
            mV4L2Pkg = null;
        }
        if (mOrchestrator != null) {
            try { mOrchestrator.onExitFallback(); }
            catch (Exception e) { ToStringHelper.logError(e, new StringBuilder("onExitFallback error: "), TAG); }
        }
    }

    /**
     * 后台启动 V4L2（mirror 先保证在跑）。
     */
    private void tryV4L2InBackground(String pkg) {
        // Step 1: 停当前 V4L2 实例(若有)。
        if (mV4L2Controller != null) {
            // Step 1 stops any previous controller, so at most one V4L2 controller exists.
            try { mV4L2Controller.stop(); } catch (Exception ignore) { }
            mV4L2Controller = null;
            mV4L2Pkg = null;
        }
        // 清前一 generation 的出帧状态
        mV4L2Active = false;

        // Step 2: mirror 接管渲染(若尚未)。
        if (!mInFallback) {
            // The mirror covers the gap until V4L2's first frame arrives, and stays on if V4L2
            // never delivers.
            enterFallback();
        } else if (mMirrorCapturer == null) {
            // 已在兜底但 mirror 未在跑：重启采集
            if (mForcedPixels >= 0) startMirrorInternal(mForcedPixels);
            else startMirrorWithConfig();
        }

        // 取屏幕分辨率
        int[] screenSize = getScreenSize();
        int sw = screenSize[0];
        int sh = screenSize[1];

        // generation 门控：旧 controller 的回调 gen 不匹配被丢弃
        final int gen = ++mV4L2Generation;

          mV4L2Controller = new V4L2HybridController();
          mV4L2Pkg = pkg;
          // Frame, stall and connect-result callbacks each carry gen; the frame and stall handlers
          // run off the control thread and post any state change back to it.
          mV4L2Controller.startForAoa(mContext, pkg,
              (payload, pts) -> onV4L2Frame(gen, sw, sh, payload, pts),
              () -> handleV4L2StallInAoa(gen),
              exitCode -> handleV4L2ConnectResult(gen, pkg, exitCode));
    }

    /**
     * 按档位（0/1/2）限制长边并选码率，启动 mirror 采集。
     */
    private void startMirrorInternal(int sizeLevel) {
          int[] dims = getScreenSize();
          boolean portrait = false;
          int captureW = dims[0];
          int captureH = dims[1];
          int maxLongEdge;
          int bitrate;
          // Level table: 0 caps the long edge at 1600 with 5600000 bps, 1 caps it at 2400 with
          // 8000000 bps, and 2 or any other value caps it at 3200.
          switch (sizeLevel) {
              case 0:
                  maxLongEdge = 1600;
                  bitrate = 5600000;
                  break;
              case 1:
                  maxLongEdge = 2400;
                  bitrate = 8000000;
                  break;
              case 2:
              default:
                  maxLongEdge = 3200;
                  bitrate = CastConfig.defaultBitrate;
                  break;
          }
          // Always true here, because every level sets a positive limit.
          if (maxLongEdge > 0) {
              if (captureH > captureW) {
                  portrait = true;
              }
              int longEdge = portrait ? captureH : captureW;
              int shortEdge = portrait ? captureW : captureH;
              // Example at level 0 on 1080x2400: shortEdge = 1080*1600/2400 = 720, so the capture
              // is 720x1600.
              if (longEdge > maxLongEdge) {
                  // 按长边等比缩放，短边取偶数
                  shortEdge = shortEdge * maxLongEdge / longEdge;
                  if (shortEdge % 2 != 0) {
                      shortEdge--;
                  }
              } else {
                  // Already within the limit: the limit takes the real long edge, so the size is
                  // unchanged.
                  maxLongEdge = longEdge;
              }
              captureW = portrait ? shortEdge : maxLongEdge;
              captureH = portrait ? maxLongEdge : shortEdge;
          }

          mMirrorCapturer = new GameLayerCapturer();
          // The frame listener is set before startMirror, so the first encoded frames already
          // reach routeMirrorH265.
          mMirrorCapturer.setH265FrameListener(this::routeMirrorH265);

          boolean ok = mMirrorCapturer.startMirror(mContext, captureW, captureH, bitrate);
          // On failure the field is left null; callers that find the capturer null retry later.
          if (!ok) {
              CastLog.e(TAG, "mirror capturer start failed for pixels=" + sizeLevel);
              mMirrorCapturer = null;
          } else {
              onMirrorStarted(captureW, captureH);
          }
    }

    /** 按配置的长边上限缩放屏幕尺寸，启动 mirror 采集。 */
    private void startMirrorWithConfig() {
        int[] screenSize = getScreenSize();
        boolean portrait = false;
        int downW = screenSize[0];
        int downH = screenSize[1];
        // The long-edge limit comes from configuration; a value of 0 or less leaves the screen
        // size unscaled.
        int maxLongEdge = CastConfig.getBaseWidth(2);
        if (maxLongEdge > 0) {
            if (downH > downW) {
                portrait = true;
            }
            int longEdge = portrait ? downH : downW;
            int shortEdge = portrait ? downW : downH;
            if (longEdge > maxLongEdge) {
                // 按长边等比缩放，短边取偶数
                shortEdge = shortEdge * maxLongEdge / longEdge;
                if (shortEdge % 2 != 0) {
                    shortEdge--;
                }
            } else {
                maxLongEdge = longEdge;
            }
            downW = portrait ? shortEdge : maxLongEdge;
            downH = portrait ? maxLongEdge : shortEdge;
        }

        mMirrorCapturer = new GameLayerCapturer();
        mMirrorCapturer.setH265FrameListener(this::routeMirrorH265);
        // Uses the bitrate given to start, unlike the fixed-level path, which picks its bitrate
        // from the level table.
        boolean ok = mMirrorCapturer.startMirror(mContext, downW, downH, mMirrorBitrate);
        if (!ok) {
            CastLog.e(TAG, "mirror capturer start failed for " + downW + "x" + downH);
            mMirrorCapturer = null;
        } else {
            onMirrorStarted(downW, downH);
        }
    }

    /** 调 orchestrator 的 onTryMainSource；失败返回 false。 */
    private boolean tryMainSource(String pkg) {
        // Exceptions from the orchestrator count as failure, so callers fall back to the mirror
        // instead of propagating them.
        if (mOrchestrator != null) {
            try { return mOrchestrator.onTryMainSource(pkg); }
            catch (Exception e) { ToStringHelper.logError(e, new StringBuilder("onTryMainSource error: "), TAG); return false; }
        }
        return false;
    }

    /** mirror 帧：仅在兜底中且 V4L2 未出帧时转发。 */
    void routeMirrorH265(byte[] data, int width, int height, boolean isKeyFrame) {
        // Runs on the capturer's thread. Mirror frames are dropped outside fallback, and also once
        // V4L2 has delivered a frame, so only one source feeds the bridge.
        if (mInFallback && !mV4L2Active) {
            try {
                // The timestamp is uptime in milliseconds narrowed to int.
                AoaNativeBridge.nativeSendH265Frame(data, 0, data.length, (int) SystemClock.elapsedRealtime(), isKeyFrame);
            } catch (Exception e) {
                ToStringHelper.logError(e, new StringBuilder("routeMirrorH265 error: "), TAG);
            }
        }
    }

    /** V4L2 帧：仅在 V4L2 已出帧时转发。 */
    private void routeV4L2H265(byte[] data, int width, int height, boolean isKeyFrame) {
        // Unlike mirror frames, V4L2 frames are not gated on the fallback flag, only on V4L2
        // having produced a frame.
        if (!mV4L2Active) return;
        try {
            AoaNativeBridge.nativeSendH265Frame(data, 0, data.length, (int) SystemClock.elapsedRealtime(), isKeyFrame);
        } catch (Exception e) {
            ToStringHelper.logError(e, new StringBuilder("routeV4L2H265 error: "), TAG);
        }
    }

    // ==================== V4L2 fallback 内部方法 ====================

    /** 取消延迟释放 V4L2。 */
    private void cancelV4L2Teardown() {
        if (mControlHandler != null) {
            mControlHandler.removeCallbacks(mV4L2TeardownTask);
        }
    }

    /**
     * 延迟释放 V4L2（避免白名单抖动反复启停）。
     */
    private void scheduleV4L2Teardown() {
        if (mControlHandler == null) return;
        // The pending task is removed first, so at most one release is queued and each
        // non-whitelisted switch restarts the 2000 ms delay.
        mControlHandler.removeCallbacks(mV4L2TeardownTask);
        mControlHandler.postDelayed(mV4L2TeardownTask, V4L2_TEARDOWN_DELAY_MS);
    }

    /**
     * 延迟释放 V4L2：执行时前台又回到白名单则保留。
     */
    private void doV4L2Teardown() {
        if (!mStarted) return;
        // The foreground is re-read at run time, so a return to any whitelisted package keeps the
        // controller.
        String fg = getCurrentForegroundPkg();
        if (fg != null && GameLayerWhiteList.contains(fg)) {
            return;
        }

        // Captured before clearing: if V4L2 was the live source with no mirror running, stopping
        // it would leave no stream, so fallback restarts the mirror.
        boolean v4l2WasFeeding = mV4L2Active && !mInFallback;
        // 停当前 V4L2 controller
        if (mV4L2Controller != null) {
            try { mV4L2Controller.stop(); } catch (Exception ignore) { }
            mV4L2Controller = null;
            mV4L2Pkg = null;
        }
        mV4L2Active = false;
        if (v4l2WasFeeding) enterFallback();

    }

    /**
     * V4L2 帧回调：首帧置出帧标记并通知 control thread，然后转发帧。
     */
    private void onV4L2Frame(int gen, int width, int height, byte[] payload, long pts) {
        // Runs on the controller's callback thread; frames from older generations are dropped.
        if (gen != mV4L2Generation) return;
        if (!mV4L2Active) {
            // Only the first frame flips the flag and posts activation; later frames skip straight
            // to forwarding.
            mV4L2Active = true;
            Handler handler = mControlHandler;
            if (handler != null) {
                handler.post(() -> handleV4L2Activated(gen));
            }
        }
        // Forwarded immediately; setting the flag has already stopped mirror frames from being
        // forwarded, even before the control thread stops the capturer.
        routeV4L2H265(payload, width, height, false);
    }

    /**
     * V4L2 后台编码器已出帧：停 mirror、退出兜底并通知 orchestrator。
     */
    private void handleV4L2Activated(int gen) {
        if (gen != mV4L2Generation) return;
        if (mForceMirrorMode) return;

        // The mirror capturer stops and fallback clears without exitFallback, so the V4L2
        // controller keeps running and onExitFallback is not sent.
        if (mMirrorCapturer != null) {
            mMirrorCapturer.stop();
            mMirrorCapturer = null;
        }
        mInFallback = false;
        if (mOrchestrator != null) {
            try {
                mOrchestrator.onV4L2Activated();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * V4L2 stall：停 V4L2、确保 mirror 在跑并通知 orchestrator。
     */
    private void handleV4L2Stall(int gen) {
        if (gen != mV4L2Generation) return;
        if (mForceMirrorMode) {
            return;
        }
        if (mV4L2Controller != null) {
            try { mV4L2Controller.stop(); } catch (Exception ignore) { }
            mV4L2Controller = null;
            mV4L2Pkg = null;
        }
        // mV4L2Active was already cleared by handleV4L2StallInAoa, so mirror frames flow as soon
        // as the fallback flag is set.
        mInFallback = true;
        // Restarts the mirror only if none is running, for example after handleV4L2Activated
        // stopped it.
        if (mMirrorCapturer == null) {
            if (mForcedPixels >= 0) startMirrorInternal(mForcedPixels);
            else startMirrorWithConfig();
        }
        // 通知 orchestrator 已退回 mirror
        if (mOrchestrator != null) {
            try { mOrchestrator.onV4L2Stalled(); } catch (Exception ignore) {}
        }
    }

    /**
     * AOA 模式下 V4L2 stall 回调：清出帧标记后切到 control thread 处理。
     */
    private void handleV4L2StallInAoa(int gen) {
        if (gen != mV4L2Generation) return;
        CastLog.w(TAG, "V4L2 stalled in AOA mode, switching to mirror");
        // Cleared on the callback thread before posting, so forwarding switches away from V4L2
        // frames without waiting for the control thread.
        mV4L2Active = false;
        // 切回 control thread 走 stall 处理
        Handler handler = mControlHandler;
        if (handler != null) {
            handler.post(() -> handleV4L2Stall(gen));
        }
    }

    /** 释放本 generation 的 V4L2 controller。 */
    private void handleV4L2Release(int gen) {
        if (gen != mV4L2Generation) return;
        // Runs on the control thread; the gen check keeps a late failure from releasing a newer
        // controller.
        if (mV4L2Controller != null) {
            try { mV4L2Controller.stop(); } catch (Exception ignore) {}
            mV4L2Controller = null;
            mV4L2Pkg = null;
        }
    }

    /** V4L2 连接结果：非零表示失败，mirror 保持并释放 V4L2。 */
    private void handleV4L2ConnectResult(int gen, String pkg, int exitCode) {
        if (gen != mV4L2Generation) return;
        // Exit code 0 needs no action: the mirror started in tryV4L2InBackground keeps running
        // until V4L2's first frame.
        if (exitCode != 0) {
            CastLog.w(TAG, "V4L2 connect failed, mirror stays");
            Handler handler = mControlHandler;
            if (handler != null) {
                handler.post(() -> handleV4L2Release(gen));
            }
        }
    }

    // ==================== 旋转/前台监听 ====================

    /** 注册 IRotationWatcher；失败时只记日志。 */
    private void registerRotationWatcher() {
        try {
            mWindowManagerEx = mServiceManager.getWindowManager();
            if (mWindowManagerEx == null) {
                CastLog.e(TAG, "registerRotationWatcher: WindowManagerEx null");
                return;
            }
            mLastRotation = mWindowManagerEx.getRotation();
            // Called on a binder thread; it only filters unchanged rotations and posts the change
            // to the control thread.
            mRotationWatcher = new IRotationWatcher.Stub() {
                @Override
                public void onRotationChanged(int rotation) {
                    int prev = mLastRotation;
                    boolean wasFallback = mInFallback;
                    if(rotation == mLastRotation) return;
                    if(mControlHandler != null) mControlHandler.post(() -> handleRotationChange(rotation));
                }
            };
            // Registered for display 0.
            mWindowManagerEx.registerRotationWatcher(mRotationWatcher, 0);
        } catch (Exception e) {
            ToStringHelper.logError(e, new StringBuilder("registerRotationWatcher failed: "), TAG);
        }
    }

    /** 旋转变化：兜底中重启 mirror 采集。 */
    final void handleRotationChange(int rotation) {
        if (!mStarted) return;
        // Checked again on the control thread, because several posts can queue before
        // mLastRotation is updated; only the first applies.
        if (rotation == mLastRotation) return;
        mLastRotation = rotation;
        // The capturer is rebuilt so the size is recomputed from the rotated screen, e.g. 720x1600
        // becomes 1600x720 when 1080x2400 turns landscape; outside fallback only the rotation is
        // recorded.
        if (mInFallback && mMirrorCapturer != null) {
            mMirrorCapturer.stop();
            mMirrorCapturer = null;
            if (mForcedPixels >= 0) startMirrorInternal(mForcedPixels);
            else startMirrorWithConfig();
        }
    }

    /** 反注册旋转监听。 */
    private void unregisterRotationWatcher() {
        if (mWindowManagerEx != null && mRotationWatcher != null) {
            try {
                mWindowManagerEx.unregisterRotationWatcher(mRotationWatcher);
            } catch (Exception e) {
                ToStringHelper.logError(e, new StringBuilder("unregisterRotationWatcher failed: "), TAG);
            }
        }
        // Both references are dropped even when unregistering fails, so a later start registers a
        // fresh watcher.
        mRotationWatcher = null;
        mWindowManagerEx = null;
    }

    // ==================== 工具方法 ====================

    /** 调 ForegroundAppMonitor.refreshForegroundPackage；失败返回 null。 */
    private String getCurrentForegroundPkg() {
        try {
            // Returns null when the lookup throws; callers treat null as "no decision".
            return ForegroundAppMonitor.refreshForegroundPackage();
        } catch (Exception e) {
            ToStringHelper.logError(e, new StringBuilder("getCurrentForegroundPkg error: "), TAG);
            return null;
        }
    }

    /** 取 DefaultDisplay 真实尺寸；失败时用 start 传入的尺寸。 */
    private int[] getScreenSize() {
        int w = mWidth;
        int h = mHeight;
        try {
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                DisplayMetrics dm = new DisplayMetrics();
                // getRealMetrics gives the full display size in the current orientation, which is
                // why rotation restarts produce swapped dimensions.
                wm.getDefaultDisplay().getRealMetrics(dm);
                w = dm.widthPixels;
                h = dm.heightPixels;
            }
        } catch (Exception e) {
            // On failure the size passed to start is used, which does not follow later rotation.
            ToStringHelper.logError(e, new StringBuilder("getScreenSize error: "), TAG);
        }
        return new int[]{w, h};
    }

    public boolean isInFallback() { return mInFallback; }

    /**
     * 是否处于强制 mirror 模式。
     */
    public boolean isForceMirrorMode() {
        return mForceMirrorMode;
    }
    public boolean isStarted() { return mStarted; }

    public void stop() {
        if (!mStarted) return;
        // 先置 mStarted=false，再 post stop 任务
        mStarted = false;
        if (mControlHandler != null) {
            mControlHandler.removeCallbacks(mWatchdogTask);

            CountDownLatch latch = new CountDownLatch(1);
            // The wait is bounded: after 3 seconds stop returns even if doStop has not finished on
            // the control thread.
            mControlHandler.post(() -> stopAndCountDown(latch));
            try {
                // 最多同步等待 3s，让 doStop 在 control thread 上执行完
                latch.await(3, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
                // The interrupt flag is restored so the caller can still see it.
                Thread.currentThread().interrupt();
            }
        } else {
            // Without a control handler, teardown runs directly on the caller's thread.
            doStop();
        }
    }

    /**
     * 控制器停止（control thread 内执行）。
     *
     * 1. 移除前台监听
     * 2. 取消延迟释放 V4L2 任务、反注册旋转监听
     * 3. 停 mirror capturer 和 V4L2 controller
     * 4. 重置状态，generation 自增使在途 V4L2 回调作废
     * 5. quitSafely control thread
     */
    private void doStop() {
        if (mFgListener != null) {
            // Removes the listener directly from the monitor's listener collection.
            ProcessMonitorHolder.monitor.listeners.remove(mFgListener);
            mFgListener = null;
        }
        if (mControlHandler != null) {
            mControlHandler.removeCallbacks(mV4L2TeardownTask);
        }
        unregisterRotationWatcher();
        if (mMirrorCapturer != null) {
            mMirrorCapturer.stop();
            mMirrorCapturer = null;
        }
        if (mV4L2Controller != null) {
            try { mV4L2Controller.stop(); } catch (Exception ignore) {}
            mV4L2Controller = null;
            mV4L2Pkg = null;
        }
        mInFallback = false;
        mMainSourcePending = false;
        mV4L2Active = false;
        mForceMirrorMode = false;
        mForcedPixels = -1;
        mOriginalPixelsMode = false;
        // generation 自增，丢弃在途回调
        mV4L2Generation++;
        mAvcMirror = false;
        mMirrorW = mMirrorH = 0;

        // 退出 HandlerThread（quitSafely 让已到期任务执行完）
        if (mControlThread != null) {
            // quitSafely lets messages already due run, and these return early because mStarted is
            // false; delayed ones are discarded.
            mControlThread.quitSafely();
            mControlThread = null;
            mControlHandler = null;
        }
    }
}
