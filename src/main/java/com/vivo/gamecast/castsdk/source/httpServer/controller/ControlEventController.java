/*
 * Sets up a WebSocket control channel for an HTTP request and dispatches each text frame from the
 * sink by its string prefix to screen capture, audio, privacy, clock-sync, volume and playback
 * handlers. process adds a protocol handler and an inner frame handler to the pipeline, then
 * passes the retained request on so the handshake can run. On a user event, the inner handler
 * gives its channel to ChannelHandler and sends a public key and phone configuration to the sink.
 * Static state is shared by every connection: the private package, free-form and multi-window
 * state, the cached launcher and the highlight receiver flag. The static window and foreground
 * callbacks read that state to decide whether to send HIDE:0 or HIDE:1 to the sink.
 */
package com.vivo.gamecast.castsdk.source.httpServer.controller;

import Q.n;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.gamecast.MibeRaApplication;
import com.vivo.gamecast.castsdk.common.ControlEvent;
import com.vivo.gamecast.castsdk.common.GlobalSettings;
import com.vivo.gamecast.castsdk.common.VivoCastSdkInit;
import com.vivo.gamecast.castsdk.common.bean.Device;
import com.vivo.gamecast.castsdk.common.utils.AppSwitchUtils;
import com.vivo.gamecast.castsdk.common.utils.PcMirroringUtil;
import com.vivo.gamecast.castsdk.sdk.common.ProgressManager;
import com.vivo.gamecast.castsdk.sdk.common.gson.CommandEvent;
import com.vivo.gamecast.castsdk.sdk.common.gson.DisplayInfo;
import com.vivo.gamecast.castsdk.sdk.common.gson.KeyCodeEvent;
import com.vivo.gamecast.castsdk.sdk.common.gson.NtpEvent;
import com.vivo.gamecast.castsdk.sdk.common.gson.PhoneConfigInfo;
import com.vivo.gamecast.castsdk.sdk.common.gson.ResolutionSettings;
import com.vivo.gamecast.castsdk.sdk.common.utils.ThreadPoolUtils;
import com.vivo.gamecast.castsdk.sdk.source.CastSource;
import com.vivo.gamecast.castsdk.source.ForceBrightnessOffManager;
import com.vivo.gamecast.castsdk.source.MirrorService;
import com.vivo.gamecast.castsdk.source.encode.AudioRecordManager;
import com.vivo.gamecast.castsdk.source.encode.ScreenCaptureManager;
import com.vivo.gamecast.castsdk.source.transport.ChannelHandler;
import com.vivo.gamecast.castsdk.source.utils.RSAUtil;
import com.vivo.gamecast.common.util.NetworkUtils;
import com.vivo.gamecast.xfc.floatball.BallSocketHandle$EventBall;
import com.vivo.gamecast.xfc.floatball.NoteHelper$Error;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.router.Routed;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler;
import io.netty.handler.codec.http2.Http2Exception;

import j0.e_2;
import j0.l_2;

import java.net.InetSocketAddress;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.json.JSONException;
import org.json.JSONObject;

import x.b_2;

public class ControlEventController extends Controller<Object> {
    private static final String TAG = "ControlEventController";
    /**
     * Prefixes that handleControlEvent tests with startsWith. The payload is whatever follows the
     * prefix: JSON, a flag or a parameter.
     */
    public static final String KEYCODE_EVENT = "KEYCODE_EVENT:";
    public static final String COMMAND_EVENT = "COMMAND_EVENT:";
    public static final String PC_MIRROR_CONFIG = "PC_MIRROR_CONFIG:";
    public static final String BACKGROUND_SCREEN = "BACKGROUND_SCREEN:";
    public static final String RESOLUTION_SETTINGS = "RESOLUTION_SETTINGS:";
    private static final String NETWORK_DETECT_EVENT = "NETWORK_DIAGNOSTIC:";
    public static final String NOTIFY_TOAST = "NOTIFY_TOAST:";
    private static final String PUBLIC_KEY = "PUBLIC_KEY:";
    private static final String PRIVATE_MODE = "PRIVATE_MODE:";
    /**
     * The reply to this query reuses the prefix and joins three numbers with dashes, for example
     * "VOLUME_QUERY:7-0-15".
     */
    private static final String GET_VOLUME_EVENT = "VOLUME_QUERY:";//get volume of phone
    /**
     * Minimum gap in milliseconds between two auto highlight broadcasts that highlightReceiver
     * acts on.
     */
    private static final long HIGHLIGHT_INTERVAL = 5 * 1000;

    public static final String SCREEN_PRIVACY = "screenPrivacy";
    private static final Gson gson = new Gson();

    /**
     * Every ImplKeyEventController created by this controller shares this flag, so the combined
     * privacy mode is pushed to the SDK only on the first frame that any of them receives.
     */
    private boolean mSetPrivacyMode = false;

    @Override
    public void process(ChannelHandlerContext context, Routed routed, Object o) {
        // A new control connection starts with no app marked private, so an old private package
        // cannot hide apps on this connection.
        sPrivatePkg = "";
        FullHttpRequest req = (FullHttpRequest) routed.request();
        b_2.z0(TAG, "GET /screen request ==>  " + req.toString());
        ChannelPipeline pipeline = context.pipeline();
        // Upgrades requests on the "/mirror/control" path. It offers the given subprotocol, and
        // the true argument allows WebSocket extensions.
        WebSocketServerProtocolHandler webSocketServerProtocolHandler = new WebSocketServerProtocolHandler("/mirror/control", "v1.hc.vivo.com.cn", true);
        // The protocol handler must come before ImplKeyEventController so that the inner handler
        // receives decoded TextWebSocketFrames rather than raw HTTP.
        pipeline.addLast(webSocketServerProtocolHandler)
                .addLast(new ImplKeyEventController());

        // Raises the reference count so the request is still valid after it is passed on, when the
        // newly added handshake handler reads and releases it.
        req.retain();
        context.fireChannelRead(req);
    }

    /**
     * Branches are tested in order and the first matching prefix wins. A message that matches no
     * prefix is ignored. Any exception is caught at the end, so a malformed frame is logged and
     * the channel keeps working.
     */
    private void handleControlEvent(String msg) {
        b_2.D(TAG, "handleKeyEvent msg:" + msg);
        try {
            if (msg.startsWith(NETWORK_DETECT_EVENT)) {
                b_2.D(TAG, "start check wifi quality, msg: " + msg);
                // Takes the text between the first and second colon. For "NETWORK_DIAGNOSTIC:"
                // with nothing after it, split returns one element, and the resulting index error
                // is caught below.
                String param = msg.split(":")[1];
                NetworkUtils.getInstance().startTesting(param);
            } else if (msg.startsWith(KEYCODE_EVENT)) {
                String json = msg.substring(KEYCODE_EVENT.length());
                KeyCodeEvent keyCodeEvent = gson.fromJson(json, KeyCodeEvent.class);
                b_2.z0(TAG, keyCodeEvent.toString());
                // Converts the wire event into a ControlEvent and queues it on
                // ScreenCaptureManager rather than running it here.
                ControlEvent controlEvent = ControlEvent.createKeycodeControlEvent(keyCodeEvent.getAction(), keyCodeEvent.getKeycode(),
                        keyCodeEvent.getMetastate());
                ScreenCaptureManager.getInstance().putEvent(controlEvent);
            } else if (msg.startsWith("NOTIFY_PHONE_POWER_SAVING")) {
                b_2.D(TAG, "NOTIFY_PHONE_POWER_SAVING");
                // Power saving only minimizes the window and starts the brightness-off countdown
                // when both PC and phone support sharing; otherwise the message has no effect.
                if (PcMirroringUtil.isPcAndPhoneAllSupportPcShare()) {
                    ForceBrightnessOffManager.getInstance().setScreenWindowMinimize(true);
                    ForceBrightnessOffManager.getInstance().startForceBrightnessOffCountDownIfNeed();
                }
            } else if (msg.startsWith("PC_SHARE_COPY_TEXT:")) {
                b_2.D(TAG, "PC_SHARE_COPY_TEXT");
                String text = msg.substring("PC_SHARE_COPY_TEXT:".length());
                Device device = ScreenCaptureManager.getInstance().getDevice();
                // Without a current device the copied text is dropped.
                if (device != null) {
                    device.setClipboard(text);
                }
            } else if (msg.startsWith(BACKGROUND_SCREEN)) {
                b_2.E(TAG, BACKGROUND_SCREEN, msg);
                String json = msg.substring(BACKGROUND_SCREEN.length());
                // The display info is first reported to the source, then stored, and only then is
                // the app moved. moveAppToDisplay runs after setDisplayInfo has stored the new
                // info.
                DisplayInfo displayInfo = gson.fromJson(json, DisplayInfo.class);
                ScreenCaptureManager.getInstance().onUpdateDisplayInfoToSource(displayInfo);
                ScreenCaptureManager.getInstance().setDisplayInfo(displayInfo);
                ScreenCaptureManager.getInstance().moveAppToDisplay();
            } else if (msg.startsWith(RESOLUTION_SETTINGS)) {
                b_2.E(TAG, RESOLUTION_SETTINGS, msg);
                String json = msg.substring(RESOLUTION_SETTINGS.length());
                ResolutionSettings settings = gson.fromJson(json, ResolutionSettings.class);
                ScreenCaptureManager.getInstance().updateResolution(settings);
                // Reports a config change of type 1 with the new pixel count; the audio branch
                // below reports type 0.
                CastSource.getInstance().getTrackerCallBack().configChangeCallback(1, settings.getPixels());
            } else if (msg.startsWith(COMMAND_EVENT)) {
                String json = msg.substring(COMMAND_EVENT.length());
                CommandEvent commandEvent = gson.fromJson(json, CommandEvent.class);
                b_2.z0(TAG, commandEvent.toString());
                ControlEvent controlEvent = ControlEvent.createCommandControlEvent(commandEvent.getAction(), commandEvent.getId(),
                        commandEvent.getText());
                ScreenCaptureManager.getInstance().putEvent(controlEvent);
            } else if (msg.startsWith(PC_MIRROR_CONFIG)) {
                String json = msg.substring(PC_MIRROR_CONFIG.length());
                b_2.z0(TAG, "PC_MIRROR_CONFIG : " + json);
                try {
                    JSONObject object = new JSONObject(json);
                    String updatePlace;
                    // When screenPrivacy is present, update_place is not read, so the audio branch
                    // is skipped. When neither key is present, getString throws and the
                    // JSONException is logged below.
                    if (object.has(SCREEN_PRIVACY)) {
                        GlobalSettings.CAST_PRIVACY_SWITCH = object.getBoolean(SCREEN_PRIVACY);
                        // SDK privacy is on when either the screen privacy switch or the per-app
                        // switch is on.
                        VivoCastSdkInit.getInstance().setPrivacyMode(GlobalSettings.CAST_PRIVACY_SWITCH | GlobalSettings.CAST_APP_PRIVACY_SWITCH);
                        updatePlace = null;
                    } else {
                        updatePlace = object.getString("update_place");
                    }
                    if ("no_audio".equals(updatePlace)) {
                        int audioType = object.getInt("no_audio");
                        // 0 selects PC audio, 1 phone audio and 2 both. Any other value is logged,
                        // yet it is still reported to the tracker below.
                        if (audioType == 0) {
                            AudioRecordManager.getInstance().setAudioPC();
                        } else if (audioType == 2) {
                            AudioRecordManager.getInstance().setAudioPcAndPhone();
                        } else if (audioType == 1) {
                            AudioRecordManager.getInstance().setAudioPhone();
                        } else {
                            b_2.J(TAG, "invalid audio type: " + audioType);
                        }
                        CastSource.getInstance().getTrackerCallBack().configChangeCallback(0, audioType);
                    } else if ("show_touch_spot".equals(updatePlace)) {
                        // The touch spot flag is only logged; nothing else reads it here.
                        b_2.z0(TAG, "show_touch_spot : " + object.getBoolean("show_touch_spot"));
                    }
                } catch (JSONException e) {
                    b_2.J(TAG, "parse pc config fail = " + e.getMessage());
                }
            } else if (msg.startsWith(NOTIFY_TOAST)) {
                ProgressManager.getInstance().getOnEventCallback().showEventNotify();
            } else if (msg.startsWith("NTP:")) {
                // T2 is taken before parsing and T3 just before the reply is built, so the sink's
                // timestamps bracket the time spent here. Both are echoed back in the same
                // NtpEvent under the "NTP:" prefix.
                long receiveTime = System.currentTimeMillis();
                String json = msg.substring("NTP:".length());
                NtpEvent ntpEvent = gson.fromJson(json, NtpEvent.class);
                ntpEvent.setT2(receiveTime);
                ntpEvent.setT3(System.currentTimeMillis());
                String reply = gson.toJson(ntpEvent);
                ChannelHandler.getInstance().sendObjectMessage(new TextWebSocketFrame("NTP:" + reply));
            } else if (msg.startsWith(PRIVATE_MODE)) {
                // Only the exact payload "1" turns app privacy on; any other payload turns it off.
                GlobalSettings.CAST_APP_PRIVACY_SWITCH = "1".equals(msg.substring(PRIVATE_MODE.length()));
                if (GlobalSettings.CAST_APP_PRIVACY_SWITCH) {
                    // The app in the foreground at this moment becomes the private package that
                    // onForegroundChanged compares against.
                    sPrivatePkg = AppSwitchUtils.getCurrentForeGroundPackageName();
                    VivoCastSdkInit.getInstance().setPrivacyMode(Boolean.TRUE);
                } else {
                    sPrivatePkg = "";
                    // Turning app privacy off clears SDK privacy only when the screen privacy
                    // switch is also off, keeping the OR rule used elsewhere.
                    if (!GlobalSettings.CAST_PRIVACY_SWITCH) {
                        VivoCastSdkInit.getInstance().setPrivacyMode(Boolean.FALSE);
                    }
                }
            } else if (msg.startsWith(GET_VOLUME_EVENT)) {
                int volume = AudioRecordManager.getInstance().getVivoRecord().getVolume();
                int maxVolume = AudioRecordManager.getInstance().getVivoRecord().getMaxVolume();
                int minVolume = AudioRecordManager.getInstance().getVivoRecord().getMinVolume();
                b_2.D(TAG, "current volume: " + volume + ", min: " + minVolume + ", max: " + maxVolume);
                ChannelHandler.getInstance().sendTextMessageToSink(GET_VOLUME_EVENT + volume + "-" + minVolume + "-" + maxVolume);
            } else if (msg.startsWith(EVENT_BALL)) {
                String json = msg.substring(EVENT_BALL.length());
                // The payload is parsed into the event type before it is handed on.
                e_2.a(gson.fromJson(json, BallSocketHandle$EventBall.class));
            } else if (msg.startsWith(EVENT_ERROR_NOTE)) {
                String json = msg.substring(EVENT_ERROR_NOTE.length());
                // The payload is parsed into the error type before it is handed on.
                l_2.a(gson.fromJson(json, NoteHelper$Error.class));
            } else if (msg.startsWith(EVENT_AUTO_HIGHLIGHT_STATE)) {
                // Only the payload "1" enables auto highlight.
                boolean enable = "1".equals(msg.substring(EVENT_AUTO_HIGHLIGHT_STATE.length()));
                // The setting write and the receiver changes run on the main handler, so they stay
                // in order with the other receiver tasks posted there.
                MibeRaApplication.mainHandler.post(() -> {
                    Settings.Secure.putInt(CastSource.getInstance().getSourceContext().getContentResolver(),
                            "renmevex_auto_highlight", enable ? 1 : 0);
                    // The receiver is always unregistered first, and any failure is ignored. A
                    // repeated enable therefore never leaves two registrations, and a disable
                    // works even when nothing was registered.
                    try {
                        CastSource.getInstance().getSourceContext().unregisterReceiver(highlightReceiver);
                    } catch (Exception e) {
                        b_2.J(TAG, "receiver unregister fail");
                    }
                    sHasRegisterHighlightReceiver = false;
                    if (enable) {
                        CastSource.getInstance().getSourceContext()
                                .registerReceiver(highlightReceiver, new IntentFilter("com.vivo.gamecube.highlight"), Context.RECEIVER_NOT_EXPORTED);
                        sHasRegisterHighlightReceiver = true;
                    }
                });
            }
        } catch (Exception e) {
            // Catches everything, including parse errors and null payloads, so one bad frame
            // cannot break frame handling.
            b_2.B1(e, TAG, "handleControlEvent error: ");
        }
    }

    /**
     * A non-static inner class, so each instance reads the outer mSetPrivacyMode and calls the
     * outer handleControlEvent.
     */
    public class ImplKeyEventController extends SimpleChannelInboundHandler<TextWebSocketFrame> {

        @Override
        public void channelRead0(ChannelHandlerContext ctx, TextWebSocketFrame msg) {

            String text = msg.text();

            //设置屏幕隐私状态
            if (!mSetPrivacyMode) {
                // On the first frame, the combined screen and app privacy state is pushed to the
                // SDK before that frame is dispatched.
                VivoCastSdkInit.getInstance().setPrivacyMode(GlobalSettings.CAST_PRIVACY_SWITCH | GlobalSettings.CAST_APP_PRIVACY_SWITCH);
                mSetPrivacyMode = true;
            }
            handleControlEvent(text);
        }

        /**
         * Unregisters the highlight receiver and clears the flag, but only when the flag says it
         * is registered, so a second call does nothing.
         */
        public static void p() {
            if (!sHasRegisterHighlightReceiver) {
                return;
            }
            CastSource.getInstance().getSourceContext().unregisterReceiver(highlightReceiver);
            sHasRegisterHighlightReceiver = false;
        }

        /**
         * Same guard as above: it unregisters only while the flag is set, then clears the flag.
         */
        public static void q() {
            if (!sHasRegisterHighlightReceiver) {
                return;
            }
            CastSource.getInstance().getSourceContext().unregisterReceiver(highlightReceiver);
            sHasRegisterHighlightReceiver = false;
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            b_2.J(TAG, "channelInactive");
            GlobalSettings.CAST_APP_PRIVACY_SWITCH = false;
            if (sHasRegisterHighlightReceiver) {
                MibeRaApplication.mainHandler.post(new n(4));
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            b_2.K(TAG, "exceptionCaught", cause);
            // Any exception closes the connection. When the receiver is registered, a task is
            // posted to the main handler, as in channelInactive.
            ctx.close();
            if (sHasRegisterHighlightReceiver) {
                MibeRaApplication.mainHandler.post(new n(5));
            }
        }

        @Override
        public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Http2Exception, SSLHandshakeException, SSLPeerUnverifiedException {
            // This runs for every user event, with no check of the event type, after the event is
            // passed on to the next handler.
            super.userEventTriggered(ctx, evt);
            // The remote address is cast to InetSocketAddress only so the host can be logged.
            String addr = ((InetSocketAddress) ctx.channel().remoteAddress()).getAddress().getHostAddress();
            // Hands this channel to ChannelHandler, whose send methods this file uses for all
            // replies to the sink.
            ChannelHandler.getInstance().setMessageChannel(ctx.channel());
            b_2.D(TAG, " ImplKeyEventController  userEventTriggered(), addr: " + addr);
            // Generating a 2048-bit key runs on a background thread, off the channel thread. The
            // public key is sent when generation ends, so it may reach the sink after the two
            // configuration messages below.
            ThreadPoolUtils.postOnBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    RSAUtil.createKeys(2048);
                    ChannelHandler.getInstance().sendTextMessageToSink(PUBLIC_KEY + RSAUtil.getPublicKey());
                }
            });

            PhoneConfigInfo configInfo = new PhoneConfigInfo();
            // Reports the navigation gesture state that MirrorService keeps in
            // oldNavigationGestureEnabled.
            configInfo.navigationGestureOn = MirrorService.getInstance().oldNavigationGestureEnabled;
            ChannelHandler.getInstance().sendTextMessageToSink("NAVIGATION_GESTURE_ENABLED:" + (new Gson().toJson(configInfo)));
            // Sends the current foreground package name, wrapped in a PhoneConfigInfo, as JSON.
            ChannelHandler.getInstance().sendTextMessageToSink("PHONE_TO_PC_UPLOAD_IS_LAUNCHER:" + new Gson().toJson(new PhoneConfigInfo(PcMirroringUtil.getForegroundPackageName(CastSource.getInstance().getSourceContext()))));
        }

    }

    /**
     * The package marked private; an empty string means none. It is set by the PRIVATE_MODE
     * message and reset by process.
     */
    private static String sPrivatePkg = "";
    /**
     * A counter rather than a flag: onFreeFormStateChange adds 1 on each enter and subtracts 1 on
     * each exit. A value above 0 means free-form is active.
     */
    private static int sVivoFreeFromMode = 0;
    private static boolean sMultiWindowMode = false;
    /**
     * Filled lazily by initDefaultLauncher and kept for later calls.
     */
    public static String defaultLauncherPkg = "";
    public static final String EVENT_AUTO_HIGHLIGHT_STATE = "AUTO_HIGHLIGHT_STATE:";

    /**
     * sink -> source 游戏回放推流送
     */
    public static final String EVENT_BALL = "PLAYBACK_EVENT:";
    /**
     * sink -> source 错误提示
     */
    public static final String EVENT_ERROR_NOTE = "PLAYBACK_ERR_EVENT:";

    /**
     * Posted 650 ms after a HIDE:0 decision, and removed whenever a HIDE message is sent at once.
     */
    private static final Runnable sHideEndTask = new n(3);

    /**
     * The package most recently reported as entering the foreground.
     */
    private static String lastShowPkg = "";

    /**
     * Sends HIDE:0 to the sink at once, with no delay.
     */
    public static void p() {
        ChannelHandler.getInstance().sendTextMessageToSink("HIDE:0");
    }

    /**
     * Resolves the home activity only while the cache is empty, so a failed lookup is retried on
     * the next call. It returns whether a launcher package is known.
     */
    private static boolean initDefaultLauncher() {
        if (TextUtils.isEmpty(defaultLauncherPkg)) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            ResolveInfo res = MibeRaApplication.instance.getPackageManager().resolveActivity(intent, 0);
            defaultLauncherPkg = res == null ? "" : res.activityInfo.packageName;
        }
        return !TextUtils.isEmpty(defaultLauncherPkg);
    }

    /**
     * Example with private package A: entering A posts the delayed task; entering B sends HIDE:1
     * at once. Leaving a non-private app sends nothing unless both it and the last shown app are
     * the launcher. Leaving A sends HIDE:1.
     */
    public static void onForegroundChanged(String pkg, boolean isEnter) {
        if (!GlobalSettings.CAST_APP_PRIVACY_SWITCH) {
            return;
        }
        // Nothing is decided while free-form or multi-window is active; those callbacks send their
        // own HIDE messages.
        if (sVivoFreeFromMode <= 0 && !sMultiWindowMode) {
            if (!TextUtils.isEmpty(sPrivatePkg)) {
                initDefaultLauncher();
                if (isEnter) {
                    lastShowPkg = pkg;
                }
                boolean setPrivate = sPrivatePkg.equals(pkg);
                String msg = isEnter ? (setPrivate ? "HIDE:0" : "HIDE:1")
                        : "HIDE:1";
                if (!isEnter && !setPrivate) {
                    // When the launcher leaves right after being shown, the real foreground app is
                    // checked, and either HIDE:0 or HIDE:1 is sent at once instead of being
                    // dropped.
                    if (TextUtils.equals(defaultLauncherPkg, pkg) && TextUtils.equals(defaultLauncherPkg, lastShowPkg)) {
                        //隐藏时重复确保下下顶层应用
                        String fgPkg = AppSwitchUtils.getCurrentForeGroundPackageName();
                        if (TextUtils.equals(sPrivatePkg, fgPkg)) {
                            msg = "HIDE:0";
                        }
                        MibeRaApplication.getInstance().getMainThreadHandler().removeCallbacks(sHideEndTask);
                        ChannelHandler.getInstance().sendTextMessageToSink(msg);
                        b_2.D(TAG, "removeMessages and sendMsg: , msg: " + msg);
                        // Clearing msg stops the sending block below from sending a second time.
                        msg = "";
                    } else {
                        msg = "";
                    }
                }
                b_2.D(TAG, "current: " + pkg + ", msg: " + msg);
                if (!TextUtils.isEmpty(msg)) {
                    if ("HIDE:0".equals(msg)) {
                        // HIDE:0 is not sent directly here. Only the delayed task is posted, and
                        // any HIDE:1 sent before the 650 ms pass removes it.
                        MibeRaApplication.getInstance().getMainThreadHandler().postDelayed(sHideEndTask, 650);
                        b_2.D(TAG, "sendMessageDelayed: , msg: " + msg);
                    } else {
                        b_2.D(TAG, "removeMessages and sendMsg: , msg: " + msg);
                        MibeRaApplication.getInstance().getMainThreadHandler().removeCallbacks(sHideEndTask);
                        ChannelHandler.getInstance().sendTextMessageToSink(msg);
                    }
                }
            }
        }
    }

    /**
     * 窗口模式变化，不用延时发送
     */
    public static void onFreeFormStateChange(boolean isFreeForm) {
        // The counter is updated before the privacy check, so it stays correct while privacy is
        // off. For example, two enters and one exit leave 1, which gives HIDE:1.
        sVivoFreeFromMode = sVivoFreeFromMode + (isFreeForm ? 1 : -1);
        if (!GlobalSettings.CAST_APP_PRIVACY_SWITCH) {
            return;
        }
        b_2.D(TAG, "onFreeFormStateChange, foreground: " + AppSwitchUtils.getCurrentForeGroundPackageName());
        // When free-form ends, HIDE:0 is sent only if the private app is in the foreground;
        // otherwise nothing is sent.
        if (sVivoFreeFromMode <= 0 && !sPrivatePkg.equals(AppSwitchUtils.getCurrentForeGroundPackageName())) {
            return;
        }
        String msg = sVivoFreeFromMode > 0 ? "HIDE:1" : "HIDE:0";
        b_2.D(TAG, "onFreeFormStateChange: " + isFreeForm + ", send msg: " + msg);
        ChannelHandler.getInstance().sendTextMessageToSink(msg);
    }

    public static void onMultiWindowStateChange(boolean isFreeForm) {
        // Unlike the free-form counter, the latest boolean simply replaces the stored multi-window
        // state.
        sMultiWindowMode = isFreeForm;
        if (!GlobalSettings.CAST_APP_PRIVACY_SWITCH) {
            return;
        }
        b_2.D(TAG, "onFreeFormStateChange, foreground: " + AppSwitchUtils.getCurrentForeGroundPackageName());
        // Leaving multi-window sends HIDE:0 only when the private app is in the foreground;
        // entering always sends HIDE:1.
        if (!sMultiWindowMode && !sPrivatePkg.equals(AppSwitchUtils.getCurrentForeGroundPackageName())) {
            return;
        }
        String msg = sMultiWindowMode ? "HIDE:1" : "HIDE:0";
        b_2.D(TAG, "onMultiWindowStateChange: " + sMultiWindowMode + ", send msg: " + msg);
        ChannelHandler.getInstance().sendTextMessageToSink(msg);
    }

    /**
     * True only between a successful registration of highlightReceiver and the next unregister
     * done in this file.
     */
    private static boolean sHasRegisterHighlightReceiver = false;
    private static long mLastHighlightTime = 0;
    private static final BroadcastReceiver highlightReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long currentTime = System.currentTimeMillis();
            // Example: broadcasts at 0 ms and 3000 ms mean the second is dropped, while one at
            // 5000 ms is accepted. The time of a dropped broadcast is not recorded.
            if (currentTime - mLastHighlightTime < HIGHLIGHT_INTERVAL) {
                b_2.D(TAG, "auto highlight ignored due to high frequency trigger.");
                return;
            }
            mLastHighlightTime = currentTime;
            // Extras that are missing default to 0.
            int startTimeLag = intent.getIntExtra("startTimeLag", 0);
            int forward = intent.getIntExtra("forward", 0);
            int backward = intent.getIntExtra("backward", 0);
            b_2.D(TAG, "auto highlight: forward: " + forward + ", backward: " + backward + ", startTimeLag: " + startTimeLag);
            MibeRaApplication.mainHandler.post(() -> {
                // Sends forward plus startTimeLag, for example 10 and 2 give "auto_highlight:12".
                // The backward value is only logged.
                ChannelHandler.getInstance().sendTextMessageToSink("auto_highlight:" + (forward + startTimeLag));
            });
        }
    };
}
