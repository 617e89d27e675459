/*
 * Process-wide singleton that tracks one USB accessory projection session and drives the native
 * AOA layer through AoaNativeBridge. notifyConnected opens a session, resets PC-info readiness and
 * starts app-switch monitoring. notifyDisconnected acts only when a session is open: it stops the
 * audio transfer and the monitoring, reports the disconnect, then calls the registered
 * DisconnectListener. The start methods check the descriptor, load the native library, then init
 * and start the native side, and they set their Java flag only after every native call returned 0.
 * Starting audio or video transport moves the audio route to AOA or AOA_VIDEO, and stopping moves
 * it back to WIFI.
 */
package com.vivo.renmevex.aoa;

import android.hardware.usb.UsbAccessory;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.cast.common.utils.AppSwitchHolder;
import com.vivo.renmevex.cast.common.utils.AppSwitchUtils;
import com.vivo.renmevex.cast.source.encode.AudioRouteController;
import com.vivo.renmevex.cast.source.encode.AudioSource;
import com.vivo.renmevex.entity.EventBean;
import com.vivo.renmevex.receiver.USBReceiver;
import com.vivo.renmevex.service.MibeRaObserver;

import de.greenrobot.event.EventBus;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import app.tracking.TrackerHolder;

/**
 * AOA 传输生命周期管理 — 持有 accessory/fd/callback，统一调用 native 层。
 */
public class AoaTransportManager {
    private static final String TAG = "AoaTransportManager";
    private static final AoaTransportManager sInstance = new AoaTransportManager();

    private UsbAccessory mAccessory;
    private volatile ParcelFileDescriptor mAoaFd;
    private volatile DisconnectListener mDisconnectListener;
    /**
     * True only after both nativeInit and nativeStart returned 0, and cleared by stopTransfer;
     * isConnected also requires the native side to agree.
     */
    private boolean mTransferring = false;
    private boolean mTestSenderRunning = false;
    private volatile boolean mVideoMode = false;
    /**
     * Gates notifyDisconnected and all three PC-info checks, so none of them report anything
     * outside a session.
     */
    private volatile boolean mSessionActive = false;
    private volatile boolean mPcInfoReady = false;
    /**
     * Taken from elapsedRealtime, so the PC-info window is measured on the monotonic clock and
     * wall-clock changes do not shift it.
     */
    private volatile long mConnectTimestamp = 0;
    private static final long PC_INFO_TIMEOUT_MS = 10000;

    public interface DisconnectListener {
        /**
         * notifyDisconnected passes its silentTimeout argument here, whatever the parameter name
         * suggests.
         */
        void onAoaDisconnected(boolean aoaDetachDetected);
    }

    public static AoaTransportManager getInstance() { return sInstance; }

    private AoaTransportManager() { }

    public void setDisconnectListener(DisconnectListener listener) { mDisconnectListener = listener; }

    public void setAccessory(UsbAccessory acc) { mAccessory = acc; }
    public void setAoaFd(ParcelFileDescriptor fd) { mAoaFd = fd; }

    public UsbAccessory getAccessory() { return mAccessory; }
    public ParcelFileDescriptor getAoaFd() { return mAoaFd; }
    public boolean isVideoMode() { return mVideoMode; }

    /** AOA 传输是否活跃（audio or video） */
    public boolean isAoaActive() {
        // Asks the native layer directly and ignores the Java flags; it is true if either the
        // audio or the video transport reports a nonzero state.
        return AoaNativeBridge.nativeIsActive() != 0
            || AoaNativeBridge.nativeIsVideoTransportActive() != 0;
    }

    /** AOA audio transport 是否活跃 */
    public boolean isConnected() {
        return mTransferring && AoaNativeBridge.nativeIsActive() != 0;
    }

    public boolean isTestSenderActive() {
        return mTestSenderRunning && AoaNativeBridge.nativeTestSenderIsActive() != 0;
    }

    /** 标记一次 USB 投屏会话开始 */
    public void notifyConnected(UsbAccessory acc) {
        // Overwrites any previous accessory and restarts the PC-info window, so a second call
        // moves the timeout start forward.
        mAccessory = acc;
        mSessionActive = true;
        mPcInfoReady = false;
        mConnectTimestamp = SystemClock.elapsedRealtime();
        // The monitoring flag keeps the app-switch receiver from being registered twice. The first
        // connect clears the cache, records the start time and the current foreground package,
        // then registers with the application context.
        if (!MibeRaObserver.appSwitchMonitoring) {
            MibeRaObserver.appSwitchMonitoring = true;
            MibeRaObserver.cache.clear();
            MibeRaObserver.startTime = System.currentTimeMillis();
            MibeRaObserver.sessionId = AppSwitchUtils.refreshForegroundPackageName();
            AppSwitchHolder.appSwitchUtils.register(MibeRaApplication.instance.getApplicationContext());
            AppSwitchHolder.appSwitchUtils.stateCallback = MibeRaObserver.taskQueue;
        }
        TrackerHolder.INSTANCE.reportConnect(0, 1, "");
    }

    /**
     * 标记一次会话结束。会话未激活时直接返回，不回调 onAoaDisconnected。
     * @param detectedByAoa true 时上报断开原因
     * @param silentTimeout 透传给 onAoaDisconnected
     */
    public void notifyDisconnected() {
        // The no-argument form reports a disconnect reason and passes silentTimeout=false to the
        // listener.
        notifyDisconnected(true, false);
    }

    public void notifyDisconnected(boolean detectedByAoa) {
        notifyDisconnected(detectedByAoa, false);
    }

    public void notifyDisconnected(boolean detectedByAoa, boolean silentTimeout) {
        // Without an open session, only the accessory is cleared: nothing is reported, the
        // listener is not called, and a second disconnect after the first ends here.
        if (!mSessionActive) {
            CastLog.i("AoaTransportManager", "notifyDisconnected without active session, skip");
            mAccessory = null;
            return;
        }
        // The session flag is cleared before any other teardown, so a repeated or nested call
        // takes the early return above.
        mSessionActive = false;
        mPcInfoReady = false;
        // This only stops the audio transfer, and does nothing if none is running; video transport
        // and the test sender are left as they are.
        stopTransfer();
        mAccessory = null;
        if (MibeRaObserver.appSwitchMonitoring) {
            MibeRaObserver.appSwitchMonitoring = false;
            AppSwitchHolder.appSwitchUtils.stateCallback = null;
            AppSwitchHolder.appSwitchUtils.unregister();
        }
        if (detectedByAoa) {
            // USB 断开触发时带上前台包名，否则记为用户断开
            String reason = USBReceiver.isUsbUnplugged
                ? "usb disconnect:" + AppSwitchUtils.refreshForegroundPackageName()
                : "user disconnect usb";
            TrackerHolder.INSTANCE.onDisconnect(0, reason);
        }
        // Called last, after session state, transfer, accessory and monitoring have all been
        // cleared.
        if (mDisconnectListener != null) {
            mDisconnectListener.onAoaDisconnected(silentTimeout);
        }
    }

    /** 标记 PC Info 已就绪并广播事件 */
    public void markPcInfoReady() {
        // The flag is set even without a session, but isPcInfoReady still returns false until
        // mSessionActive is true.
        mPcInfoReady = true;
        EventBus.getDefault().post(new EventBean(1, "AoaTransportManager"));
    }

    public boolean isPcInfoReady() {
        return mSessionActive && mPcInfoReady;
    }

    public boolean isPcInfoPending() {
        // Example: connect at t=0 with no PC info. At 4000 ms isPcInfoPending is true and
        // shouldFallbackForPendingPcInfo is false; from 10000 ms on it is the other way round.
        // Once PC info is ready, or with no session, both are false.
        return mSessionActive && !mPcInfoReady
            && (SystemClock.elapsedRealtime() - mConnectTimestamp) < PC_INFO_TIMEOUT_MS;
    }

    public boolean shouldFallbackForPendingPcInfo() {
        return mSessionActive && !mPcInfoReady
            && (SystemClock.elapsedRealtime() - mConnectTimestamp) >= PC_INFO_TIMEOUT_MS;
    }

    /**
     * PC 投屏 AOA 启动: nativeInit → nativeStart → 记录状态。
     */
    public void startTransfer(ParcelFileDescriptor controlFd, int width,
                              ParcelFileDescriptor aoaFd, int consumerType) {
        // A null descriptor or a negative fd is rejected before any state changes.
        if (aoaFd == null || aoaFd.getFd() < 0) {
            CastLog.e("AoaTransportManager", "aoaFd invalid");
            return;
        }

        // A running transfer is stopped first, so starting again replaces the old native session.
        if (mTransferring) {
            CastLog.i("AoaTransportManager", "stopping previous transfer");
            stopTransfer();
        }

        // Loads the native library before the first native call, because each call below depends
        // on it.
        AoaNativeBridge.ensureLibraryLoaded();

        int ret = AoaNativeBridge.nativeInit(controlFd.getFd(), width, aoaFd.getFd());
        // Any nonzero return counts as failure; mTransferring stays false and the audio route is
        // unchanged.
        if (ret != 0) {
            CastLog.e("AoaTransportManager", "nativeInit failed: " + ret);
            return;
        }
        ret = AoaNativeBridge.nativeStart(-1);
        if (ret != 0) {
            CastLog.e("AoaTransportManager", "nativeStart failed: " + ret);
            // Undoes the successful nativeInit before returning, so no half-started native session
            // is left behind.
            AoaNativeBridge.nativeStop();
            return;
        }
        // Set only after both native calls succeeded, so stopTransfer will not call nativeStop for
        // a session that never started.
        mTransferring = true;
        // 音频路由切到 AOA
        AudioRouteController.instance.setAudioRoute(AudioSource.AudioRoute.AOA);
    }

    /**
     * 启动视频传输模式 AOA。
     */
    public void startVideoTransport(ParcelFileDescriptor aoaFd) {
        if (aoaFd == null || aoaFd.getFd() < 0) {
            CastLog.e("AoaTransportManager", "startVideoTransport: invalid aoaFd");
            return;
        }
        AoaNativeBridge.ensureLibraryLoaded();
        int ret = AoaNativeBridge.nativeInitVideoTransport(aoaFd.getFd());
        // On failure both mVideoMode and the audio route stay as they were.
        if (ret != 0) {
            CastLog.e("AoaTransportManager", "nativeInitVideoTransport failed: " + ret);
            return;
        }
        mVideoMode = true;
        // 音频路由切到 AOA_VIDEO
        AudioRouteController.instance.setAudioRoute(AudioSource.AudioRoute.AOA_VIDEO);
    }

    /**
     * 停止视频传输模式 AOA。
     */
    public void stopVideoTransport() {
        // Runs without checking mVideoMode, so it always calls the native stop and always sets the
        // route back to WIFI.
        mVideoMode = false;
        AoaNativeBridge.nativeStopVideoTransport();
        AudioRouteController.instance.setAudioRoute(AudioSource.AudioRoute.WIFI);
    }

    public void startTestSender(ParcelFileDescriptor fd, int width, int height) {
        // Returns early if already running, so repeated starts do not initialise the native sender
        // twice.
        if (mTestSenderRunning) {
            return;
        }
        AoaNativeBridge.ensureLibraryLoaded();
        int ret = AoaNativeBridge.nativeInitTestSender(fd.getFd());
        if (ret != 0) {
            CastLog.e("AoaTransportManager", "init failed");
            return;
        }
        ret = AoaNativeBridge.nativeStartTestSender(width, height);
        if (ret != 0) {
            CastLog.e("AoaTransportManager", "start failed");
            // Releases what nativeInitTestSender set up when the start step fails, leaving
            // mTestSenderRunning false.
            AoaNativeBridge.nativeStopTestSender();
            return;
        }
        mTestSenderRunning = true;
    }

    public void stopTestSender() {
        if (!mTestSenderRunning) {
            return;
        }
        AoaNativeBridge.nativeStopTestSender();
        mTestSenderRunning = false;
    }

    public void stopTransfer() {
        // The route goes back to WIFI only when a transfer was actually running.
        if (mTransferring) {
            AoaNativeBridge.nativeStop();
            mTransferring = false;
            // 音频路由回到 WiFi
            AudioRouteController.instance.setAudioRoute(AudioSource.AudioRoute.WIFI);
        }
    }
}
