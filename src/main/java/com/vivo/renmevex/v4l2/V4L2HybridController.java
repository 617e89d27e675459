package com.vivo.renmevex.v4l2;

import android.content.Context;
import android.media.MediaCodec;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.vivo.renmevex.aoa.GameLayerWhiteList;
import com.vivo.renmevex.cast.common.CastConfig;
import com.vivo.renmevex.cast.common.EncodeParams;
import com.vivo.renmevex.cast.common.bean.Device;
import com.vivo.renmevex.cast.common.bean.Options;
import com.vivo.renmevex.cast.common.bean.ScreenInfo;
import com.vivo.renmevex.cast.common.utils.ActivityChangeListener;
import com.vivo.renmevex.cast.common.utils.AppSwitchHolder;
import com.vivo.renmevex.cast.common.utils.AppSwitchUtils;
import com.vivo.renmevex.cast.common.utils.ForegroundPackageListener;
import com.vivo.renmevex.cast.source.encode.EncodeConfig;
import com.vivo.renmevex.cast.source.encode.FrameListener;
import com.vivo.renmevex.cast.source.encode.ScreenCaptureManager;
import com.vivo.renmevex.util.AppUtils;
import com.vivo.renmevex.util.HardwareEncoderUtils;

import app.cast.SessionHolder;
import com.vivo.sdk.vivocastsdk.utils.CastLog;
import aoa.handlers.StatsOverlay;
import game.SceneListener;
import game.SceneSignalHub;
import app.tracking.ModeStatsHolder;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.IntConsumer;

/**
 * Hybrid encoder: runs a V4L2 pipeline and uses the inherited Encoder as an H264 fallback. Most
 * state changes run on the control thread, but FrameSinkAdapter also writes mState from the V4L2
 * frame callback.
 */
public class V4L2HybridController extends com.vivo.renmevex.cast.source.encode.Encoder implements V4L2FrameAdapter.StatusListener {

    private static final String TAG = "V4L2HybridController";

    // Encoder name from a MediaCodec probe, cached for resolveParams().
    private String mEncoderName;

    // Timeouts
    private static final long V4L2_CONNECT_TIMEOUT_MS = 2000;
    private static final long STOP_TIMEOUT_MS = 5000; // Max wait for control-thread teardown
    private static final long V4L2_FIRST_FRAME_TIMEOUT_MS = 3000;
    private static final long V4L2_STALL_THRESHOLD_MS = 1000;
    private static final long V4L2_RECONNECT_DELAY_MS = 3000;
    /**
     * Also used as the first-frame timeout when in AOA mode with a V4L2-whitelisted package (see
     * firstFrameTimeoutMs).
     */
    private static final long V4L2_STALL_THRESHOLD_GAME_MS = 5000; // game-layer whitelist scenario
    /**
     * A LOCKED result is retried every 500ms until the connect succeeds or fails for another
     * reason.
     */
    private static final long LOCKED_RETRY_INTERVAL_MS = 500;
    /**
     * The watchdog re-posts itself at this interval until the state is STOPPED.
     */
    private static final long WATCHDOG_INTERVAL_MS = 500;

    // States
    private static final int STATE_INIT = 0;
    /**
     * FrameSinkAdapter compares mState against the raw values 1, 2, 3 and 5, so these numbers must
     * not change.
     */
    private static final int STATE_V4L2_WAITING = 1;       // connected, waiting for first frame
    private static final int STATE_V4L2_ACTIVE = 2;
    private static final int STATE_H264_FALLBACK = 3;
    private static final int STATE_STOPPED = 4;
    private static final int STATE_V4L2_STALLED = 5;  // frames stopped, V4L2 connected but not sending

    // Control thread
    private HandlerThread mControlThread;
    Handler mControlHandler;

    // Downstream frame listener
    FrameListener mDownstreamListener;

    // V4L2 components
    private V4L2EncoderPipeline mV4L2Pipeline;
    V4L2FrameAdapter mV4L2Adapter;

    /**
     * Volatile because it is written on the control thread and the frame callback and read by the
     * H264 thread.
     */
    volatile int mState = STATE_INIT;

    // Resolution update
    private Device mCachedDevice;
    private Options mCachedOption;

    // AOA mode: stall callback + stall threshold
    boolean mAoaMode = false;
    private String mModePrefix = "wifi";
    private Runnable mAoaStallCallback;

    // H264 fallback
    private volatile boolean mH264Running = false;

    // Watchdog
    volatile long mLastV4L2FrameTime = 0;

    // Whether the last frame sent downstream was a keyframe.
    volatile boolean mLastSentFrameKeyframe = false;

    // 1s window counter of raw V4L2 frame delivery.
    long mDiagLastTime = 0;
    int mDiagFrameCount = 0;

    private volatile String mCurrentPkg;

    // Cached V4L2 pipeline params (for updateParams skip-identical check)
    private int mCurWidth = -1;
    /**
     * Hold the values openV4L2 last started the pipeline with; compared against in
     * applyConfigChange.
     */
    private int mCurHeight = -1;
    private int mCurBitrate = -1;
    private int mCurFrameRate = -1;
    // Pipeline creation timestamp (currentTimeMillis): skip redundant updates right after create
    private volatile long mV4L2PipelineCreateTime = 0;

    // Timeout tasks
    final Runnable mFirstFrameTimeoutTask = this::onV4L2FirstFrameTimeout;
    /**
     * These tasks are final fields so removeCallbacks gets the same Runnable instance that was
     * posted. A fresh method reference each time would not be matched and would stay queued.
     */
    private final Runnable mWatchdogTask = this::onWatchdogTick;
    private final Runnable mLockedRetryTask = this::onLockedRetry;
    private final Runnable mReconnectV4L2Task = this::doReconnectV4L2;

    // Foreground package change listener
    private ForegroundPackageListener mFgListener;

    // Activity change listener: drives V4L2 <-> H264 switching when the foreground Activity
    // of one app enters or leaves the game layer.
    private ActivityChangeListener mFgActivityListener;
    // Most recently seen foreground Activity class; used by isForegroundNonGameActivity.
    private volatile String mLastActivityCls;

    @Override
    public void init(Map options) {
        super.init(options);
    }

    @Override
    public void setOption(Options option) {
        super.setOption(option);
        mCachedOption = option;
    }

    @Override
    public void setDevice(Device device) {
        super.setDevice(device);
        mCachedDevice = device;
    }

    @Override
    public void onRotationChanged(int rotation) {
        super.onRotationChanged(rotation);
        Handler handler = mControlHandler;
        if (handler != null) {
            // Re-evaluated on the control thread. Skipped before start() or after stop() has
            // cleared the handler.
            handler.post(this::applyConfigChange);
        }
    }

    @Override
    public void setConfigChanged() {
        super.setConfigChanged();
        Handler handler = mControlHandler;
        if (handler != null) {
            handler.post(this::applyConfigChange);
        }
    }

    @Override
    public void setConfigChangedBackgroundScreen() {
        super.setConfigChangedBackgroundScreen();
        Handler handler = mControlHandler;
        if (handler != null) {
            handler.post(this::applyConfigChange);
        }
    }

    // -- Config change handling (resolution / quality / rotation) --

    private void applyConfigChange() {
        // Order matters: downgrade first, then upgrade, and only then tune the parameters of a
        // live pipeline.
        if (mState == STATE_STOPPED) return;

        boolean v4l2Allowed = isV4L2Allowed();
        // V4L2 no longer allowed: downgrade to H264
        if (!v4l2Allowed && (mState == STATE_V4L2_ACTIVE || mState == STATE_V4L2_WAITING)) {
            disconnectV4L2();
            mState = STATE_H264_FALLBACK;
            startH264();
            return;
        }
        // V4L2 allowed again: upgrade back to V4L2
        if (v4l2Allowed && mState == STATE_H264_FALLBACK
                && mCurrentPkg != null && GameLayerWhiteList.containsV4L2(mCurrentPkg)) {
            int[] params = resolveParams();
            if (params != null) startV4L2(params);
            return;
        }

        // Parameter updates only apply to a connected pipeline.
        if (mV4L2Pipeline == null || mV4L2Adapter == null) return;
        // Don't update params within 1s after the pipeline was created
        if (System.currentTimeMillis() - mV4L2PipelineCreateTime < 1000) return;

        int[] params = resolveParams();
        if (params == null) return;

        // params layout: {width, height, bitrate, frameRate}.
        int newW = params[0], newH = params[1], newBr = params[2], newFr = params[3];

        // Skip if image params unchanged
        if (newW == mCurWidth && newH == mCurHeight
                && newFr == mCurFrameRate && newBr == mCurBitrate) {
            return;
        }

        // Bitrate-only change: try updating the bitrate first
        if (newW == mCurWidth && newH == mCurHeight && newFr == mCurFrameRate
                && mV4L2Pipeline.updateBitrate(newBr)) {
            // Cached only if the pipeline accepted the new bitrate. Otherwise this falls through
            // to a full rebuild. Example: 1080x2400 at 60fps with only the bitrate changing from
            // 20M to 10M goes through updateBitrate.
            mCurBitrate = newBr;
            return;
        }

        rebuildV4L2(params);
    }

    // -- State transitions --
    //
    // doStart():
    //   params -> resolveParams() -> startV4L2(params) for a V4L2-whitelisted foreground app
    //   otherwise startH264() directly, state=H264_FALLBACK
    //
    // startV4L2(params):
    //   disconnectV4L2() -> openV4L2(params)
    //   SUCCESS -> enterWaiting()
    //   LOCKED -> H264 + scheduleLockedRetry()
    //   FAILED -> H264 only
    //
    // enterWaiting():
    //   state=V4L2_WAITING, lastFrameTime=now, startH264()
    //   postDelayed(firstFrameTimeoutTask), postDelayed(watchdogTask, 500)
    //
    // onFrame():
    //   keyframe in WAITING/H264_FALLBACK/STALLED -> ACTIVE, activateV4L2() stops H264
    //   ACTIVE -> send frames downstream
    //
    // onWatchdogTick() (500ms periodic):
    //   gap > V4L2_STALL_THRESHOLD_MS (AOA whitelist: GAME_MS) -> STALLED, pipeline kept
    //
    // State diagram:
    //   STATE_V4L2_WAITING   -> first keyframe -> STATE_V4L2_ACTIVE
    //   STATE_V4L2_ACTIVE    -> frame gap -> STATE_V4L2_STALLED
    //   STATE_V4L2_ACTIVE    -> non-game activity / non-V4L2 app -> STATE_H264_FALLBACK
    //   STATE_H264_FALLBACK  -> keyframe -> STATE_V4L2_ACTIVE
    //   STATE_V4L2_WAITING   -> first-frame timeout -> STATE_H264_FALLBACK

    @Override
    public void start(FrameListener downstream) {
        mDownstreamListener = downstream;
        mAoaTransport = false;
        mState = STATE_INIT;
        // Each start creates its own control thread; doStop quits it.
        mControlThread = new HandlerThread("V4L2-control");
        mControlThread.start();
        mControlHandler = new Handler(mControlThread.getLooper());
        // doStart runs on the control thread, so it is serialized with every later posted handler.
        mControlHandler.post(this::doStart);
    }

    private void doStart() {
        int[] params = resolveParams();
        // On this early return no foreground, activity or scene listener is registered. The
        // session then stays on H264.
        if (params == null) {
            CastLog.i(TAG, "resolveParams failed \u2192 H264 only");
            mState = STATE_H264_FALLBACK;
            startH264();
            return;
        }
        // Register foreground package listener
        AppSwitchUtils appSwitch = AppSwitchHolder.appSwitchUtils;
        appSwitch.register(SessionHolder.instance.getContext());
        mFgListener = this::onForegroundPkgChanged;
        appSwitch.addForegroundListener(mFgListener);
        // Register activity listener (drives V4L2<->H264)
        registerFgActivityListener();
        // Register scene hold/release listener
        SceneSignalHub.instance.registerCallback(mSceneListener);
        // Get current foreground package, then decide V4L2 vs H264.
        String curPkg = AppSwitchUtils.refreshForegroundPackageName();
        // Only a whitelisted foreground package starts V4L2. mCurrentPkg stays null otherwise.
        if (isV4L2Allowed() && GameLayerWhiteList.containsV4L2(curPkg)) {
            mCurrentPkg = curPkg;
            startV4L2(params);
        } else {
            mState = STATE_H264_FALLBACK;
            startH264();
        }
    }

    /**
     * Runs on the control thread, or on the caller's thread when stop() finds no handler.
     */
    private void doStop() {
        // Unregister scene listener
        SceneSignalHub.instance.callbacks.remove(mSceneListener);
        // Cleared after unregistering, so no late hold can set it again through this listener.
        mSceneHold = false;
        // Idempotent: if already stopped and nothing to release, return
        if (mState == STATE_STOPPED && mV4L2Pipeline == null
                && mV4L2Adapter == null && !mH264Running) {
            if (mControlThread != null) { mControlThread.quitSafely(); mControlThread = null; }
            return;
        }
        // AOA mode leaves the mode statistics untouched.
        if (!mAoaMode) {
            try { ModeStatsHolder.INSTANCE.switchMode(null); } catch (Throwable ignored) {}
        }
        if (mV4L2Pipeline != null) { mV4L2Pipeline.stop(); mV4L2Pipeline = null; }
        if (mV4L2Adapter != null) { mV4L2Adapter.reset(); mV4L2Adapter = null; }
        stopH264();
        mDownstreamListener = null;
        // quitSafely delivers messages that are already due and drops delayed ones that are still
        // pending.
        if (mControlThread != null) { mControlThread.quitSafely(); mControlThread = null; }
    }

    /**
     * Enters WAITING with H264 running, so the mirror has frames until the first V4L2 keyframe.
     */
    private void enterWaiting() {
        mState = STATE_V4L2_WAITING;
        // Baseline for the watchdog's frame-gap measurement.
        mLastV4L2FrameTime = System.currentTimeMillis();
        if (mCachedDevice != null) {
            mCachedDevice.setRotationListener(this);
        }
        startH264(); // prepare fallback
        // Removed before re-posting so only one timeout and one watchdog chain exist. A second
        // watchdog chain would double the tick rate.
        mControlHandler.removeCallbacks(mFirstFrameTimeoutTask);
        mControlHandler.removeCallbacks(mWatchdogTask);
        mControlHandler.postDelayed(mFirstFrameTimeoutTask, firstFrameTimeoutMs()); // 3s (AOA game-layer whitelist 5s)
        mControlHandler.postDelayed(mWatchdogTask, WATCHDOG_INTERVAL_MS);
    }

    // Runs on the control thread once the first keyframe moved the state to ACTIVE.
    final void activateV4L2() {
        // FrameSinkAdapter already set ACTIVE before posting this. If another transition ran in
        // between, nothing is activated.
        if (mState == STATE_STOPPED) return;
        if (mState != STATE_V4L2_ACTIVE) return;
        mControlHandler.removeCallbacks(mFirstFrameTimeoutTask);
        if (!mAoaMode) {
            try { ModeStatsHolder.INSTANCE.switchMode("v4l2"); } catch (Throwable ignored) {}
        }
        // Safe to stop H264 here: the H264 thread forwards nothing while ACTIVE, so frames are
        // never duplicated downstream.
        stopH264();
        updateSpeedWindowMode(true);
        boostLayerServiceQos();
        AppUtils.setAutoHighlightMode(SessionHolder.instance.getContext(), true);
        if (mCachedDevice != null) {
            mCachedDevice.setRotationListener(this);
        }
    }

    // Raises the QoS of the layer service and the V4L2 encoder service via VideoPolicyManager (reflection).
    private void boostLayerServiceQos() {
        // Each policy is applied separately; one failing invoke does not skip the other.
        String[] policies = {"setProcessQos&processName:/system/bin/layerservice&qos:1&enable:1",
                "setProcessQos&processName:/vendor/bin/hw/vendor.v4l2encoder-service&qos:1&enable:1"};
        try {
            // Reflective lookup; if the class or method is absent, the outer catch reports it and
            // V4L2 continues.
            Class<?> managerClass = Class.forName("com.vivo.videopolicy.VideoPolicyManager");
            Object manager = managerClass.newInstance();
            Method setPolicy = managerClass.getMethod("setPolicyParameters", String.class);
            for (String policy : policies) {
                try {
                    setPolicy.invoke(manager, policy);
                } catch (Exception e) {
                    CastLog.e(TAG, "layerQos boost failed for " + policy + ": " + e.getMessage());
                }
            }
        } catch (Exception e) {
            CastLog.e(TAG, "layerQos boost failed: ", e);
        }
    }

    // -- Build/release V4L2 pipeline --

    private int openV4L2(int[] params) {
        // Overwrites mV4L2Pipeline without stopping it. Callers must release any old pipeline
        // first: startV4L2 and rebuildV4L2 do, and onLockedRetry returns early if one exists.
        mV4L2Pipeline = V4L2EncoderPipeline.create();
        // Arguments are the adapter, -1/-1 size, 20 Mbps, 60 fps, the connect timeout and the
        // package. rc 0 is success, 2 is LOCKED, anything else is a failure.
        int rc = mV4L2Pipeline.start(mV4L2Adapter, -1, -1, 20_000_000, 60,
                V4L2_CONNECT_TIMEOUT_MS, mCurrentPkg);
        if (rc == 0) {
            // Cache the requested settings, so applyConfigChange rebuilds only when they change.
            mCurWidth = params[0];
            mCurHeight = params[1];
            mCurBitrate = params[2];
            mCurFrameRate = params[3];
        } else {
            // Keeps the rule that a null pipeline means not connected.
            mV4L2Pipeline = null;
        }
        return rc;
    }

    /**
     * The adapter is only reset, not dropped, so its frame and status listeners stay attached.
     */
    private void disconnectV4L2() {
        if (mV4L2Pipeline != null) {
            mV4L2Pipeline.stop();
            mV4L2Pipeline = null;
        }
        if (mV4L2Adapter != null) {
            mV4L2Adapter.reset();
        }
    }

    private long firstFrameTimeoutMs() {
        // Example: AOA mode with a whitelisted package waits 5000ms; all other cases wait 3000ms.
        if (mAoaMode && mCurrentPkg != null && GameLayerWhiteList.containsV4L2(mCurrentPkg)) {
            return V4L2_STALL_THRESHOLD_GAME_MS;
        }
        return V4L2_FIRST_FRAME_TIMEOUT_MS;
    }

    /**
     * Runs on the control thread, posted by onForegroundPkgChanged.
     */
    private void onForegroundChanged(String pkg) {
        if (mState == STATE_STOPPED) return;
        // scene hold: login screen -> don't switch V4L2, stay H264 covering it
        if (!mAoaMode && mSceneHold) return;

        if (GameLayerWhiteList.containsV4L2(pkg)) {
            if (!isV4L2Allowed()) {
                // V4L2 not allowed: don't start V4L2, keep H264 mirror
                mControlHandler.removeCallbacks(mReconnectV4L2Task);
                mControlHandler.removeCallbacks(mFirstFrameTimeoutTask);
                disconnectV4L2();
                if (mState != STATE_H264_FALLBACK) {
                    mState = STATE_H264_FALLBACK;
                    startH264();
                }
                // The package is still recorded so applyConfigChange can upgrade once V4L2 becomes
                // allowed.
                mCurrentPkg = pkg;
                return;
            }
            // Same package with a live pipeline: keep it, skip teardown + re-create.
            if (pkg.equals(mCurrentPkg) && mV4L2Pipeline != null) {
                // Only the fallback state is re-armed; WAITING, ACTIVE and STALLED keep their
                // state.
                if (mState == STATE_H264_FALLBACK) {
                    // Restart the first-frame timeout so the watchdog re-detects frames.
                    mState = STATE_V4L2_WAITING;
                    mLastV4L2FrameTime = System.currentTimeMillis();
                    mControlHandler.removeCallbacks(mFirstFrameTimeoutTask);
                    mControlHandler.postDelayed(mFirstFrameTimeoutTask, firstFrameTimeoutMs());
                }
                return;
            }
            // Different package: fall back to H264 until the new pipeline produces frames.
            if (mState == STATE_V4L2_ACTIVE) {
                mState = STATE_H264_FALLBACK;
                startH264();
            }
            // Reconnect V4L2 (3s delay)
            mControlHandler.removeCallbacks(mReconnectV4L2Task);
            mCurrentPkg = pkg;
            mControlHandler.postDelayed(mReconnectV4L2Task, V4L2_RECONNECT_DELAY_MS);
        } else {
            // Non-V4L2 whitelist: don't start V4L2, keep H264 mirror
            mControlHandler.removeCallbacks(mReconnectV4L2Task);
            mControlHandler.removeCallbacks(mFirstFrameTimeoutTask);
            disconnectV4L2();
            if (mState != STATE_H264_FALLBACK) {
                mState = STATE_H264_FALLBACK;
                startH264();
            }
            updateSpeedWindowMode(false);
            // Cleared so the upgrade path in applyConfigChange and doReconnectV4L2 stay inactive.
            mCurrentPkg = null;
        }
    }

    private void startV4L2(int[] params) {
        mControlHandler.removeCallbacks(mReconnectV4L2Task); // cancel any pending reconnect
        disconnectV4L2(); // release stale pipeline; always create a fresh one
        // A fresh adapter per connect, wired to the same frame sink and status listener.
        mV4L2Adapter = new V4L2FrameAdapter();
        mV4L2Adapter.setFrameListener(mV4L2FrameSink);
        mV4L2Adapter.setStatusListener(this);

        int rc = openV4L2(params);
        if (rc == 0) {
            enterWaiting();
        } else if (rc == 2) {
            CastLog.i(TAG, "V4L2 LOCKED \u2192 H264 fallback + retry");
            mState = STATE_H264_FALLBACK;
            startH264(); // fallback first
            scheduleLockedRetry(); // retry periodically
        } else {
            CastLog.i(TAG, "V4L2 connect failed \u2192 H264 fallback");
            mState = STATE_H264_FALLBACK;
            startH264();
        }
    }

    /** Starts the H264 fallback encoder thread. */
    final void startH264() {
        // AOA mode skips H264 fallback (AOA mirror handles black screen)
        if (mAoaMode) {
            CastLog.i(TAG, "AOA mode: skip H264 fallback (mirror handles it)");
            return;
        }
        // The label is updated even when the H264 thread is already running.
        updateSpeedWindowMode(false);
        // Guards against a second fallback thread.
        if (mH264Running) return;
        mH264Running = true;
        try { ModeStatsHolder.INSTANCE.switchMode("vd"); } catch (Throwable ignored) {}
        mH264Thread = new Thread(this::runH264Fallback, "H264-fallback");
        mH264Thread.start();
    }

    // H264 fallback thread body: frames are forwarded only while V4L2 is not active.
    private void runH264Fallback() {
        try {
            super.start(new FrameListener() {
                @Override
                public void onFrame(byte[] data, long pts) {
                    // Frames are forwarded only in FALLBACK or WAITING, so H264 output never goes
                    // downstream while ACTIVE.
                    if (mState == STATE_H264_FALLBACK || mState == STATE_V4L2_WAITING) {
                        FrameListener downstream = mDownstreamListener;
                        if (downstream != null) {
                            downstream.onFrame(data, pts);
                        }
                    }
                }
            });
        } catch (IOException e) {
            CastLog.e(TAG, "H264 encode error: " + e.getMessage());
        }
        // Cleared when super.start returns or throws IOException.
        mH264Running = false;
    }

    private String resolveEncoderName() {
        // Probed once per instance. A failure caches "", so the probe is not retried.
        if (mEncoderName != null) return mEncoderName;
        MediaCodec codec = null;
        try {
            // An encoder is created only to read its name; it is released in the finally block.
            codec = MediaCodec.createEncoderByType(ScreenCaptureManager.mimeType);
            mEncoderName = codec.getName();
        } catch (Exception e) {
            // Encoder not found / creation failed: use default config
            CastLog.i(TAG, "resolveEncoderName failed, using default config: " + e.getMessage());
            mEncoderName = "";
        } finally {
            if (codec != null) {
                try { codec.release(); } catch (Exception ignored) {}
            }
        }
        return mEncoderName;
    }

    /**
     * Returns {width, height, bitrate, frameRate}, or null when there is no device or reading the
     * screen info fails.
     */
    private int[] resolveParams() {
        if (mCachedDevice == null) { CastLog.i(TAG, "resolveParams: device null"); return null; }
        int w, h;
        try {
            ScreenInfo info = mCachedDevice.getScreenInfo();
            w = info.getVideoSize().getWidth();
            h = info.getVideoSize().getHeight();
        } catch (Exception e) {
            CastLog.i(TAG, "resolveParams: getScreenInfo failed: " + e.getMessage());
            return null;
        }
        // Level 2 is used when no Options were set.
        int level = mCachedOption != null ? mCachedOption.getLevel() : 2;
        EncodeParams ep = CastConfig.getEncodeLadder(level, resolveEncoderName());
        return new int[]{w, h, ep.bitRate, ep.frameRate};
    }

    private void rebuildV4L2(int[] params) {
        // Stop the old pipeline and open a new one.
        if (mV4L2Pipeline != null) { mV4L2Pipeline.stop(); mV4L2Pipeline = null; }
        if (mV4L2Adapter != null) mV4L2Adapter.reset();
        int rc = openV4L2(params);
        // Reset even on success without a state change. An ACTIVE pipeline then gets a full stall
        // threshold to produce frames again.
        mLastV4L2FrameTime = System.currentTimeMillis();
        if (rc != 0) {
            CastLog.i(TAG, "V4L2 rebuild failed (" + rc + ") \u2192 H264 fallback");
            mState = STATE_H264_FALLBACK;
            startH264();
            if (rc == 2) {
                scheduleLockedRetry();
            }
        }
    }

    private void scheduleLockedRetry() {
        mControlHandler.postDelayed(mLockedRetryTask, LOCKED_RETRY_INTERVAL_MS);
    }

    private void stopH264() {
        Thread t = mH264Thread;
        // Nothing to stop: no running flag and no thread.
        if (!mH264Running && t == null) return;
        try {
            // Ends the inherited encoder so the fallback thread can return.
            super.stop();
        } catch (RuntimeException e) {
            CastLog.e(TAG, "H264 stop failed: " + e.getMessage());
        }
        if (t != null) {
            // Bounded join of 3.5s. The thread reference is dropped even if the join times out,
            // and an interrupt is re-flagged.
            try { t.join(3500); } catch (InterruptedException ie) { Thread.currentThread().interrupt(); }
            mH264Thread = null;
        }
        mH264Running = false;
    }

    @Override
    public void stop() {
        // Listeners are removed first so no new events are posted during shutdown.
        removeFgListenerLocked();
        removeFgActivityListenerLocked();
        // Set before anything else so every queued control-thread task returns early.
        mState = STATE_STOPPED;

        super.stop();

        if (mControlHandler != null) {
            mControlHandler.removeCallbacks(mFirstFrameTimeoutTask);
            mControlHandler.removeCallbacks(mWatchdogTask);
            mControlHandler.removeCallbacks(mLockedRetryTask);
            // Drops pending delayed tasks; the retry and reconnect chains end here.
            mControlHandler.removeCallbacks(mReconnectV4L2Task);

            CountDownLatch latch = new CountDownLatch(1);
            mControlHandler.post(() -> stopAndCountDown(latch));
            try {
                // Bounded wait: a stuck control thread must not block the caller
                if (!latch.await(STOP_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                    CastLog.i(TAG, "stop: doStop timed out after " + STOP_TIMEOUT_MS + "ms");
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } else {
            // Never started: teardown runs on the caller's thread.
            doStop();
        }
    }

    /** Control-thread half of stop(): tears down, then releases the waiting caller. */
    public void stopAndCountDown(CountDownLatch latch) {
        try {
            // Nulled on the control thread so later posts from callbacks see no handler
            // and are skipped.
            mControlHandler = null;
            removeFgListenerLocked();
            removeFgActivityListenerLocked();
            doStop();
        } finally {
            latch.countDown();
        }
    }

    /**
     * Safe to call twice: the second call finds mFgListener null.
     */
    private void removeFgListenerLocked() {
        if (mFgListener != null) {
            AppSwitchHolder.appSwitchUtils.foregroundListeners.remove(mFgListener);
            mFgListener = null;
        }
    }

    private void registerFgActivityListener() {
        // Registered at most once per instance.
        if (mFgActivityListener != null) return;
        mFgActivityListener = this::postActivityChange;
        CopyOnWriteArrayList<ActivityChangeListener> listeners = AppSwitchHolder.appSwitchUtils.activityListeners;
        if (!listeners.contains(mFgActivityListener)) {
            listeners.add(mFgActivityListener);
        }
    }

    // Activity change callback: handled on the control thread.
    private void postActivityChange(String pkg, String topActivityCls) {
        // Events without a package or class are dropped before posting.
        if (pkg == null || topActivityCls == null) return;
        Handler handler = mControlHandler;
        if (handler != null) {
            handler.post(() -> {
                // Written here and read by isForegroundNonGameActivity from the frame callback,
                // hence volatile.
                mLastActivityCls = topActivityCls;
                onForegroundActivityChanged(pkg, topActivityCls);
            });
        }
    }

    private void removeFgActivityListenerLocked() {
        if (mFgActivityListener != null) {
            AppSwitchHolder.appSwitchUtils.activityListeners.remove(mFgActivityListener);
            mFgActivityListener = null;
        }
        mLastActivityCls = null;
    }

    /**
     * Activity change within the foreground app: entering or leaving the game layer
     * (a different Activity of the same package) drives V4L2<->H264 here.
     */
    private void onForegroundActivityChanged(String pkg, String topActivityCls) {
        if (mState == STATE_STOPPED) return;
        if (pkg == null || topActivityCls == null) return;
        // AOA mode: activity signals ignored
        if (mAoaMode) return;
        // scene hold: ignore activity changes
        if (mSceneHold) return;

        if (GameLayerWhiteList.isGameActivity(pkg, topActivityCls)) {
            // Back in the game layer of the current package with a live pipeline:
            // restart the first-frame timeout to re-detect frames.
            if (pkg.equals(mCurrentPkg) && mV4L2Pipeline != null) {
                // Only FALLBACK and STALLED are re-armed; WAITING and ACTIVE are left running.
                if (mState == STATE_H264_FALLBACK || mState == STATE_V4L2_STALLED) {
                    mState = STATE_V4L2_WAITING;
                    mLastV4L2FrameTime = System.currentTimeMillis();
                    mControlHandler.removeCallbacks(mFirstFrameTimeoutTask);
                    mControlHandler.postDelayed(mFirstFrameTimeoutTask, firstFrameTimeoutMs());
                }
                return;
            }
            // game-layer Activity entry triggers a delayed V4L2 connect
            if (isV4L2Allowed()) {
                if (mState == STATE_V4L2_ACTIVE) {
                    mState = STATE_H264_FALLBACK;
                    startH264();
                }
                mControlHandler.removeCallbacks(mReconnectV4L2Task);
                mCurrentPkg = pkg;
                mControlHandler.postDelayed(mReconnectV4L2Task, V4L2_RECONNECT_DELAY_MS);
            }
            return;
        }

        // Left the game layer for a non-game Activity: H264 mirror covers, the V4L2 pipeline stays connected.
        CastLog.i(TAG, "activity left game layer: " + topActivityCls
                + " (pkg " + pkg + ") \u2192 H264 mirror covers, V4L2 kept");
        // The pipeline is kept, so returning to the game layer only needs a new keyframe.
        mControlHandler.removeCallbacks(mFirstFrameTimeoutTask);
        mControlHandler.removeCallbacks(mReconnectV4L2Task);
        // STALLED is preserved; both states already have H264 covering.
        if (mState != STATE_H264_FALLBACK && mState != STATE_V4L2_STALLED) {
            mState = STATE_H264_FALLBACK; // mirror covers while V4L2 may still be frozen/black
        }
        // No-op if H264 already runs, apart from the label update.
        startH264();
        updateSpeedWindowMode(false);
    }

    private void onForegroundPkgChanged(String pkg) {
        // Hops to the control thread; ignored before start or after stop.
        if (pkg == null) return;
        Handler handler = mControlHandler;
        if (handler == null) return;
        handler.post(() -> onForegroundChanged(pkg));
    }

    // delayed V4L2 reconnect after foreground stabilizes (3s delay)
    private void doReconnectV4L2() {
        if (mState == STATE_STOPPED) return;
        if (mCurrentPkg == null) return;
        // non-AOA mode: no reconnect during scene hold
        if (!mAoaMode) {
            if (mSceneHold) return;
        }

        // Re-check foreground pkg after 3s
        String freshPkg = AppSwitchUtils.refreshForegroundPackageName();
        // After the delay, connects only if the same whitelisted package is still in front.
        // Otherwise the attempt is dropped and H264 continues.
        if (!GameLayerWhiteList.containsV4L2(freshPkg) || !freshPkg.equals(mCurrentPkg)) {
            return;
        }

        int[] params = resolveParams();
        if (params == null) return;
        startV4L2(params);
    }

    private void onWatchdogTick() {
        // Returning without a re-post ends the watchdog chain.
        if (mState == STATE_STOPPED) return;

        // scene hold safety: a hold without a new signal for 120s is cleared
        if (!mAoaMode && mSceneHold) {
            SceneSignalHub hub = SceneSignalHub.instance;
            if (hub.isHolding
                    && SystemClock.elapsedRealtime() - hub.lastSignalTime >= 120_000) {
                String holdPkg = hub.holdPkg;
                hub.clearHold();
                handleSceneRelease(holdPkg);
            }
        }

        // Stall detection applies to ACTIVE only.
        if (mState == STATE_V4L2_ACTIVE) {
            // Game layer covered by a non-game Activity: degrade to H264, V4L2 stays connected.
            if (!mAoaMode && isForegroundNonGameActivity()) {
                CastLog.i(TAG, "watchdog: non-game activity front, degrade V4L2 \u2192 H264");
                mState = STATE_H264_FALLBACK;
                startH264();
                updateSpeedWindowMode(false);
                // Re-posted before the early return so the chain continues.
                mControlHandler.postDelayed(mWatchdogTask, WATCHDOG_INTERVAL_MS);
                return;
            }

            // Example: last frame at 10000, now 11200, gap 1200 > 1000, so STALLED. In AOA mode
            // with a whitelisted package the gap must exceed 5000.
            long gap = System.currentTimeMillis() - mLastV4L2FrameTime;
            // AOA with whitelisted games: threshold relaxed to 5s
            long threshold = V4L2_STALL_THRESHOLD_MS;
            if (mAoaMode && mCurrentPkg != null
                    && GameLayerWhiteList.containsV4L2(mCurrentPkg)) {
                threshold = V4L2_STALL_THRESHOLD_GAME_MS;
            }
            if (gap > threshold) {
                // Go to STATE_V4L2_STALLED (distinct from WAITING): keep the pipeline, H264 covers.
                CastLog.i(TAG, "V4L2 stalled " + gap + "ms (threshold " + threshold + ") \u2192 fallback (keep V4L2 connected)");
                // The pipeline stays connected; the next keyframe moves STALLED straight to ACTIVE
                // in FrameSinkAdapter.
                mState = STATE_V4L2_STALLED;
                startH264();
                updateSpeedWindowMode(false);
                if (mAoaMode && mAoaStallCallback != null) {
                    mAoaStallCallback.run();
                }
            }
        }

        mControlHandler.postDelayed(mWatchdogTask, WATCHDOG_INTERVAL_MS);
    }

    private void onLockedRetry() {
        if (mState == STATE_STOPPED) return;
        // Another path already reconnected.
        if (mV4L2Pipeline != null) return; // already connected

        int[] params = resolveParams();
        // Keeps retrying while screen parameters are unavailable.
        if (params == null) {
            scheduleLockedRetry();
            return;
        }

        int rc = openV4L2(params);
        if (rc == 0) {
            mState = STATE_V4L2_WAITING;
            mLastV4L2FrameTime = System.currentTimeMillis();
            mControlHandler.removeCallbacks(mFirstFrameTimeoutTask);
            mControlHandler.removeCallbacks(mWatchdogTask);
            mControlHandler.postDelayed(mFirstFrameTimeoutTask, firstFrameTimeoutMs());
            mControlHandler.postDelayed(mWatchdogTask, WATCHDOG_INTERVAL_MS);
        } else if (rc == 2) {
            scheduleLockedRetry();
        } else {
            // The retry chain ends here; H264 remains the source.
            CastLog.i(TAG, "V4L2 retry failed (non-locked), stop retrying");
        }
    }

    private void onV4L2FirstFrameTimeout() {
        // Fires only while still WAITING; any transition since the post cancels its effect.
        if (mState != STATE_V4L2_WAITING) return;
        CastLog.i(TAG, "V4L2 first-frame timeout \u2192 fallback");
        // The pipeline is not disconnected, so a late keyframe can still move FALLBACK to ACTIVE.
        mState = STATE_H264_FALLBACK;
        startH264();
        updateSpeedWindowMode(false);
        if (mAoaMode && mAoaStallCallback != null) {
            mAoaStallCallback.run();
        }
    }

    // -- Foreground Activity detection --

    /**
     * Whether the foreground Activity of the current V4L2-whitelisted package is outside the
     * game layer. Uses the cached Activity class first, then a top-Activity query cached for 500ms.
     * Packages outside the whitelist return false.
     */
    private volatile boolean mLastNonGameFront = false;   // cached top-Activity query result
    private long mLastTopActivityCheckMs = 0;

    /**
     * Called per V4L2 frame and per watchdog tick.
     */
    final boolean isForegroundNonGameActivity() {
        String pkg = mCurrentPkg;
        if (pkg == null || !GameLayerWhiteList.containsV4L2(pkg)) return false;
        String top = mLastActivityCls;
        if (top != null && !GameLayerWhiteList.isGameActivity(pkg, top)) {
            return true;
        }
        // Not decided by the cached Activity: fall back to the cached top-Activity query
        long now = SystemClock.elapsedRealtime();
        // Example: at 60fps the top-Activity query runs at most once per 500ms instead of on 30
        // frames.
        if (now - mLastTopActivityCheckMs < 500) return mLastNonGameFront;
        mLastTopActivityCheckMs = now;
        mLastNonGameFront = GameLayerWhiteList.isForegroundNonGameActivity(pkg);
        return mLastNonGameFront;
    }

    // V4L2 gate: device support, non-AVC codec, no session-wide disable, encoder level >= 2.
    private boolean isV4L2Allowed() {
        if (!HardwareEncoderUtils.isV4l2EncoderEnabled()) return false;
        if ("video/avc".equals(ScreenCaptureManager.mimeType)) return false;
        if (CastConfig.keyFramePending) {
            CastLog.i(TAG, "no_dgpu_original_to_2k=true, V4L2 disabled this session");
            return false;
        }
        return EncodeConfig.config.options.getLevel() >= 2;
    }

    /**
     * AOA mode start: H264 fallback is skipped (the AOA mirror covers), and the V4L2 connect runs
     * on the control thread; onReady receives the connect result.
     */
    public void startForAoa(Context ctx, String pkg, FrameListener downstream, Runnable onStall,
            IntConsumer onReady) {
        mDownstreamListener = downstream;
        mAoaStallCallback = onStall;
        mCurrentPkg = pkg;
        mAoaMode = true;
        mAoaTransport = true;
        mState = STATE_INIT;

        int[] screen = getScreenSize(ctx);
        // AOA uses the real display size at a fixed 10 Mbps and 60 fps, not resolveParams.
        int[] params = new int[]{screen[0], screen[1], 10_000_000, 60};

        mControlThread = new HandlerThread("V4L2-control");
        mControlThread.start();
        mControlHandler = new Handler(mControlThread.getLooper());
        // Register foreground package listener (handled on the control thread)
        AppSwitchUtils appSwitch = AppSwitchHolder.appSwitchUtils;
        appSwitch.register(ctx);
        mFgListener = this::onForegroundPkgChanged;
        appSwitch.addForegroundListener(mFgListener);
        // No scene listener is registered in AOA mode; scene holds do not apply there.
        registerFgActivityListener();
        // The connect runs on the control thread, so onReady is also called there.
        mControlHandler.post(() -> lambdaStartForAoaOpen(params, pkg, onReady));
    }

    private void lambdaStartForAoaOpen(int[] params, String pkg, IntConsumer onReady) {
        mV4L2Adapter = new V4L2FrameAdapter();
        mV4L2Adapter.setFrameListener(mV4L2FrameSink);
        mV4L2Adapter.setStatusListener(this);
        int rc = openV4L2(params);
        if (rc == 0) {
            // enterWaiting's startH264 is a no-op in AOA mode, so nothing covers until V4L2 frames
            // arrive.
            enterWaiting();
        } else {
            CastLog.i(TAG, "startForAoa: V4L2 connect failed (" + rc + ") for " + pkg);
            mV4L2Pipeline = null;
        }
        // Called with rc for success and failure alike.
        onReady.accept(rc);
    }

    @Override
    public void onServiceDied() {
        CastLog.e(TAG, "V4L2 onServiceDied \u2192 fallback + rebuild fresh instance");
        Handler handler = mControlHandler;
        if (handler == null) return;
        // Handled on the control thread; ignored once stop has cleared the handler.
        handler.post(this::fallbackAfterServiceDied);
    }

    // Service died: drop the stale pipeline, fall back to H264, rebuild after 500ms.
    private void fallbackAfterServiceDied() {
        if (mState == STATE_STOPPED) return;
        if (mV4L2Pipeline != null) {
            try {
                // The service is gone, so stop may throw; catching Throwable lets the fallback
                // proceed.
                mV4L2Pipeline.stop();
            } catch (Throwable e) {
                CastLog.i(TAG, "stop stale pipeline on serviceDied failed: " + e);
            }
        }
        mV4L2Pipeline = null;
        mState = STATE_H264_FALLBACK;
        startH264();
        // rebuildAfterServiceDied re-checks STOPPED itself, since this delayed task is not one
        // that stop() removes.
        mControlHandler.postDelayed(this::rebuildAfterServiceDied, 500);
    }

    private void rebuildAfterServiceDied() {
        // Nothing to do if stopped or if another path already rebuilt.
        if (mState == STATE_STOPPED || mV4L2Pipeline != null) return;
        if (mCurrentPkg == null) return;
        int[] params = resolveParams();
        if (params == null) return;
        // Reuses the existing adapter after a reset, or builds one if none exists.
        if (mV4L2Adapter == null) {
            mV4L2Adapter = new V4L2FrameAdapter();
            mV4L2Adapter.setFrameListener(mV4L2FrameSink);
            mV4L2Adapter.setStatusListener(this);
        } else {
            mV4L2Adapter.reset();
        }
        int rc = openV4L2(params);
        if (rc == 0) {
            // applyConfigChange skips parameter updates for 1s after this time.
            mV4L2PipelineCreateTime = System.currentTimeMillis();
            mState = STATE_V4L2_WAITING;
            mLastV4L2FrameTime = System.currentTimeMillis();
            mControlHandler.postDelayed(mFirstFrameTimeoutTask, firstFrameTimeoutMs());
        } else if (rc == 2) {
            scheduleLockedRetry();
        }
    }

    // Frame sink
    private final FrameListener mV4L2FrameSink = new FrameSinkAdapter(this);
    /**
     * The same instance is registered in doStart and removed in doStop.
     */
    private final SceneListener mSceneListener = new SceneListenerAdapter(this);
    // H264 fallback thread
    private Thread mH264Thread;

    /** Scene hold state (non-AOA). {@code true} = login UI hold. */
    volatile boolean mSceneHold = false;

    final void handleSceneHold() {
        if (mAoaMode || mSceneHold) return;
        if (mState == STATE_STOPPED) return;
        mSceneHold = true;
        CastLog.i(TAG, "scene hold \u2192 H264 covers login UI");
        // Login screen isn't a real game layer: H264 mirror covers it.
        // Cancel any pending first-frame timeout during hold.
        if (mState == STATE_V4L2_ACTIVE) {
            mState = STATE_H264_FALLBACK;
            startH264();
            updateSpeedWindowMode(false);
        } else if (mState == STATE_V4L2_WAITING) {
            mControlHandler.removeCallbacks(mFirstFrameTimeoutTask);
            mState = STATE_H264_FALLBACK;
        }
    }

    final void handleSceneRelease(String releasePkg) {
        if (mAoaMode || !mSceneHold) return;
        // Cleared even when the release is then ignored because the state is STOPPED or the
        // package is null.
        mSceneHold = false;
        CastLog.i(TAG, "scene release: " + releasePkg);
        if (mState == STATE_STOPPED || releasePkg == null) return;
        // Only reconnect when the released pkg is the current foreground pkg
        if (!releasePkg.equals(AppSwitchUtils.refreshForegroundPackageName())) return;
        if (isV4L2Allowed() && GameLayerWhiteList.containsV4L2(releasePkg)) {
            // Sync mCurrentPkg so later activity changes compare against the released pkg.
            mCurrentPkg = releasePkg;
            // Release any stale pipeline before the reconnect.
            disconnectV4L2();
            if (mState != STATE_H264_FALLBACK && mState != STATE_V4L2_STALLED) {
                mState = STATE_H264_FALLBACK;
            }
            // H264 covers until the delayed V4L2 reconnect
            startH264();
            updateSpeedWindowMode(false);
            mControlHandler.removeCallbacks(mReconnectV4L2Task);
            mControlHandler.postDelayed(mReconnectV4L2Task, V4L2_RECONNECT_DELAY_MS);
        }
    }

    // helpers

    private static int[] getScreenSize(Context ctx) {
        try {
            android.view.WindowManager wm = (android.view.WindowManager)
                    ctx.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                android.util.DisplayMetrics dm = new android.util.DisplayMetrics();
                wm.getDefaultDisplay().getRealMetrics(dm);
                return new int[]{dm.widthPixels, dm.heightPixels};
            }
        } catch (Exception e) {
            CastLog.e(TAG, "getScreenSize failed: ", e);
        }
        // Used when WindowManager is null or the query throws.
        return new int[]{1080, 1920};
    }

    /**
     * Update the speed-window mode label in StatsOverlay.
     *
     * @param v4l2Active true when the V4L2 hardware encoder is active;
     *                   false shows the codec in use (H264 or H265).
     */
    private void updateSpeedWindowMode(boolean v4l2Active) {
        // Exceptions are swallowed so overlay problems never affect switching.
        try {
            Context ctx = SessionHolder.instance.getContext();
            if (ctx != null) {
                String suffix;
                if (v4l2Active) {
                    suffix = "-V4L2";
                } else {
                    suffix = "video/avc".equals(ScreenCaptureManager.mimeType) ? "-H264" : "-H265";
                }
                // Example labels: "wifi-V4L2", "wifi-H265".
                String mode = mModePrefix + suffix;
                StatsOverlay.getInstance(ctx).update(mode);
            }
        } catch (Exception ignored) {}
    }

    /** Whether the most recently dispatched frame was an IDR/keyframe. */
    public boolean isLastSentFrameKeyframe() {
        return mLastSentFrameKeyframe;
    }

    // StatusListener callbacks

    @Override
    public void onEncoderError(int crCode, String reason) {
        // Only logged; no state transition follows.
        CastLog.e(TAG, "V4L2 onEncoderError: " + crCode + " " + reason);
    }
}
