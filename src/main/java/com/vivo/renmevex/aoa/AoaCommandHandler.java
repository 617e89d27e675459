/*
 * Dispatches commands that the PC sends over the accessory link to one handler per command type.
 * The handlers update shared static cast configuration, drive the transport service's stream,
 * fallback controller and notification, and reply through the AoaCommandSender singleton.
 * handleCommand switches on the command string. Each handler parses its JSON payload, often with
 * Gson into a bean; many of them return early on a null payload. Forward messages carry a message
 * id and a path, and each path branch replies with sendForwardMsg, echoing that id and path even
 * when there is no data. The only instance state is the auto-highlight receiver and its debounce
 * time; destroy unregisters that receiver.
 */
package com.vivo.renmevex.aoa;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.compat.util.DeviceMode;
import com.vivo.sdk.vivocastsdk.utils.CastLog;
import app.core.NotificationSetup;
import flags.FeatureFlags;
import app.floatball.anim.NoteErrorPoster;
import app.floatball.anim.BallEventPoster;
import helper.ToStringHelper;
import app.tracking.TrackerHolder;
import util.ByteAndStringUtils;

import com.google.gson.Gson;
import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.cast.common.CastConfig;
import com.vivo.renmevex.cast.common.InputEvent2;
import com.vivo.renmevex.cast.common.VivoCastSdkInit;
import com.vivo.renmevex.cast.common.bean.HardwareDecodeSupportBean;
import com.vivo.renmevex.cast.common.utils.AppSwitchUtils;
import com.vivo.renmevex.cast.common.utils.PcMirroringUtil;
import com.vivo.renmevex.cast.sdk.common.gson.CommandEvent;
import com.vivo.renmevex.cast.sdk.common.gson.DeviceInfo;
import com.vivo.renmevex.cast.sdk.common.gson.KeyCodeEvent;
import com.vivo.renmevex.cast.sdk.common.gson.ResolutionSettings;
import com.vivo.renmevex.cast.sdk.common.gson.Session;
import com.vivo.renmevex.cast.sdk.common.gson.SessionReq;
import com.vivo.renmevex.cast.source.BrightnessManager;
import com.vivo.renmevex.cast.source.SourceHolder;
import audio.AudioRecordHolder;
import audio.AudioRecordManager;
import com.vivo.renmevex.cast.source.encode.AudioRouteController;
import com.vivo.renmevex.cast.source.encode.EncodeConfig;
import com.vivo.renmevex.cast.source.httpServer.controller.ControlEventController;
import com.vivo.renmevex.common.netty.bean.BaseInfoBean;
import com.vivo.renmevex.common.netty.bean.ChannelBean;
import com.vivo.renmevex.common.util.NetworkUtils;
import com.vivo.renmevex.common.util.VersionUtil;
import com.vivo.renmevex.privacy.AppAudioManager;
import com.vivo.renmevex.privacy.AppBean;
import com.vivo.renmevex.privacy.AppTask;
import com.vivo.renmevex.privacy.AppTaskManager;
import com.vivo.renmevex.receiver.AppInstallReceiver;
import com.vivo.renmevex.service.AoaTransportService;
import com.vivo.renmevex.util.DeviceInfo2;
import com.vivo.renmevex.util.AppUtils;
import com.vivo.renmevex.util.HardwareEncoderUtils;
import com.vivo.renmevex.xfc.floatball.BallSocketHandle$EventBall;
import com.vivo.renmevex.xfc.floatball.NoteHelper$Error;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AOA command dispatcher.
 *
 * <p>Receives command envelopes from the PC and routes each command type to its handler.
 */
public class AoaCommandHandler {

    private static final String TAG = "AoaCommandHandler";
    /**
     * One shared Gson instance turns each payload's JSON text into the matching bean. Gson
     * instances hold no per-call state, so handlers can reuse this one.
     */
    private static final Gson GSON = new Gson();

    // Auto-highlight broadcast and its debounce interval
    private static final String ACTION_HIGHLIGHT = "com.vivo.gamecube.highlight";
    /**
     * Debounce window for forwarded highlight broadcasts. For example, after one is forwarded at
     * t=0, a broadcast at t=3000 ms is dropped and one at t=5000 ms is sent.
     */
    private static final long HIGHLIGHT_INTERVAL_MS = 5000;

    /**
     * The resolution and screen-start handlers read and write this service's fallback controller,
     * mode fields, main handler, kill task and accessory descriptor.
     */
    private final AoaTransportService mService;
    /**
     * Application context taken from the service. The highlight receiver is registered and
     * unregistered on this same context, which unregisterReceiver requires.
     */
    private final Context mContext;
    /**
     * Wall-clock time of the last forwarded highlight. It starts at 0, so the first broadcast
     * passes the debounce check.
     */
    private long mLastHighlightTime = 0;
    /**
     * True only between a registerReceiver call and the matching unregister. It guards against
     * unregistering the same receiver twice.
     */
    private boolean mHighlightRegistered = false;
    private BroadcastReceiver mHighlightReceiver;

    /**
     * The application context is captured once here, so the service must already be attached to
     * its context.
     */
    public AoaCommandHandler(AoaTransportService service) {
        mService = service;
        mContext = service.getApplicationContext();
    }

    /**
     * Dispatch an incoming command to the appropriate handler.
     *
     * @param command command type string (e.g. "NTP", "RESOLUTION_SETTINGS")
     * @param payload command payload (may be null for commands without payload)
     */
    public void handleCommand(String command, JSONObject payload) {
        // A switch on a String throws NullPointerException when command is null. Aliased case
        // labels share one handler.
        switch (command) {
            case "NTP":
                handleNtp(payload);
                break;
            case "RESOLUTION_SETTINGS":
                handleResolutionSettings(payload);
                break;
            case "SCREEN_START":
                handleScreenStart(payload);
                break;
            case "PLAYBACK_EVENT":
            case "FLOAT_BALL":
                handleFloatBallEvent(payload);
                break;
            case "PLAYBACK_ERR_EVENT":
            case "FLOAT_BALL_ERROR":
                handleFloatBallError(payload);
                break;
            case "VOLUME_QUERY":
                handleVolumeQuery();
                break;
            case "AUTO_HIGHLIGHT_STATE":
                handleAutoHighlightState(payload);
                break;
            case "AUTO_HIGHLIGHT":
                handleAutoHighlightToggle(payload);
                break;
            case "KEYCODE":
                handleKeycode(payload);
                break;
            case "COMMAND_EVENT":
            case "COMMAND":
                handleCommandEvent(payload);
                break;
            case "PRIVATE_MODE":
                handlePrivateMode(payload);
                break;
            case "PC_MIRROR_CONFIG":
                handlePcMirrorConfig(payload);
                break;
            case "POWER_SAVING":
                handlePowerSaving();
                break;
            case "FORWARD_MSG":
                // The null check sits here because handleForwardMsg reads the payload without
                // checking it.
                if (payload == null) {
                    CastLog.w(TAG, "FORWARD_MSG null payload");
                    return;
                }
                handleForwardMsg(payload);
                break;
            // These three commands fall through to a bare break, so they are accepted without
            // reaching the unknown-command warning.
            case "NETWORK_DIAGNOSTIC":
            case "START_CAPTURE":
            case "STOP_CAPTURE":
                // Accepted without any local action.
                break;
            default:
                // Unrecognised commands are only logged. No reply is sent.
                CastLog.w(TAG, "unknown command: " + command);
                break;
        }
    }

    // ===== Individual command handlers =====

    private void handleNtp(JSONObject payload) {
        // optLong returns 0 when t1 is missing or not numeric, and a null payload also gives 0.
        long t1 = payload != null ? payload.optLong("t1") : 0;
        // t2 and t3 both come from this device's wall clock, one read after the other. The reply
        // always carries an offset of 0.
        long t2 = System.currentTimeMillis();
        long t3 = System.currentTimeMillis();
        long offset = 0;
        AoaCommandSender.getInstance().sendNtp(t1, t2, t3, offset);
    }

    private void handleResolutionSettings(JSONObject payload) {
        if (payload == null) return;
        // The resolution tier ("pixels") and type both come from this bean and are used on both
        // routes below.
        ResolutionSettings settings = GSON.fromJson(payload.toString(), ResolutionSettings.class);
        // With AOA active, the tier is either echoed back, when there is no fallback controller,
        // or used to switch capture mode. Otherwise EncodeConfig applies the settings.
        if (AoaCommandSender.isAoaActive()) {
            AoaTransportService service = mService;
            int pixels = settings.getPixels();
            int type = settings.getType();
            AoaFallbackController fallbackController = service.fallbackController;
            if (fallbackController == null) {
                // Without a fallback controller the settings are echoed back unchanged, with a
                // constant third argument of 1.
                AoaCommandSender.getInstance().sendResolution(type, pixels, 1);
            } else {
                // 按分辨率档位切换采集模式：>=3 原始，2 V4L2，其余镜像
                if (pixels >= 3) {
                    fallbackController.switchToOriginalMode();
                } else if (pixels == 2) {
                    fallbackController.switchToV4L2Mode();
                } else {
                    fallbackController.switchToMirrorMode(pixels);
                }
                // The service keeps the type as its current mode and the tier as the pending mode.
                service.currentMode = type;
                service.pendingMode = pixels;
                // Removing the kill task before posting keeps a single pending copy and restarts
                // its 2.5 s delay. For example, settings arriving 1 s apart run the kill task
                // once, 2.5 s after the second one.
                service.mainHandler.removeCallbacks(service.killTask);
                service.mainHandler.postDelayed(service.killTask, 2500L);
            }
        } else {
            // AOA 未激活时交给编码配置处理分辨率设置。
            EncodeConfig.config.handleResolutionSettings(settings);
        }
        // This runs on both routes. The try keeps a tracking failure from affecting the command.
        try {
            TrackerHolder.INSTANCE.reportValue(1, settings.getPixels());
        } catch (Exception ignore) {}
    }

    private void handleScreenStart(JSONObject payload) {
        if (payload == null) return;
        // Both flags are written straight into static CastConfig fields. Keys that are absent
        // reset them to false.
        CastConfig.encodingActive = payload.optBoolean("frame_with_time", false);
        CastConfig.keyFramePending = payload.optBoolean("no_dgpu_original_to_2k", false);
        SessionReq sessionReq = GSON.fromJson(payload.toString(), SessionReq.class);
        AoaTransportService service = mService;
        // Transform state is reset before the new session's size is worked out and sent.
        AoaCommandSender.getInstance().resetTransformState();

        int imageQuality = sessionReq.getImageQuality();
        int quality;
        boolean qualityLimited;
        int limitedQuality;
        // Tier mapping: an imageQuality of 2 or at least 3 gives tier 2 with no limit. Values 0
        // and 1 are limited to their own tier. Any other value, such as -1, becomes tier 2 but is
        // still limited, with limitedQuality 2.
        if (imageQuality >= 3 || imageQuality == 2) {
            quality = 2;
            qualityLimited = false;
            limitedQuality = -1;
        } else {
            quality = imageQuality == 0 ? 0 : imageQuality == 1 ? 1 : 2;
            limitedQuality = quality;
            qualityLimited = true;
        }
        // The tier's base width is the longest edge the mirrored video may have.
        int maxSize = CastConfig.getBaseWidth(quality);
        // Bitrate is 5,600,000 for tier 0 and 8,000,000 for tier 1. Tier 2 uses
        // CastConfig.defaultBitrate.
        int bitrate = quality == 0 ? 5600000 : quality == 1 ? 8000000 : CastConfig.defaultBitrate;

        // 默认屏幕尺寸，取不到真实尺寸时使用
        int screenHeight = 3168;
        int screenWidth = 1440;
        // getRealMetrics reports the full display size. If the window manager is missing or the
        // call throws, the default size above is kept.
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                wm.getDefaultDisplay().getRealMetrics(metrics);
                int widthPixels = metrics.widthPixels;
                screenHeight = metrics.heightPixels;
                screenWidth = widthPixels;
            }
        } catch (Exception ignore) {}
        // computeMirrorSize fits the screen size into maxSize and returns {width, height}, which
        // are used both for the session and for the stream.
        int[] mirrorSize = AoaFallbackController.computeMirrorSize(screenWidth, screenHeight, maxSize);
        int videoWidth = mirrorSize[0];
        int videoHeight = mirrorSize[1];

        // A failure while building or sending the session is only logged. The stream below still
        // starts.
        try {
            Session session = new Session();
            String deviceModel = DeviceInfo2.getMarketModelName();
            // TextUtils.isEmpty treats null as empty, so a null market name also falls back to
            // Build.MODEL.
            session.setDeviceModel(TextUtils.isEmpty(deviceModel) ? Build.MODEL : deviceModel);
            session.setVideoWidth(videoWidth);
            session.setVideoHeight(videoHeight);
            session.setWithAudio(FeatureFlags.audioEnabled);
            String mimeType = sessionReq.getMimeType();
            // A missing or empty MIME type is reported to the PC as HEVC.
            if (mimeType == null || mimeType.isEmpty()) {
                mimeType = "video/hevc";
            }
            session.setMimeType(mimeType);
            HardwareDecodeSupportBean decodeSupport = sessionReq.getHardware_decode_support();
            // AVC 仅在 PC 上报的 H.264 profile 全不支持时视为不可硬解
            session.setIsSupportHardware(!"video/avc".equals(mimeType) || decodeSupport == null
                    || decodeSupport.isH264BP() || decodeSupport.isH264HP()
                    || decodeSupport.isH264MP());
            // This process's pid serves as the session id.
            session.setSessionId(android.os.Process.myPid());
            session.setDeviceInfo(new DeviceInfo());
            session.setDualWifi(NetworkUtils.getInstance().isDualWifi());
            session.setCurrentPkg(AppSwitchUtils.refreshForegroundPackageName());
            // The feature counts as supported only when the secure setting equals 1. A missing
            // setting reads as 0.
            session.setSupportAutoHighlight(Settings.Secure.getInt(service.getContentResolver(),
                    "support_auto_highlight", 0) == 1);
            session.setSupportV4L2(HardwareEncoderUtils.isV4l2EncoderEnabled());
            session.setSupportGameLayer(GameLayerCapturer.isGameLayerSupported());
            session.setUsbSuperSpeed(service.checkSuperSpeed());
            session.setProductModel(DeviceInfo2.getProductName());
            session.setVaid(CastConfig.getVaid());
            session.setConnectId(CastConfig.cachedModel);
            AudioManager audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                // Only the music stream volume is sent. If the audio manager is unavailable, the
                // volume field is not set.
                session.setVolume(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            }
            AoaCommandSender.getInstance().sendDeviceInfo(session);
        } catch (Exception e) {
            ToStringHelper.logException(e, new StringBuilder("sendAoaDeviceInfo error: "), "AoaTransportService");
        }

        // The stream starts after the device info is sent. The AVC check reads the requested MIME
        // type, not the HEVC default, so a missing type passes -1 instead of the tier.
        service.startStream(videoWidth, videoHeight, bitrate, true, qualityLimited, limitedQuality, false,
                imageQuality >= 3, "video/avc".equals(sessionReq.getMimeType()) ? quality : -1,
                sessionReq.getHardware_decode_support());
        // Video transport starts on the accessory descriptor only after the stream has been
        // configured.
        AoaTransportManager.getInstance().startVideoTransport(service.accessoryFd);
        AoaFallbackController fallbackController = service.fallbackController;
        if (fallbackController != null) {
            // The current video mode is resent so the PC learns it for this new stream.
            fallbackController.resendCurrentVideoMode();
        }

        AudioRecordManager audioRecorder = AudioRecordHolder.manager;
        // The recorder is configured with the application context the first time it is used.
        if (audioRecorder.context == null) {
            audioRecorder.configure(service.getApplicationContext());
        }
        int audioType = sessionReq.getAudioType();
        // Audio type 0 mutes, 2 unmutes and 1 stops recording through the route controller. Any
        // other value is logged and treated like 0.
        if (audioType == 0) {
            audioRecorder.mute();
        } else if (audioType == 2) {
            audioRecorder.unmute();
        } else if (audioType == 1) {
            AudioRouteController.instance.stopRecord();
        } else {
            CastLog.w("AoaTransportService", "unknown audioType: " + audioType + ", default to setAudioPC");
            audioRecorder.mute();
        }
        // The application is marked as live-casting after the stream and audio are set up.
        MibeRaApplication.instance.setLiveCastState(true);
    }

    private void handleFloatBallEvent(JSONObject payload) {
        if (payload == null) return;
        // The payload is converted to a float-ball event bean and handed to the poster unchanged.
        BallSocketHandle$EventBall data = GSON.fromJson(payload.toString(), BallSocketHandle$EventBall.class);
        BallEventPoster.postBallEvent(data);
    }

    private void handleFloatBallError(JSONObject payload) {
        if (payload == null) return;
        // Error payloads go to their own bean and poster.
        NoteHelper$Error error = GSON.fromJson(payload.toString(), NoteHelper$Error.class);
        NoteErrorPoster.postError(error);
    }

    private void handleVolumeQuery() {
        try {
            AudioRecordManager audioRecorder = AudioRecordHolder.manager;
            // Each of the three reads fetches the volume info again. Any exception, including one
            // from the recorder, is logged and no reply is sent.
            int musicVolume = audioRecorder.getVolumeInfo().musicVolume;
            int alarmVolume = audioRecorder.getVolumeInfo().alarmVolume;
            int notificationVolume = audioRecorder.getVolumeInfo().notificationVolume;
            AoaCommandSender.getInstance().sendVolumeQuery(musicVolume, alarmVolume, notificationVolume);
        } catch (Exception e) {
            ToStringHelper.logException(e, new StringBuilder("volume_query error: "), TAG);
        }
    }

    /**
     * Only the string "1" enables the feature. Any other value, a missing key or a null payload
     * disables it.
     */
    private void handleAutoHighlightState(JSONObject payload) {
        // 标准包 {"value": "1"/"0"}
        handleAutoHighlight(payload != null && "1".equals(payload.optString("value")));
    }

    /**
     * The "open" boolean takes priority, and "value" == "1" is its default. For example,
     * {"value":"1"} gives true and {"open":false,"value":"1"} gives false.
     */
    private void handleAutoHighlightToggle(JSONObject payload) {
        // AOA 自转发 {"open": true/false}，缺省时取标准包 {"value": "1"/"0"}
        handleAutoHighlight(payload != null
                && payload.optBoolean("open", "1".equals(payload.optString("value"))));
    }

    private void handleKeycode(JSONObject payload) {
        // A null payload is ignored, so nothing is queued.
        if (payload == null) return;
        KeyCodeEvent keycodeEvent = GSON.fromJson(payload.toString(), KeyCodeEvent.class);
        // A key event is queued as an input event of type 0 that carries only the action from the
        // payload.
        InputEvent2 keyEvent = new InputEvent2();
        keyEvent.type = 0;
        keyEvent.action = keycodeEvent.getAction();
        EncodeConfig.config.putEvent(keyEvent);
    }

    private void handleCommandEvent(JSONObject payload) {
        if (payload == null) return;
        CommandEvent commandEvent = GSON.fromJson(payload.toString(), CommandEvent.class);
        InputEvent2 cmdEvent = new InputEvent2();
        // Command events are queued as type 4 and carry both the action and the id.
        cmdEvent.type = 4;
        cmdEvent.action = commandEvent.getAction();
        cmdEvent.id = commandEvent.getId();
        EncodeConfig.config.putEvent(cmdEvent);
    }

    private void handlePrivateMode(JSONObject payload) {
        // 开关值取自 {"value": "1"/"0"}，缺省时取 {"text": "1"/"0"}
        boolean openValue = false;
        if (payload != null) {
            // The nested optString prefers "value", falls back to "text", and uses an empty string
            // when both are absent. For example, {"text":"1"} turns the mode on.
            String value = payload.optString("value", payload.optString("text", ""));
            openValue = "1".equals(value);
        }
        // The local secure flag is stored first, because the privacy-mode call below combines it
        // with mirrorMode.
        CastConfig.secureMode = openValue;
        if (openValue) {
            // When the mode turns on, the current foreground package is recorded as private and
            // reported as a foreground change. When it turns off, the private package is cleared.
            ControlEventController.setPrivatePkg(AppSwitchUtils.refreshForegroundPackageName());
            ControlEventController.onForegroundChanged(
                    AppSwitchUtils.refreshForegroundPackageName(), true);
        } else {
            ControlEventController.setPrivatePkg(null);
        }
        // Privacy stays on while either flag is set: mirrorMode from the PC or secureMode from
        // this phone.
        VivoCastSdkInit.getInstance().setPrivacyMode(CastConfig.mirrorMode | CastConfig.secureMode);
    }

    /**
     * PC 下发 {@code PC_MIRROR_CONFIG} 时的配置分发：
     * <ol>
     *   <li>{@code screenPrivacy} 布尔值：写入 {@link CastConfig#mirrorMode} 并设置隐私模式。</li>
     *   <li>{@code update_place} 为 {@code no_audio} 时按整数 {@code no_audio} 切换音频模式并上报。</li>
     *   <li>{@code update_place} 为 {@code show_touch_spot} 时只校验布尔值。</li>
     * </ol>
     */
    private void handlePcMirrorConfig(JSONObject payload) {
        if (payload == null) {
            return;
        }
        int audioType;
        try {
            // screenPrivacy takes priority over update_place and returns without a tracking
            // report. A value that is not boolean throws and is caught below.
            if (payload.has("screenPrivacy")) {
                boolean privacyOn = payload.getBoolean("screenPrivacy");
                CastConfig.mirrorMode = privacyOn;
                VivoCastSdkInit.getInstance().setPrivacyMode(CastConfig.mirrorMode | CastConfig.secureMode);
                return;
            }
            // 从 update_place 字段区分具体是哪项配置更新。
            String updatePlace = payload.getString("update_place");
            if (!"no_audio".equals(updatePlace)) {
                if ("show_touch_spot".equals(updatePlace)) {
                    // 仅校验字段，手机端暂不处理触摸点展示。
                    payload.getBoolean("show_touch_spot");
                }
                return;
            }
            // no_audio must be an integer. It uses the same mapping as screen start, except that
            // an unknown value is logged as an error, leaves audio unchanged and is still
            // reported.
            audioType = payload.getInt("no_audio");
            AudioRecordManager audioRecorder = AudioRecordHolder.manager;
            if (audioType == 0) {
                audioRecorder.mute();
            } else if (audioType == 2) {
                audioRecorder.unmute();
            } else if (audioType == 1) {
                AudioRouteController.instance.stopRecord();
            } else {
                CastLog.e(TAG, "invalid audio type: " + audioType);
            }
        } catch (JSONException e) {
            CastLog.e(TAG, "PC_MIRROR_CONFIG parse fail: " + e.getMessage());
            return;
        }
        // Only the no_audio path reaches this report. The try keeps a tracking failure from
        // affecting the command.
        try {
            TrackerHolder.INSTANCE.reportValue(0, audioType);
        } catch (Exception ignore) {}
    }

    private void handlePowerSaving() {
        // The brightness timeout starts only when both the PC and the phone support sharing.
        if (PcMirroringUtil.isPcAndPhoneAllSupportPcShare()) {
            BrightnessManager manager = SourceHolder.helper;
            manager.unusedFlag = true;
            manager.startBrightnessTimeout();
        }
    }

    public void destroy() {
        // This uses the same guard as handleAutoHighlight. Unregister errors are ignored, and both
        // fields are cleared so a second call does nothing.
        if (mHighlightRegistered && mHighlightReceiver != null) {
            try {
                mContext.unregisterReceiver(mHighlightReceiver);
            } catch (Exception ignore) {}
            mHighlightRegistered = false;
            mHighlightReceiver = null;
        }
    }

    /**
     * Auto-highlight toggle: persists the switch state, drops any registered highlight
     * receiver and, when enabled, registers a new one that forwards highlight broadcasts
     * to the PC at most once per {@link #HIGHLIGHT_INTERVAL_MS}.
     */
    private void handleAutoHighlight(boolean enabled) {
        // 持久化开关状态
        Settings.Secure.putInt(mContext.getContentResolver(),
                "renmevex_auto_highlight", enabled ? 1 : 0);
        // Any registered receiver is removed before an optional new one, so enabling twice never
        // leaves two receivers registered. The setting above is written first, whatever the
        // outcome here.
        if (mHighlightRegistered && mHighlightReceiver != null) {
            try {
                mContext.unregisterReceiver(mHighlightReceiver);
            } catch (Exception ignore) {}
            mHighlightRegistered = false;
        }
        if (enabled) {
            // A new receiver is created on each enable. They all share mLastHighlightTime, so the
            // debounce carries over when the feature is turned off and on again.
            mHighlightReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    long now = System.currentTimeMillis();
                    // Broadcasts inside the window are dropped without updating the timestamp.
                    if (now - mLastHighlightTime < HIGHLIGHT_INTERVAL_MS) {
                        return;
                    }
                    mLastHighlightTime = now;
                    int startTimeLag = intent.getIntExtra("startTimeLag", 0);
                    int forward = intent.getIntExtra("forward", 0);
                    // Missing extras read as 0. For example, forward 8 and startTimeLag 2 give a
                    // start of 10.
                    int highlightStart = forward + startTimeLag;
                    String pkgName = intent.getStringExtra("pkgName");
                    int backward;
                    // The backward extra is read only for package names with this prefix, because
                    // of short-circuit evaluation. It is used only when positive; otherwise 10 is
                    // sent. For example, that package with backward 0 still sends 10.
                    if (pkgName == null || !pkgName.startsWith("com.tencent.tmgp.pubgmhd")
                            || (backward = intent.getIntExtra("backward", 0)) <= 0) {
                        backward = 10;
                    }
                    AoaCommandSender.getInstance().sendAutoHighlight(highlightStart, backward);
                }
            };
            // The receiver is flagged not exported, so broadcasts from other apps are not
            // delivered to it.
            mContext.registerReceiver(mHighlightReceiver, new IntentFilter(ACTION_HIGHLIGHT),
                    Context.RECEIVER_NOT_EXPORTED);
            mHighlightRegistered = true;
        }
    }

    /**
     * Handles the /base-info forward message: stores the PC info from the body
     * and replies with this phone's info.
     */
    private void handleBaseInfo(String msgId, String path, JSONObject body) {
        // The response bean is created first so the null-body path can reply with code "0005" and
        // message "fail".
        ChannelBean baseInfoResp = new ChannelBean();
        if (body == null) {
            CastLog.w(TAG, "base-info body is null");
            baseInfoResp.setCode("0005");
            baseInfoResp.setMessage("fail");
            AoaCommandSender.getInstance().sendForwardMsg(msgId, path, baseInfoResp);
            return;
        }
        // Parse body into BaseInfoBean
        BaseInfoBean info = GSON.fromJson(body.toString(), BaseInfoBean.class);
        String hostName = info.getPcHostname();
        String pcDeviceId = info.getPcDeviceId();

        MibeRaApplication app = MibeRaApplication.instance;
        app.label = hostName;
        app.pcDeviceId = pcDeviceId;

        // PC 操作系统类型（由 PC 在 base-info.body.pcSystemType 上报）
        String pcSystemType = info.getPcSystemType();
        // castName is overwritten only when the PC reports a system type, so an older value
        // survives an absent field.
        if (pcSystemType != null) {
            app.castName = pcSystemType;
        }

        // Build and send response
        BaseInfoBean data = new BaseInfoBean();
        data.setConnectId(CastConfig.cachedModel);
        data.setVaid(CastConfig.getVaid());
        // Story permission, login and both frequency fields are always sent as fixed values.
        data.setHasStoryPermission(false);
        int hasBackup = DeviceInfo2.getGalleryBackupSupport(mContext);
        // Gallery backup counts as available only when the support value is positive.
        boolean hasAlbumBackupInfo = hasBackup > 0;
        data.setHasAlbumBackupInfo(hasAlbumBackupInfo);
        data.setMobileDeviceName(DeviceInfo2.getMarketModelName());
        final String phoneBleId = app.bluetoothAddress;
        // The phone Bluetooth id is left unset when there is no address. The bleId field below
        // sends an empty string in that case.
        if (phoneBleId != null) data.setPhoneBleId(phoneBleId);
        data.setP2Pfrequency(0);
        data.setNetWorkFrequency(0);
        data.setProduct(DeviceInfo2.getDeviceModel());
        data.setMobileModel(DeviceInfo2.getProductName());
        int foldState = DeviceMode.deviceType;
        // The device is reported as foldable only when deviceType equals 2.
        data.setFoldScreen(foldState == 2);
        data.setMobileBrand(android.os.Build.BRAND);
        data.setMobileDeviceId(DeviceInfo2.getDeviceId());
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The screen size is included only when the window manager is available.
        if (wm != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(metrics);
            data.setWidthPixels(metrics.widthPixels);
            data.setHeightPixels(metrics.heightPixels);
        }
        data.setNaviState(ByteAndStringUtils.isPrivacyEnabled(mContext));
        data.setSystemVersionName(DeviceInfo2.getBbkVersion());
        data.setAndroidVersion(android.os.Build.VERSION.RELEASE);
        data.setNotePackageName("com.android.notes");
        long vcode = VersionUtil.getNoteVersionCode();
        data.setNoteVersionCode(vcode);
        data.setLogin(false);
        data.setPcIp(CastConfig.videoFormatName);
        data.setWifi(AppUtils.isWifiConnected(mContext));
        String bleId = app.bluetoothAddress;
        data.setBleId(bleId != null ? bleId : "");

        baseInfoResp.setData(data);
        baseInfoResp.setCode("0000");
        baseInfoResp.setMessage("success");

        // The reply goes out before the hostname is persisted and the notification is refreshed.
        AoaCommandSender.getInstance().sendForwardMsg(msgId, path, baseInfoResp);

        // 持久化 PC 主机名到 Settings.Secure
        Settings.Secure.putString(mContext.getContentResolver(), "game_cast_name", app.label);

        // 更新通知栏
        AoaTransportService svc = mService;
        // The notification is refreshed only after the service has started in the foreground.
        // Notifying with id 113 again replaces the notification posted under that id.
        if (AoaTransportService.foregroundStarted) {
            try {
                String formattedText = DeviceInfo2.formatText(svc, MibeRaApplication.instance.label);
                NotificationManager nm = (NotificationManager) svc.getSystemService(Context.NOTIFICATION_SERVICE);
                if (nm != null) {
                    android.app.Notification connectNotif =
                            NotificationSetup.notificationHolder.createOngoingNotification(svc, formattedText);
                    nm.notify(113, connectNotif);
                }
            } catch (Exception e) {
                ToStringHelper.logException(e, new StringBuilder("updateAoaConnectNotification failed: "),
                        "AoaTransportService");
            }
        }
        // The PC info is marked ready last, after the reply and the local updates.
        AoaTransportManager.getInstance().markPcInfoReady();
    }

    private void handleForwardMsg(JSONObject payload) {
        // Both fields default to empty strings, and every reply echoes them back unchanged.
        String msgId = payload.optString("msgId", "");
        String path = payload.optString("path", "");

        if ("/base-info".equals(path)) {
            // optJSONObject returns null when the body is missing or is not an object, which
            // produces the fail reply.
            JSONObject body = payload.optJSONObject("body");
            handleBaseInfo(msgId, path, body);
            return;
        }

        if ("/app_audio_request".equals(path)) {
            // The uninstall callback is installed before listing, so apps removed later drop out
            // of the audio list.
            ensureAppInstallCallback();
            Set<AppBean> apps = AppAudioManager.getInstance().getAppAudioList();
            AoaCommandSender.getInstance().sendForwardMsg(msgId, path, apps);
            return;
        }

        if ("/update_app_audio_request".equals(path)) {
            JSONObject query = payload.optJSONObject("query");
            // Only the exact string "false" closes the splitter. A missing query or key goes to
            // the update branch. There, mute is true only for the string "true".
            String enable = query == null ? null : query.optString("audioSplitter", null);
            if ("false".equals(enable)) {
                AppAudioManager.getInstance().closeAudioSplitter();
                // 关闭分屏时不返回列表
                AoaCommandSender.getInstance().sendForwardMsg(msgId, path, null);
            } else {
                // 更新选中应用并下发最新列表
                String appName = query == null ? null : query.optString("appName", null);
                String mute = query == null ? null : query.optString("mute", null);
                AppAudioManager.getInstance().updateAppAudio(appName, "true".equals(mute));
                AoaCommandSender.getInstance().sendForwardMsg(msgId, path,
                        AppAudioManager.getInstance().getCurrentAudioApps());
            }
            return;
        }

        if ("/app_task_request".equals(path)) {
            // The task list is sent before the memory check runs.
            Set<AppTask> tasks =
                    AppTaskManager.getInstance()
                            .getAllAppTasks(MibeRaApplication.instance.getApplicationContext());
            AoaCommandSender.getInstance().sendForwardMsg(msgId, path, tasks);
            AppTaskManager.getInstance().checkMemoryTask();
            return;
        }

        if ("/app_task_kill".equals(path)) {
            JSONObject query = payload.optJSONObject("query");
            // pkgs is a comma-separated list. A missing query gives "", which split turns into a
            // single empty name.
            String apps = query == null ? "" : query.optString("pkgs", "");
            String[] appList = apps.split(",");
            boolean killed = AppTaskManager.getInstance().killTasks(appList, null);
            // 杀任务后重置并重新检测内存
            AppTaskManager.getInstance().reset();
            AppTaskManager.getInstance().checkMemoryTask();
            // After a successful kill the fresh task list is sent. Otherwise the reply carries no
            // data.
            if (killed) {
                Set<AppTask> tasks =
                        AppTaskManager.getInstance()
                                .getAllAppTasks(MibeRaApplication.instance.getApplicationContext());
                AoaCommandSender.getInstance().sendForwardMsg(msgId, path, tasks);
            } else {
                AoaCommandSender.getInstance().sendForwardMsg(msgId, path, null);
            }
            return;
        }

        if ("/app_task_close".equals(path)) {
            // The close is recorded on the task manager, and the reply carries no data.
            AppTaskManager.getInstance().setUserCloseCheck();
            AoaCommandSender.getInstance().sendForwardMsg(msgId, path, null);
            return;
        }

        if ("/app_task_exit_kill_page".equals(path)) {
            // Leaving the kill page resets the task manager and rechecks memory before replying.
            AppTaskManager.getInstance().reset();
            AppTaskManager.getInstance().checkMemoryTask();
            AoaCommandSender.getInstance().sendForwardMsg(msgId, path, null);
            return;
        }

        if ("/send_privacy_protect_state".equals(path)) {
            JSONObject query = payload.optJSONObject("query");
            String privacyProtect = query == null ? null : query.optString("privacyProtect", null);
            // Only the string "true" turns PC privacy on, and turning it on always enables privacy
            // mode. Turning it off keeps privacy mode while the local secureMode is set.
            boolean privacyOn = "true".equals(privacyProtect);
            CastConfig.mirrorMode = privacyOn;
            if (privacyOn) {
                VivoCastSdkInit.getInstance().setPrivacyMode(Boolean.TRUE);
            } else if (!CastConfig.secureMode) {
                // 手机本地隐私模式仍开启时不解除隐私模式
                VivoCastSdkInit.getInstance().setPrivacyMode(Boolean.FALSE);
            }
            AoaCommandSender.getInstance().sendForwardMsg(msgId, path, null);
            return;
        }

        // Unknown paths are logged but still receive an empty reply, so the PC's message id is
        // answered.
        CastLog.w(TAG, "forward_msg unknown path: " + path);
        AoaCommandSender.getInstance().sendForwardMsg(msgId, path, null);
    }

    /**
     * Installs the package callback on {@link AppInstallReceiver} that removes
     * uninstalled apps from the audio app list.
     */
    private void ensureAppInstallCallback() {
        // The callback is set only when none exists, so a callback installed elsewhere is kept.
        if (AppInstallReceiver.callback == null) {
            AppInstallReceiver.callback = AoaCommandHandler::removeAudioApp;
        }
    }

    /**
     * Static and public so it can serve as the install receiver's method reference. A package is
     * deleted only when it is in the audio list.
     */
    public static void removeAudioApp(String pkgName) {
        if (AppAudioManager.getInstance().isAudioApp(pkgName)) {
            AppAudioManager.getInstance().deleteAudioApp(pkgName);
        }
    }
}
