/*
 * Runs as a foreground Android service that opens the USB accessory passed in a start Intent and
 * then takes one of three paths: game-layer transport on that descriptor, a fallback stream when
 * no usable descriptor exists, or a test sender or command receiver. startStream hands the encode
 * work to a lazily created AoaFallbackController, and stopCapture must run first so handler
 * timeouts and the native video transport from the last stream end. The public fields are shared
 * with the AoaTransportTask, handler and listener objects built with this, some of which run on
 * the daemon threads started here, hence the volatile flags. Teardown has three forms: onDestroy,
 * gracefulCleanup, which switches USB back to mtp and stops the service, and forceCleanup, which
 * kills the process; two static watchdogs kill it after a delay.
 */
package com.vivo.renmevex.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemProperties;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.aoa.AoaCommandHandler;
import com.vivo.renmevex.aoa.AoaCommandReceiver;
import com.vivo.renmevex.aoa.AoaCommandSender;
import com.vivo.renmevex.aoa.AoaFallbackController;
import com.vivo.renmevex.aoa.AoaNativeBridge;
import com.vivo.renmevex.aoa.AoaTransportManager;
import com.vivo.renmevex.aoa.GameLayerCapturer;
import com.vivo.renmevex.aoa.VivoDmUtils;
import com.vivo.renmevex.cast.common.bean.HardwareDecodeSupportBean;
import com.vivo.renmevex.cast.common.CastConfig;
import com.vivo.renmevex.cast.common.CastDisplayListener;
import com.vivo.renmevex.cast.source.PCShareManager;
import audio.AudioRecordHolder;
import audio.AudioRecordManager;
import com.vivo.renmevex.cast.source.encode.AudioSource;
import com.vivo.renmevex.util.RenmevexSupportChecker;

import java.util.UUID;

import helper.ToStringHelper;

import aoa.handlers.AoaCommandHandler2;
import aoa.handlers.AoaDisconnectHandler;
import aoa.handlers.AoaFallbackOrchestrator;
import aoa.handlers.AoaTransportTask;
import aoa.handlers.GameLayerFirstFrameTask;
import aoa.handlers.GameLayerListener;
import aoa.handlers.MirrorOnlyOrchestrator;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

import app.core.NotificationSetup;

import app.tracking.CastTracker;
import app.tracking.ModeStatsHolder;

/**
 * AOA 传输前台服务，管理 USB Accessory 连接、视频流（画面采集+编码+传输）、
 * 测试模式及游戏分层采集等功能。
 *
 * <p>作为 Android Service 运行在后台，通过前台通知保持存活状态。
 * 内部维护视频画面采集器 {@link GameLayerCapturer}、显示监听器 {@link CastDisplayListener}、
 * 命令接收器 {@link AoaCommandReceiver} 等多组件，统筹完成投屏生命周期管理。</p>
 *
 * <p>核心流程：onStartCommand 解析意图 -> 打开 USB Accessory -> 启动视频流 ->
 * 可选启动测试模式 -> onDestroy 清理资源。</p>
 */
public class AoaTransportService extends Service {

    /** 日志标签 */
    private static final String TAG = "AoaTransportService";


    /**
     * Set true by startStream and cleared by resetState.
     */
    public volatile boolean running = false;
    /**
     * Cached result of checkSuperSpeed; superSpeedChecked marks the cache as filled, and
     * resetState clears both so the next session reads the USB speed again.
     */
    public volatile boolean superSpeed = false;
    public volatile boolean superSpeedChecked = false;

    /**
     * Set true at the end of onStartCommand and directly on the game-layer path; the early returns
     * for raw frame demo, test mode, the no-descriptor fallback and an already started controller
     * leave it unchanged.
     */
    public volatile boolean transportActive = false;

    /**
     * Descriptor from UsbManager.openAccessory; code treats it as usable only when getFd() is zero
     * or more, and every teardown closes and nulls it.
     */
    public ParcelFileDescriptor accessoryFd;
    /**
     * Both threads are replaced on each game-layer start and interrupted on every teardown.
     */
    public Thread statsThread;
    public Thread watchdogThread;

    /**
     * lastTick and frameCount are zeroed before each new watchdog thread and again in resetState.
     */
    public long lastTick = 0L;
    public int frameCount = 0;
    public int sentFrameCount = 0;
    /** Last five seconds of the stall check, one bit a second (AoaTransportTask 4). */
    public int stallHistory = 0;
    public boolean framesSeen = false;
    /** A main source was tried and its first frame is awaited. */
    public volatile boolean mainSourcePending = false;
    public int errorCount = 0;
    public int retryCount = 0;

    /**
     * Static, so one flag is shared by the whole process; startForegroundNotice raises the notice
     * only while it is false, and each teardown clears it after stopForeground.
     */
    public static boolean foregroundStarted;

    public volatile boolean stopping = false;

    public GameLayerCapturer layerCapturer;
    public AoaCommandReceiver commandReceiver;
    public CastDisplayListener displayListener;
    /**
     * Main-looper handler: display callbacks arrive on it, and pendingTask, firstFrameTask and the
     * task posted by gracefulCleanup run on it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public volatile int currentMode = -1;
    public volatile int pendingMode = -1;

    public AoaTransportTask pendingTask;

    public final AoaTransportTask killTask = new AoaTransportTask(this, 2);

    public AoaCommandHandler commandHandler;

    public int lastRotation = -1;

    public volatile boolean displayReady = true;

    /**
     * Created on first use in startStream and reused across streams; onStartCommand checks
     * isStarted to ignore a repeated game-layer start.
     */
    public AoaFallbackController fallbackController;
    public GameLayerFirstFrameTask firstFrameTask;
    /**
     * 15000 ms, so a capturer with no first frame after 15 seconds triggers the task posted in
     * attachCaptureListeners.
     */
    private static final long FIRST_FRAME_TIMEOUT_MS = 15000L;

    public final void startForegroundNotice() {
        // Repeat calls return at once; if startForeground throws, the flag stays false and the
        // next call tries again.
        if (foregroundStarted) {
            return;
        }
        try {
            String text = getString(2131624112);
            android.app.Notification notification = NotificationSetup.notificationHolder.createOngoingNotification(this, text);
            startForeground(113, notification);
            foregroundStarted = true;
        } catch (Exception e) {
            ToStringHelper.report(e, new StringBuilder("startForeground failed: "), TAG);
        }
    }

    /**
     * 绑定服务，返回一个空 Binder 实例以满足 Service 绑定协议。
     *
     * @param intent 绑定意图
     * @return 一个空的 Binder 对象
     */
    @Override
    public final IBinder onBind(Intent intent) {
        // The returned Binder has no methods of its own, so a bound client gets nothing to call.
        return new Binder();
    }

    /**
     * 服务创建回调，删除旧的通知渠道并注册 USB Accessory 断开监听器。
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        // A failure to delete the channel is swallowed so it can never stop the disconnect
        // listener below from being set.
        try {
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.deleteNotificationChannel("renmevex_aoa_channel");
            }
        } catch (Exception e) {
        }
        AoaTransportManager.getInstance().setDisconnectListener(new AoaDisconnectHandler(this));
    }

    /**
     * 服务启动回调，接收控制 Intent 并根据参数启动对应模式。
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            intent.getAction();
        }
        // A null Intent, as the system passes when it recreates a START_STICKY service, stops the
        // service instead of restarting transport.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // The notice is still raised before stopSelf on an unsupported device.
        if (new RenmevexSupportChecker(this).isUnsupportedDevice()) {
            CastLog.e(TAG, "ram size not support, stop aoa transport");
            startForegroundNotice();
            stopSelf();
            return START_NOT_STICKY;
        }
        startForegroundNotice();
        // Loaded before any native call on the paths below.
        AoaNativeBridge.ensureLibraryLoaded();
        // A boolean extra of true or the string "1" turns the flag on; a string such as "true"
        // leaves it off.
        boolean gameLayerCapture = intent.getBooleanExtra("aoa_game_layer_capture", false) || "1".equals(intent.getStringExtra("aoa_game_layer_capture"));
        if (!intent.getBooleanExtra("aoa_game_layer_test", false)) {
            "1".equals(intent.getStringExtra("aoa_game_layer_test"));
        }
        boolean rawFrameDemo = intent.getBooleanExtra("aoa_raw_frame_demo", false) || "1".equals(intent.getStringExtra("aoa_raw_frame_demo"));
        intent.getIntExtra("aoa_game_width", 0);
        intent.getIntExtra("aoa_game_height", 0);

        // A second game-layer start while the controller is running returns here and leaves that
        // stream untouched.
        if (gameLayerCapture && fallbackController != null && fallbackController.isStarted()) {
            return START_STICKY;
        }

        // When the extra is missing, or openAccessory returns null or throws, accessoryFd keeps
        // whatever earlier start stored, so later checks may still see an older descriptor.
        UsbAccessory accessory = intent.getParcelableExtra("accessory");
        if (accessory != null) {
            AoaTransportManager.getInstance().setAccessory(accessory);
            UsbManager usbManager = (UsbManager) getSystemService(USB_SERVICE);
            if (usbManager != null) {
                try {
                    ParcelFileDescriptor pfd = usbManager.openAccessory(accessory);
                    if (pfd != null) {
                        pfd.getFd();
                        AoaTransportManager.getInstance().setAoaFd(pfd);
                        AoaTransportManager.getInstance().notifyConnected(accessory);
                        this.accessoryFd = pfd;
                        // Fills the speed cache now so later startStream calls reuse it.
                        checkSuperSpeed();
                    } else {
                        CastLog.w(TAG, "openAccessory returned null");
                    }
                } catch (IllegalArgumentException e) {
                    CastLog.w(TAG, "openAccessory failed: " + e.getMessage());
                }
            }
        }

        if (gameLayerCapture) {
            // Without a usable descriptor the game-layer request becomes a fallback stream: width
            // and height default to 2376 and 1080, and superBufferMb -1 sends startStream down its
            // non-AVC branch.
            if (this.accessoryFd == null || this.accessoryFd.getFd() < 0) {
                stopCapture();
                int width = intent.getIntExtra("aoa_game_width", 2376);
                int height = intent.getIntExtra("aoa_game_height", 1080);
                AoaNativeBridge.ensureLibraryLoaded();
                startStream(width, height, CastConfig.defaultBitrate, false, false, -1, true, true, -1, null);
                return START_STICKY;
            }

            this.accessoryFd.getFd();

            AoaNativeBridge.ensureLibraryLoaded();
            // Native video transport starts on the descriptor before the command receiver attaches
            // to the same descriptor.
            AoaTransportManager.getInstance().startVideoTransport(this.accessoryFd);
            startCommandReceiver();
            AoaCommandSender.setAoaActive(true);
            this.transportActive = true;

            // The old thread is interrupted before the field is replaced; daemon threads never
            // keep the process alive on their own.
            if (statsThread != null && statsThread.isAlive()) {
                statsThread.interrupt();
            }
            statsThread = new Thread(new AoaTransportTask(this, 4), "VideoTransportStats");
            statsThread.setDaemon(true);
            statsThread.start();

            if (watchdogThread != null && watchdogThread.isAlive()) {
                watchdogThread.interrupt();
            }
            // Zeroed before the new watchdog starts so it does not act on progress counted in an
            // earlier session.
            lastTick = 0L;
            frameCount = 0;
            watchdogThread = new Thread(new AoaTransportTask(this, 3), "AoaWatchdog");
            watchdogThread.setDaemon(true);
            watchdogThread.start();

            // Each game-layer start gets a fresh random session id.
            CastConfig.sessionId = UUID.randomUUID().toString();
            try {
                DisplayMetrics dm = new DisplayMetrics();
                WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
                if (wm != null) {
                    // getRealMetrics gives the full panel size including system bars, and the
                    // rotation goes out with it; a failure here is only logged and the start goes
                    // on.
                    wm.getDefaultDisplay().getRealMetrics(dm);
                    int rotation = wm.getDefaultDisplay().getRotation();
                    AoaCommandSender.getInstance().sendScreenSize(dm.widthPixels, dm.heightPixels, rotation);
                }
            } catch (Exception e) {
                ToStringHelper.report(e, new StringBuilder("sendScreenSizeToPc failed: "), TAG);
            }

            // Registered only once per service; later starts reuse the same listener until a
            // teardown clears it.
            if (displayListener == null) {
                DisplayManager dm = (DisplayManager) getSystemService(DISPLAY_SERVICE);
                if (dm != null) {
                    displayListener = new CastDisplayListener(this, 1);
                    dm.registerDisplayListener(displayListener, mainHandler);
                }
            }

            PCShareManager.getInstance().start();
            return START_STICKY;
        }

        // With a usable descriptor the raw frame demo stops the native source and sink; without
        // one it returns having done nothing.
        if (rawFrameDemo && this.accessoryFd != null && this.accessoryFd.getFd() >= 0) {
            this.accessoryFd.getFd();
            AoaNativeBridge.nativeStop();
            AoaNativeBridge.nativeSinkStop();
            return START_STICKY;
        }

        if (rawFrameDemo) {
            return START_STICKY;
        }

        if (this.accessoryFd != null && this.accessoryFd.getFd() >= 0) {
            boolean testMode = intent.getBooleanExtra("aoa_test_mode", false);
            if (testMode) {
                // Defaults are 256 * 1024 = 262144-byte packets at a 0 ms interval; this return
                // skips the command receiver and the transportActive flag below.
                int packetSize = intent.getIntExtra("aoa_test_packet_size", 256 * 1024);
                int intervalMs = intent.getIntExtra("aoa_test_interval_ms", 0);
                AoaTransportManager.getInstance().startTestSender(
                        this.accessoryFd, intervalMs, packetSize);
                return START_STICKY;
            }

            this.accessoryFd.getFd();
            startCommandReceiver();
        }

        transportActive = true;

        return START_STICKY;
    }

    /**
     * 启动命令接收端：在 AOA FD 上创建 AoaCommandReceiver，
     * 接收电脑端发回的控制指令。
     */
    public final void startCommandReceiver() {
        // Nothing starts without a usable descriptor, because the receiver reads commands from it.
        if (accessoryFd == null || accessoryFd.getFd() < 0) {
            return;
        }

        // The old receiver is stopped first so only one receiver reads the descriptor at a time.
        if (commandReceiver != null) {
            commandReceiver.stop();
        }

        // The handler is built once and kept across receiver restarts; only onDestroy and
        // resetState destroy it.
        if (commandHandler == null) {
            commandHandler = new AoaCommandHandler(this);
        }
        commandReceiver = new AoaCommandReceiver();
        commandReceiver.start(accessoryFd, new AoaCommandHandler2(this));
    }

    public final void startStream(int resolution, int fps, int bitrateMbps, boolean h264, boolean h264VideoOnly, int encoderMode, boolean initGameLayerHidden, boolean initFade, int superBufferMb, HardwareDecodeSupportBean hardwareDecodeSupport) {
        // Clears timeouts, the layer capturer and native transport from any previous stream before
        // a new one starts.
        stopCapture();

        // superBufferMb of zero or more selects the AVC mirror path with a MirrorOnlyOrchestrator;
        // a negative value, such as -1 from onStartCommand, selects start with an
        // AoaFallbackOrchestrator and the cached USB speed.
        if (superBufferMb >= 0) {
            if (fallbackController == null) {
                fallbackController = new AoaFallbackController();
            }
            fallbackController.startAvc(this, resolution, fps, bitrateMbps, new MirrorOnlyOrchestrator(this), superBufferMb, hardwareDecodeSupport);
        } else {
            AoaFallbackOrchestrator accessMethod = new AoaFallbackOrchestrator(this, h264, resolution, fps);
            if (fallbackController == null) {
                fallbackController = new AoaFallbackController();
            }
            boolean superSpeedStatus = checkSuperSpeed();
            fallbackController.start(this, resolution, fps, bitrateMbps, accessMethod, "", superSpeedStatus, h264VideoOnly, encoderMode, initFade);
        }

        // The stream-ready listener is attached after either branch, so both paths report through
        // an AoaDisconnectHandler.
        if (fallbackController != null) {
            fallbackController.setStreamReadyListener(new AoaDisconnectHandler(this));
        }
        running = true;

        // Audio starts only for h264 with initGameLayerHidden, and only while the record manager
        // has no context, so configure and startRecord run at most once while that context stays
        // set.
        if (h264 && initGameLayerHidden) {
            AudioSource audioSource = AudioSource.getInstance();
            AudioRecordManager audioCapture = AudioRecordHolder.manager;
            if (audioCapture.context == null) {
                try {
                    audioCapture.configure(getApplicationContext());
                    audioSource.startRecord();
                } catch (Exception e) {
                    ToStringHelper.report(e, new StringBuilder("audio start failed: "), TAG);
                }
            }
        }
    }

    public final void stopCapture() {
        // Both handler timeouts go first so neither can fire against a capturer torn down here.
        cancelPendingTask();
        cancelFirstFrame();
        if (layerCapturer != null) {
            layerCapturer.stop();
            layerCapturer = null;
        }
        // Any Throwable from mode stats and an UnsatisfiedLinkError when native code is not loaded
        // are swallowed, so stopping capture never throws from these steps.
        try {
            ModeStatsHolder.INSTANCE.switchMode(null);
        } catch (Throwable e) {
        }
        try {
            AoaTransportManager.getInstance().stopVideoTransport();
        } catch (UnsatisfiedLinkError e) {
        }
    }

    /**
     * 服务销毁时的全面清理工作。
     * 依次停止：统计线程 -> 测试模式 -> 原生传输 -> 音频 -> 显示监听 -> 投屏源 ->
     * 画面采集 -> 命令接收端 -> 关闭 FD -> 停止前台服务。
     */
    @Override
    public final void onDestroy() {
        transportActive = false;
        MibeRaApplication.instance.setLiveCastState(false);
        if (statsThread != null) {
            statsThread.interrupt();
        }
        if (watchdogThread != null) {
            watchdogThread.interrupt();
        }
        AoaTransportManager.getInstance().stopTestSender();
        // UnsatisfiedLinkError is ignored so teardown goes on when the native library never
        // loaded.
        try {
            AoaNativeBridge.nativeStop();
            AoaNativeBridge.nativeSinkStop();
        } catch (UnsatisfiedLinkError e) {
        }
        try {
            AudioSource.getInstance().stopRecord();
        } catch (Exception e) {
            ToStringHelper.report(e, new StringBuilder("audio stop failed: "), TAG);
        }
        if (displayListener != null) {
            DisplayManager dm = (DisplayManager) getSystemService(DISPLAY_SERVICE);
            dm.unregisterDisplayListener(displayListener);
            displayListener = null;
        }
        try {
            PCShareManager.getInstance().stop();
        } catch (Exception e) {
        }

        // The controller is stopped before stopCapture, then the receiver and handler, and the
        // descriptor is closed only after everything that used it has stopped.
        if (fallbackController != null) {
            fallbackController.stop();
            fallbackController = null;
        }

        stopCapture();
        if (commandReceiver != null) {
            commandReceiver.stop();
            commandReceiver = null;
        }

        if (commandHandler != null) {
            commandHandler.destroy();
            commandHandler = null;
        }

        if (accessoryFd != null) {
            try {
                accessoryFd.close();
            } catch (Exception e) {
            }
            accessoryFd = null;
        }

        if (foregroundStarted) {
            stopForeground(true);
            foregroundStarted = false;
        }
        super.onDestroy();
    }
    /** The VirtualDisplay (mirror) stream takes over: the PC is told its video mode again. */
    public final void startVirtualDisplay() {
        // Does nothing until startStream has created a controller.
        if (fallbackController != null) {
            fallbackController.resendCurrentVideoMode();
        }
    }

    public final void cancelPendingTask() {
        // With no task pending this does nothing, so stopCapture and resetState can call it
        // freely.
        if (pendingTask != null) {
            mainHandler.removeCallbacks(pendingTask);
            pendingTask = null;
        }
    }

    public final void cancelFirstFrame() {
        if (firstFrameTask != null) {
            mainHandler.removeCallbacks(firstFrameTask);
            firstFrameTask = null;
        }
    }

    public final boolean checkSuperSpeed() {
        // The first call fixes the result: for example, a speed string containing "super-speed"
        // gives true, while null or an exception gives false, and that answer stays cached until
        // resetState.
        if (superSpeedChecked) {
            return superSpeed;
        }
        try {
            String usbSpeed = VivoDmUtils.getUsbSpeed();
            superSpeed = usbSpeed != null && usbSpeed.contains("super-speed");
        } catch (Exception e) {
            ToStringHelper.report(e, new StringBuilder("isUsbSuperSpeed failed: "), TAG);
            superSpeed = false;
        }
        superSpeedChecked = true;
        return superSpeed;
    }

    public final String getTransportName() {
        // The AVC mirror path always reports "AOA-H264"; otherwise the cached superSpeed field
        // picks the name, so before any speed check the result is "AOA2-H265".
        if (fallbackController != null && fallbackController.isAvcMirror()) {
            return "AOA-H264";
        }
        return superSpeed ? "AOA3-H265" : "AOA2-H265";
    }

    public final void resetState() {
        // Clears counters, flags and the speed cache, cancels both handler tasks, unregisters the
        // display listener and destroys the command handler; the descriptor, threads and fallback
        // controller are left to the caller.
        running = false;
        errorCount = 0;
        retryCount = 0;
        stopping = false;
        lastTick = 0L;
        frameCount = 0;
        lastRotation = -1;
        displayReady = true;
        superSpeed = false;
        superSpeedChecked = false;
        cancelPendingTask();
        cancelFirstFrame();

        if (displayListener != null) {
            try {
                DisplayManager dm = (DisplayManager) getSystemService(DISPLAY_SERVICE);
                if (dm != null) {
                    dm.unregisterDisplayListener(displayListener);
                }
            } catch (Exception e) {
            }
            displayListener = null;
        }

        if (commandHandler != null) {
            commandHandler.destroy();
            commandHandler = null;
        }
    }

    /** 释放 USB 及全部资源后停止服务，不结束进程。 */
    public static void gracefulCleanup(AoaTransportService service) {
        // All steps share one Throwable catch, so an error part way through skips the rest,
        // stopSelf included, and is only logged.
        try {
            AoaCommandSender.setAoaActive(false);
            CastConfig.resetPending();

            service.transportActive = false;
            if (service.statsThread != null) {
                service.statsThread.interrupt();
            }
            if (service.watchdogThread != null) {
                service.watchdogThread.interrupt();
            }

            // The descriptor is closed and cleared in the manager before USB is switched back to
            // mtp.
            if (service.accessoryFd != null) {
                try {
                    service.accessoryFd.close();
                } catch (Exception e) {
                }
                service.accessoryFd = null;
            }
            AoaTransportManager.getInstance().setAoaFd(null);

            SystemProperties.set("sys.usb.config", "mtp");

            MibeRaApplication.getInstance().setLiveCastState(false);

            service.stopCapture();

            if (service.fallbackController != null) {
                service.fallbackController.stop();
                service.fallbackController = null;
            }

            if (service.commandReceiver != null) {
                service.commandReceiver.stop();
                service.commandReceiver = null;
            }

            try {
                AudioSource.getInstance().stopRecord();
            } catch (Exception e) {
            }
            try {
                PCShareManager.getInstance().stop();
            } catch (Exception e) {
            }

            // resetState runs after capture, controller and receiver have stopped, so a later
            // start begins with cleared counters and speed cache.
            service.resetState();

            // Posted to the main handler, so this task runs after gracefulCleanup returns.
            service.mainHandler.post(new AoaTransportTask(service, 1));

            if (foregroundStarted) {
                service.stopForeground(true);
                foregroundStarted = false;
            }

            service.stopSelf();
        } catch (Throwable e) {
            CastLog.e(TAG, "graceful cleanup error: " + e.getMessage());
        }
    }

    public static void attachCaptureListeners(AoaTransportService service, GameLayerCapturer capturer, AoaFallbackController fallbackController) {
        // One listener class receives both the first frame and a failed size check for this
        // capturer and controller.
        capturer.setFirstFrameListener(new GameLayerListener(service, capturer, fallbackController));

        capturer.setSizeCheckFailedListener(new GameLayerListener(service, capturer, fallbackController));

        // Any earlier timeout is cancelled first so only one first-frame task is ever pending;
        // stopCapture or resetState cancels this one too.
        service.cancelFirstFrame();
        GameLayerFirstFrameTask task = new GameLayerFirstFrameTask(service, capturer, fallbackController, 1);
        service.firstFrameTask = task;
        service.mainHandler.postDelayed(task, FIRST_FRAME_TIMEOUT_MS);
    }

    /** 释放 USB 及全部资源后直接结束进程。 */
    public static void forceCleanup(AoaTransportService service) {
        // Same order as gracefulCleanup but without resetState or clearing the manager descriptor,
        // and without one enclosing try, since the process ends below.
        AoaCommandSender.setAoaActive(false);
        CastConfig.resetPending();

        service.transportActive = false;
        if (service.statsThread != null) {
            service.statsThread.interrupt();
        }
        if (service.watchdogThread != null) {
            service.watchdogThread.interrupt();
        }

        if (service.accessoryFd != null) {
            try {
                service.accessoryFd.close();
            } catch (Exception e) {
            }
            service.accessoryFd = null;
        }

        SystemProperties.set("sys.usb.config", "mtp");

        MibeRaApplication.getInstance().setLiveCastState(false);

        service.stopCapture();

        if (service.fallbackController != null) {
            service.fallbackController.stop();
            service.fallbackController = null;
        }

        if (service.commandReceiver != null) {
            service.commandReceiver.stop();
            service.commandReceiver = null;
        }

        try {
            AudioSource.getInstance().stopRecord();
        } catch (Exception e) {
        }
        try {
            PCShareManager.getInstance().stop();
        } catch (Exception e) {
        }

        if (foregroundStarted) {
            service.stopForeground(true);
            foregroundStarted = false;
        }

        try {
            // Waits up to 2500 ms for the tracker to finish its disconnect before the process is
            // killed.
            CastTracker.getInstance().waitForDisconnect(2500L);
        } catch (Throwable e) {
        }

        android.os.Process.killProcess(android.os.Process.myPid());
    }


    /** 清理线程 15 秒后仍未结束时，切回 mtp 并结束进程。 */
    public static void gracefulWatchdog(Thread cleanupThread) {
        try {
            // An interrupt during the 15 second sleep cancels the watchdog, and a cleanup thread
            // that has already ended also leaves the process alive.
            Thread.sleep(15000L);
        } catch (InterruptedException e) {
            return;
        }
        if (cleanupThread.isAlive()) {
            CastLog.w(TAG, "graceful watchdog: cleanup stuck, fallback to kill");
            try {
                SystemProperties.set("sys.usb.config", "mtp");
            } catch (Exception e) {
            }
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /** 等待 5 秒后切回 mtp 并强制结束进程。 */
    public static void forceKillWatchdog() {
        // An interrupt cuts the 5 second wait short but is not a cancel: the switch to mtp and the
        // kill still follow.
        try {
            Thread.sleep(5000L);
        } catch (InterruptedException e) {
        }
        CastLog.w(TAG, "watchdog: force kill after 5s timeout");
        try {
            SystemProperties.set("sys.usb.config", "mtp");
        } catch (Exception e) {
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
