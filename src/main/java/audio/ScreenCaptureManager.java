/*
 * Holds the state of one screen-mirroring session on the sending device: the codec choice, the
 * encoder settings, the virtual display that feeds the capture surface, the current display info
 * and the resolution level. initialize must run first, because it sets the context and display
 * metrics and hands the encoder format map to the hybrid controller, and createVirtualDisplay and
 * startEncoder rely on that. Resolution changes come in through applyResolutionSettings or
 * applyResolution. Each one updates Options, pushes them into Device, marks the hybrid
 * controller's config as changed and reports back to the sink over AOA or a WebSocket text frame.
 * startEncoder launches the event controller as a parallel task and starts the hybrid controller,
 * and stopCapture tears both down.
 */
package audio;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.hardware.display.VirtualDisplayConfig;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

import app.cast.SessionHolder;
import app.layout2.CastEventHub;
import app.compat.DeviceHelper;
import displayconfig.DeviceStateUpdater;
import displayconfig.DisplayConfigHolder;
import event.EventController;
import app.renmevex.InputIdleMonitor;
import session.AudioSessionConfig;
import R.MultiActionRunnable;
import helper.ToStringHelper;
import usage.AppUsageStore;
import usage.PackageMatcher;
import app.compat.util.DeviceCompatUtils;

import com.vivo.renmevex.aoa.AoaCallbackAdapter;
import com.vivo.renmevex.aoa.AoaCommandSender;
import com.vivo.renmevex.cast.common.CastCommonUtils;
import com.vivo.renmevex.cast.common.CastConfig;
import com.vivo.renmevex.cast.common.CastConfig2;
import com.vivo.renmevex.cast.common.InputEvent2;
import com.vivo.renmevex.cast.common.MediaCodecParams;
import com.vivo.renmevex.cast.common.VivoCastSdkInit;
import com.vivo.renmevex.cast.common.bean.Device;
import com.vivo.renmevex.cast.common.bean.HardwareDecodeSupportBean;
import com.vivo.renmevex.cast.common.bean.Options;
import com.vivo.renmevex.cast.common.utils.ForegroundAppMonitor;
import com.vivo.renmevex.cast.common.utils.PcMirroringUtil;
import com.vivo.renmevex.cast.source.transport.PcChannelHandlerHolder;
import com.vivo.renmevex.cast.source.transport.PcTransportHolder;
import com.vivo.renmevex.cast.sdk.common.gson.AppInfo;
import com.vivo.renmevex.cast.sdk.common.gson.DisplayInfo;
import com.vivo.renmevex.cast.sdk.common.gson.ResolutionSettings;
import com.vivo.renmevex.cast.sdk.common.gson.Session;
import com.vivo.renmevex.cast.sdk.common.gson.Size;
import com.vivo.renmevex.util.DeviceInfo2;
import com.vivo.renmevex.v4l2.V4L2HybridController;
import com.vivo.sdk.vivocastsdk.api.VivoDisplayApi;

import io.netty.channel.ChannelOutboundInvoker;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.Future;

public final class ScreenCaptureManager{
     /**
      * Decode capabilities the sink reported. When set, getProfileLevelMap picks only profiles the
      * sink can decode, and buildSessionParams may clear hardwareSupport.
      */
     public HardwareDecodeSupportBean hardwareDecodeSupport;
    public DisplayConfigHolder displayConfig;
    public EventController eventController;
    public boolean sessionStarted;
    public int displayMode;
    public VirtualDisplay virtualDisplay;
    /**
     * Raw pixel value from the last applyResolutionSettings call. It is volatile so that reads on
     * other threads see the latest write.
     */
    public volatile int requestedPixels;
    public DisplayInfo displayInfo;
    public int captureState;
    /**
     * Both are filled from the default display in initialize. The density in displayMetrics
     * becomes the density of the virtual display.
     */
    public DisplayMetrics realDisplayMetrics, displayMetrics;
    public Options options;
    public Device device;
    /**
     * Bit rate, frame rate and key-frame interval that initialize writes and passes to
     * hybridController.init.
     */
    public HashMap encoderFormat;
    /**
     * Static, so every instance shares it. chooseMimeType and checkHevcSupport set it, and
     * buildSessionParams and getProfileLevelMap read it.
     */
    public static String mimeType = "video/avc";
    public V4L2HybridController hybridController;
    public Context context;
    /**
     * Handle to the task running the current event controller. It is cancelled before a
     * replacement is submitted and again in stopCapture.
     */
    public Future eventFuture;
    public DeviceHelper resolutionListener;
    /**
     * Level mapped from the pixels by ResolutionSettings.getNewResolution, starting at 2. When it
     * equals 1, applyResolution sends nothing to the sink.
     */
    public int resolution;
    public HashMap profileMap;
    /**
     * Starts TRUE. getProfileLevelMap and buildSessionParams overwrite it, and the value ends up
     * copied into the Session.
     */
    public Boolean hardwareSupport;
    /**
     * Cached profile/level list of the encoder for mimeType. After an IOException it holds an
     * empty array, so the next getProfileLevelMap call queries the encoder again.
     */
    public MediaCodecInfo.CodecProfileLevel[] profileLevels;
    /**
     * createVirtualDisplay calls this just before building the display, so the registration always
     * comes before creation.
     */
    public final void registerDisplayInfo(int flags) {
        // Registered under the same "renmevex" name that createVirtualDisplay gives the display.
        VivoDisplayApi.registerVirtualDisplayInfo(context.getApplicationContext().getPackageName(), "renmevex", flags,
                new CastEventHub(6));
    }
    /**
     * Returns the instance kept in CodecConfigHolder.config. The constructor is package-private,
     * so callers outside the package go through here.
     */
    public static ScreenCaptureManager getInstance() {
        return CodecConfigHolder.config;
    }
    /**
     * Precedence runs from the brand block list, to the sink's bean, to the mime argument. A
     * non-null bean decides alone and mime is ignored. Any mime other than "video/hevc" gives AVC.
     * Every HEVC choice still passes through checkHevcSupport, so mime "video/hevc" with no HEVC
     * encoder on the device ends as "video/avc".
     */
    public static void chooseMimeType(String mime, HardwareDecodeSupportBean bean) {
        if (CastConfig.hevcBlockedBrands.contains(AudioSessionConfig.brand)) {
            mimeType = "video/avc";
            return;
        }
        if (bean != null) {
            if (bean.isHevc()) {
                mimeType = "video/hevc";
                checkHevcSupport();
                return;
            } else {
                mimeType = "video/avc";
                return;
            }
        }
        if ("video/hevc".equals(mime)) {
            mimeType = "video/hevc";
            checkHevcSupport();
        } else if ("video/avc".equals(mime)) {
            mimeType = "video/avc";
        } else {
            mimeType = "video/avc";
        }
    }
    /**
     * Only ever downgrades, never upgrades. It asks for any encoder matching a format that carries
     * just the HEVC MIME type, and falls back to AVC when none exists or when the configured base
     * height is below 1080. For example, a base height of 720 gives AVC even when an HEVC encoder
     * is present.
     */
    public static void checkHevcSupport(){
            MediaCodecList codecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
        MediaFormat hevcFormat = new MediaFormat();
        hevcFormat.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_HEVC);
        String encoderForFormat = codecList.findEncoderForFormat(hevcFormat);
            if(TextUtils.isEmpty(encoderForFormat)){
                    mimeType = "video/avc";
                }
        else if (CastConfig2.config.baseHeight < 1080) {
                mimeType = "video/avc";
                }
        }
    /**
     * Counts a use of the foreground package only while the display is in background-screen or
     * full-screen mode. The second refreshForegroundPackage call supplies the package name that is
     * recorded.
     */
    public static void recordAppUsage(DisplayInfo displayInfo) {
        ForegroundAppMonitor.refreshForegroundPackage();
        if (displayInfo.isDisplayBackgroundOrFullScreen()) {
            DeviceHelper usageStore = AppUsageStore.instance;
            String packageName = ForegroundAppMonitor.refreshForegroundPackage();
            ArrayList usages = (ArrayList) usageStore.data;
            // When the package is already in the list, every entry with that package is
            // incremented, so duplicate entries each grow. Otherwise a new entry starts at a count
            // of 1.
            if (!usages.isEmpty() && usages.stream().anyMatch(new PackageMatcher(packageName, 1))) {
                for (int i = 0; i < usages.size(); i++) {
                    AppInfo appInfo = (AppInfo) usages.get(i);
                    if (TextUtils.equals(packageName, appInfo.getPkg())) {
                        appInfo.setTimes(appInfo.getTimes() + 1);
                    }
                }
            } else {
                usages.add(new AppInfo(packageName, 1));
            }
        }
    }
    /**
     * Level 0 arms the transport standby and any other level disarms it. The options then take the
     * level and the base width for that level as their max size before the device and encoder are
     * told.
     */
    public final void applyResolution(int resolution) {
        if (resolution == 0) {
            setTransportStandby(true);
        } else {
            setTransportStandby(false);
        }
        if (options != null) {
            options.setLevel(resolution);

            options.setMaxSize(CastConfig.getBaseWidth(resolution));

        }
        if (device != null) {
            device.updateScreenInfo(options);

        }
        V4L2HybridController v4L2HybridController = hybridController;
        if (null != v4L2HybridController) {
            v4L2HybridController.setConfigChanged();
        }
        // Tests the field last set by applyResolutionSettings, not the parameter. After a request
        // that mapped to 1, no feedback is sent from here.
        if (this.resolution != 1) {
                String text = ToStringHelper.concat("RESOLUTION_SETTINGS:{\"type\":1,\"pixels\":", resolution, ",\"feedback\":1}");
            // AOA takes precedence over the WebSocket channel. When neither is available, the
            // feedback is only logged.
            if (AoaCommandSender.isAoaActive()) {
                AoaCommandSender.getInstance().sendResolution(1, resolution, 1);
            } else {
                ChannelOutboundInvoker messageChannel = PcChannelHandlerHolder.INSTANCE.messageChannel;
                if (messageChannel == null) {
                    CastLog.e("PcChannelHandler", "sendTextMessageToSink sMessageChannel == null");
                } else {
                    messageChannel.writeAndFlush(new TextWebSocketFrame(text));
                }
            }
        }
        // The listener is the one installed by the latest applyResolutionSettings, and may be null
        // if that method never ran.
        DeviceHelper resolutionListener = this.resolutionListener;
        if (null != resolutionListener) {
            resolutionListener.showErrorToast(resolution);
        }
    }
    /**
     * Returns null when no device is set. The model falls back to Build.MODEL when the configured
     * model is empty, and the video size comes from the device's current screen info.
     */
    public final Session buildSessionParams() {
        String deviceModel = AudioSessionConfig.deviceModel;
        if (TextUtils.isEmpty(deviceModel)) {
            deviceModel = Build.MODEL;
        }
        if (device == null) {
            CastLog.e("ScreenCaptureManager", "getSendParams, device is null.");
            return null;
        }
        Size videoSize = device.getScreenInfo().getVideoSize();
        Session session = new Session();
        session.setDeviceModel(deviceModel);
        session.setProductModel(DeviceInfo2.getProductName());
        session.setVideoWidth(videoSize.getWidth());
        session.setVideoHeight(videoSize.getHeight());

            if (AudioSessionConfig.withAudio) {
                session.setWithAudio(true);
            } else {
                session.setWithAudio(false);
            }
            session.setMimeType(mimeType);
            // HEVC always reports hardware support. AVC clears it only when the sink is known and
            // supports none of the three H.264 profiles. In every other case the earlier value of
            // hardwareSupport is kept, for example the one set by getProfileLevelMap or the
            // initial TRUE.
            if (mimeType.equals("video/hevc")) {
            this.hardwareSupport = Boolean.TRUE;
            }else if(mimeType.equals("video/avc")){
                if(hardwareDecodeSupport != null &&
                        !hardwareDecodeSupport.isH264BP() &&
                        !hardwareDecodeSupport.isH264HP() &&
                        !hardwareDecodeSupport.isH264MP()){
                    this.hardwareSupport = Boolean.FALSE;
                }
            }
            session.setIsSupportHardware(this.hardwareSupport);

        return session;
    }
    /**
     * Replaces any earlier display, which is released first. It needs initialize to have set
     * context and displayMetrics, and in background-screen mode it needs device to be non-null.
     */
    public final VirtualDisplay createVirtualDisplay(Rect rect, Surface surface) {
        VirtualDisplay virtualDisplay = this.virtualDisplay;
        if (null != virtualDisplay) {
            virtualDisplay.release();
        }
        if (displayConfig == null) {
            displayConfig = new DeviceStateUpdater().build();
        }
        int width;
        int height;
        DisplayInfo displayInfo = this.displayInfo;
        // In background-screen mode the display matches the encoded video size instead of the
        // requested rect.
        if (displayInfo != null && displayInfo.isDisplayBackgroundScreen()) {
            width = device.getScreenInfo().getVideoSize().getWidth();
            height = device.getScreenInfo().getVideoSize().getHeight();
        } else {
            width = rect.width();
            height = rect.height();
        }
        int densityDpi = displayMetrics.densityDpi;
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        if (displayManager == null) {
            CastLog.e("ScreenCaptureManager", "create virtual display error, display manager is null!");
            return null;
        }
        // Display flags registered with the vivo display service depend on the platform version
        if (Build.VERSION.SDK_INT > 35) {
            registerDisplayInfo(1073743888);
        } else {
            registerDisplayInfo((CastConfig.isHevcEnabled() ? 1073743952 : 2128));
        }
        surface.isValid();
        // The name matches the one used in registerDisplayInfo, and the density comes from the
        // metrics captured in initialize.
        VirtualDisplayConfig.Builder builder = new VirtualDisplayConfig.Builder("renmevex", width, height, displayMetrics.densityDpi);
        builder.setFlags(16);
        builder.setSurface(surface);
        VirtualDisplay newDisplay = displayManager.createVirtualDisplay(builder.build());
        this.virtualDisplay = newDisplay;
        return newDisplay;
    }
    /**
     * Builds a map with "profileKey" and "levelKey". The level is only ever AVCLevel4, or 0 when
     * no profile fits. The level of the matching entry is never used.
     */
    public final HashMap getProfileLevelMap() {
        HashMap profileMap = new HashMap();
        int profile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
        int level = MediaCodecInfo.CodecProfileLevel.AVCLevel4;
        // Queries the encoder only when nothing is cached yet. The codec is released right after
        // its capabilities are read.
        if (profileLevels == null || profileLevels.length <= 0) {
            try {
                MediaCodec mediaCodec = MediaCodec.createEncoderByType(mimeType);
                MediaCodecInfo mediaCodecInfo = mediaCodec.getCodecInfo();
                MediaCodecInfo.CodecCapabilities codecCapabilities = mediaCodecInfo.getCapabilitiesForType(mimeType);
                profileLevels = codecCapabilities.profileLevels;
                mediaCodec.release();
            } catch (IOException e) {
                CastLog.e("ScreenCaptureManager", "getCodecProfileLevel error", e);
                profileLevels = new MediaCodecInfo.CodecProfileLevel[0];
            }
        }
        // Scan order depends on this sort, and in each branch below the first entry that qualifies
        // wins.
        Arrays.sort(profileLevels, new CodecProfileComparator(0));
        // With sink info, an entry qualifies only if the sink decodes its profile. For example,
        // with the sorted list [Main, High] and a sink that supports only High, Main is skipped
        // and High is chosen.
        if (hardwareDecodeSupport != null) {
            boolean matched = false;
            for (MediaCodecInfo.CodecProfileLevel profileLevel : profileLevels) {
                if (profileLevel.profile == MediaCodecInfo.CodecProfileLevel.AVCProfileHigh && hardwareDecodeSupport.isH264HP()) {
                    hardwareSupport = Boolean.TRUE;
                    profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
                    matched = true;
                    break;
                } else if (profileLevel.profile == MediaCodecInfo.CodecProfileLevel.AVCProfileMain && hardwareDecodeSupport.isH264MP()) {
                    hardwareSupport = Boolean.TRUE;
                    profile = MediaCodecInfo.CodecProfileLevel.AVCProfileMain;
                    matched = true;
                    break;
                } else if (profileLevel.profile == MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline && hardwareDecodeSupport.isH264BP()) {
                    hardwareSupport = Boolean.TRUE;
                    profile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
                    matched = true;
                    break;
                }
            }
            // No usable profile gives 0/0 and marks hardware decoding unsupported.
            if (!matched) {
                profile = 0;
                level = 0;
            }
            if (profile == 0) {
                hardwareSupport = Boolean.FALSE;
            }
        } else {
            // Without sink info, the first sorted entry picks High or Main. Any other first entry
            // keeps the Baseline default, and an empty list yields 0/0.
            if (profileLevels.length > 0) {
                if (profileLevels[0].profile == MediaCodecInfo.CodecProfileLevel.AVCProfileHigh) {
                    profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
                } else if (profileLevels[0].profile == MediaCodecInfo.CodecProfileLevel.AVCProfileMain) {
                    profile = MediaCodecInfo.CodecProfileLevel.AVCProfileMain;
                }
            } else {
                profile = 0;
                level = 0;
            }
        }
        profileMap.put("profileKey", profile);
        profileMap.put("levelKey", level);
        return profileMap;
    }
    /**
     * Must run before createVirtualDisplay and startEncoder. When no WindowManager is available,
     * both metrics objects stay as freshly constructed.
     */
    public final void initialize(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        realDisplayMetrics = new DisplayMetrics();
        displayMetrics = new DisplayMetrics();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getRealMetrics(realDisplayMetrics);
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        }
        // Clears the map before refilling it, so repeated calls replace the settings instead of
        // merging them.
        HashMap hashMap = encoderFormat;
        hashMap.clear();
        hashMap.put("CURRENT_BIT_RATE", 4000000);
        hashMap.put("frame_rate", 60);
        hashMap.put("i_frame_interval", 1000);

        hybridController.init(hashMap);
    }
    /**
     * Does nothing unless a virtual display exists, the SDK reports the virtual display state as
     * on, and display info has been set.
     */
    public final void updateBackgroundScreen() {
        if (virtualDisplay == null) {
            return;
        }
        if (!VivoCastSdkInit.getInstance().getVirtualDisplayState()) {
            return;
        }
        if (displayInfo == null) {
            return;
        }
        // In link-pull-up mode, finding the hard-coded package in the foreground tells the sink to
        // leave background screen. Otherwise processing continues only when the app is being moved
        // to the display in NFC full-screen mode.
        if (displayInfo.isLinkPullUp()) {
            String foregroundPackageName = PcMirroringUtil.getForegroundPackageName(SessionHolder.instance.getContext());
            CodecConfigHolder.config.getClass();
            if (TextUtils.isEmpty("") && TextUtils.equals(foregroundPackageName, "com.bbk.launcher2")) {
                PcChannelHandlerHolder.INSTANCE.sendTextMessageToSink("PHONE_TO_PAD_EXIT_BACKGROUND_SCREEN:");
                return;
            }
            if (!displayInfo.isMoveAppToDisplay() || !displayInfo.isNFCFullScreen()) {
                return;
            }
        }
        if (displayInfo.isDisplayFullScreen()) {
            return;
        }
        if (!displayInfo.isDisplayBackgroundScreen()) {
            CodecConfigHolder.config.getClass();
            TextUtils.isEmpty("");
            return;
        }
        if (!displayInfo.isMoveAppToDisplay()) {
            return;
        }
        // A foreground app that opens the background screen sends nothing. Otherwise, in
        // no-link-pull-up mode, the sink is told to exit background screen.
        if (DisplayInfo.isOpenBackgroundScreenApp(PcMirroringUtil.getForegroundPackageName(SessionHolder.instance.getContext()))) {
            displayInfo.isFullScreen();
        } else if (displayInfo.isNoLinkPullUp()) {
            PcChannelHandlerHolder.INSTANCE.sendTextMessageToSink("PHONE_TO_PAD_EXIT_BACKGROUND_SCREEN:");
        }
        // Clears the move flag so the same move is handled only once.
        displayInfo.setMoveAppToDisplay(false);
    }
    /**
     * Events are dropped until startEncoder has created an event controller.
     */
    public final void putEvent(InputEvent2 controlEvent) {
        CastCommonUtils.logErrorJoined("ScreenCaptureManager", " putEvent ControlEvent controller is ", controlEvent);
        EventController controller = eventController;
        if (controller != null) {
            controller.dispatch(controlEvent);
        }
    }
    /**
     * Nulls the field so a later createVirtualDisplay does not release the same display again.
     */
    public final void releaseVirtualDisplay() {
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
    }
    /**
     * Stores the new display info and re-derives the level and encoder config from it. Only the
     * background-screen size is adjusted here.
     */
    public final void updateDisplayInfo(DisplayInfo displayInfo) {
        if (displayInfo.isDisplayBackgroundScreen()) {
            Size size = displayInfo.getSize();
            if (size == null) {
                CastLog.w("ScreenCaptureManager", "size is null");
            } else {
                MediaCodecParams limits = CastConfig2.config;
                int width = size.getWidth();
                int height = size.getHeight();
                // Oversized frames shrink in one step. Landscape halves both sides, and portrait
                // or square trims an eighth from each. For example, 2560x1600 becomes 1280x800. In
                // portrait, 1000x3000 becomes 875x2625, which is not a multiple of 8, so the
                // original size is kept.
                if (width > limits.maxWidth || height > limits.maxHeight) {
                    if (width > height) {
                        width /= 2;
                        height /= 2;
                    } else {
                        width -= width / 8;
                        height -= height / 8;
                    }
                }
                // The new size is applied only when both sides changed and both are multiples of
                // 8.
                if (!(width == size.getWidth() || height == size.getHeight() || width % 8 != 0 || height % 8 != 0)) {
                    displayInfo.setSize(new Size(width, height));
                }
            }
        }
        displayInfo.isFullScreen();
        if (displayInfo.isNoLinkPullUp()) {
            CodecConfigHolder.config.getClass();
            if (!TextUtils.isEmpty("")) {
                displayInfo.setDisplayScreenType(3);
                displayInfo.setPackageName("");
            }
        }
        this.displayInfo = displayInfo;
        boolean isFullScreen = displayInfo.isFullScreen();
        Options currentOptions = options;
        if (currentOptions != null) {
            if (device != null) {
                // The session's own size, as screen_init or the resolution settings last set it.
                int maxSize = currentOptions.getMaxSize();
                // The level comes from the existing max size measured against the base widths of
                // levels 2 and 1, while the size itself is left unchanged. A max size between the
                // two base widths gives level 1.
                if (maxSize >= CastConfig.getBaseWidth(2)) {
                    currentOptions.setLevel(2);

                } else if (maxSize >= CastConfig.getBaseWidth(1)) {
                    currentOptions.setLevel(1);
                } else {
                    currentOptions.setLevel(0);
                }
                currentOptions.setMaxSize(maxSize);


                device.updateScreenInfo(currentOptions);
            }
        }
        V4L2HybridController v4L2HybridController = hybridController;
        // Full-screen mode skips the general config-changed signal. Background-screen mode
        // additionally gets its own signal.
        if (null != v4L2HybridController && !isFullScreen) {
            v4L2HybridController.setConfigChanged();
        }
        if (null != v4L2HybridController && displayInfo.isDisplayBackgroundScreen()) {
            v4L2HybridController.setConfigChangedBackgroundScreen();
        }
    }
    /**
     * Enabling tracking resets the last-activity time to now, so idle time is counted from this
     * call. Nothing happens when the transport has no idle monitor.
     */
    public static void setTransportActive(boolean active) {
        InputIdleMonitor tracker = PcTransportHolder.manager.inputIdleMonitor;
        if (tracker != null) {
            tracker.tracking = active;
            if (active) tracker.lastActivityMillis = System.currentTimeMillis();
        }
    }
    /**
     * Only sets the monitor's armed flag. The activity time is left as it is.
     */
    public static void setTransportStandby(boolean standby) {
        InputIdleMonitor tracker = PcTransportHolder.manager.inputIdleMonitor;
        if (tracker != null) {
            tracker.armed = standby;
        }
    }

    /**
     * Each call creates a new event controller bound to the current device and replaces the
     * previous one in the field. Any unfinished earlier task is cancelled before the new one is
     * submitted.
     */
    public final void startEncoder(final AoaCallbackAdapter callback) {
        Device currentDevice = device;
        EventController controller = new EventController(currentDevice);
        eventController = controller;
        Future future = this.eventFuture;
        if (future != null && !future.isDone()) {
            eventFuture.cancel(true);
            eventFuture = null;
            CastLog.w("ScreenCaptureManager", "startEventController mEventFuture cancel");
        }
        this.eventFuture = DeviceCompatUtils.submitParallelRunnable(new MultiActionRunnable(controller, 3));
        V4L2HybridController v4L2HybridController = this.hybridController;
        // Options and device must be handed over before start, which reads them.
        v4L2HybridController.setOption(this.options);

        v4L2HybridController.setDevice(currentDevice);

        // A failure to start is only logged, so the caller gets no error back.
        try {
            v4L2HybridController.start(callback);
        } catch (Exception e) {
            CastLog.e("ScreenCaptureManager", "encode error", e);
        }
    }
    /**
     * Stops the encoder first, then releases the event controller, then cancels its task if it is
     * still running.
     */
    public final void stopCapture() {
        V4L2HybridController v4L2HybridController = this.hybridController;
        if (v4L2HybridController != null) {
            try {
                // keeps the IOException handler valid for the stop call
                if (false) {
                    throw (IOException) null;
                }
                v4L2HybridController.stop();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        EventController controller = this.eventController;
        if (controller != null) {
            controller.release();
        }
        Future future = this.eventFuture;
        if (future != null && !future.isDone()) {
            this.eventFuture.cancel(true);
            this.eventFuture = null;
            CastLog.w("ScreenCaptureManager", "mEventFuture cancel");
        }
    }

    /**
     * A fresh listener replaces the previous one on every call. Everything else happens only when
     * options and device are both set.
     */
    public final void applyResolutionSettings(ResolutionSettings settings) {
        settings.toString();

        requestedPixels = settings.getPixels();
        DeviceHelper listener = new DeviceHelper();
        listener.source = null;
        listener.data = null;
        this.resolutionListener = listener;
        if(options != null && device != null){
            // A mapped value of 0 is answered with feedback 0 and toast code 4. A value of 1 only
            // restarts idle tracking. Any other value sets level 2 or 1 when it matches their
            // mapping, and otherwise level 0 with standby armed.
            resolution = ResolutionSettings.getNewResolution(settings.getPixels());
            String text;
            if(resolution == 0){//非法
                CastLog.e("ScreenCaptureManager", "Invalid Resolution:" + resolution);
                text = "RESOLUTION_SETTINGS:{" +
                        "\"type\":" + settings.getType() +
                        ",\"pixels\":" + settings.getPixels() +
                        ",\"feedback\":" + 0 +
                        "}";
                this.resolutionListener.showErrorToast(4);
            }else if(resolution == 1){
                setTransportActive(true);
                text = "RESOLUTION_SETTINGS:{" +
                        "\"type\":" + settings.getType() +
                        ",\"pixels\":" + settings.getPixels() +
                        ",\"feedback\":" + 1 +
                        "}";
            }else{
                if(resolution == ResolutionSettings.getNewResolution(2)){
                    options.setLevel(2);
                    setTransportStandby(false);
                    setTransportActive(false);
                }else if(resolution == ResolutionSettings.getNewResolution(1)){
                    options.setLevel(1);
                    setTransportStandby(false);
                    setTransportActive(false);
                }else{
                    setTransportStandby(true);
                    setTransportActive(false);
                    options.setLevel(0);
                }
                // Unlike applyResolution, the base width is looked up with the raw pixel value,
                // not with the mapped level.
                options.setMaxSize(CastConfig.getBaseWidth(settings.getPixels()));
                device.updateScreenInfo(options);
                V4L2HybridController v4L2HybridController = this.hybridController;
                if (null != v4L2HybridController) {
                    v4L2HybridController.setConfigChanged();
                }

                text = "RESOLUTION_SETTINGS:{" +
                        "\"type\":" + settings.getType() +
                        ",\"pixels\":" + settings.getPixels() +
                        ",\"feedback\":" + 1 +
                        "}";
            }
            if (AoaCommandSender.isAoaActive()) {
                // Only the invalid branch writes feedback 0, so the AOA flag taken from the text
                // is 0 there and 1 in every other case.
                AoaCommandSender.getInstance().sendResolution(settings.getType(), settings.getPixels(), text.contains("\"feedback\":0") ? 0:1);
            } else {
                ChannelOutboundInvoker messageChannel = PcChannelHandlerHolder.INSTANCE.messageChannel;
                if (messageChannel == null) {
                    CastLog.e("PcChannelHandler", "sendTextMessageToSink sMessageChannel == null");
                } else {
                    messageChannel.writeAndFlush(new TextWebSocketFrame(text));
                }
            }
            // The toast is shown with the raw pixels, and only when the request was not invalid.
            if(this.resolution != 0) {
                DeviceHelper resolutionListener = this.resolutionListener;
                if (null != resolutionListener) {
                    resolutionListener.showErrorToast(settings.getPixels());
                }
            }
        }
    }
    /**
     * Package-private, so the instance comes from getInstance. It starts with resolution level 2,
     * hardware support assumed, and an empty encoder format map that initialize fills.
     */
    ScreenCaptureManager() {
        this.sessionStarted = false;
        this.captureState = -1;
        hybridController = new V4L2HybridController();
        encoderFormat = new HashMap();
        this.resolution = 2;
        this.hardwareSupport = Boolean.TRUE;
    }
}
