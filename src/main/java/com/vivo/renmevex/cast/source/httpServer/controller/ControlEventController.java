/*
 * Upgrades a routed HTTP request to a WebSocket control channel and sends each incoming text
 * frame, by its string prefix, to key or command injection, display and resolution updates, audio
 * muting, privacy mode, clock sync, volume queries or highlight settings. On each user event the
 * channel is stored in PcChannelHandlerHolder.INSTANCE, so replies and later pushes are written to
 * it; an RSA key pair is made off-thread and its public half is sent, followed by the gesture and
 * launcher states. Static fields (private package, free-form counter, multi-window flag, last
 * shown package) are shared by the frame handler and the static foreground callbacks. Those
 * callbacks decide between HIDE:1 and HIDE:0 and send the result both over the socket and through
 * AoaCommandSender. The highlight receiver is registered on the main handler when the peer turns
 * it on and removed when the channel ends.
 */
package com.vivo.renmevex.cast.source.httpServer.controller;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import com.vivo.renmevex.cast.source.transport.PcChannelHandlerHolder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import audio.AudioRecordHolder;
import audio.AudioRecordManager;
import com.vivo.renmevex.cast.source.encode.AudioRouteController;
import com.vivo.renmevex.cast.source.encode.EncodeConfig;
import com.vivo.renmevex.cast.source.encode.ScreenCaptureManager;

import app.cast.SessionHolder;

import com.google.gson.Gson;
import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.aoa.AoaCommandSender;
import com.vivo.renmevex.cast.common.CastCommonUtils;
import com.vivo.renmevex.cast.common.CastConfig;
import com.vivo.renmevex.cast.common.InputEvent2;
import com.vivo.renmevex.cast.common.VivoCastSdkInit;
import com.vivo.renmevex.cast.common.bean.Device;
import com.vivo.renmevex.cast.common.utils.ForegroundAppMonitor;
import com.vivo.renmevex.cast.common.utils.PcMirroringUtil;
import com.vivo.renmevex.cast.sdk.common.gson.CommandEvent;
import com.vivo.renmevex.cast.sdk.common.gson.DisplayInfo;
import com.vivo.renmevex.cast.sdk.common.gson.KeyCodeEvent;
import com.vivo.renmevex.cast.sdk.common.gson.NtpEvent;
import com.vivo.renmevex.cast.sdk.common.gson.PhoneConfigInfo;
import com.vivo.renmevex.cast.sdk.common.gson.ResolutionSettings;
import com.vivo.renmevex.cast.source.BrightnessManager;
import com.vivo.renmevex.cast.source.MirrorService;
import com.vivo.renmevex.cast.source.SourceHolder;
import com.vivo.renmevex.cast.source.transport.PcChannelHandler;
import com.vivo.renmevex.common.util.NetworkUtils;
import com.vivo.renmevex.xfc.floatball.BallSocketHandle$EventBall;
import com.vivo.renmevex.xfc.floatball.NoteHelper$Error;

import app.compat.util.DeviceCompatUtils;

import crypto.KeyHolder;

import app.floatball.anim.BallEventPoster;
import app.floatball.anim.NoteErrorPoster;


import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundInvoker;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.router.Routed;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.tracking.TrackerHolder;

/** 接口实现，主要负责处理按键事件 */
public class ControlEventController extends Controller<Object> {

    /**
     * Message prefixes; handleControlEvent tests them with startsWith and cuts exactly their
     * length to reach the payload, so each one keeps its trailing colon.
     */
    public static final String KEYCODE_EVENT = "KEYCODE_EVENT:";
    public static final String COMMAND_EVENT = "COMMAND_EVENT:";
    public static final String NOTIFY_TOAST = "NOTIFY_TOAST:";
    private static final String PRIVATE_MODE = "PRIVATE_MODE:";
    private static final String PUBLIC_KEY = "PUBLIC_KEY:";
    private static final String GET_VOLUME_EVENT = "VOLUME_QUERY:";
    private static final String NETWORK_DETECT_EVENT = "NETWORK_DIAGNOSTIC:";
    public static final String PC_MIRROR_CONFIG = "PC_MIRROR_CONFIG:";
    public static final String RESOLUTION_SETTINGS = "RESOLUTION_SETTINGS:";
    public static final String BACKGROUND_SCREEN = "BACKGROUND_SCREEN:";
    public static final String EVENT_BALL = "PLAYBACK_EVENT:";
    public static final String EVENT_AUTO_HIGHLIGHT_STATE = "AUTO_HIGHLIGHT_STATE:";
    public static final String EVENT_ERROR_NOTE = "PLAYBACK_ERR_EVENT:";

    private static final String TAG = "ControlEventController";
    /**
     * JSON key inside a PC_MIRROR_CONFIG payload; when present it overrides update_place handling
     * for that message.
     */
    public static final String SCREEN_PRIVACY = "screenPrivacy";
    private static final Gson gson = new Gson();
    /**
     * Package that was in the foreground when private mode was switched on; empty means nothing to
     * hide, which disables onForegroundChanged. It is cleared by each new process call and when
     * private mode goes off.
     */
    private static String sPrivatePkg = "";
    /**
     * Net count of free-form enters minus exits; any positive value means a small window is open,
     * and onForegroundChanged then does nothing.
     */
    private static int sVivoFreeFromMode = 0;
    private static boolean sMultiWindowMode = false;

    /** 延时发送 HIDE:0 的任务 */
    private static final Runnable sHideEndTask = ControlEventController::sendHideZero;
    /** 上一次进入前台的包名 */
    private static String lastShowPkg = "";

    public ControlEventController() {
    }

    /**
     * Inner, not static, because it sets the enclosing controller's mSetPrivacyMode; process adds
     * one per control connection.
     */
    public class ImplKeyEventController extends SimpleChannelInboundHandler<TextWebSocketFrame> {

        @Override
        public void channelRead0(ChannelHandlerContext ctx, TextWebSocketFrame textWebSocketFrame) {
            String socketMsg = textWebSocketFrame.text();

            // 首次收到消息时按敏感属性和隐私模式设置一次隐私状态
            if (!mSetPrivacyMode) {
                boolean secure = CastConfig.screenPrivacy | CastConfig.privateMode;
                VivoCastSdkInit.getInstance().setPrivacyMode(secure);
                mSetPrivacyMode = true;
            }
            // Every frame, including the first, is then dispatched by prefix.
            handleControlEvent(socketMsg);
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            CastLog.e(TAG, "channelInactive");
            // Clearing private mode makes onForegroundChanged and the free-form and multi-window
            // callbacks stop sending HIDE messages after the peer disconnects.
            CastConfig.privateMode = false;
            if (sHasRegisterHighlightReceiver) {
                // Posted to the main handler, where the receiver is registered and its flag is
                // written.
                MibeRaApplication.mainHandler.post(ControlEventController::unregisterHighlightReceiver);
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            CastLog.e(TAG, "exceptionCaught", cause);
            // Closing the channel also fires channelInactive, so a second unregister may be
            // posted; the flag check at the start of unregisterHighlightReceiver ends that call
            // early.
            ctx.close();
            if (sHasRegisterHighlightReceiver) {
                MibeRaApplication.mainHandler.post(ControlEventController::unregisterHighlightReceiver);
            }
        }

        @Override
        public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
            // The event is passed on first; the storing steps below then run for every user event
            // this handler sees.
            super.userEventTriggered(ctx, evt);
            // 保存当前channel，用于发送数据
            SocketAddress remoteAddress = ctx.channel().remoteAddress();
            String hostAddress = ((InetSocketAddress) remoteAddress).getAddress().getHostAddress();
            PcChannelHandler pcChannelHandler = PcChannelHandlerHolder.INSTANCE;
            // Later sendTextMessageToSink calls and NTP replies write to this channel, and each
            // new control connection replaces it.
            pcChannelHandler.messageChannel = ctx.channel();

            // 首次建立socket连接，生成密钥对
            DeviceCompatUtils.submitParallelRunnable(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, String> keys = KeyHolder.keys;
                    try {
                        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
                        keyPairGenerator.initialize(2048);

                        KeyPair keyPair = keyPairGenerator.generateKeyPair();

                        Key publicKey = keyPair.getPublic();
                        String encodedPublicKey = Base64.getEncoder().encodeToString(publicKey.getEncoded());

                        Key privateKey = keyPair.getPrivate();
                        String encodedPrivateKey = Base64.getEncoder().encodeToString(privateKey.getEncoded());

                        keys.put("publicKey", encodedPublicKey);
                        keys.put("privateKey", encodedPrivateKey);
                    } catch (NoSuchAlgorithmException e) {
                        e.toString();
                    }

                    PcChannelHandler pcChannelHandler = PcChannelHandlerHolder.INSTANCE;
                    pcChannelHandler.sendTextMessageToSink(PUBLIC_KEY + KeyHolder.keys.get("publicKey"));
                }
            });


            // 首次建链，将手机端设置后的手势开关的信息同步到pc端
            PhoneConfigInfo phoneConfigInfo = new PhoneConfigInfo();
            // The flag sent to the peer is read from MirrorService.instance.privacyEnabled.
            phoneConfigInfo.navigationGestureOn = MirrorService.instance.privacyEnabled;
            Gson gson = new Gson();
            String json = gson.toJson(phoneConfigInfo);
            String message = "NAVIGATION_GESTURE_ENABLED:" + json;
            pcChannelHandler.sendTextMessageToSink(message);

            // 首次建链同步手机端当前的是否为桌面启动器的状态
            String packageName = PcMirroringUtil.getForegroundPackageName(
                    SessionHolder.instance.getContext());
            // Same Gson instance and same channel; this second message follows the gesture one on
            // the socket.
            phoneConfigInfo = new PhoneConfigInfo(packageName);
            json = gson.toJson(phoneConfigInfo);
            message = "PHONE_TO_PC_UPLOAD_IS_LAUNCHER:" + json;
            pcChannelHandler.sendTextMessageToSink(message);
        }
    }

    @Override
    public void process(ChannelHandlerContext ctx, Routed routed, Object o) {
        // Reset for every new control connection so a package from an earlier session is not
        // treated as private.
        sPrivatePkg = "";

        FullHttpRequest fullHttpRequest = (FullHttpRequest) routed.request();
        fullHttpRequest.toString();

        // The handshake handler serves only this path with the given subprotocol and allows
        // extensions; the key-event handler after it receives the text frames once the upgrade is
        // done.
        ctx.pipeline().addLast(new WebSocketServerProtocolHandler("/mirror/control", "v1.hc.vivo.com.cn", true))
                .addLast(new ImplKeyEventController());
        // Adds a reference before passing the request on, so its reference count stays positive
        // when the handshake handler downstream releases what it reads.
        fullHttpRequest.retain();
        ctx.fireChannelRead(fullHttpRequest);
    }

    /**
     * Per controller instance; only the first frame on a connection pushes the combined privacy
     * state.
     */
    private boolean mSetPrivacyMode = false;

    /**
     * Prefixes are tested in order and only the first match runs. Every exception is caught and
     * logged here, so a malformed frame never reaches exceptionCaught and never closes the
     * channel.
     */
    private void handleControlEvent(String socketMsg){
        try {
            if (socketMsg.startsWith(NETWORK_DETECT_EVENT)) {
                // Takes only the field after the first colon: "NETWORK_DIAGNOSTIC:abc" gives
                // "abc". Text after a further colon is dropped, and a message with no payload
                // throws an index exception that the outer catch logs.
                String[] split = socketMsg.split(":");
                NetworkUtils.getInstance().startTesting(split[1]);
            } else if (socketMsg.startsWith(KEYCODE_EVENT)) {
                String substring = socketMsg.substring(KEYCODE_EVENT.length());
                KeyCodeEvent keyCodeEvent = gson.fromJson(substring, KeyCodeEvent.class);
                keyCodeEvent.toString();
                int action = keyCodeEvent.getAction();
                // 类型 0：按键事件
                InputEvent2 newKey = new InputEvent2();
                // Type 0 marks a key event; the metastate travels in the value field, and the
                // event is queued on EncodeConfig.config.
                newKey.type = 0;
                newKey.action = action;
                newKey.code = keyCodeEvent.getKeycode();
                newKey.value = keyCodeEvent.getMetastate();
                EncodeConfig.config.putEvent(newKey);
            } else if (socketMsg.startsWith("NOTIFY_PHONE_POWER_SAVING")) {
                if (PcMirroringUtil.isPcAndPhoneAllSupportPcShare()) {
                    BrightnessManager brightnessManager = SourceHolder.helper;
                    brightnessManager.unusedFlag = true;
                    brightnessManager.startBrightnessTimeout();
                }
            } else if (socketMsg.startsWith("PC_SHARE_COPY_TEXT:")) {
                // The rest of the message is taken raw, colons included, and is dropped when no
                // device is set.
                String substring = socketMsg.substring("PC_SHARE_COPY_TEXT:".length());
                Device device = EncodeConfig.config.device;
                if (device != null) {
                    device.setClipboard(substring);
                }
            } else if (socketMsg.startsWith(BACKGROUND_SCREEN)) {
                String substring = socketMsg.substring(BACKGROUND_SCREEN.length());
                // Usage is recorded, then the display info is stored, then the background-screen
                // update is applied, in that order.
                DisplayInfo displayInfo = gson.fromJson(substring, DisplayInfo.class);
                ScreenCaptureManager codecConfig = EncodeConfig.config;
                ScreenCaptureManager.recordAppUsage(displayInfo);
                codecConfig.updateDisplayInfo(displayInfo);
                codecConfig.updateBackgroundScreen();
            } else if (socketMsg.startsWith(RESOLUTION_SETTINGS)) {
                String subStr = socketMsg.substring(RESOLUTION_SETTINGS.length());
                ResolutionSettings resolutionSettings = gson.fromJson(subStr, ResolutionSettings.class);
                ScreenCaptureManager codecConfig = EncodeConfig.config;
                codecConfig.handleResolutionSettings(resolutionSettings);
                //PC 端设置画质之后的回调，分辨率设置完成的标志
                TrackerHolder.INSTANCE.reportValue(1, resolutionSettings.getPixels());
            } else if (socketMsg.startsWith(COMMAND_EVENT)) {
                String substring = socketMsg.substring(COMMAND_EVENT.length());
                CommandEvent commandEvent = gson.fromJson(substring, CommandEvent.class);
                commandEvent.toString();
                int action = commandEvent.getAction();
                int id = commandEvent.getId();
                commandEvent.getText();
                // 类型 4：命令事件
                InputEvent2 newKey = new InputEvent2();
                // Type 4 marks a command event; only action and id are put in the queued event.
                newKey.type = 4;
                newKey.action = action;
                newKey.id = id;
                EncodeConfig.config.putEvent(newKey);
            } else if (socketMsg.startsWith(PC_MIRROR_CONFIG)) {
                String substring = socketMsg.substring(PC_MIRROR_CONFIG.length());
                try {
                    // When screenPrivacy is present it updates the privacy state and updatePlace
                    // stays null, so no other branch runs. Otherwise update_place is required:
                    // getString throws when it is missing and the inner catch logs it. Example:
                    // {"update_place":"no_audio","no_audio":2} unmutes, 0 mutes, 1 stops
                    // recording. Any other number is logged, but every value is still reported
                    // under key 0.
                    JSONObject pcConfig = new JSONObject(substring);
                    String updatePlace = null;
                    if (pcConfig.has(SCREEN_PRIVACY)) {
                        CastConfig.screenPrivacy = pcConfig.getBoolean(SCREEN_PRIVACY);
                        VivoCastSdkInit.getInstance().setPrivacyMode(CastConfig.screenPrivacy | CastConfig.privateMode);
                    } else {
                        updatePlace = pcConfig.getString("update_place");
                    }

                    if ("no_audio".equals(updatePlace)) {
                        int noAudio = pcConfig.getInt("no_audio");
                        AudioRecordManager audioRecordManager = AudioRecordHolder.manager;
                        if (noAudio == 0) {
                            audioRecordManager.mute();
                        } else if (noAudio == 2) {
                            audioRecordManager.unmute();
                        } else if (noAudio == 1) {
                            AudioRouteController.instance.stopRecord();
                        } else {
                            CastLog.e(TAG, "invalid audio type: " + noAudio);
                        }
                        TrackerHolder.INSTANCE.reportValue(0, noAudio);
                    } else if ("show_touch_spot".equals(updatePlace)) {
                        boolean showTouchSpot = pcConfig.getBoolean("show_touch_spot");
                    }
                } catch (JSONException e) {
                    CastLog.e(TAG, "parse pc config fail = " + e.getMessage());
                }
            } else if (socketMsg.startsWith(NOTIFY_TOAST)) {
                throw null;
            } else if (socketMsg.startsWith("NTP:")) { // NTP时间校准。
                // t2 is taken before any parsing and t3 just before the reply is serialised, so
                // the phone's processing time is the smallest possible gap between them. With the
                // peer's send time t1 and receive time t4, the standard NTP offset is ((t2 − t1) +
                // (t3 − t4)) / 2; for t1=1000, t2=1060, t3=1061, t4=1021 that is (60 + 40) / 2 =
                // 50 ms.
                long t2 = System.currentTimeMillis(); // 本地时钟接收时戳
                // Four is the length of "NTP:".
                String subStr = socketMsg.substring(4);
                NtpEvent ntpEvent = gson.fromJson(subStr, NtpEvent.class);
                ntpEvent.setT2(t2);
                ntpEvent.setT3(System.currentTimeMillis());
                String json = gson.toJson(ntpEvent);
                PcChannelHandler pcChannelHandler = PcChannelHandlerHolder.INSTANCE;
                TextWebSocketFrame frame = new TextWebSocketFrame("NTP:" + json);
                // Written straight to the stored channel with its own null check rather than
                // through sendTextMessageToSink.
                ChannelOutboundInvoker messageChannel = pcChannelHandler.messageChannel;
                if (messageChannel == null) {
                    CastLog.e("PcChannelHandler", "sendTextMessageToSink sMessageChannel == null");
                } else {
                    messageChannel.writeAndFlush(frame);
                }
            } else if (socketMsg.startsWith(PRIVATE_MODE)) {
                String flag = socketMsg.substring(PRIVATE_MODE.length());
                // Only the exact text "1" enables private mode; any other payload, including an
                // empty one, disables it.
                CastConfig.privateMode = "1".equals(flag);
                if (CastConfig.privateMode) { //开启隐私模式则传输启动隐私
                    // The package in the foreground at this moment becomes the one whose return
                    // unhides the mirror in onForegroundChanged.
                    sPrivatePkg = ForegroundAppMonitor.refreshForegroundPackage();
                    VivoCastSdkInit.getInstance().setPrivacyMode(true);
                } else {
                    sPrivatePkg = "";
                    //隐私模式关闭，敏感属性未开启则提案隐私设置关闭
                    if (!CastConfig.screenPrivacy) {
                        // Privacy stays on while screenPrivacy is set, because that flag also
                        // requires it.
                        VivoCastSdkInit.getInstance().setPrivacyMode(false);
                    }
                }
            } else if (socketMsg.startsWith(GET_VOLUME_EVENT)) {
                AudioRecordManager audioRecordManager = AudioRecordHolder.manager;
                int PlayVolume = audioRecordManager.getRecorder().volume;
                int index = audioRecordManager.getRecorder().minVolume;
                int maxVolume = audioRecordManager.getRecorder().maxVolume;
                StringBuilder mVolumeInfo = new StringBuilder();
                // The reply is current, max, then min volume: volume 7, max 15, min 0 gives
                // "VOLUME_QUERY:7-15-0"; the variable named index holds the minimum.
                mVolumeInfo.append(PlayVolume).append("-").append(maxVolume).append("-").append(index);
                PcChannelHandler pcChannelHandler = PcChannelHandlerHolder.INSTANCE;
                pcChannelHandler.sendTextMessageToSink(GET_VOLUME_EVENT + mVolumeInfo.toString());
            } else if (socketMsg.startsWith(EVENT_BALL)) {
                String s = socketMsg.substring(EVENT_BALL.length());
                // Deserialised and handed to the poster unchanged, as the error note below is.
                BallSocketHandle$EventBall ball = gson.fromJson(s, BallSocketHandle$EventBall.class);
                BallEventPoster.postBallEvent(ball);
            } else if (socketMsg.startsWith(EVENT_ERROR_NOTE)) {
                String e = socketMsg.substring(EVENT_ERROR_NOTE.length());
                NoteHelper$Error error = gson.fromJson(e, NoteHelper$Error.class);
                NoteErrorPoster.postError(error);
            } else if (socketMsg.startsWith(EVENT_AUTO_HIGHLIGHT_STATE)) {
                String s = socketMsg.substring(EVENT_AUTO_HIGHLIGHT_STATE.length());
                // Only "1" turns highlighting on.
                boolean active = "1".equals(s);
                MibeRaApplication.mainHandler.post(() -> {
                    // On the main handler the secure setting is written first. Then the receiver
                    // is always unregistered, with the failure caught when it was not registered,
                    // and it is registered again only when active. Repeated "1" messages therefore
                    // leave a single registration.
                    Settings.Secure.putInt(SessionHolder.instance.getContext().getContentResolver(),
                            "renmevex_auto_highlight", active ? 1 : 0);
                    try {
                        SessionHolder.instance.getContext().unregisterReceiver(highlightReceiver);
                        sHasRegisterHighlightReceiver = false;
                    } catch (Exception e) {
                        CastLog.e(TAG, "receiver unregister fail");
                    }
                    if (active) {
                        // Registered as not exported, so other apps cannot deliver this action to
                        // it.
                        SessionHolder.instance.getContext().registerReceiver(highlightReceiver, new IntentFilter("com.vivo.gamecube.highlight"), Context.RECEIVER_NOT_EXPORTED);
                        sHasRegisterHighlightReceiver = true;
                    }
                });
            }
        } catch (Exception e) {
            CastCommonUtils.logWarnWithException(e, TAG, "handleControlEvent error: ");
        }
    }

    /**
     * Minimum gap in milliseconds between two accepted highlight broadcasts.
     */
    private static final long HIGHLIGHT_INTERVAL = 5000;
    private static long mLastHighlightTime = 0L;
    private static boolean sHasRegisterHighlightReceiver = false;
    /**
     * Drops broadcasts that arrive within 5 s of the last accepted one: with an accept at 10000,
     * an arrival at 14000 is dropped (4000 < 5000) and one at 15000 is accepted. The offset is
     * startTimeLag + forward, e.g. 3 + 2 = 5. The backward value is 10 unless pkgName starts with
     * the checked prefix and its backward extra is positive. The result goes out through
     * AoaCommandSender when it is active, otherwise as AUTO_HIGHLIGHT:{"offset":5,"backward":10}
     * on the socket.
     */
    private static final BroadcastReceiver	highlightReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long current = System.currentTimeMillis();
            if (current - mLastHighlightTime < HIGHLIGHT_INTERVAL) {
                return;
            }
            mLastHighlightTime = current;
            int timelag = intent.getIntExtra("startTimeLag", 0);
            int forward = intent.getIntExtra("forward", 0);
            int backward = intent.getIntExtra("backward", 0);
            int offset = timelag + forward;
            backward = 10;
            String pkgName = intent.getStringExtra("pkgName");
            if (pkgName != null && pkgName.startsWith("com.tencent.tmgp.pubgmhd")) {
                backward = intent.getIntExtra("backward", 0) > 0 ? intent.getIntExtra("backward", 0) : 10;
            }

            SystemClock.elapsedRealtime();
            intent.getStringExtra("pkgName");
            SystemClock.elapsedRealtime();

            // Effectively final copies for the lambda below.
            final int t = offset, b = backward;
            MibeRaApplication.mainHandler.post(() -> {
                if (AoaCommandSender.isAoaActive()) {
                    AoaCommandSender.getInstance().sendAutoHighlight(t, b);
                } else {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("offset", t);
                        obj.put("backward", b);
                        PcChannelHandlerHolder.INSTANCE.sendTextMessageToSink("AUTO_HIGHLIGHT:" + obj.toString());
                    } catch (Exception e) {
                        CastLog.e(TAG, "auto highlight send error: ", e);
                    }
                }
            });
        }
    };

    // 获取默认桌面包名，返回是否获取成功
    private static boolean initDefaultLauncher() {
        // The launcher package is resolved only while the cache is empty; when nothing resolves it
        // stays empty and is looked up again on the next call.
        if (TextUtils.isEmpty(defaultLauncherPkg)) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            ResolveInfo resolveInfo = MibeRaApplication.instance.getPackageManager().resolveActivity(intent, 0);
            defaultLauncherPkg = (resolveInfo != null) ? resolveInfo.activityInfo.packageName : "";
        }
        return !TextUtils.isEmpty(defaultLauncherPkg);
    }

    public static String defaultLauncherPkg = "";

    /**
     * 找到设置的加密包，执行切换动作也只针对加密包发送命令
     *
     * @param pkgName 前台包
     */
    public static void onForegroundChanged(String pkgName, boolean enterForeground) {
        // Acts only while private mode is on, no free-form window is counted, multi-window is off
        // and a private package is set. With private package P: P entering posts a delayed HIDE:0;
        // any other package entering sends HIDE:1 at once and cancels a pending unhide. P leaving
        // sends HIDE:1. Another package leaving sends nothing, unless both it and the last shown
        // package are the launcher; then the current foreground is checked and HIDE:0 or HIDE:1 is
        // sent at once. So if P enters and leaves within 650 ms, the unhide is cancelled and the
        // mirror stays hidden.
        if (CastConfig.privateMode
                && sVivoFreeFromMode <= 0
                && !sMultiWindowMode
                && !TextUtils.isEmpty(sPrivatePkg)) {
            String msg = "HIDE:" + 1;
            initDefaultLauncher();
            // 进入前台时记录包名
            if (enterForeground) {
                lastShowPkg = pkgName;
            }
            boolean isHomePage = TextUtils.equals(defaultLauncherPkg, pkgName);
            boolean isLastHomePage = TextUtils.equals(defaultLauncherPkg, lastShowPkg);
            if (enterForeground) {
                if (sPrivatePkg.equals(pkgName)) {
                    msg = "HIDE:" + 0;
                }
            } else if (!sPrivatePkg.equals(pkgName)) {
                if (isHomePage && isLastHomePage) {
                    //必须是在同一需要隐藏的前台包
                    String pkg = ForegroundAppMonitor.refreshForegroundPackage();
                    if (sPrivatePkg.equals(pkg)) {
                        msg = "HIDE:" + 0;
                    }
                    MibeRaApplication.getInstance().getMainThreadHandler().removeCallbacks(sHideEndTask);
                    PcChannelHandler.ensureInstance();
                    PcChannelHandlerHolder.INSTANCE.sendTextMessageToSink(msg);
                    AoaCommandSender.getInstance().sendHide("HIDE:0".equals(msg) ? 0 : 1);
                    // Cleared because the message was already sent here, so the shared send step
                    // below is skipped.
                    msg = "";
                } else {
                    msg = "";
                }
            }
            if (!TextUtils.isEmpty(msg)) {
                if ("HIDE:0".equals(msg)) {
                    // Delayed rather than sent at once so a quick exit from the private package
                    // can still cancel it.
                    MibeRaApplication.getInstance().getMainThreadHandler().postDelayed(sHideEndTask, 650);
                } else {
                    MibeRaApplication.getInstance().getMainThreadHandler().removeCallbacks(sHideEndTask);
                    PcChannelHandler.ensureInstance();
                    PcChannelHandler	channelHandler	= PcChannelHandlerHolder.INSTANCE;
                    channelHandler.sendTextMessageToSink(msg);
                    AoaCommandSender.getInstance().sendHide("HIDE:0".equals(msg) ? 0 : 1);
                }
            }
        }
    }

    public static void onFreeFormStateChange(boolean inFreeFrom) {
        // The count changes even while private mode is off, so it stays correct when private mode
        // is turned on later. Example: enter, enter, exit leaves 1, which still sends HIDE:1.
        if (inFreeFrom) {
            //进入小窗
            sVivoFreeFromMode++;

        } else {
            sVivoFreeFromMode--;
        }
        if (!CastConfig.privateMode) {
            return;
        }
        ForegroundAppMonitor.refreshForegroundPackage();
        // Because of short-circuit evaluation, the second foreground refresh runs only when no
        // free-form window is counted. In that case HIDE:0 is sent only if the private package is
        // in front; otherwise nothing is sent.
        if (sVivoFreeFromMode > 0
                || sPrivatePkg.equals(ForegroundAppMonitor.refreshForegroundPackage())) {
            //敏感包或者特殊包需要处理
            String msg = sVivoFreeFromMode > 0 ? "HIDE:" + 1 : "HIDE:" + 0;
            PcChannelHandlerHolder.INSTANCE.sendTextMessageToSink(msg);
            AoaCommandSender.getInstance().sendHide("HIDE:0".equals(msg) ? 0 : 1);
        }
    }

    public static void onMultiWindowStateChange(boolean enterMultiWindow) {
        if (enterMultiWindow) {
            // The flag is set even while private mode is off, so onForegroundChanged sees it
            // either way.
            sMultiWindowMode = true;
        } else {
            sMultiWindowMode = false;
        }
        if (!CastConfig.privateMode) {
            return;
        }
        ForegroundAppMonitor.refreshForegroundPackage();
        // HIDE:1 is sent while multi-window is on; after it ends, HIDE:0 is sent only if the
        // private package is in front.
        if (sMultiWindowMode
                || sPrivatePkg.equals(ForegroundAppMonitor.refreshForegroundPackage())) {
            //敏感包或者特殊包需要处理
            String msg = sMultiWindowMode ? "HIDE:" + 1 : "HIDE:" + 0;
            PcChannelHandlerHolder.INSTANCE.sendTextMessageToSink(msg);
            AoaCommandSender.getInstance().sendHide("HIDE:0".equals(msg) ? 0 : 1);
        }
    }

    /** Drops the highlight receiver once the key-event channel ends (inactive or failed). */
    public static void unregisterHighlightReceiver() {
        // Returns early when the flag is false, so the second of two posted calls does nothing.
        if (!sHasRegisterHighlightReceiver) {
            return;
        }
        SessionHolder.instance.getContext().unregisterReceiver(highlightReceiver);
        sHasRegisterHighlightReceiver = false;
    }

    // 通知对端取消隐藏
    public static void sendHideZero() {
        // The unhide goes over both transports, the socket first and then AoaCommandSender.
        PcChannelHandlerHolder.INSTANCE.sendTextMessageToSink("HIDE:0");
        AoaCommandSender.getInstance().sendHide(0);
    }

    public static void setPrivatePkg(String privatePkg) {
        // Null becomes empty so equals calls on sPrivatePkg need no null check, and an empty value
        // disables onForegroundChanged.
        sPrivatePkg = privatePkg != null ? privatePkg : "";
    }
}
