/*
 * Manages the source side of a screen-cast session: it picks the video codec, reports session
 * parameters to the sink, builds the virtual display the encoder draws from, and applies
 * resolution changes. init fills the display metrics and default encoder settings and hands them
 * to the hybrid controller. selectMimeType and checkHevcEncoder then set the static mimeType,
 * which getSendParams and getCodecProfileLevel read; both methods also write supportHardware.
 * createVirtualDisplay and startEventController start capture and input handling, and stop ends
 * them. setResolutionLevel and handleResolutionSettings update options and device screen info,
 * flag the controller, and echo a RESOLUTION_SETTINGS message to the sink over AOA or the
 * websocket channel.
 */
package com.vivo.renmevex.cast.source.encode;

import app.compat.util.DeviceCompatUtils;
import com.vivo.renmevex.cast.source.transport.PcChannelHandlerHolder;
import com.vivo.renmevex.cast.source.transport.PcTransportHolder;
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

import com.vivo.renmevex.aoa.AoaCommandSender;
import com.vivo.renmevex.aoa.SortComparator;
import com.vivo.renmevex.cast.common.CastConfig;
import com.vivo.renmevex.cast.common.InputEvent2;
import com.vivo.renmevex.cast.common.CastConfig2;
import com.vivo.renmevex.cast.common.MediaCodecParams;
import com.vivo.renmevex.cast.common.VivoCastSdkInit;
import com.vivo.renmevex.cast.common.bean.Device;
import com.vivo.renmevex.cast.common.bean.HardwareDecodeSupportBean;
import com.vivo.renmevex.cast.common.bean.Options;
import com.vivo.renmevex.cast.common.utils.AppSwitchUtils;
import com.vivo.renmevex.cast.common.utils.PcMirroringUtil;
import com.vivo.renmevex.cast.sdk.common.gson.AppInfo;
import com.vivo.renmevex.cast.sdk.common.gson.DisplayInfo;
import com.vivo.renmevex.cast.sdk.common.gson.ResolutionSettings;
import com.vivo.renmevex.cast.sdk.common.gson.Session;
import com.vivo.renmevex.cast.sdk.common.gson.Size;
import com.vivo.renmevex.util.DeviceInfo2;
import com.vivo.renmevex.v4l2.V4L2HybridController;
import com.vivo.sdk.vivocastsdk.api.VivoDisplayApi;

import app.cast.SessionHolder;
import appstate.SettingsHolder;
import app.layout2.CastEventHub;
import event.EventController;
import flags.FeatureFlags;
import app.compat.DeviceHelper;
import R.MultiActionRunnable;
import service.DeviceStateUpdater;
import service.DisplayConfigHolder;
import com.vivo.sdk.vivocastsdk.utils.CastLog;
import usage.AppUsageStore;
import usage.PackageMatcher;

import io.netty.channel.ChannelOutboundInvoker;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.Future;

/**
 * The one shared instance is reached through getInstance. Callers read and write its public fields
 * directly, so most methods check fields for null before using them.
 */
public final class ScreenCaptureManager {
    /**
     * Static codec choice. It starts as AVC, selectMimeType and checkHevcEncoder rewrite it, and
     * getSendParams and getCodecProfileLevel read it.
     */
    public static String mimeType = "video/avc";
    public Device device;
    /**
     * Boxed flag that stays null until getSendParams or getCodecProfileLevel assigns it. The value
     * is passed to the Session as is, including null.
     */
    public Boolean supportHardware;
    public HashMap encodeParams;
    public HardwareDecodeSupportBean decodeSupport;
    public DisplayInfo displayInfo;
    public V4L2HybridController hybridController;
    /**
     * Last pixel value received through handleResolutionSettings.
     */
    public volatile int pixels;
    public DisplayConfigHolder initResult;
    public VirtualDisplay virtualDisplay;

    /**
     * Cached encoder capabilities. A null or empty array counts as not cached, so
     * getCodecProfileLevel queries the encoder again.
     */
    public MediaCodecInfo.CodecProfileLevel[] profileLevels;
    public boolean enabled;
    public boolean splitFrames;
    public Options options;
    /**
     * Result of ResolutionSettings.getNewResolution. Here 0 marks an invalid request and 1 takes
     * the feedback-only branch. setResolutionLevel sends no message to the sink while this is 1.
     */
    public int newResolution;
    public HashMap extraParams;
    public DisplayMetrics realDisplayMetrics;
    public DisplayMetrics displayMetrics;
    public Future eventFuture;

    public EventController eventController;
    public DeviceHelper castUtils;
    public Context context;
    public int state;
    public int status;

    public static ScreenCaptureManager getInstance() {
        return EncodeConfig.config;
    }

    /**
     * A hardware name on CastConfig.overrideList forces AVC whatever is requested. When the sink's
     * decode support is known, HEVC is chosen only if the request is not AVC and the sink reports
     * HEVC; for example, a "video/hevc" request with isHevc false gives AVC. When support is
     * unknown, only an explicit HEVC request is tried. Every HEVC choice is then checked against
     * the local encoder, which can turn it back to AVC.
     */
    public static void selectMimeType(String requestedMimeType, HardwareDecodeSupportBean hardwareDecodeSupportBean) {
        if (CastConfig.overrideList.contains(CastConfig.getHardwareName())) {
            mimeType = "video/avc";
        } else if (hardwareDecodeSupportBean != null) {
            if (!"video/avc".equals(requestedMimeType)) {
                if (hardwareDecodeSupportBean.isHevc()) {
                    mimeType = "video/hevc";
                    checkHevcEncoder();
                } else {
                    mimeType = "video/avc";
                }
            } else {
                mimeType = "video/avc";
            }
        } else if ("video/hevc".equals(requestedMimeType)) {
            mimeType = "video/hevc";
            checkHevcEncoder();
        } else if ("video/avc".equals(requestedMimeType)) {
            mimeType = "video/avc";
        } else {
            mimeType = "video/avc";
        }
    }

    /**
     * Level 0 arms the transport audio callback and every other level disarms it. The level and
     * its base width go into options, and the device screen info is rebuilt from them. For level 2
     * the sink receives {"type":1,"pixels":2,"feedback":1}, unless newResolution is 1. The toast
     * at the end gets the level itself.
     */
    public final void setResolutionLevel(int level) {
        if (level == 0) {
            setTransportEnabled(true);
        } else {
            setTransportEnabled(false);
        }
        Options options = this.options;
        if (options != null) {
            options.setLevel(level);
            this.options.setMaxSize(CastConfig.getBaseWidth(level));
        }
        Device device = this.device;
        if (device != null) {
            device.updateScreenInfo(this.options);
        }
        V4L2HybridController v4L2HybridController = this.hybridController;
        if (v4L2HybridController != null) {
            v4L2HybridController.setConfigChanged();
        }
        if (this.newResolution != 1) {
            // Only the websocket branch uses this string. The AOA branch sends the same three
            // values as arguments.
            String concat = "RESOLUTION_SETTINGS:{\"type\":1,\"pixels\":" + level + ",\"feedback\":" + 1 + "}";
            if (AoaCommandSender.isAoaActive()) {
                AoaCommandSender.getInstance().sendResolution(1, level, 1);
            } else {
                ChannelOutboundInvoker messageChannel = PcChannelHandlerHolder.INSTANCE.messageChannel;
                // With no channel open, the message is logged and dropped; it is not retried.
                if (messageChannel == null) {
                    CastLog.e("PcChannelHandler", "sendTextMessageToSink sMessageChannel == null");
                } else {
                    messageChannel.writeAndFlush(new TextWebSocketFrame(concat));
                }
            }
        }
        DeviceHelper castUtils = this.castUtils;
        if (castUtils != null) {
            castUtils.showErrorToast(level);
        }
    }

    /**
     * Returns null when no device is set, so callers must check. The market model name is used
     * first, with Build.MODEL as the fallback when it is empty.
     */
    public final Session getSendParams() {
        String deviceModel = DeviceInfo2.getMarketModelName();
        if (TextUtils.isEmpty(deviceModel)) {
            deviceModel = Build.MODEL;
        }
        if (this.device == null) {
            CastLog.e("ScreenCaptureManager", "getSendParams, device is null.");
            return null;
        }
        Size size = this.device.getScreenInfo().getVideoSize();
        Session session = new Session();
        session.setDeviceModel(deviceModel);
        session.setProductModel(DeviceInfo2.getProductName());
        session.setVideoWidth(size.getWidth());
        session.setVideoHeight(size.getHeight());
        if (FeatureFlags.audioEnabled) {
            session.setWithAudio(true);
        } else {
            session.setWithAudio(false);
        }
        session.setMimeType(mimeType);
        // HEVC always reports hardware support. AVC clears the flag only when decodeSupport exists
        // and lists none of baseline, high or main. Otherwise the value left by
        // getCodecProfileLevel, or null, is kept.
        if (mimeType.equals("video/hevc")) {
            this.supportHardware = true;
        } else if (mimeType.equals("video/avc")) {
            HardwareDecodeSupportBean hardwareDecodeSupportBean = this.decodeSupport;
            if (!(hardwareDecodeSupportBean == null || hardwareDecodeSupportBean.isH264BP() || this.decodeSupport.isH264HP() || this.decodeSupport.isH264MP())) {
                this.supportHardware = false;
            }
        }
        session.setIsSupportHardware(this.supportHardware);
        return session;
    }

    /**
     * Expects encodeParams and hybridController to be set already. If the window manager is
     * missing, both metrics stay at their defaults, and createVirtualDisplay later takes
     * densityDpi from displayMetrics.
     */
    public final void init(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        this.realDisplayMetrics = new DisplayMetrics();
        this.displayMetrics = new DisplayMetrics();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getRealMetrics(this.realDisplayMetrics);
            windowManager.getDefaultDisplay().getMetrics(this.displayMetrics);
        }
        HashMap hashMap = this.encodeParams;
        // Clearing first means a second init replaces the defaults: 4000000 for bit rate, 60
        // frames per second, and 1000 for the I-frame interval.
        hashMap.clear();
        hashMap.put("CURRENT_BIT_RATE", 4000000);
        hashMap.put("frame_rate", 60);
        hashMap.put("i_frame_interval", 1000);
        this.hybridController.init(hashMap);
    }

    /**
     * Shrinks an oversized background-screen size, then recomputes the level from the current
     * maxSize and notifies the hybrid controller.
     */
    public final void updateDisplayInfo(DisplayInfo displayInfo) {
        if (displayInfo.isDisplayBackgroundScreen()) {
            Size size = displayInfo.getSize();
            if (size == null) {
                CastLog.w("ScreenCaptureManager", "size is null");
            } else {
                MediaCodecParams encoderCapabilities = CastConfig2.params;
                int width = size.getWidth();
                int height = size.getHeight();
                // Landscape sizes are halved and other sizes lose one eighth, using integer
                // division. For example, 2560x1600 becomes 1280x800, and 1600x2560 becomes
                // 1400x2240.
                if (width > encoderCapabilities.maxWidth || height > encoderCapabilities.maxHeight) {
                    if (width > height) {
                        width /= 2;
                        height /= 2;
                    } else {
                        width -= width / 8;
                        height -= height / 8;
                    }
                }
                // The new size is kept only if both dimensions changed and both are multiples of
                // 8. Otherwise the original size stays, even when it exceeds the encoder limits.
                if (!(width == size.getWidth() || height == size.getHeight() || width % 8 != 0 || height % 8 != 0)) {
                    displayInfo.setSize(new Size(width, height));
                }
            }
        }
        if (displayInfo.isNoLinkPullUp() && !TextUtils.isEmpty("")) {
            displayInfo.setDisplayScreenType(3);
            displayInfo.setPackageName("");
        }
        this.displayInfo = displayInfo;
        boolean isFullScreen = displayInfo.isFullScreen();
        if (this.options != null && this.device != null) {
            // The session's own size, as screen_init or the resolution settings last set it.
            int maxSize = this.options.getMaxSize();
            // Thresholds come from CastConfig.getBaseWidth. A maxSize at or above the level-2 base
            // width gives level 2, one at or above the level-1 width gives level 1, and anything
            // smaller gives level 0.
            if (maxSize >= CastConfig.getBaseWidth(2)) {
                this.options.setLevel(2);
            } else if (maxSize >= CastConfig.getBaseWidth(1)) {
                this.options.setLevel(1);
            } else {
                this.options.setLevel(0);
            }
            this.options.setMaxSize(maxSize);
            this.device.updateScreenInfo(this.options);
        }
        V4L2HybridController v4L2HybridController = this.hybridController;
        // A non-full-screen display flags a normal config change. A background screen also flags
        // its own change, so both calls can happen for one update.
        if (v4L2HybridController != null && !isFullScreen) {
            v4L2HybridController.setConfigChanged();
        }
        if (v4L2HybridController != null && displayInfo.isDisplayBackgroundScreen()) {
            v4L2HybridController.setConfigChangedBackgroundScreen();
        }
    }

    /**
     * Needs init to have run, because context and displayMetrics supply the density. Any previous
     * display is released first, so this object holds only one at a time.
     */
    public final VirtualDisplay createVirtualDisplay(Rect rect, Surface surface) {
        int width;
        int height;
        VirtualDisplay virtualDisplay = this.virtualDisplay;
        if (virtualDisplay != null) {
            virtualDisplay.release();
        }
        if (this.initResult == null) {
            this.initResult = new DeviceStateUpdater().getActivityManagerEx();
        }
        // A background screen takes its size from the device's video size, which needs device to
        // be set. Any other display uses the given rect.
        if (this.displayInfo != null && this.displayInfo.isDisplayBackgroundScreen()) {
            width = this.device.getScreenInfo().getVideoSize().getWidth();
            height = this.device.getScreenInfo().getVideoSize().getHeight();
        } else {
            width = rect.width();
            height = rect.height();
        }
        DisplayManager displayManager = (DisplayManager) this.context.getSystemService("display");
        if (displayManager == null) {
            CastLog.e("ScreenCaptureManager", "create virtual display error, display manager is null!");
            return null;
        }
        // Registration happens before creation, so the display is already known when it appears
        // under the name "renmevex".
        registerRenmevexDisplay(this.context);
        surface.getDefaultSize();
        surface.isValid();
        VirtualDisplayConfig.Builder builder = new VirtualDisplayConfig.Builder("renmevex", width, height, this.displayMetrics.densityDpi);
        // Frames render into the caller's surface, which the encoder consumes, and a 60 Hz refresh
        // rate is requested.
        builder.setFlags(16).setSurface(surface);
        builder.setRequestedRefreshRate(60.0f);
        this.virtualDisplay = displayManager.createVirtualDisplay(builder.build());
        return this.virtualDisplay;
    }

    /**
     * Registers this app's package name, the display name, the flag value and a CastEventHub(6)
     * callback through VivoDisplayApi.
     */
    public static void registerVirtualDisplayInfo(Context context, int flags) {
        // The name "renmevex" matches the name given to the VirtualDisplayConfig builder in
        // createVirtualDisplay, so the two must change together.
        VivoDisplayApi.registerVirtualDisplayInfo(context.getApplicationContext().getPackageName(), "renmevex", flags, new CastEventHub(6));
    }

    /**
     * The flag value depends on the platform level: SDK above 35 uses one value, and otherwise a
     * ROM version containing "_15." picks another. An empty or null version is read as "", which
     * falls to the last value.
     */
    public static void registerRenmevexDisplay(Context context) {
        if (Build.VERSION.SDK_INT > 35) {
            registerVirtualDisplayInfo(context, 1073743888);
            return;
        }
        SettingsHolder settingsHolder = CastConfig.settingsHolder;
        String romVersion = DeviceInfo2.getBbkVersion();
        registerVirtualDisplayInfo(context, (TextUtils.isEmpty(romVersion) ? "" : romVersion).contains("_15.") ? 1073743952 : 2128);
    }

    /**
     * Does nothing unless a virtual display exists, the SDK reports the virtual display as active,
     * and displayInfo is set.
     */
    public final void updateBackgroundScreen() {
        if (this.virtualDisplay != null && VivoCastSdkInit.getInstance().getVirtualDisplayState() && this.displayInfo != null) {
            // In the link-pull-up case, a foreground launcher package sends the exit message and
            // stops. Otherwise processing continues only when both move-to-display and NFC full
            // screen are set.
            if (this.displayInfo.isLinkPullUp()) {
                String foregroundPackageName = PcMirroringUtil.getForegroundPackageName(SessionHolder.instance.getContext());
                if (TextUtils.isEmpty("") && TextUtils.equals(foregroundPackageName, "com.bbk.launcher2")) {
                    PcChannelHandlerHolder.INSTANCE.sendTextMessageToSink("PHONE_TO_PAD_EXIT_BACKGROUND_SCREEN:");
                    return;
                } else if (!this.displayInfo.isMoveAppToDisplay() || !this.displayInfo.isNFCFullScreen()) {
                    return;
                }
            }
            // A full-screen display needs no further handling. A display that is neither full
            // screen nor background is ignored.
            if (!this.displayInfo.isDisplayFullScreen()) {
                if (!this.displayInfo.isDisplayBackgroundScreen()) {
                    return;
                }
                // The move flag is cleared after one pass, so later calls skip this block until
                // the flag is set again.
                if (this.displayInfo.isMoveAppToDisplay()) {
                    if (DisplayInfo.isOpenBackgroundScreenApp(PcMirroringUtil.getForegroundPackageName(SessionHolder.instance.getContext()))) {
                        this.displayInfo.isFullScreen();
                    } else if (this.displayInfo.isNoLinkPullUp()) {
                        PcChannelHandlerHolder.INSTANCE.sendTextMessageToSink("PHONE_TO_PAD_EXIT_BACKGROUND_SCREEN:");
                    }
                    this.displayInfo.setMoveAppToDisplay(false);
                }
            }
        }
    }

    /**
     * Clearing the field keeps createVirtualDisplay from releasing the same display a second time.
     */
    public final void releaseVirtualDisplay() {
        if (this.virtualDisplay != null) {
            this.virtualDisplay.release();
            this.virtualDisplay = null;
        }
    }

    /**
     * Returns "profileKey" and "levelKey" for the encoder. The defaults are profile 1 and level
     * 2048, and 0 and 0 mean no usable profile.
     */
    public final HashMap getCodecProfileLevel() {
        MediaCodecInfo.CodecProfileLevel[] codecProfileLevelArr;
        HashMap hashMap = new HashMap();
        if (this.profileLevels == null || this.profileLevels.length <= 0) {
            try {
                // An encoder is created only to read its capabilities, and the finally block
                // always releases it. After an IOException an empty array is stored, so the next
                // call tries the query again.
                MediaCodec encoder = MediaCodec.createEncoderByType(mimeType);
                try {
                    this.profileLevels = encoder.getCodecInfo().getCapabilitiesForType(mimeType).profileLevels;
                } finally {
                    encoder.release();
                }
            } catch (IOException e) {
                CastLog.e("ScreenCaptureManager", "getCodecProfileLevel error", (Throwable) e);
                this.profileLevels = new MediaCodecInfo.CodecProfileLevel[0];
            }
            codecProfileLevelArr = this.profileLevels;
        } else {
            codecProfileLevelArr = this.profileLevels;
        }
        // The sort changes the cached array in place, so the loop below goes through profileLevels
        // in the sorted order.
        Arrays.sort(codecProfileLevelArr, new SortComparator(1));
        int profile = 1;
        int level = 2048;
        if (this.decodeSupport != null) {
            MediaCodecInfo.CodecProfileLevel[] sortedLevels = this.profileLevels;
            int length = sortedLevels.length;
            int index = 0;
            while (true) {
                if (index < length) {
                    MediaCodecInfo.CodecProfileLevel codecProfileLevel = sortedLevels[index];
                    // The first sorted entry that the sink can decode wins: 8 needs high, 2 needs
                    // main, and 1 needs baseline support. The level stays 2048. If no entry
                    // matches, profile and level become 0 and supportHardware is set to false.
                    if (codecProfileLevel.profile == 8 && this.decodeSupport.isH264HP()) {
                        this.supportHardware = true;
                        profile = 8;
                        break;
                    } else if (codecProfileLevel.profile == 2 && this.decodeSupport.isH264MP()) {
                        this.supportHardware = true;
                        profile = 2;
                        break;
                    } else {
                        if (codecProfileLevel.profile == 1 && this.decodeSupport.isH264BP()) {
                            this.supportHardware = true;
                            break;
                        }
                        index++;
                    }
                } else {
                    profile = 0;
                    level = 0;
                    break;
                }
            }
            if (profile == 0) {
                this.supportHardware = false;
            }
        } else if (this.profileLevels.length > 0) {
            if (this.profileLevels[0].profile == 8) {
                profile = 8;
            } else if (this.profileLevels[0].profile == 2) {
                profile = 2;
            }
        } else {
            profile = 0;
            level = 0;
        }
        hashMap.put("profileKey", profile);
        hashMap.put("levelKey", level);
        return hashMap;
    }

    /**
     * Each call builds a new EventController for the current device. A still-running event future
     * is cancelled before the new one is submitted, so only one runs. The hybrid controller gets
     * options and device before it starts.
     */
    public final void startEventController(FrameListener frameListener) {
        this.eventController = new EventController(this.device);
        if (this.eventFuture != null && !this.eventFuture.isDone()) {
            this.eventFuture.cancel(true);
            this.eventFuture = null;
            CastLog.w("ScreenCaptureManager", "startEventController mEventFuture cancel");
        }
        this.eventFuture = DeviceCompatUtils.submitParallelRunnable(new MultiActionRunnable(this.eventController, 3));
        V4L2HybridController v4L2HybridController = this.hybridController;
        v4L2HybridController.setOption(this.options);
        v4L2HybridController.setDevice(this.device);
        try {
            v4L2HybridController.start(frameListener);
        } catch (Exception e) {
            CastLog.e("ScreenCaptureManager", "encode error", e);
        }
    }

    /**
     * Stops the encoder first, then the event controller. The future is cancelled and cleared only
     * if it has not finished.
     */
    public final void stop() {
        V4L2HybridController v4L2HybridController = this.hybridController;
        if (v4L2HybridController != null) {
            v4L2HybridController.stop();
        }
        if (this.eventController != null) {
            this.eventController.stop();
        }
        if (this.eventFuture != null && !this.eventFuture.isDone()) {
            this.eventFuture.cancel(true);
            this.eventFuture = null;
            CastLog.w("ScreenCaptureManager", "mEventFuture cancel");
        }
    }

    /**
     * Does nothing when no audio callback exists. Otherwise it sets the callback's armed flag.
     */
    public static void setTransportEnabled(boolean enabled) {
        if (PcTransportHolder.manager.audioCallback != null) {
            PcTransportHolder.manager.audioCallback.armed = enabled;
        }
    }

    /**
     * Activating also resets the last-activity time, so tracking is timed from this call.
     */
    public static void setBackgroundScreenActive(boolean active) {
        if (PcTransportHolder.manager.audioCallback != null) {
            PcTransportHolder.manager.audioCallback.tracking = active;
            if (active) {
                PcTransportHolder.manager.audioCallback.lastActivityMillis = System.currentTimeMillis();
            }
        }
    }

    /**
     * Events that arrive before startEventController are dropped, since there is no controller
     * yet.
     */
    public final void putEvent(InputEvent2 controlEvent) {
        CastLog.d("ScreenCaptureManager", " putEvent ControlEvent controller is " + controlEvent);
        if (this.eventController != null) {
            this.eventController.putEvent(controlEvent);
        }
    }

    /**
     * Searches all codecs, including non-regular ones, for an HEVC encoder. This method can only
     * switch to AVC, never to HEVC. It falls back when no encoder is found, or when the smaller
     * encoder limit is under 1080; for example, 1920 by 720 gives AVC, while 1920 by 1080 keeps
     * HEVC.
     */
    public static void checkHevcEncoder() {
        MediaCodecList mediaCodecList = new MediaCodecList(1);
        MediaFormat mediaFormat = new MediaFormat();
        mediaFormat.setString("mime", "video/hevc");
        if (TextUtils.isEmpty(mediaCodecList.findEncoderForFormat(mediaFormat))) {
            mimeType = "video/avc";
        } else if (Math.min(CastConfig2.params.maxWidth, CastConfig2.params.maxHeight) < 1080) {
            mimeType = "video/avc";
        }
    }

    /**
     * Counts uses of the foreground app only while a background or full-screen display is shown.
     * The second refresh call supplies the package that is counted.
     */
    public static void recordAppUsage(DisplayInfo displayInfo) {
        AppSwitchUtils.refreshForegroundPackageName();
        if (displayInfo.isDisplayBackgroundOrFullScreen()) {
            DeviceHelper usageStore = AppUsageStore.instance;
            String refreshForegroundPackageName = AppSwitchUtils.refreshForegroundPackageName();
            ArrayList lookup = (ArrayList) usageStore.data;
            // If PackageMatcher finds an entry, every entry with an equal package name is
            // incremented. If the list is empty or nothing matches, a new entry with count 1 is
            // appended.
            if (!lookup.isEmpty() && lookup.stream().anyMatch(new PackageMatcher(refreshForegroundPackageName, 1))) {
                for (int index = 0; index < lookup.size(); index++) {
                    AppInfo appInfo = (AppInfo) lookup.get(index);
                    if (TextUtils.equals(refreshForegroundPackageName, appInfo.getPkg())) {
                        appInfo.setTimes(appInfo.getTimes() + 1);
                    }
                }
            } else {
                lookup.add(new AppInfo(refreshForegroundPackageName, 1));
            }
        }
    }

    /**
     * Stores the requested pixels and replaces castUtils with a new DeviceHelper. It applies a
     * level only when both options and device are set, and always replies to the sink in that
     * case.
     */
    public final void handleResolutionSettings(ResolutionSettings resolutionSettings) {
        resolutionSettings.toString();
        this.pixels = resolutionSettings.getPixels();
        DeviceHelper newCastUtils = new DeviceHelper();
        newCastUtils.source = null;
        newCastUtils.data = null;
        this.castUtils = newCastUtils;
        if (this.options != null && this.device != null) {
            String str = "RESOLUTION_SETTINGS:{\"type\":" + resolutionSettings.getType() + ",\"pixels\":" + resolutionSettings.getPixels() + ",\"feedback\":0}";
            this.newResolution = ResolutionSettings.getNewResolution(resolutionSettings.getPixels());
            // An invalid request shows error toast 4 and replies with feedback 0, while options
            // stay unchanged.
            if (this.newResolution == 0) {
                CastLog.e("ScreenCaptureManager", "Invalid Resolution:" + this.newResolution);
                this.castUtils.showErrorToast(4);
            } else if (this.newResolution == 1) {
                setBackgroundScreenActive(true);
                str = "RESOLUTION_SETTINGS:{\"type\":" + resolutionSettings.getType() + ",\"pixels\":" + resolutionSettings.getPixels() + ",\"feedback\":" + 1 + "}";
            } else {
                // The level comes from comparing against the mapped values of 2 and 1, and
                // anything else is level 0. Only level 0 arms the transport. maxSize uses the base
                // width of the raw pixel value, not of the mapped one.
                if (this.newResolution == ResolutionSettings.getNewResolution(2)) {
                    this.options.setLevel(2);
                    setTransportEnabled(false);
                    setBackgroundScreenActive(false);
                } else if (this.newResolution == ResolutionSettings.getNewResolution(1)) {
                    this.options.setLevel(1);
                    setTransportEnabled(false);
                    setBackgroundScreenActive(false);
                } else {
                    setTransportEnabled(true);
                    setBackgroundScreenActive(false);
                    this.options.setLevel(0);
                }
                this.options.setMaxSize(CastConfig.getBaseWidth(resolutionSettings.getPixels()));
                this.device.updateScreenInfo(this.options);
                V4L2HybridController v4L2HybridController = this.hybridController;
                if (v4L2HybridController != null) {
                    v4L2HybridController.setConfigChanged();
                }
                str = "RESOLUTION_SETTINGS:{\"type\":" + resolutionSettings.getType() + ",\"pixels\":" + resolutionSettings.getPixels() + ",\"feedback\":" + 1 + "}";
            }
            if (AoaCommandSender.isAoaActive()) {
                // The AOA feedback argument is read back from the string, so the same feedback
                // value goes out on both paths.
                AoaCommandSender.getInstance().sendResolution(resolutionSettings.getType(), resolutionSettings.getPixels(), str.contains("\"feedback\":0") ? 0 : 1);
            } else {
                ChannelOutboundInvoker messageChannel = PcChannelHandlerHolder.INSTANCE.messageChannel;
                if (messageChannel == null) {
                    CastLog.e("PcChannelHandler", "sendTextMessageToSink sMessageChannel == null");
                } else {
                    messageChannel.writeAndFlush(new TextWebSocketFrame(str));
                }
            }
            if (this.newResolution != 0) {
                DeviceHelper castUtils = this.castUtils;
                if (castUtils != null) {
                    castUtils.showErrorToast(resolutionSettings.getPixels());
                }
            }
        }
    }
}
