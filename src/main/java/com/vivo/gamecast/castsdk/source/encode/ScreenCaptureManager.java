/*
 * Runs the sending side of a screen cast as a process-wide singleton. generateDevice turns the
 * sink's SessionReq into an Options/Device pair. It picks a resolution level and the static
 * MIME_TYPE, and probes the encoder's H.264 profiles against what the sink can decode.
 * createSession reports the result back, and getOrCreateVirtualDisplay mirrors the screen into the
 * encoder's Surface. startCapture then starts the H264Encoder and an EventController loop on a
 * background thread. The resolution entry points (onConfigChange*, startScreen, updateResolution,
 * changeToResolution, changeFold) each rewrite mOptions and push it into mDevice, and most also
 * flag the encoder to reconfigure. init must run before display creation, and generateDevice
 * before capture.
 */
package com.vivo.gamecast.castsdk.source.encode;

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
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.WindowManager;

import com.vivo.gamecast.castsdk.common.ControlEvent;
import com.vivo.gamecast.castsdk.common.GlobalSettings;
import com.vivo.gamecast.castsdk.common.MediaCodecParamUtil;
import com.vivo.gamecast.castsdk.common.VivoCastSdkInit;
import com.vivo.gamecast.castsdk.common.bean.Device;
import com.vivo.gamecast.castsdk.common.bean.HardwareDecodeSupportBean;
import com.vivo.gamecast.castsdk.common.bean.Options;
import com.vivo.gamecast.castsdk.common.utils.AppSwitchUtils;
import com.vivo.gamecast.castsdk.common.utils.PcMirroringUtil;
import com.vivo.gamecast.castsdk.common.wrappers.ActivityManagerEx;
import com.vivo.gamecast.castsdk.common.wrappers.ServiceManagerEx;
import com.vivo.gamecast.castsdk.common.wrappers.VivoDisplayApiImpl;
import com.vivo.gamecast.castsdk.sdk.common.SystemProperties;
import com.vivo.gamecast.castsdk.sdk.common.gson.DisplayInfo;
import com.vivo.gamecast.castsdk.sdk.common.gson.ResolutionSettings;
import com.vivo.gamecast.castsdk.sdk.common.gson.Session;
import com.vivo.gamecast.castsdk.sdk.common.gson.SessionReq;
import com.vivo.gamecast.castsdk.sdk.common.gson.Size;
import com.vivo.gamecast.castsdk.sdk.common.settings.CastSettingManager;
import com.vivo.gamecast.castsdk.sdk.common.utils.ThreadPoolUtils;
import com.vivo.gamecast.castsdk.sdk.source.CastSource;
import com.vivo.gamecast.castsdk.source.transport.ChannelHandler;
import com.vivo.gamecast.castsdk.source.transport.OnCurrentVideoFrameInfoCallback;
import com.vivo.gamecast.castsdk.source.transport.PcTransportManager;
import com.vivo.gamecast.castsdk.source.transport.ResolutionToast;
import com.vivo.gamecast.castsdk.source.utils.EventController;

import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Future;

public class ScreenCaptureManager {
    private static final String TAG = "ScreenCaptureManager";
    /**
     * Process-wide codec choice, defaulting to AVC and rewritten by initMimeType. It is read by
     * createSession and by the encoder probe in getCodecProfileLevel. That probe caches its
     * result, so a later MIME_TYPE change does not alter the cached profiles until releaseAll
     * clears mProfileLevels.
     */
    public static String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;

    /**
     * Bit 30, OR'd into the flag sets built by getVirtualDisplayFlags and
     * registerVirtualDisplayInfoIfNeed.
     */
    public static final int VIVO_NO_ROTATION_MIRRORING_DISPLAY = 1 << 30;
    /**
     * Created anew by each updateResolution call; changeToResolution shows a toast only once this
     * has been assigned.
     */
    ResolutionToast resolutionToast;
    /**
     * Starts with no quality chosen (-1), no cached profile levels, hardware decoding assumed, and
     * an empty profile map so getProfiles computes it lazily. The constructor is public, so extra
     * instances are possible, but they share only the static MIME_TYPE with the singleton.
     */
    public ScreenCaptureManager() {
        mCurrentQuality = -1;
        mActionDown = MotionEvent.ACTION_DOWN;
        mActionUp = MotionEvent.ACTION_UP;
        mProfileLevels = null;
        mIsSupportHardWare = true;
        mProfiles = new HashMap<String, Integer>();
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on the first call, once and under
     * class-initialisation locking.
     */
    public static ScreenCaptureManager getInstance() {
        return ScreenCaptureManagerHolder.INSTANCE;
    }

    /**
     * Last mapping from ResolutionSettings.getNewResolution. updateResolution treats 0 as invalid
     * and 1 as automatic, and changeToResolution skips its sink message while this is 1.
     */
    private int newResolution;

    public void onConfigChangeMaxSize(SessionReq content) {
        onConfigChangeMaxSize(content, false);
    }

    /**
     * Maps maxSize to a level by thresholds: at least getVideoSize(2) gives level 2, at least
     * getVideoSize(1) gives 1, otherwise 0. If those sizes were 1920 and 1280, a maxSize of 1500
     * would give level 1. The options change only when a session exists, and the encoder is not
     * flagged for background-screen updates.
     */
    public void onConfigChangeMaxSize(SessionReq content, boolean isBackgroundScreen) {
        x.b_2.E(TAG, "onConfigChangeMaxSize isBackgroundScreen:", isBackgroundScreen, "         SessionReq:", content.toString());
        if (mOptions != null && mDevice != null) {
            x.b_2.D(TAG, "generateDevice MaxSize:" + content.getMaxSize());
            int maxSize = content.getMaxSize();
            if (maxSize >= GlobalSettings.getVideoSize(2)) {
                mOptions.setLevel(2);
            } else if (maxSize >= GlobalSettings.getVideoSize(1)) {
                mOptions.setLevel(1);
            } else {
                mOptions.setLevel(0);
            }
            mOptions.setMaxSize(maxSize);

            // Pushes the edited options into the device so its screen info is recomputed from the
            // new level and size.
            mDevice.updateScreenInfo(mOptions);
        }
        if (mEncoder != null && !isBackgroundScreen) {
            mEncoder.setConfigChanged();
        }
    }

    private Context mContext;
    /**
     * Keys of mConfig, the settings map handed to the encoder by init.
     */
    static final String KEY_BITRATE = "CURRENT_BIT_RATE";
    static final String KEY_FRAME_RATE = "frame_rate";
    static final String KEY_IFRAME_INTERVAL = "i_frame_interval";
    private Map<String, Integer> mConfig = new HashMap<>();

    private VirtualDisplay mVirtualDisplay;
    /**
     * Assigned once at construction and never reassigned here.
     */
    private H264Encoder mEncoder = new H264Encoder();
    /**
     * Filled by getMetrics in init; its densityDpi sizes the virtual display.
     */
    private DisplayMetrics metrics;
    /**
     * Filled by getRealMetrics in init and returned by getDisplayMetrics.
     */
    private DisplayMetrics metricsReal;

    private Device mDevice;
    private Options mOptions;
    /**
     * splitFrame and audioType are copied from the SessionReq in generateDevice. The APK file-type
     * flag is set only through setOpenFileTypeState.
     */
    private boolean splitFrame = false;
    private int audioType;
    private boolean mIsFileTypeForApk = false;
    public int getAudioType() {
        return audioType;
    }
    public boolean isSplitFrame() {
        return splitFrame;
    }
    public boolean isOpenFileTypeForApk() {return mIsFileTypeForApk;}
    public void setOpenFileTypeState(boolean state) {mIsFileTypeForApk = state;}

    /**
     * Builds the reply describing the stream: device model (market name if set, else Build.MODEL),
     * the device's current video size, audio flag and MIME type. It returns null until
     * generateDevice has created mDevice.
     */
    public Session createSession(SessionReq content) {
        String deviceModel = TextUtils.isEmpty(SystemProperties.MARKET_NAME) ? Build.MODEL : SystemProperties.MARKET_NAME;
        if (mDevice == null) {
            x.b_2.J(TAG, "getSendParams, device is null.");
            return null;
        }
        Size videoSize = mDevice.getScreenInfo().getVideoSize();
        Session session = new Session();
        session.setDeviceModel(deviceModel);
        session.setVideoWidth(videoSize.getWidth());
        session.setVideoHeight(videoSize.getHeight());
        session.setWithAudio(SystemProperties.isVivo);
        session.setMimeType(MIME_TYPE);
        // HEVC always reports hardware decoding. AVC reports false only when decode info exists
        // and lists none of baseline, main or high. Otherwise the value getProfileLevel left stays
        // in place.
        if (Objects.equals(MIME_TYPE, MediaFormat.MIMETYPE_VIDEO_HEVC)) {
            mIsSupportHardWare = true;
        } else if (Objects.equals(MIME_TYPE, MediaFormat.MIMETYPE_VIDEO_AVC)) {
            if (mHardwareDecodeInfo != null && !mHardwareDecodeInfo.isH264BP() && !mHardwareDecodeInfo.isH264HP()
                    && !mHardwareDecodeInfo.isH264MP()) {
                mIsSupportHardWare = false;
            }
        }
        session.setIsSupportHardware(mIsSupportHardWare);
        x.b_2.z0(TAG, "send mime_type = " + MIME_TYPE + "  mIsSupportHardWare = " + mIsSupportHardWare);
        return session;
    }

    /**
     * Always replaces mOptions, then derives level and min-resolution mode from maxSize with the
     * same thresholds as onConfigChangeMaxSize. It picks the MIME type and runs the profile probe.
     */
    public void generateDevice(SessionReq content) {
        mOptions = new Options();
        try {
            x.b_2.z0(TAG, "generateDevice MaxSize:" + content.getMaxSize());
            int maxSize = content.getMaxSize();
            if (maxSize >= GlobalSettings.getVideoSize(2)) {
                mOptions.setLevel(2);
                setMinResolution(false);
            } else if (maxSize >= GlobalSettings.getVideoSize(1)) {
                mOptions.setLevel(1);
                setMinResolution(false);
            } else {
                mOptions.setLevel(0);
                setMinResolution(true);
            }

            String mPcVersion = content.getPcVersion();
            // Only overwrites when the request carries decode info, so a value from an earlier
            // session survives until releaseAll clears it.
            if (content.getHardware_decode_support() != null) {
                mHardwareDecodeInfo = content.getHardware_decode_support();
            }
            x.b_2.z0(TAG, "generateDevice hardwareDecodeInfo:" + mHardwareDecodeInfo + "  pcVersion : " + mPcVersion);
            mOptions.setMaxSize(maxSize);
            // Drag support needs all three: a vivo build, PC share support, and a sink that asks
            // for it.
            mOptions.setSupportDrag(SystemProperties.isVivo && SystemProperties.isSupportPCShare && content.isSupportDragAndDrop());
            splitFrame = content.isSplitFrame();
            audioType = content.getAudioType();
            // Must precede getProfileLevel, which creates its probe encoder from MIME_TYPE.
            initMimeType(content.getMimeType(), mHardwareDecodeInfo);

            // The returned map is discarded. The call runs for its side effects: filling
            // mProfileLevels and setting mIsSupportHardWare.
            getProfileLevel();

        } catch (Exception e) {
            x.b_2.K("ScreenCaptureManager", "parse screen_init json error.", e);
        }

        // Outside the try, so tunnel forwarding is set and mDevice created even after an
        // exception.
        mOptions.setTunnelForward(true);
        mDevice = new Device(mOptions);
    }

    private HardwareDecodeSupportBean mHardwareDecodeInfo;

    private EventController mEventController;

    public DisplayMetrics getDisplayMetrics() {
        return metricsReal;
    }

    public static String profileKey = "profileKey";
    public static String levelKey = "levelKey";

    private int mCurrentQuality;

    private int mActionDown;
    private int mActionUp;

    /**
     * Cached encoder capabilities. A null or empty array forces a new probe.
     */
    private MediaCodecInfo.CodecProfileLevel mProfileLevels[] = null;
    /**
     * Boxed flag: starts true, cleared by getProfileLevel or createSession when the sink cannot
     * hardware-decode the chosen AVC profile.
     */
    private Boolean mIsSupportHardWare = true;

    /**
     * Picks the H.264 profile to encode with; the level is always AVCLevel4 whatever the encoder
     * reports. Entries are sorted by descending profile constant, so High (8) comes before Main
     * (2) and Baseline (1). With sink decode info, the first entry the sink also supports wins.
     * Without it, only the top entry is considered and Baseline is kept if that entry is none of
     * the three.
     */
    private Map<String, Integer> getProfileLevel() {
        Map<String, Integer> map = new HashMap<String, Integer>();
        int profile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
        int level = MediaCodecInfo.CodecProfileLevel.AVCLevel4;
        MediaCodecInfo.CodecProfileLevel[] supportedProfileLevels = getCodecProfileLevel();
        // Sorts in place, so the cached mProfileLevels array itself becomes ordered.
        Arrays.sort(supportedProfileLevels, new ProfileLevelComparator());
        x.b_2.D(TAG, "MIME_TYPE: " + MIME_TYPE);
        boolean found = false;
        if (mHardwareDecodeInfo != null) {
            // Example: encoder offers Baseline and High, sink reports only MP and BP. High is
            // skipped because the sink lacks HP, so Baseline is chosen.
            for (MediaCodecInfo.CodecProfileLevel supportedProfileInfo: supportedProfileLevels) {
                Log.i(TAG, "supported profile: " + supportedProfileInfo.profile + ", supported level: " + supportedProfileInfo.level);
                if (supportedProfileInfo.profile == MediaCodecInfo.CodecProfileLevel.AVCProfileHigh && mHardwareDecodeInfo.isH264HP()) {
                    profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
                    level = MediaCodecInfo.CodecProfileLevel.AVCLevel4;
                    mIsSupportHardWare = true;
                    found = true;
                } else if (supportedProfileInfo.profile == MediaCodecInfo.CodecProfileLevel.AVCProfileMain && mHardwareDecodeInfo.isH264MP()) {
                    profile = MediaCodecInfo.CodecProfileLevel.AVCProfileMain;
                    level = MediaCodecInfo.CodecProfileLevel.AVCLevel4;
                    mIsSupportHardWare = true;
                    found = true;
                } else if (supportedProfileInfo.profile == MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline && mHardwareDecodeInfo.isH264BP()) {
                    profile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
                    level = MediaCodecInfo.CodecProfileLevel.AVCLevel4;
                    mIsSupportHardWare = true;
                    found = true;
                } else {
                    // Non-matching entries fall through to the next one, and the break after any
                    // match keeps the first, highest profile.
                    continue;
                }
                break;
            }
            // No shared profile leaves 0/0 in the map and marks hardware decoding unsupported.
            if (!found) {
                profile = 0;
                level = 0;
            }
            if (profile == 0) {
                mIsSupportHardWare = false;
            }
        } else {
            int length = supportedProfileLevels.length;
            if (length > 0) {
                MediaCodecInfo.CodecProfileLevel supportedProfileInfo = supportedProfileLevels[0];
                Log.i(TAG, "supported profile: " + supportedProfileInfo.profile + ", supported level: " + supportedProfileInfo.level);
                if (supportedProfileInfo.profile == MediaCodecInfo.CodecProfileLevel.AVCProfileHigh) {
                    profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
                    level = MediaCodecInfo.CodecProfileLevel.AVCLevel4;
                } else if (supportedProfileInfo.profile == MediaCodecInfo.CodecProfileLevel.AVCProfileMain) {
                    profile = MediaCodecInfo.CodecProfileLevel.AVCProfileMain;
                    level = MediaCodecInfo.CodecProfileLevel.AVCLevel4;
                } else if (supportedProfileInfo.profile == MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline) {
                    profile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
                    level = MediaCodecInfo.CodecProfileLevel.AVCLevel4;
                }
            } else {
                profile = 0;
                level = 0;
            }
        }
        x.b_2.D(TAG, "profileKey: " + profile + ", levelKey: " +  level);
        map.put(profileKey, profile);
        map.put(levelKey, level);
        return map;
    }

    /**
     * Creates a throwaway encoder for MIME_TYPE only to read its profile/level list, releasing it
     * in finally. An IOException stores an empty array, which the length check treats as uncached,
     * so the next call probes again. An IllegalArgumentException from createEncoderByType is not
     * caught here and reaches the caller.
     */
    private MediaCodecInfo.CodecProfileLevel[] getCodecProfileLevel() {
        if (mProfileLevels != null && mProfileLevels.length > 0) {
            return mProfileLevels;
        }

        MediaCodec mediaCodec = null;
        try {
            mediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
            MediaCodecInfo.CodecCapabilities capabilities = mediaCodec.getCodecInfo().getCapabilitiesForType(MIME_TYPE);

            mProfileLevels = capabilities.profileLevels;
        } catch (IOException e) {
            x.b_2.K(TAG, "getCodecProfileLevel error", e);
            mProfileLevels = new MediaCodecInfo.CodecProfileLevel[0];
        } finally {
            if (mediaCodec != null) {
                mediaCodec.release();
            }
        }
        return mProfileLevels;
    }

    public static final class ScreenCaptureManagerHolder {
        private static final ScreenCaptureManager INSTANCE = new ScreenCaptureManager();

        private ScreenCaptureManagerHolder() {}
    }

    /**
     * Bit values used to build the flag sets below. The display id 0 is returned by
     * getVirtualDisplayId when no virtual display exists.
     */
    private final int VIVO_SPECIAL_PAD_DISPLAY = (1 << 11);    // 2048
    private final int VIRTUAL_DISPLAY_FLAG_TRUSTED = (1 << 10);  // 1024
    private final int MOVE_TO_PHONE_DISPLAY_ID = 0;
    private ActivityManagerEx mActivityManager;

    /**
     * Treats the string as a level number: Integer.valueOf throws NumberFormatException before any
     * state changes if it is not numeric. Unlike onConfigChangeMaxSize, it sets the level
     * directly, takes the size from that level and always flags the encoder.
     */
    public void onConfigChange(String quality) {
        mCurrentQuality = Integer.valueOf(quality);
        if (mOptions != null && mDevice != null) {
            mOptions.setLevel(mCurrentQuality);
            mOptions.setMaxSize(GlobalSettings.getVideoSize(mCurrentQuality));
            mDevice.updateScreenInfo(mOptions);
        }
        if (mEncoder != null) {
            mEncoder.setConfigChanged();
        }
    }

    /**
     * Handle to the background EventController loop, cancelled with interrupt by
     * startEventController and stopScreen.
     */
    private Future mEventFuture;

    /**
     * Above API 35 (VANILLA_ICE_CREAM) this returns trusted plus no-rotation. On API 35 and below
     * it adds no-rotation only when the Android V screen-core path is enabled, and otherwise
     * returns trusted alone.
     */
    private int getVirtualDisplayFlags() {
        int virtualDisplayFlags = VIRTUAL_DISPLAY_FLAG_TRUSTED | VIVO_NO_ROTATION_MIRRORING_DISPLAY;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            return virtualDisplayFlags;
        }
        return GlobalSettings.isUseScreenCoreSdkAndroidV() ? virtualDisplayFlags : VIRTUAL_DISPLAY_FLAG_TRUSTED;
    }

    private void registerVirtualDisplayInfo(String name, int registerVirtualDisplayFlags) {
        String packageName = mContext.getApplicationContext().getPackageName();
        // Registration is keyed by the app's package name and the display name. The returned
        // display id is only logged.
        int displayId = VivoDisplayApiImpl.registerVirtualDisplayInfo(packageName, name, registerVirtualDisplayFlags);
        x.b_2.B0(TAG, "registerVirtualDisplayInfo displayId:", displayId, "    packageName:" + packageName + "; registerVirtualDisplayFlags=" + registerVirtualDisplayFlags);
    }

    /**
     * Registers the display name with the vendor display API before creation. Above API 35 the
     * flags are special-pad, auto-mirror and no-rotation. Below that, registration happens only
     * when the screen-core SDK is in use, with no-rotation added for its Android V mode; otherwise
     * nothing is registered.
     */
    private void registerVirtualDisplayInfoIfNeed(String displayName) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            int registerVirtualDisplayFlags = VIVO_SPECIAL_PAD_DISPLAY | DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR
                    | VIVO_NO_ROTATION_MIRRORING_DISPLAY;
            registerVirtualDisplayInfo(displayName, registerVirtualDisplayFlags);
        } else if (GlobalSettings.isUseScreenCoreSdk()) {
            // 64 is the hidden touch-support virtual display flag
            int registerVirtualDisplayFlags = VIVO_SPECIAL_PAD_DISPLAY | 64 | DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR;
            if (GlobalSettings.isUseScreenCoreSdkAndroidV()) {
                registerVirtualDisplayFlags |= VIVO_NO_ROTATION_MIRRORING_DISPLAY;
            }
            registerVirtualDisplayInfo(displayName, registerVirtualDisplayFlags);
        }

    }

    /**
     * Always builds a fresh auto-mirroring display into the given Surface, releasing any previous
     * one first. Depends on init having set mContext and metrics, and, for background screens, on
     * mDevice existing. It returns null when no DisplayManager is available.
     */
    public VirtualDisplay getOrCreateVirtualDisplay(Rect mainVideoRect, Surface surface) {
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
        }
        if (mActivityManager == null) {
            ServiceManagerEx serviceManager = new ServiceManagerEx();
            mActivityManager = serviceManager.getActivityManager();
        }
        int w;
        int h;
        // Background screens take their size from the device's current video size; other modes use
        // the main video rectangle.
        if (mDisplayInfo != null && mDisplayInfo.isDisplayBackgroundScreen()) {
            w = getDevice().getScreenInfo().getVideoSize().getWidth();
            h = getDevice().getScreenInfo().getVideoSize().getHeight();
            x.b_2.z0(TAG, "BACKGROUND_SCREEN");
        } else {
            w = mainVideoRect.width();
            h = mainVideoRect.height();
        }
        x.b_2.B0(TAG, "Display size：", w, "-", h, "-", metrics.densityDpi);
        x.b_2.z0(TAG, "createVirtualDisplay");

        DisplayManager manager = (DisplayManager) mContext.getSystemService(Context.DISPLAY_SERVICE);
        if (manager == null) {
            x.b_2.J(TAG, "create virtual display error, display manager is null!");
            return null;
        }
        // Registration uses the same display name as the config below and must happen before the
        // display is created.
        registerVirtualDisplayInfoIfNeed("renmevex");

        x.b_2.D(TAG, "width: " + w + ", height: " + h + ", surface: " + surface.getDefaultSize() + ", valid: " + surface.isValid());
        x.b_2.z0(TAG, "virtualDisplayFlags = " + DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR);

        VirtualDisplayConfig.Builder builder = new VirtualDisplayConfig.Builder("renmevex", w, h, metrics.densityDpi);
        // Only AUTO_MIRROR goes to the builder; the vendor bits travel through the registration
        // call instead.
        builder.setFlags(DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR);
        builder.setSurface(surface);
        mVirtualDisplay = manager.createVirtualDisplay(builder.build());

        return mVirtualDisplay;
    }

    private DisplayInfo mDisplayInfo;
    private ControlEvent mEvent;

    public void moveToDisplayForVirtualDisplay(boolean isBack) {

    }

    public void onQualitySwitchFinished() {

    }

    /**
     * Cancels a still-running previous loop with interrupt, then runs controller.control() on a
     * pool thread. An IOException ends the loop with a log line; other exceptions are not caught
     * here.
     */
    private void startEventController(final EventController controller) {

        if (mEventFuture != null && !mEventFuture.isDone()) {
            mEventFuture.cancel(true);
            mEventFuture = null;
            x.b_2.C1("ScreenCaptureManager", "startEventController mEventFuture cancel");
        }
        x.b_2.z0("ScreenCaptureManager", "startEventController");
        mEventFuture = ThreadPoolUtils.postOnBackgroundThread(new Runnable() {

            @Override
            public void run() {
                try {
                    controller.control();
                } catch (IOException e) {
                    x.b_2.J("ScreenCaptureManager", "Event controller stopped");
                }
            }
        });
    }
    public Options getOptions() {
        return mOptions;
    }

    public Device getDevice() {
        return mDevice;
    }

    public EventController getEventController() {
        return mEventController;
    }

    /**
     * propTypeInt 3 means automatic: it enables auto mode and uses the level-2 size but leaves the
     * level untouched. Any other value is used directly as the level and size index, with 0 also
     * enabling min-resolution mode. The encoder is not flagged here.
     */
    public void startScreen(int propTypeInt) {
        if (mOptions != null && mDevice != null) {
            newResolution = ResolutionSettings.getNewResolution(propTypeInt);
            if (propTypeInt == 3) {
                setAutoResolution(true);
                setMinResolution(false);
                mOptions.setMaxSize(GlobalSettings.getVideoSize(2));
            } else {
                if (propTypeInt == 0) {
                    setMinResolution(true);
                } else {
                    setMinResolution(false);
                }
                setAutoResolution(false);
                mOptions.setMaxSize(GlobalSettings.getVideoSize(propTypeInt));
                mOptions.setLevel(propTypeInt);
            }
            mDevice.updateScreenInfo(mOptions);
        }
    }
    public void requestKeyFrame() {
        mEncoder.requestKeyFrame();
    }

    /**
     * Both resolution-mode setters forward to the transport's frame-info callback and do nothing
     * when none is registered.
     */
    private void setAutoResolution(boolean isAutoResolution) {
        OnCurrentVideoFrameInfoCallback callback = PcTransportManager.get().getOnCurrentVideoFrameInfoCountCallback();
        if (callback != null) {
            callback.setAutoResolution(isAutoResolution);
        }
    }

    private void setMinResolution(boolean isMinResolution) {
        OnCurrentVideoFrameInfoCallback callback = PcTransportManager.get().getOnCurrentVideoFrameInfoCountCallback();
        if (callback != null) {
            callback.setMinResolution(isMinResolution);
        }
    }

    /**
     * Applies a sink resolution request and always answers it (when a session exists) with a
     * RESOLUTION_SETTINGS text echoing type and pixels. Mapping 0 answers feedback 0 and shows
     * toast code 4. Mapping 1 enables auto mode without touching options. Any other mapping sets a
     * fixed level.
     */
    public void updateResolution(ResolutionSettings resolutionSettings) {
        x.b_2.z0(TAG, "update Resolution resolutionSettings " + resolutionSettings.toString());
        resolutionToast = new D.c_2();
        if (mOptions != null && mDevice != null) {
            newResolution = ResolutionSettings.getNewResolution(resolutionSettings.getPixels());
            String resolutionResult;
            if (newResolution == 0) {
                x.b_2.J(TAG, "Invalid Resolution:" + newResolution);
                resolutionResult = "RESOLUTION_SETTINGS:{\"type\":" + resolutionSettings.getType() + ",\"pixels\":" + resolutionSettings.getPixels() + ",\"feedback\":0}";
                resolutionToast.showResolutionToast(false, 4);
            } else if (newResolution == 1) {
                setAutoResolution(true);
                resolutionResult = "RESOLUTION_SETTINGS:{\"type\":" + resolutionSettings.getType() + ",\"pixels\":" + resolutionSettings.getPixels() + ",\"feedback\":1}";
            } else {
                // The level is found by comparing against the mappings of 1 and 2. Anything else
                // becomes level 0 with min-resolution mode on.
                if (newResolution == ResolutionSettings.getNewResolution(2)) {
                    mOptions.setLevel(2);
                    setMinResolution(false);
                    setAutoResolution(false);
                } else if (newResolution == ResolutionSettings.getNewResolution(1)) {
                    mOptions.setLevel(1);
                    setMinResolution(false);
                    setAutoResolution(false);
                } else {
                    setMinResolution(true);
                    setAutoResolution(false);
                    mOptions.setLevel(0);
                }
                // The size index is the request's pixels value, not the level chosen above.
                mOptions.setMaxSize(GlobalSettings.getVideoSize(resolutionSettings.getPixels()));
                mDevice.updateScreenInfo(mOptions);
                if (mEncoder != null) {
                    mEncoder.setConfigChanged();
                }
                resolutionResult = "RESOLUTION_SETTINGS:{\"type\":" + resolutionSettings.getType() + ",\"pixels\":" + resolutionSettings.getPixels() + ",\"feedback\":1}";
            }
            ChannelHandler.getInstance().sendTextMessageToSink(true, resolutionResult);
            // Invalid requests already showed their toast above, so only valid ones get the pixels
            // toast here.
            if (newResolution != 0) {
                resolutionToast.showResolutionToast(false, resolutionSettings.getPixels());
            }
        }
    }

    /**
     * Computes the video size a level would give by building a separate Options/Device pair,
     * leaving the live session untouched.
     */
    public Size getFrameSize(int level) {
        Options mLowOptions = new Options();
        mLowOptions.setLevel(level);
        mLowOptions.setMaxSize(GlobalSettings.getVideoSize(level));
        mLowOptions.setTunnelForward(true);
        Device mLowDevice = new Device(mLowOptions);
        return mLowDevice.getScreenInfo().getVideoSize();
    }

    /**
     * Switches to a level even if only one of options or device exists, flags the encoder, and
     * tells the sink with type 1. The sink message is skipped while automatic resolution
     * (newResolution 1) is active.
     */
    public void changeToResolution(int level) {
        if (level == 0) {
            setMinResolution(true);
        } else {
            setMinResolution(false);
        }
        if (mOptions != null) {
            mOptions.setLevel(level);
            mOptions.setMaxSize(GlobalSettings.getVideoSize(level));
        }
        if (mDevice != null) {
            mDevice.updateScreenInfo(mOptions);
        }
        if (mEncoder != null) {
            mEncoder.setConfigChanged();
        }
        if (newResolution != 1) {
            String resolutionResult = "RESOLUTION_SETTINGS:{\"type\":1,\"pixels\":" + level + ",\"feedback\":1}";
            ChannelHandler.getInstance().sendTextMessageToSink(true, resolutionResult);
        }
        if (resolutionToast != null) {
            resolutionToast.showResolutionToast(false, level);
        }
    }

    /**
     * Stops only the encoder, event controller and control loop; the virtual display and device
     * stay for a restart. stopScreenTemp also drops those, and releaseAll drops everything.
     */
    public void stopScreen() {
        if (mEncoder != null) {
            try {
                mEncoder.stop();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mEventController != null) {
            mEventController.stop();
        }
        if (mEventFuture != null && !mEventFuture.isDone()) {
            mEventFuture.cancel(true);
            mEventFuture = null;
            x.b_2.C1(TAG, "mEventFuture cancel");
        }
    }

    /**
     * Events are dropped when no controller exists. mEvent records the last event actually queued.
     */
    public void putEvent(ControlEvent event) {
        x.b_2.L(TAG, " putEvent ControlEvent controller is ", event);
        if (mEventController != null) {
            mEventController.putEvent(event);
            this.mEvent = event;
        }

    }

    /**
     * Records the current foreground package in the settings list whenever the display is in
     * background or full-screen mode.
     */
    public  void onUpdateDisplayInfoToSource(DisplayInfo displayInfo) {
        x.b_2.E(TAG, "CurrentForeGround pgkName: " , AppSwitchUtils.getCurrentForeGroundPackageName());
        if(displayInfo.isDisplayBackgroundOrFullScreen()) {
            CastSettingManager.getInstance().setMaxAppInfoList(AppSwitchUtils.getCurrentForeGroundPackageName());
        }
    }
    /**
     * Ignores null. Otherwise it may shrink the size in place and retypes a no-link pull-up as
     * screen type 3 when a mirroring package is known. It stores the info and re-runs
     * onConfigChangeMaxSize with an empty SessionReq, so the level and max size come from that
     * default request. The full-screen flag is passed as the background argument, so the encoder
     * is not flagged for full-screen info.
     */
    public void setDisplayInfo(DisplayInfo displayInfo) {
        if (displayInfo == null) {
            x.b_2.C1(TAG, "mDisplayInfo is null");
            return;
        }
        sizeCheck(displayInfo);
        x.b_2.E(TAG, "setConfigChangedBackgroundScreen isLargeScreen:", displayInfo.isFullScreen());
        if(displayInfo.isNoLinkPullUp()) {
            String packageName = ScreenCaptureManager.getInstance().mirracastPackage();
            if(!TextUtils.isEmpty(packageName)) {
                displayInfo.setDisplayScreenType(3);
                displayInfo.setPackageName(packageName);
            }
        }
        mDisplayInfo = displayInfo;
        onConfigChangeMaxSize(new SessionReq(), displayInfo.isFullScreen());
        if (mEncoder != null && displayInfo.isDisplayBackgroundScreen()) {
            x.b_2.D(TAG, "setConfigChangedBackgroundScreen2...");
            mEncoder.setConfigChangedBackgroundScreen();
        }
    }

    /**
     * Only background screens with a size are checked. When either side exceeds the encoder's
     * maximum, landscape sizes are halved and others lose an eighth (integer division). Example:
     * 2560x1600 becomes 1280x800. Portrait 1600x2560 becomes 1400x2240.
     */
    private void sizeCheck(DisplayInfo displayInfo) {
        if (!displayInfo.isDisplayBackgroundScreen()) {
            return;
        }
        Size size = displayInfo.getSize();
        if (size == null) {
            x.b_2.C1(TAG, "size is null");
            return;
        }
        MediaCodecParamUtil instance = MediaCodecParamUtil.getInstance();

        int mWidth = size.getWidth() ;
        int mHeight = size.getHeight() ;
        if (mWidth > instance.getSupportMaxSmtWith() || mHeight > instance.getSupportMaxSmtHeight() ) {
            if (mWidth > mHeight) {
                mWidth = mWidth / 2;
                mHeight = mHeight / 2;
            } else {
                mWidth = mWidth - (mWidth / 8);
                mHeight = mHeight - (mHeight / 8);
            }
        }
        x.b_2.B0(TAG, "sizeCheck preWidth = ", size.getWidth() , ", preHeight = " , size.getHeight(), "; width = ", mWidth, ", height = ", mHeight);

        // The shrunk size is kept only if both sides changed and both are multiples of 8. Example:
        // 1080x2400 would become 945x2100, and 945 is not divisible by 8, so the original size
        // stays.
        if (mWidth == size.getWidth() || mHeight == size.getHeight() || mWidth % 8 != 0 || mHeight % 8 != 0) {
            return;
        }

        displayInfo.setSize(new Size(mWidth, mHeight));
    }

    public void removeAllTaskForCast() {

    }

    /**
     * Clears the object's values before dropping the reference, so holders of the same object also
     * see the reset.
     */
    public void resetDisplayInfoValue() {
        if (mDisplayInfo != null) {
            mDisplayInfo.resetValue();
            mDisplayInfo = null;
        }
    }

    public void resetVirtualDisplayTask() {
        if(!TextUtils.isEmpty(ScreenCaptureManager.getInstance().mirracastPackage())) {
            moveToDisplayForVirtualDisplay(false);
        }
        removeAllTaskForCast();
    }
    /**
     * Stops the encoder and, within the same try, the event controller. It then releases the
     * display and device, so createSession returns null until generateDevice runs again.
     */
    public void stopScreenTemp() {
        if (mEncoder != null) {
            try {
                mEncoder.stop();
                if (mEventController != null) {
                    mEventController.stop();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
        if (mDevice != null) {
            mDevice.release();
            mDevice = null;
        }
    }

    /**
     * Full teardown. mDisplayInfo is cleared only when a virtual display existed. The profile
     * cache and decode info are dropped so the next session probes again. The static MIME_TYPE and
     * the mProfiles map are kept.
     */
    public void releaseAll() {
        stopScreen();
        if (mEventController != null) {
            mEventController.stop();
        }
        if (mVirtualDisplay != null) {
            resetVirtualDisplayTask();
            mDisplayInfo = null;
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
        if (mDevice != null) {
            mDevice.release();
            mDevice = null;
        }
        if (mProfileLevels != null) {
            mProfileLevels = null;
        }
        if (mHardwareDecodeInfo != null) {
            mHardwareDecodeInfo = null;
        }
    }

    /**
     * Must run before getOrCreateVirtualDisplay, which reads mContext and metrics. If
     * WindowManager is missing, both metrics keep their zeroed defaults. The encoder gets bitrate
     * 4,000,000, frame rate 60 and the I-frame interval below.
     */
    public void init(Context context) {

        mContext = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        metricsReal = new DisplayMetrics();
        metrics = new DisplayMetrics();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getRealMetrics(metricsReal);
            windowManager.getDefaultDisplay().getMetrics(metrics);
        }
        mConfig.clear();

        mConfig.put(KEY_BITRATE, 4 * 1000 * 1000);
        mConfig.put(KEY_FRAME_RATE, 60);
        mConfig.put(KEY_IFRAME_INTERVAL, 1000);
        mEncoder.init(mConfig);
    }

    /**
     * Each call creates a new EventController bound to the current mDevice and restarts its loop.
     * The encoder then receives options and device before start; start failures are logged, not
     * rethrown.
     */
    public void startCapture(OnFrameListener onFrameListener) {

        mEventController = new EventController(mDevice);
        startEventController(mEventController);
        mEncoder.setOption(mOptions);

        mEncoder.setDevice(mDevice);
        try {
            mEncoder.start(onFrameListener);
        } catch (Exception e) {
            x.b_2.K(TAG, "encode error", e);
        }
    }

    /**
     * Falls back to display id 0 when no virtual display exists.
     */
    public int getVirtualDisplayId() {
        return mVirtualDisplay != null ? mVirtualDisplay.getDisplay().getDisplayId() : MOVE_TO_PHONE_DISPLAY_ID;
    }

    /**
     * Background mode counts only for device type 0 and only when display info is set.
     */
    public boolean isDisplayBackgroundScreen() {
        if (CastSource.getInstance().mDeviceType == 0) {
            if (mDisplayInfo != null) {
                return mDisplayInfo.isDisplayBackgroundScreen();
            }
        }
        return false;
    }

    public DisplayInfo getDisplayInfo() {
        return mDisplayInfo;
    }

    public byte[] getSpecialData() {
        return mEncoder.getSpecialData();
    }

    /**
     * Falls back to AVC when no HEVC encoder exists or the device's supported maximum is below
     * 1080, for example a maximum of 720.
     */
    private static void switchEncoderByDevice() {
        if (!isSupportMimeType(MediaFormat.MIMETYPE_VIDEO_HEVC)) {
            MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;
        } else {
            int maxHeight = MediaCodecParamUtil.getInstance().getSupportMaxSize();
            if (maxHeight < 1080) {
                x.b_2.z0(TAG, "h265 support maxHeight = " + maxHeight + ", ULTRA_DEFINITION_SIZE = 1080");
                MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;
            }
        }
    }

    /**
     * Platforms listed in SPECIAL_PLATFORM always get AVC. Otherwise the sink's decode info takes
     * precedence over the requested string. HEVC is chosen only when asked for and then confirmed
     * by switchEncoderByDevice. Any unknown or null string gives AVC.
     */
    public static void initMimeType(String mimeTypeString, HardwareDecodeSupportBean hardwareDecodeInfo) {
        x.b_2.z0(TAG, "initMimeType type = " + mimeTypeString);
        String mCurrentPlatFrom = SystemProperties.VIVO_FLATFROM;
        x.b_2.z0(TAG, "initMimeType mCurrentPlatFrom = " + mCurrentPlatFrom);
        if (GlobalSettings.SPECIAL_PLATFORM.contains(mCurrentPlatFrom)) {
            x.b_2.z0(TAG, "initMimeType H264 = " + mimeTypeString);
            MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;
        } else {
            if (hardwareDecodeInfo != null) {
                if (hardwareDecodeInfo.isHevc()) {
                    MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_HEVC;
                    switchEncoderByDevice();
                } else {
                    MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;
                }
            } else {
                if (MediaFormat.MIMETYPE_VIDEO_HEVC.equals(mimeTypeString)) {
                    MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_HEVC;
                    switchEncoderByDevice();
                } else if (MediaFormat.MIMETYPE_VIDEO_AVC.equals(mimeTypeString)) {
                    MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;
                } else {
                    MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;
                }
            }
        }
    }

    /**
     * Asks the system codec list for an encoder matching a format that carries only the MIME type.
     * A null or empty answer means unsupported.
     */
    private static boolean isSupportMimeType(String mimeTypeName) {
        MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, mimeTypeName);
        String mimeTypeString = mediaCodecList.findEncoderForFormat(format);
        x.b_2.z0(TAG, "isSupportMimeType mimeTypeString = " + mimeTypeString);
        return !TextUtils.isEmpty(mimeTypeString);
    }

    /**
     * Descending by profile number: compare(Baseline 1, High 8) returns 7, so High sorts first.
     */
    private static int compareProfileLevel(MediaCodecInfo.CodecProfileLevel lhs, MediaCodecInfo.CodecProfileLevel rhs) {
        return rhs.profile - lhs.profile;
    }

    private Map<String, Integer> mProfiles;

    /**
     * Computes the profile map on the first call only. The map always holds two entries
     * afterwards, so later calls return the cached values.
     */
    public Map<String, Integer> getProfiles() {
        if (mProfiles.isEmpty()) {
            mProfiles = getProfileLevel();
            Log.i(TAG, " 222mProfiles: " + mProfiles.toString());
        }
        Log.i(TAG, " mProfiles: " + mProfiles.toString());
        return mProfiles;
    }

    // Sorts profiles in descending order
    private static class ProfileLevelComparator implements Comparator<MediaCodecInfo.CodecProfileLevel> {
        @Override
        public int compare(MediaCodecInfo.CodecProfileLevel lhs, MediaCodecInfo.CodecProfileLevel rhs) {
            return compareProfileLevel(lhs, rhs);
        }
    }

    /**
     * Acts only when a virtual display exists, the SDK reports it created, and display info is
     * set. On link pull-up, seeing the launcher in front with no mirroring package sends the exit
     * message to the sink; otherwise it continues only when both the move flag and the NFC
     * full-screen flag are set.
     */
    public void moveAppToDisplay() {
        if (mVirtualDisplay == null) {
            x.b_2.D(TAG, " mVirtualDisplay is null ");
            return;
        }
        if (!VivoCastSdkInit.getInstance().getVirtualDisplayState()) {
            x.b_2.D(TAG, " VirtualDisplay is not yet created!");
            return;
        }
        if (mDisplayInfo == null) {
            x.b_2.D(TAG, " mDisplayInfo is null ");
            return;
        }

        if (mDisplayInfo.isLinkPullUp()) {
            String packageName = PcMirroringUtil.getForegroundPackageName(CastSource.getInstance().getSourceContext());
            if (TextUtils.isEmpty(ScreenCaptureManager.getInstance().mirracastPackage()) && TextUtils.equals(packageName, AppSwitchUtils.LUNCH_PACKAGE_NAME)) {
                x.b_2.D(TAG, "exit BACKGROUND_SCREEN");
                ChannelHandler.getInstance().sendTextMessageToSink("PHONE_TO_PAD_EXIT_BACKGROUND_SCREEN:");
                return;
            }
            if (!mDisplayInfo.isMoveAppToDisplay() || !mDisplayInfo.isNFCFullScreen()) {
                x.b_2.D(TAG, " mDisplayInfo  NoLinkPullUp is true && NFCFullScreen is false");
                return;
            }
        }
        // Full-screen mode does nothing, and a non-background mode resets the display task instead
        // of moving apps.
        if (mDisplayInfo.isDisplayFullScreen()) {
            x.b_2.D(TAG, " mDisplayInfo is FullScreen ");
            return;
        }
        if (!mDisplayInfo.isDisplayBackgroundScreen()) {
            x.b_2.D(TAG, "exit BACKGROUND_SCREEN");
            resetVirtualDisplayTask();
            return;
        }
        // Moves the foreground app only if it is allowed on the background screen; otherwise a
        // no-link pull-up tells the sink to exit. The move flag is cleared afterwards so each
        // request is handled once.
        if (mDisplayInfo.isMoveAppToDisplay()) {
            String packageName = PcMirroringUtil.getForegroundPackageName(CastSource.getInstance().getSourceContext());

            x.b_2.E(TAG, "packageName:", packageName);
            if (DisplayInfo.isOpenBackgroundScreenApp(packageName)) {
                moveToDisplayForVirtualDisplay(mDisplayInfo.isFullScreen());
            } else {
                if (mDisplayInfo.isNoLinkPullUp()) {
                    ChannelHandler.getInstance().sendTextMessageToSink("PHONE_TO_PAD_EXIT_BACKGROUND_SCREEN:");
                }
            }
            mDisplayInfo.setMoveAppToDisplay(false);
        } else {
            x.b_2.D(TAG, "isMoveAppToDisplay false");
        }
    }

    public String mirracastPackage() {
        return "";
    }

    /**
     * Requires mDevice; the rotation watcher is installed before the app move is attempted.
     */
    public void initRotationWatcherAndMoveAPP() {
        mDevice.initIRotationWatcher();
        moveAppToDisplay();
    }

    public boolean isEncoderRunning() {
        return mEncoder.isRunning();
    }

    /**
     * After a fold change, the max size is recomputed for the unchanged level and the encoder is
     * flagged, provided a session exists.
     */
    public void changeFold() {
        if (mOptions != null && mDevice != null) {
            mOptions.setMaxSize(GlobalSettings.getVideoSize(mOptions.getLevel()));
            mDevice.updateScreenInfo(mOptions);
            if (mEncoder != null) {
                mEncoder.setConfigChanged();
            }
        }
    }
}
