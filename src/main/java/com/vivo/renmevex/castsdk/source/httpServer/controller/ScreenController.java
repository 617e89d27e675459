/*
 * Turns an HTTP request on the screen route into a WebSocket that carries one mirroring session,
 * then serves the text control messages sent over it. process records the peer address, enlarges
 * the send buffer, appends a WebSocket protocol handler and a fresh ImplScreenController, and
 * re-fires the request so the handshake happens downstream. The inner handler dispatches each text
 * frame by its prefix. SCREEN_START runs handleRecord, which configures transport, builds and
 * sends the Session and starts capture. NTP echoes timestamps, and PING_BACK logs a delay. The
 * inner handler is a non-static class, so it shares mSession, mScreenFuture and the brightness
 * flag with its outer controller; channelInactive undoes what handleRecord set up.
 */
package com.vivo.renmevex.castsdk.source.httpServer.controller;

import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.p2p.WifiP2pManager;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.castsdk.common.GlobalSettings;
import com.vivo.renmevex.castsdk.common.utils.AppSwitchUtils;
import com.vivo.renmevex.castsdk.common.utils.ReflectionUtil;
import com.vivo.renmevex.castsdk.common.wrappers.ActivityManagerEx;
import com.vivo.renmevex.castsdk.common.wrappers.ServiceManagerEx;
import com.vivo.renmevex.castsdk.common.wrappers.VivoCommonApiImpl;
import com.vivo.renmevex.castsdk.sdk.common.SystemProperties;
import com.vivo.renmevex.castsdk.sdk.common.gson.DeviceInfo;
import com.vivo.renmevex.castsdk.sdk.common.gson.DisplayInfo;
import com.vivo.renmevex.castsdk.sdk.common.gson.NtpEvent;
import com.vivo.renmevex.castsdk.sdk.common.gson.Session;
import com.vivo.renmevex.castsdk.sdk.common.gson.SessionReq;
import com.vivo.renmevex.castsdk.sdk.common.settings.CastSettingManager;
import com.vivo.renmevex.castsdk.sdk.common.utils.ThreadPoolUtils;
import com.vivo.renmevex.castsdk.sdk.source.CastSource;
import com.vivo.renmevex.castsdk.source.ForceBrightnessOffManager;
import com.vivo.renmevex.castsdk.source.MirrorService;
import com.vivo.renmevex.castsdk.source.PCShareManager;
import com.vivo.renmevex.castsdk.source.PkgUtils;
import com.vivo.renmevex.castsdk.source.encode.AudioRecordManager;
import com.vivo.renmevex.castsdk.source.encode.ScreenCaptureManager;
import com.vivo.renmevex.castsdk.source.encode.a_2;
import com.vivo.renmevex.castsdk.source.eventbus.ConnectedEvent;
import com.vivo.renmevex.castsdk.source.eventbus.DisconnectEvent;
import com.vivo.renmevex.castsdk.source.httpServer.QuicHttpClient;
import com.vivo.renmevex.castsdk.source.transport.ChannelHandler;
import com.vivo.renmevex.castsdk.source.transport.PcTransportManager;
import com.vivo.renmevex.common.util.NetworkUtils;
import com.vivo.renmevex.util.c_2;
import com.vivo.renmevex.util.o_2;

import de.greenrobot.event.EventBus;

import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOption;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.router.Routed;
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler;
import io.netty.incubator.codec.quic.QuicStreamChannel;

import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.Future;

import x.b_2;

public class ScreenController extends Controller<Object> {

    private static final String TAG = "ScreenController";

    /**
     * Prefixes that open text frames; channelRead0 matches them with startsWith and parses the
     * JSON that follows the prefix.
     */
    public static final String SCREEN_START = "SCREEN_START:";
    public static final String CONTROL_EVENT_TYPE_NTP = "NTP:";
    public static final String DEVICE_INFO = "DEVICE_INFO:";
    public static final String PING_BACK = "PING_BACK:";
    /**
     * Key whose mere presence in the SCREEN_START payload turns on frame timestamps; its value is
     * never read.
     */
    public static final String KEY_FRAME_WITH_TIME = "frame_with_time";
    /**
     * Static, so shared by every controller; handlePingBack logs the current time minus this value
     * and then sets it back to -1.
     */
    private static long lastPingTime = -1;
    /**
     * Background capture task posted by handleRecord; cancelScreenRunnable interrupts it and
     * clears the field.
     */
    private Future mScreenFuture;
    /**
     * Built by handleRecord and posted again in DisconnectEvent by channelInactive; stays null if
     * no SCREEN_START frame was handled.
     */
    private Session mSession;
    private ActivityManagerEx mActivityManager;
    /**
     * Device type of the latest request; DEVICE_PAD (0) skips the early startScreen call in
     * handleRecord.
     */
    private int deviceType = DEVICE_PAD;
    public static final int DEVICE_PAD = 0;
    /**
     * Set once ForceBrightnessOffManager is configured, so initForceBrightnessOff runs at most
     * once until resetForceBrightnessOff clears it.
     */
    private boolean mIsInitForceBrightnessOff;

    @Override
    public void process(ChannelHandlerContext ctx, Routed routed, Object data) {
        FullHttpRequest request = (FullHttpRequest) routed.request();
        // Stores the peer's IP globally; the cast to InetSocketAddress assumes an IP-based
        // channel.
        GlobalSettings.setRemoteIp(((InetSocketAddress) ctx.channel().remoteAddress()).getAddress().getHostAddress());
        b_2.z0(TAG, "GET /screen request ==>  " + request.toString());
        // A 1 MiB send buffer gives room for large binary video frames on this socket.
        ctx.channel().config().setOption(ChannelOption.SO_SNDBUF, 1024 * 1024);
        // The third argument allows WebSocket extensions; the inner handler then receives the text
        // frames that arrive after the upgrade.
        ctx.pipeline().addLast(new WebSocketServerProtocolHandler("/mirror/screen", "v1.hc.castvendor.example", true))
                .addLast(new ImplScreenController());

        // Netty's handshake handler releases the request once it is done, so this retain keeps the
        // count balanced for whoever releases it after process returns.
        request.retain();
        // Firing from ctx passes the request to the handlers just appended after this one, so the
        // protocol handler performs the upgrade.
        ctx.fireChannelRead(request);
    }

    /**
     * Only a task that is still running is cancelled (with interrupt); a finished future is left
     * in the field and is replaced by the next post.
     */
    private void cancelScreenRunnable() {
        if (mScreenFuture != null && !mScreenFuture.isDone()) {
            mScreenFuture.cancel(true);
            mScreenFuture = null;
            b_2.C1(TAG, "mScreenFuture cancel");
        }
    }

    /**
     * Sets up one session from the parsed SCREEN_START request, in this order: transport mode,
     * device type, session reply to the client, system flags, then capture and audio only if the
     * encoder is idle.
     */
    private void handleRecord(final SessionReq req, ChannelHandlerContext ctx) {
        ChannelHandler.getInstance().setNoQuic(req.isNoQuic());
        b_2.D(TAG, "req.isNoQuic() = " + req.isNoQuic() + "; req.getQuicPort()=" + req.getQuicPort());
        if (!req.isNoQuic()) {
            // A port of 0 or below in the request falls back to 19198.
            QuicHttpClient.QUIC_PORT = req.getQuicPort() > 0 ? req.getQuicPort() : 19198;

            if (!o_2.b) {
                // The connect runs off the caller's thread so the WebSocket event loop is not
                // blocked.
                ThreadPoolUtils.postOnBackgroundThread(() -> {
                    QuicHttpClient.getInstance().connect();
                });
            }
        }
        CastSource.getInstance().mDeviceType = req.getDeviceType();
        ScreenCaptureManager.getInstance().generateDevice(req);
        // Only non-pad devices start the screen here, using the requested image quality.
        if (req.getDeviceType() != DEVICE_PAD) {
            ScreenCaptureManager.getInstance().startScreen(req.getImageQuality());
        }
        deviceType = req.getDeviceType();
        initForceBrightnessOff(req.getDeviceType());

        try {
            Channel channel = ctx.channel();
            mSession = ScreenCaptureManager.getInstance().createSession(req);
            // The session id is the channel's hashCode, so it differs per connection but is not
            // globally unique.
            mSession.setSessionId(channel.hashCode());
            mSession.setDeviceInfo(new DeviceInfo());
            mSession.setDualWifi(NetworkUtils.getInstance().isDualWifi());
            mSession.setCurrentPkg(AppSwitchUtils.getCurrentForeGroundPackageName());
            mSession.setSupportAutoHighlight(Settings.Secure.getInt(CastSource.getInstance().getSourceContext().
                    getContentResolver(), "support_auto_highlight", 0) == 1);
            // Pads also receive the background-screen app whitelist, serialized as a JSON string
            // set.
            if (CastSource.getInstance().mDeviceType == DEVICE_PAD) {
                String bcWhiteList = gson.toJson(DisplayInfo.BACKGROUND_SCREEN_APP_WHITELIST, new TypeToken<HashSet<String>>() {
                }.getType());
                mSession.setBcWhiteList(bcWhiteList);

            }
            Map infoMap = c_2.a;
            mSession.setVaid(GlobalSettings.getVaid());
            mSession.setConnectId(GlobalSettings.getUuid());
            AudioManager audioManager = (AudioManager) MibeRaApplication.instance.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                mSession.setVolume(audioManager.getStreamVolume((AudioManager.STREAM_MUSIC)));
            }

            b_2.B0(TAG, " mSession = ", mSession.toString());
            // The client gets the whole session as JSON after the DEVICE_INFO: prefix before any
            // capture starts.
            ctx.writeAndFlush(new TextWebSocketFrame(DEVICE_INFO + new Gson().toJson(mSession)));
            EventBus.getDefault().post(new ConnectedEvent(mSession));
            PcTransportManager.get().init();

            PCShareManager.getInstance().setNeedOpenFileInPC(req.isNeedOpenFile());
            // These settings flag that PC sharing and casting are active; channelInactive does not
            // reset easy_share_pc_sharing itself.
            CastSettingManager.getInstance().updateSettingSystemOrSecureInt(CastSource.getInstance().getSourceContext(), "easy_share_pc_sharing",
                    1);

            CastSettingManager.getInstance().updateSettingSystemOrSecureForClonedProFile(CastSource.getInstance().getSourceContext(), "easy_share_pc_sharing",
                    1);
            CastSettingManager.getInstance().updateSettingSecureInt(MirrorService.getInstance(), "game_cast_state",
                    1);
            WifiP2pManager wifiP2pManager = (WifiP2pManager) CastSource.getInstance().getSourceContext().getSystemService(Context.WIFI_P2P_SERVICE);

            // setMiracastMode is called through reflection with an int parameter; the value
            // depends only on whether another device already connected to this one.
            if (GlobalSettings.deviceBeConnectedByOther) {
                ReflectionUtil.invokeMethodWithClassType(wifiP2pManager, "setMiracastMode", 2, int.class);
            } else {
                ReflectionUtil.invokeMethodWithClassType(wifiP2pManager, "setMiracastMode", 1, int.class);
            }
            ChannelHandler.getInstance().setDataChannel(ctx);

            // If the encoder is already running, send its special data to the new client and ask for a key frame
            boolean isRunning = ScreenCaptureManager.getInstance().isEncoderRunning();
            b_2.B0(TAG, " isRunning:", isRunning);
            byte[] specialData = ScreenCaptureManager.getInstance().getSpecialData();
            // A client joining an encoder that is already running gets the stored special data as
            // a binary frame first, followed by a key-frame request, so it can begin decoding
            // without waiting.
            if (isRunning && specialData != null) {
                ctx.writeAndFlush(new BinaryWebSocketFrame(Unpooled.wrappedBuffer(specialData)));
                ScreenCaptureManager.getInstance().requestKeyFrame();
            }
            // With the encoder idle, any old task is cancelled before a new capture task is
            // posted. Audio then goes to the PC for type 0, to PC and phone for type 2, and
            // changes for no other type; without audio it goes to the phone.
            if (!isRunning) {
                cancelScreenRunnable();
                mScreenFuture = ThreadPoolUtils.postOnBackgroundThread(() -> {
                    try {
                        ScreenCaptureManager.getInstance().startCapture(new a_2(1));
                    } catch (Exception e) {
                        b_2.K(TAG, "streamScreen error: ", e);
                    } finally {
                        b_2.z0(TAG, " finally ScreenCapture");
                    }
                });
                int audioType = ScreenCaptureManager.getInstance().getAudioType();
                if (mSession.isWithAudio()) {
                    if (audioType == 0) {
                        AudioRecordManager.getInstance().setAudioPC();
                    } else if (audioType == 2) {
                        AudioRecordManager.getInstance().setAudioPcAndPhone();
                    }
                } else {
                    AudioRecordManager.getInstance().setAudioPhone();
                }
            }

            // Each new session gets the current secure or password window state sent to the sink.
            isSecureWindow();
        } catch (Exception e) {
            b_2.K(TAG, "construct screen_init json error.", e);
        }
    }

    /**
     * Runs only when PC share is supported. The flag is set before the countdown starts, so an
     * IllegalArgumentException thrown by the countdown still leaves it true.
     */
    private void initForceBrightnessOff(int deviceType) {
        if (mIsInitForceBrightnessOff) {
            return;
        }

        if (!SystemProperties.isSupportPCShare) {
            return;
        }
        b_2.D(TAG, "initForceBrightnessOff");
        try {
            ForceBrightnessOffManager.getInstance().init();
            ForceBrightnessOffManager.getInstance().setConnectDeviceType(deviceType);
            mIsInitForceBrightnessOff = true;
            ForceBrightnessOffManager.getInstance().startForceBrightnessOffCountDownIfNeed();
        } catch (IllegalArgumentException e) {
            b_2.J(TAG, "initForceBrightnessOff error:" + e.getMessage());
        }
    }

    /**
     * Queries secure and password window state through VivoCommonApiImpl when a screen-core SDK
     * mode is on, and through the activity manager otherwise. The result goes to PCShareManager
     * and, as a NOTIFY_PASS JSON message, to the sink.
     */
    private void isSecureWindow() {
        if (mActivityManager == null) {
            mActivityManager = new ServiceManagerEx().getActivityManager();
        }
        boolean isPass, isPwd;
        if (GlobalSettings.isUseScreenCoreSdk() || GlobalSettings.isUseScreenCoreSdkAndroidQ()) {
            isPass = VivoCommonApiImpl.isSecureWindow(0);
            isPwd = VivoCommonApiImpl.isPasswordWindow(0);
        } else {
            isPass = mActivityManager.isSecureWindow();
            isPwd = mActivityManager.isPasswordWindow();
        }

        PCShareManager.getInstance().setShowSecurePage(isPass || isPwd);
        String appName = "";
        if (isPass || isPwd) {
            String pkgName = AppSwitchUtils.getCurrentForeGroundPackageName();
            // Drops a process suffix, e.g. "com.app:remote" becomes "com.app"; the index > 0 check
            // leaves a name that starts with ':' unchanged.
            if (pkgName.contains(":")) {
                int index = pkgName.indexOf(":");
                if (index > 0) {
                    pkgName = pkgName.substring(0, index);
                }
            }
            appName = PkgUtils.getNameByPkg(CastSource.getInstance().getSourceContext(), pkgName);
        }
        b_2.D(TAG, "isSecureWindow isPass:" + isPass + " isPwd:" + isPwd);

        PCShareManager.NotifyPass notifyPass = new PCShareManager.NotifyPass();
        notifyPass.appName = appName;
        // privacyState is "safety" whenever a secure window is shown (with or without a password
        // window), "password" when only a password window is shown, and "" when neither is shown.
        notifyPass.isPass = isPass || isPwd || com.vivo.renmevex.util.b_2.p();
        if (notifyPass.isPass) {
            if (com.vivo.renmevex.util.b_2.p()) {
                notifyPass.privacyState = "lockScreen";
                return;
            } else if (isPass && isPwd) {
                notifyPass.privacyState = "safety";
            } else {
                notifyPass.privacyState = isPass ? "safety" : "password";
            }
        } else {
            notifyPass.privacyState = "";
        }
        ChannelHandler.getInstance().sendTextMessageToSink("NOTIFY_PASS:" + new Gson().toJson(notifyPass));
    }


    /**
     * Does nothing unless initForceBrightnessOff succeeded; the flag is cleared even if the
     * release throws.
     */
    private void resetForceBrightnessOff() {
        if (!mIsInitForceBrightnessOff) {
            return;
        }
        b_2.D(TAG, "resetForceBrightnessOff");
        try {
            CastSettingManager.getInstance().updateSettingSystemInt(CastSource.getInstance().getSourceContext(),
                    "easy_share_force_brightness_off", 0);
            ForceBrightnessOffManager.getInstance().release();
        } catch (IllegalArgumentException e) {
            b_2.J(TAG, "resetForceBrightnessOff error:" + e.getMessage());
        }
        mIsInitForceBrightnessOff = false;
    }


    /**
     * A new instance is added per upgraded connection by process; it handles only text frames, and
     * binary frames pass it by.
     */
    public class ImplScreenController extends SimpleChannelInboundHandler<TextWebSocketFrame> {

        @Override
        public void channelRead0(ChannelHandlerContext ctx, TextWebSocketFrame frame) {
            String jsonString = frame.text();

            b_2.z0(TAG, "handleRecord : " + jsonString);

            if (jsonString.startsWith(SCREEN_START)) {
                // The data channel is set before parsing, so it is updated even if the payload
                // later fails.
                ChannelHandler.getInstance().setDataChannel(ctx);
                String json = jsonString.substring(SCREEN_START.length());
                // A payload that is not a JSON object throws here, outside the try, and reaches
                // exceptionCaught, which closes the channel.
                JsonObject jsonObjectWithKeyFrameTime = JsonParser.parseString(json).getAsJsonObject();
                if (jsonObjectWithKeyFrameTime.has(KEY_FRAME_WITH_TIME)) {
                    b_2.z0(TAG, "receive KEY_FRAME_WITH_TIME");
                    GlobalSettings.setFrameWithTime(true);
                } else {
                    GlobalSettings.setFrameWithTime(false);
                }

                // Parse or setup errors in handleRecord are logged and the connection stays open.
                SessionReq req = null;
                try {
                    req = gson.fromJson(json, SessionReq.class);
                    handleRecord(req, ctx);

                    b_2.z0(TAG, "handleRecord mDeviceType " + CastSource.getInstance().mDeviceType);
                } catch (Exception e) {
                    b_2.L(TAG, e);
                }

            } else if (jsonString.startsWith(PING_BACK)) {
                handlePingBack();
            } else if (jsonString.startsWith(CONTROL_EVENT_TYPE_NTP)) {
                // t2 marks receipt and t3 is stamped just before the reply is built, so the client
                // can work out offset and delay from its own t1 and t4.
                long t2 = System.currentTimeMillis();

                String value = jsonString.substring(CONTROL_EVENT_TYPE_NTP.length());
                NtpEvent event = gson.fromJson(value, NtpEvent.class);
                event.setT2(t2);
                event.setT3(System.currentTimeMillis());
                String responseJson = gson.toJson(event);
                byte[] jsonBytes = (CONTROL_EVENT_TYPE_NTP + responseJson).getBytes();

                // When QUIC is in use and o_2.b is false, the reply goes over the QUIC stream, and
                // nothing is sent if that stream is null. Otherwise it goes back over this
                // WebSocket as text.
                if (!o_2.b && !ChannelHandler.getInstance().isNoQuic()) {
                    QuicStreamChannel streamChannel = QuicHttpClient.getInstance().getStreamChannel();
                    if (streamChannel != null) {
                        streamChannel.writeAndFlush(Unpooled.wrappedBuffer(jsonBytes));
                    }
                } else {
                    ctx.writeAndFlush(new TextWebSocketFrame(CONTROL_EVENT_TYPE_NTP + responseJson));
                }

            }
        }

        private void handlePingBack() {
            long currentTime = System.currentTimeMillis();
            long duration = currentTime - lastPingTime;
            b_2.z0(TAG, "ping: " + duration + "ms");
            lastPingTime = -1;
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            b_2.J(TAG, "channelInactive");
            EventBus.getDefault().post(new DisconnectEvent(mSession));
            PcTransportManager.get().free();
            ScreenCaptureManager.getInstance().stopScreen();
            AudioRecordManager.getInstance().stopRecord();
            cancelScreenRunnable();
            if (ForceBrightnessOffManager.getInstance().isScreenWindowMinimize()) {
                ForceBrightnessOffManager.getInstance().setScreenWindowMinimize(false);
            } else {
                resetForceBrightnessOff();
            }
            PCShareManager.getPCShareManager().setNeedOpenFileInPC(false);
            ScreenCaptureManager.getInstance().resetDisplayInfoValue();
            CastSource.getInstance().deInit();
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            b_2.K(TAG, "exceptionCaught", cause);
            ctx.close();
            CastSource.getInstance().deInit();
        }
    }


}
