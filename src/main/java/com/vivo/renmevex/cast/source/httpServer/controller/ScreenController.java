/*
 * Serves the screen-mirroring WebSocket and runs one cast session per connection. The routed
 * request first passes through process, which upgrades it to a WebSocket and appends
 * ImplScreenController. That handler then reads text control frames: SCREEN_START negotiates the
 * session in handleRecord, which sets up the encoder and transport, sends DEVICE_INFO back, and
 * starts the sender. PING_BACK and NTP frames are answered along the way, and channelInactive
 * undoes the session. The static pushVideoFrame feeds encoded frames into the shared
 * PcTransportManager queue, whose sender future is swapped only while holding that manager's lock.
 * startQuicConnect opens the optional QUIC path and switches to noQuic if that fails.
 */
package com.vivo.renmevex.cast.source.httpServer.controller;

import app.compat.DeviceHelper;
import app.compat.util.DeviceCompatUtils;
import com.vivo.renmevex.cast.source.transport.PcChannelHandlerHolder;
import com.vivo.renmevex.cast.source.transport.PcTransportHolder;
import R.DeferredTask;

import service.DeviceStateUpdater;
import service.DisplayConfigHolder;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

import app.cast.SessionHolder;

import message.FrameResources;

import flags.FeatureFlags;

import app.tracking.TrackerHolder;


import util.ByteAndStringUtils;

import app.layout2.CastEventHub;


import cast.net.QuicClient;
import cast.net.QuicClientHolder;


import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.p2p.WifiP2pManager;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.aoa.CallbackDispatcher;
import com.vivo.renmevex.aoa.GameLayerCapturer;
import com.vivo.renmevex.cast.common.CastConfig;
import com.vivo.renmevex.cast.common.bean.Device;
import com.vivo.renmevex.cast.common.bean.Options;
import com.vivo.renmevex.cast.common.utils.AppSwitchUtils;
import com.vivo.renmevex.cast.sdk.common.gson.DeviceInfo;
import com.vivo.renmevex.cast.sdk.common.gson.DisplayInfo;
import com.vivo.renmevex.cast.sdk.common.gson.NtpEvent;
import com.vivo.renmevex.cast.sdk.common.gson.ResolutionSettings;
import com.vivo.renmevex.cast.sdk.common.gson.Session;
import com.vivo.renmevex.cast.sdk.common.gson.SessionReq;
import com.vivo.renmevex.cast.source.BrightnessManager;
import com.vivo.renmevex.cast.source.SourceHolder;
import com.vivo.renmevex.cast.source.MirrorService;
import com.vivo.renmevex.cast.source.PCShareManager;
import audio.AudioRecordHolder;
import audio.AudioRecordManager;
import com.vivo.renmevex.cast.source.encode.AudioRouteController;
import com.vivo.renmevex.cast.source.encode.AudioSource;
import com.vivo.renmevex.cast.source.encode.EncodeConfig;
import com.vivo.renmevex.cast.source.encode.ScreenCaptureManager;
import com.vivo.renmevex.cast.source.eventbus.ConnectedEvent;
import com.vivo.renmevex.cast.source.eventbus.DisconnectEvent;
import com.vivo.renmevex.cast.source.transport.PcBlockingQueue;
import com.vivo.renmevex.cast.source.transport.PcChannelHandler;
import com.vivo.renmevex.cast.source.transport.PcTransportManager;
import com.vivo.renmevex.common.util.NetworkUtils;
import com.vivo.renmevex.util.AppUtils;
import com.vivo.renmevex.util.TetheringHelper;
import com.vivo.renmevex.util.HardwareEncoderUtils;
import com.vivo.sdk.vivocastsdk.api.VivoCommonApi;

import de.greenrobot.event.EventBus;

import io.netty.buffer.ByteBuf;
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

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Objects;
import java.util.concurrent.Future;

/**
 * One instance holds mSession, mScreenFuture, deviceType and the brightness flag; the inner
 * handler is non-static so it reads and writes these same fields.
 */
public class ScreenController extends Controller<Object> {
    /**
     * Text frames carry one of these prefixes followed directly by a JSON payload, e.g.
     * "SCREEN_START:{...}"; the payload is cut out with substring(prefix.length()).
     */
    public static final String DEVICE_INFO = "DEVICE_INFO:";
    public static final String SCREEN_START = "SCREEN_START:";
    public static final String PING_BACK = "PING_BACK:";
    public static final String CONTROL_EVENT_TYPE_NTP= "NTP:";
    private static final String TAG = "ScreenController";
    /**
     * Only the presence of this key in the SCREEN_START JSON matters; it turns on the timestamped
     * framing in pushVideoFrame.
     */
    public static final String KEY_FRAME_WITH_TIME = "frame_with_time";
    /**
     * Compared with the request's device type; any other type gets its size and level overridden
     * from imageQuality in handleRecord.
     */
    public static final int DEVICE_PAD = 0;

    /**
     * Built by handleRecord and posted inside DisconnectEvent; it is still null if the channel
     * closes before a SCREEN_START is handled.
     */
    private Session mSession;
    public class  ImplScreenController extends SimpleChannelInboundHandler<TextWebSocketFrame> {


        @Override
        public void channelRead0(ChannelHandlerContext ctx, TextWebSocketFrame msg) {
            final String content = msg.text();
            if (content.startsWith(SCREEN_START)) {
                // Only one data context is kept: an older, still active context is closed before
                // this one takes over, and needSyncFrame asks the sender to resync.
                PcChannelHandler transportManager = PcChannelHandlerHolder.INSTANCE;
                ChannelHandlerContext dataContext = transportManager.dataContext;
                if (dataContext != null && dataContext != ctx && dataContext.channel().isActive()) {
                    transportManager.dataContext.close();
                }
                transportManager.dataContext = ctx;
                transportManager.needSyncFrame = true;
                // The payload must be a JSON object; parse or type errors in the next lines are
                // outside the try, so they reach exceptionCaught, which closes the channel.
                final String value = content.substring(SCREEN_START.length());
                // extract frame_with_time and no_dgpu_original_to_2k
                JsonObject jo = JsonParser.parseString(value).getAsJsonObject();
                // Presence decides, not value: {"frame_with_time":false} still sets encodingActive
                // to true.
                if (jo.has(KEY_FRAME_WITH_TIME)) {
                    CastConfig.encodingActive = true;
                } else {
                    CastConfig.encodingActive = false;
                }
                // True only when the key is present and its value is boolean true; a missing key
                // gives false.
                CastConfig.keyFramePending = (jo.has("no_dgpu_original_to_2k") && jo.get("no_dgpu_original_to_2k").getAsBoolean());
                // Again presence only, so "audio_over_control":false still selects the message
                // channel.
                transportManager.sendViaMessageChannel = jo.has("audio_over_control");

                try {
                    // The same payload is parsed a second time, this time into SessionReq; any
                    // failure inside handleRecord is logged, and the channel stays open.
                    handleRecord(gson.fromJson(value, SessionReq.class), ctx);
                } catch (Exception e) {
                    CastLog.e(TAG, "handleRecord error", e);
                }

            } else if (content.startsWith(PING_BACK)) {
                handlePingBack();
            } else if (content.startsWith(CONTROL_EVENT_TYPE_NTP)) {
                // t2 is taken on arrival, before parsing, and t3 just before serializing, so the
                // gap between them covers the Gson parse.
                long t2 = System.currentTimeMillis();
                final String substring = content.substring(CONTROL_EVENT_TYPE_NTP.length());
                NtpEvent ntpEvent = gson.fromJson(substring, NtpEvent.class);
                ntpEvent.setT2(t2);
                ntpEvent.setT3(System.currentTimeMillis());
                final String ntpStr = gson.toJson(ntpEvent);
                byte[] ntpEventData = (CONTROL_EVENT_TYPE_NTP + ntpStr).getBytes();
                // The reply goes as raw bytes on the QUIC stream unless webSocketOnly or noQuic is
                // set. If QUIC is in use but no stream exists yet, no reply is sent.
                if (!TetheringHelper.tetheringStarted && !PcChannelHandlerHolder.INSTANCE.noQuic) {
                    QuicStreamChannel channel = QuicClientHolder.state.streamChannel;
                    if (channel != null) {
                        ByteBuf buffer = Unpooled.wrappedBuffer(ntpEventData);
                        channel.writeAndFlush(buffer);
                    }
                } else {
                    ctx.writeAndFlush(new TextWebSocketFrame(CONTROL_EVENT_TYPE_NTP + ntpStr));
                }
            }
        }

        /**
         * Resets the static lastPingTime to -1, its "no ping pending" value.
         */
        private void handlePingBack() {
            long currentTime = System.currentTimeMillis();
            long pingTime = lastPingTime;
            lastPingTime = -1;
        }

        /**
         * Tears the session down in a fixed order: post DisconnectEvent, stop the sender and
         * queues under the manager lock, then stop capture and audio, brightness handling, the
         * display info and the session holder.
         */
        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            CastLog.w(TAG, "channelInactive");
            CastConfig.keyFramePending = false;
            DisconnectEvent disconnectEvent = new DisconnectEvent(mSession);
            EventBus.getDefault().post(disconnectEvent);
            PcTransportManager pcTransportManager = PcTransportHolder.manager;
            // Same monitor as in handleRecord, so a start and this stop cannot interleave their
            // swaps of audioSenderFuture.
            synchronized (pcTransportManager) {
                // videoStopped is raised before the queues are cleared so the sender stops taking
                // frames.
                pcTransportManager.videoStopped.set(true);
                // cancel(true) interrupts the running sender; nulling the field lets the next
                // handleRecord submit a fresh one.
                if (pcTransportManager.audioSenderFuture != null && !pcTransportManager.audioSenderFuture.isDone()) {
                    pcTransportManager.audioSenderFuture.cancel(true);
                    pcTransportManager.audioSenderFuture = null;
                }
                pcTransportManager.videoQueue.clear();
                pcTransportManager.audioQueue.clear();
                // HandlerManager and its TargetTaskRunnable (task 6) stand nowhere in the tree:
                // HandlerManager handlerManager = HandlerManager.getInstance(MibeRaApplication.instance.getApplicationContext());
                // handlerManager.handler.post(new TargetTaskRunnable(handlerManager, 6));
            }
            ScreenCaptureManager captureManager = EncodeConfig.config;
            captureManager.stop();
            AudioRouteController.instance.setAudioRoute(AudioSource.AudioRoute.WIFI);
            AudioRecordHolder.manager.stopRecording();
            cancelScreenRunnable();
            // When unusedFlag is set, it is consumed and the brightness reset is skipped for this
            // disconnect only; otherwise resetForceBrightnessOff runs, which does nothing unless
            // an init succeeded.
            BrightnessManager instance = SourceHolder.helper;
            if (instance.unusedFlag) {
                instance.unusedFlag = false;
            } else {
                resetForceBrightnessOff();
            }

            // Dropping displayInfo after resetValue means the next session starts without it.
            DisplayInfo dialogHelper = captureManager.displayInfo;
            if (dialogHelper != null) {
                dialogHelper.resetValue();
                captureManager.displayInfo = null;
            }

            SessionHolder.instance.reset();
        }

        /**
         * Closing an active channel makes Netty fire channelInactive, which does the full
         * teardown; the session holder is reset here as well.
         */
        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            CastLog.e(TAG, "exceptionCaught", cause);
            ctx.close();
            SessionHolder.instance.reset();
        }
    }

    /**
     * Entry point from the router: it records the peer's IP, enlarges the send buffer and installs
     * the WebSocket handshake handler plus ImplScreenController behind this handler, then re-fires
     * the request so the handshake runs on it.
     */
    @Override
    public void process(ChannelHandlerContext ctx, Routed route, Object msg) {
        final FullHttpRequest request = (FullHttpRequest) route.request();
        final InetSocketAddress socketAddress = (InetSocketAddress) ctx.channel().remoteAddress();
        String address = socketAddress.getAddress().getHostAddress();
        // The remote host address string is stored in CastConfig.videoFormatName.
        CastConfig.videoFormatName = address;
        request.toString();
        // A 1048576-byte (1 MiB) socket send buffer for the video stream.
        ctx.channel().config().setOption(ChannelOption.SO_SNDBUF, 1048576);
        // The handshake handler serves path "/mirror/screen" with the given subprotocol and allows
        // extensions; after the upgrade, text frames reach ImplScreenController.
        ctx.pipeline().addLast(new WebSocketServerProtocolHandler("/mirror/screen", "v1.hc.example", true))
                .addLast(new ImplScreenController());
        // The reference count is raised before re-firing so the request stays valid while the
        // newly added handlers read it.
        request.retain();
        ctx.fireChannelRead(request);

    }
    /**
     * The task submitted when no hybrid controller is running; it is cancelled on disconnect and
     * before a new one is submitted.
     */
    private Future mScreenFuture;
    /**
     * Cancels with interrupt only while unfinished; a finished future is left in the field.
     */
    private void cancelScreenRunnable(){
        if(mScreenFuture != null && !mScreenFuture.isDone()) {
            mScreenFuture.cancel(true);
            mScreenFuture = null;
            CastLog.i(TAG,"mScreenFuture cancel");
        }
    }
    /**
     * Written from the request in handleRecord; starts as DEVICE_PAD.
     */
    private int deviceType = DEVICE_PAD;
    /**
     * Negotiates one session from SessionReq: QUIC settings, encoder level and size, per-device
     * overrides, and brightness. It then builds and sends DEVICE_INFO, posts ConnectedEvent, and
     * restarts the sender. It sets system flags, takes over the data context, starts or rejoins
     * the encoder, and finally reports the privacy state.
     */
    private void handleRecord(SessionReq sessionReq, ChannelHandlerContext ctx) {
        // 读取协商参数
        PcChannelHandler transportManager = PcChannelHandlerHolder.INSTANCE;
        // noQuic comes from each request, and quicFallbackLogged is cleared per session.
        transportManager.noQuic = sessionReq.isNoQuic();
        transportManager.quicFallbackLogged = false;

        boolean quicEnabled = !sessionReq.isNoQuic();
        int quicPort = sessionReq.getQuicPort();
        if (quicEnabled) {
            // A non-positive port falls back to the default: quicPort 0 or -1 gives 19198, while
            // 20000 stays 20000.
            QuicClient.port = quicPort > 0? quicPort: 19198;
            // The connect runs on the parallel executor so the event loop is not blocked; while
            // tethering is started no QUIC connect is tried.
            if (!TetheringHelper.tetheringStarted) {
                DeviceCompatUtils.submitParallelRunnable(new Runnable() {
                    @Override
                    public void run() {
                        startQuicConnect();
                    }
                });
            }
        }
        SessionHolder.instance.deviceType = sessionReq.getDeviceType();
        // 初始化编码器参数
        ScreenCaptureManager instance = EncodeConfig.config;
        // A fresh Options per session, so no level or size carries over from an earlier session.
        instance.options = new Options();
        try {
            final int maxSize = sessionReq.getMaxSize();
            int level = 0;
            // maxSize at or above getBaseWidth(2) gives level 2, at or above getBaseWidth(1) gives
            // level 1, otherwise level 0; only level 0 enables transport.
            boolean workaround = maxSize >= CastConfig.getBaseWidth(2);
            if (workaround) {
                level = 2;
                instance.options.setLevel(level);
                ScreenCaptureManager.setTransportEnabled(false);
            } else if (maxSize >= CastConfig.getBaseWidth(1)) {
                level = 1;
                instance.options.setLevel(level);
                ScreenCaptureManager.setTransportEnabled(false);
            }  else {
                instance.options.setLevel(level);
                ScreenCaptureManager.setTransportEnabled(true);
            }
            // A null value keeps the decodeSupport from an earlier session.
            if (null != sessionReq.getHardware_decode_support()) {
                instance.decodeSupport = sessionReq.getHardware_decode_support();
            }
            instance.options.setMaxSize(maxSize);
            // Drag and drop needs both feature flags and the client's support.
            instance.options.setSupportDrag(FeatureFlags.dragAndDropEnabled && FeatureFlags.featureEnabled && sessionReq.isSupportDragAndDrop());
            EncodeConfig.config.splitFrames = sessionReq.isSplitFrame();
            instance.status = sessionReq.getAudioType();
            // Runs after decodeSupport is updated, so the codec choice sees this request's value.
            ScreenCaptureManager.selectMimeType(sessionReq.getMimeType(), instance.decodeSupport );
            instance.getCodecProfileLevel();
        } catch (Exception e) {
            // A failure here leaves options partly set; the code still goes on and builds the
            // Device from them.
            CastLog.e("ScreenCaptureManager", "parse screen_init json error.", e);
        }
        instance.options.setTunnelForward(true);
        instance.device = new Device(instance.options);

        // Non-pad devices override size and level from imageQuality. 3 turns the background screen
        // on, turns transport off and uses getBaseWidth(2), with the level left unchanged. Any
        // other value sets max size to getBaseWidth(q) and level to q, with transport on only for
        // 0. For example, q=1 gives transport off, background screen off and level 1.
        if(sessionReq.getDeviceType() != DEVICE_PAD) {
            int imageQuality = sessionReq.getImageQuality();
            if (instance.options != null && instance.device != null) {
                instance.newResolution = ResolutionSettings.getNewResolution(imageQuality);
                if (imageQuality == 3) {
                    ScreenCaptureManager.setBackgroundScreenActive(true);
                    ScreenCaptureManager.setTransportEnabled(false);
                    instance.options.setMaxSize(CastConfig.getBaseWidth(2));
                } else  {
                    if(imageQuality == 0) {
                        ScreenCaptureManager.setTransportEnabled(true);
                    } else {
                        ScreenCaptureManager.setTransportEnabled(false);
                    }
                    ScreenCaptureManager.setBackgroundScreenActive(false);
                    instance.options.setMaxSize(CastConfig.getBaseWidth(imageQuality));
                    instance.options.setLevel(imageQuality);
                }
                instance.device.updateScreenInfo(instance.options);
            }
        }

       // initForceBrightnessOff does its work once, until resetForceBrightnessOff clears its flag.
       deviceType= sessionReq.getDeviceType();
        initForceBrightnessOff(sessionReq.getDeviceType());

        try {
            final Channel channel = ctx.channel();

            mSession = instance.getSendParams();
            // 将sessionId 写入session
            mSession.setSessionId(channel.hashCode());
            mSession.setDeviceInfo(new DeviceInfo());
            mSession.setDualWifi(NetworkUtils.getInstance().isDualWifi());
            mSession.setCurrentPkg(AppSwitchUtils.refreshForegroundPackageName());
            // A missing "support_auto_highlight" setting reads as 0, giving false.
            mSession.setSupportAutoHighlight(Settings.Secure.getInt(SessionHolder.instance.getContext().getContentResolver(), "support_auto_highlight", 0) == 1);
            mSession.setSupportV4L2(HardwareEncoderUtils.isV4l2EncoderEnabled());
            mSession.setSupportGameLayer(GameLayerCapturer.isGameLayerSupported());
            // Reads the device type that was stored in SessionHolder at the start of this method;
            // the whitelist is sent only to pads.
            if(SessionHolder.instance.deviceType == DEVICE_PAD) {
                //背屏特殊处理
                final String BACKGROUND_SCREEN_APP_WHITELIST = gson.toJson(DisplayInfo.BACKGROUND_SCREEN_APP_WHITELIST, new TypeToken<HashSet<String>> () {}.getType());
                mSession.setBcWhiteList(BACKGROUND_SCREEN_APP_WHITELIST);
            }

            mSession.setVaid(CastConfig.getVaid());
            mSession.setConnectId(CastConfig.cachedModel);

            AudioManager audioManager = (AudioManager) MibeRaApplication.instance.getSystemService(Context.AUDIO_SERVICE);
            if(audioManager!=null){
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                mSession.setVolume(currentVolume);
            }

            mSession.toString();
            final String data = DEVICE_INFO + new Gson().toJson(mSession);
            // DEVICE_INFO goes to the client before ConnectedEvent is posted.
            ctx.writeAndFlush(new TextWebSocketFrame(data));

            ConnectedEvent connectedEvent = new ConnectedEvent(mSession);
            EventBus.getDefault().post(connectedEvent);

            PcTransportManager pcTransportManager = PcTransportHolder.manager;
            // Under the same lock as channelInactive: it clears videoStopped, cancels any older
            // sender, then submits videoSender and keeps its future in audioSenderFuture.
            synchronized (pcTransportManager) {
                pcTransportManager.videoStopped.set(false);
                if (pcTransportManager.audioSenderFuture != null && !pcTransportManager.audioSenderFuture.isDone()) {
                    pcTransportManager.audioSenderFuture.cancel(true);
                    pcTransportManager.audioSenderFuture = null;
                }
                pcTransportManager.audioSenderFuture = DeviceCompatUtils.submitParallelRunnable(pcTransportManager.videoSender);
            }
            PCShareManager.getInstance();

            Context context = SessionHolder.instance.getContext();
            boolean featureSupport;
            // A NoSuchMethodError from the SDK call counts as unsupported, so the flag is written
            // to the System table instead of Secure.
            try {
                featureSupport = VivoCommonApi.isFeatureSupport("settings_provider");
            } catch (NoSuchMethodError e) {
                CastLog.w("VivoCommonApiImpl", "isFeatureSupport NoSuchMethodError!");
                featureSupport = false;
            }
            if (featureSupport) {
                DeviceHelper.updateSecureInt(context, 1, "easy_share_pc_sharing");
            } else {
                DeviceHelper.updateSystemInt(context, 1, "easy_share_pc_sharing");
            }
            // The same flag for the cloned profile; updatePcSharingSetting stands nowhere in the tree:
            // CastUtils.updatePcSharingSetting(SessionHolder.instance.getContext());

            DeviceHelper.updateSecureInt(MirrorService.instance, 1, "game_cast_state");

            MibeRaApplication.instance.setLiveCastState(true);
            WifiP2pManager wifiP2pManager = (WifiP2pManager) SessionHolder.instance.getContext().getSystemService(Context.WIFI_P2P_SERVICE);
            // set P2P mode to MIRACAST: setMiracastMode(1) via reflection
            Object[] methodArgs = {1, int.class};
            try {
                Class<?> managerClass = wifiP2pManager.getClass();
                Class<?>[] parameterTypes = new Class[1];
                Object[] parameterValues = new Object[1];
                for (int i = 0; i < 1; i++) {
                    // Even slots hold values, odd slots hold types: i=0 reads value 1 and type
                    // int.class.
                    int index = i * 2;
                    parameterValues[i] = methodArgs[index];
                    parameterTypes[i] = (Class<?>) methodArgs[index + 1];
                }
                Method method = managerClass.getMethod("setMiracastMode", parameterTypes);
                method.setAccessible(true);
                method.invoke(wifiP2pManager, parameterValues);
            } catch (Exception e) {
                CastLog.w("ReflectionUtil", "invokeMethodWithClassType " + e.toString() + ", method:setMiracastMode");
            }
            // 清除前一个连接,如果有旧连接且当前连接不是旧连接,则将旧连接关闭。同时设置了新的连接上下文
            ChannelHandlerContext dataContext = transportManager.dataContext;
            if (dataContext != null && dataContext != ctx && dataContext.channel().isActive()) {
                transportManager.dataContext.close();
            }
            // This repeats the takeover that channelRead0 did before calling here, so ctx ends as
            // the data context after setup.
            transportManager.dataContext = ctx;
            transportManager.needSyncFrame = true;
            boolean hybridControllerRunning = instance.hybridController.isRunning();
            byte[] specialData = instance.hybridController.getSpecialData();
            // 如果已经有编码器在运行,且存在缓存数据,则发送缓存数据给当前客户端,并请求关键帧
            if (hybridControllerRunning && specialData != null) {
                ByteBuf buffer = Unpooled.wrappedBuffer(specialData);
                ctx.writeAndFlush(new BinaryWebSocketFrame(buffer));
                // 请求关键帧，触发缓存
                instance.hybridController.requestKeyFrame();

            }
            // Without a running hybrid controller, a new screen task is started and audio is set
            // up from instance.status, the audio type taken from the request.
            if (!hybridControllerRunning) {
                cancelScreenRunnable();
                mScreenFuture = DeviceCompatUtils.submitParallelRunnable(new DeferredTask(5));
                int sessionCounter = instance.status;
                if (mSession.isWithAudio()) {
                    AudioRouteController.instance.setAudioRoute(AudioSource.AudioRoute.WIFI);
                    AudioRecordManager instance2 = AudioRecordHolder.manager;
                    Objects.requireNonNull(instance2);

                    // Type 0 plays on the PC only, type 2 on both.
                    if (sessionCounter == 0) {
                        instance2.mute();
                    } else if (sessionCounter == 2) {
                        instance2.unmute();
                    }
                } else {
                    // Sessions without audio stop recording instead of routing it.
                    AudioRouteController.instance.stopRecord();
                }
            }
            // The privacy state is checked and reported at the end of each negotiation.
            isSecureWindow();
        } catch (Exception e) {
            // Steps done before the failure stay in effect; for example, DEVICE_INFO may already
            // have been sent.
            CastLog.e(TAG, "construct screen_init json error.", e);
        }
    }


    /**
     * Builds a FrameResources from the secure-window, password-window and keyguard checks.
     * When the keyguard is locked, it returns before reportState, so nothing is reported in that
     * case.
     */
    private void isSecureWindow() {
        // Created on first use and kept in the field for later calls.
        if (mActivityManager == null) {
            mActivityManager = new DeviceStateUpdater().getActivityManagerEx();
        }
        boolean secureWindow = VivoCommonApi.isSecureWindow(0, new CastEventHub(4));

        boolean passwordWindow = VivoCommonApi.isPasswordWindow(0, new CastEventHub(5));
        // Either window type marks a secure window as shown.
        PCShareManager.getInstance().secureWindowShown = secureWindow || passwordWindow;
        String topActivity = "";

        if (secureWindow || passwordWindow) {
                    String packageName = AppSwitchUtils.refreshForegroundPackageName();
            // A process suffix is cut off, e.g. "com.app:remote" becomes "com.app"; because index
            // must be above 0, a leading ":" leaves the name unchanged.
            if(packageName.contains(":")) {
                int index = packageName.indexOf(":");
                if(index > 0) {
                    packageName = packageName.substring(0,index);
                }
            }
            topActivity = ByteAndStringUtils.getAppLabel(SessionHolder.instance.getContext(), packageName);
        }
        FrameResources foregroundAppState = new FrameResources(1);
        foregroundAppState.appName = topActivity;
        foregroundAppState.isPass = secureWindow || passwordWindow || AppUtils.isKeyguardLocked();
        // A secure window, alone or with a password window, gives "safety"; a password window
        // alone gives "password"; none gives an empty state.
        if (foregroundAppState.isPass) {
            if (AppUtils.isKeyguardLocked()) {
                foregroundAppState.privacyState = "lockScreen";
                return;
            } else if (secureWindow && passwordWindow) {
                foregroundAppState.privacyState = "safety";
            } else if (secureWindow) {
                foregroundAppState.privacyState = "safety";
            } else {
                foregroundAppState.privacyState = "password";
            }
        } else {
            foregroundAppState.privacyState = "";
        }
        PCShareManager.getInstance().sendMessageToPc(foregroundAppState,0L);

    }

    /**
     * Connects only when there is no active stream. Any Throwable is reported, switches the
     * session to noQuic and shuts the client down, so later NTP replies go over the WebSocket.
     */
    public static void startQuicConnect() {
        final QuicClient instance = QuicClientHolder.state;
        try {
            if (instance.streamChannel == null || !instance.streamChannel.isActive()) {
                instance.connect(instance.datagramChannel);
            }
        } catch (Throwable e) {
            CastLog.e("QuicClient", "connect error", e);
            TrackerHolder.INSTANCE.reportConnect(1, 0, "quic connect fail," + CastConfig.pendingTag);
            PcChannelHandler transportManager = PcChannelHandlerHolder.INSTANCE;
            transportManager.noQuic = true;
            transportManager.quicFallbackLogged = false;
            instance.shutdown();
        }

    }

    /**
     * Queues one encoded frame. With encodingActive, it is wrapped as frameMagic, then an 8-byte
     * big-endian millisecond timestamp, then a 2-byte length, then the payload. This path needs a
     * non-null encodeData.
     */
    public static void pushVideoFrame(byte[] encodeData, long len) {
        // Add data size to counters
        PcTransportManager manager = PcTransportHolder.manager;
        if (encodeData != null && encodeData.length > 0) {
            // videoCounter accumulates bytes and audioCounter counts frames; empty or null data
            // counts for neither.
            manager.videoCounter.addAndGet(encodeData.length);
            manager.audioCounter.incrementAndGet();
        }
        boolean encodingActive = CastConfig.encodingActive;
        PcBlockingQueue mVideoQueue = manager.videoQueue;
        if (encodingActive) {
            // 帧+encode+时间戳
            long currentTime = System.currentTimeMillis();
            byte[] currentTimeBytes = ByteBuffer.allocate(8).putLong(currentTime).array();
            // 16 header bytes are reserved, so frameMagic can be at most 6 bytes; a longer magic
            // makes arraycopy throw.
            byte[] bytes = new byte[encodeData.length + 16];
            // The length is capped at Short.MAX_VALUE: len 40000 is written as 32767 (0x7FFF).
            len = Math.min((long) Short.MAX_VALUE, len);
            byte[] lenBytes = ByteBuffer.allocate(2).putShort((short) len).array();
            byte[] mFrameMagic = manager.frameMagic;
            System.arraycopy(mFrameMagic, 0, bytes, 0, mFrameMagic.length);
            // 写入时间戳
            System.arraycopy(currentTimeBytes, 0, bytes, mFrameMagic.length, currentTimeBytes.length);
            System.arraycopy(lenBytes, 0, bytes, mFrameMagic.length + currentTimeBytes.length, lenBytes.length);
            System.arraycopy(encodeData, 0, bytes, mFrameMagic.length + currentTimeBytes.length + lenBytes.length, encodeData.length);
            // Both the framed copy and the raw data are handed to the queue.
            mVideoQueue.addVideo(bytes, encodeData);
        } else {
            // 单帧
            mVideoQueue.addVideo(encodeData);
        }

    }
    /**
     * Static, so it is shared by all controller instances; -1 means no ping is pending.
     */
    private static long lastPingTime = -1;

    /**
     * Starts the event controller; any exception is only logged.
     */
    public static void  streamScreen() {
        try {
            EncodeConfig.config.startEventController(new CallbackDispatcher(1));
        } catch (Exception e) {
            CastLog.e(TAG, "streamScreen error: ", e);
        }
    }

    /**
     * Pairs the init with the reset, so listeners are registered and unregistered at most once per
     * cycle.
     */
    private boolean mIsInitForceBrightnessOff = false;
    /**
     * Init the force brightness off configuration.
     */
    private void initForceBrightnessOff(int deviceType) {
        // Skipped when already set up or when the feature flag is off. The flag is set only after
        // registerListeners succeeds, and before the timeout starts.
        if (mIsInitForceBrightnessOff) {
            return;
        }
        if(!FeatureFlags.featureEnabled){
            return;
        }
        try {
            BrightnessManager instance = SourceHolder.helper;
            instance.registerListeners();
            // The device type is stored in unusedLevel.
            instance.unusedLevel = deviceType;
            mIsInitForceBrightnessOff = true;
            instance.startBrightnessTimeout();
        } catch (IllegalArgumentException e) {
            CastLog.w(TAG, "initForceBrightnessOff error:" + e.getMessage());
        }
    }
    /**
     * Writes 0 to "easy_share_force_brightness_off" and unregisters the listeners. The flag is
     * cleared even after an IllegalArgumentException, so the next session initializes again.
     */
    private void resetForceBrightnessOff(){
        if (!mIsInitForceBrightnessOff) {
            return;
        }

        try {
            DeviceHelper.updateSystemInt(SessionHolder.instance.getContext(), 0, "easy_share_force_brightness_off");
            SourceHolder.helper.unregisterListeners();
        } catch (IllegalArgumentException e) {
            CastLog.w(TAG, "resetForceBrightnessOff error:" + e.getMessage());
        }
        mIsInitForceBrightnessOff = false;
    }
    /**
     * The holder created on first use by isSecureWindow.
     */
    private DisplayConfigHolder mActivityManager;



}
