package com.vivo.renmevex.cast.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ComponentName;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;
import android.provider.Settings;

import app.cast.SessionHolder;

import cast.net.ServerHolder;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vivo.renmevex.cast.common.CastConfig;
import com.vivo.renmevex.cast.source.encode.EncodeConfig;
import com.vivo.renmevex.util.AppUtils;

import host.StandInServiceManager;
import host.StandInMediaCodec;
import host.StandIns;
import host.StandInSystemService;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import java.net.SocketTimeoutException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

/** The cast path as the app joins it: AppUtils binds MirrorService, whose server the PC drives on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {StandInServiceManager.class, StandInMediaCodec.class})
public class MirrorCastTest {
    static final String BASE = "http://127.0.0.1:21381";
    final OkHttpClient client = new OkHttpClient.Builder().readTimeout(2, TimeUnit.SECONDS).build();
    final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    ServiceController<MirrorService> service;
    JsonObject session;

    @Before
    public void bindAsTheAppDoes() throws Exception {
        StandIns.register();
        // The phone's H.264 encoder.
        MediaFormat avc = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 4096, 2176);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("host.avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(avc).setIsEncoder(true)
                        .setProfileLevels(new CodecProfileLevel[]{level(CodecProfileLevel.AVCProfileHigh, CodecProfileLevel.AVCLevel52)})
                        .setColorFormats(new int[]{CodecCapabilities.COLOR_FormatSurface}).build()).build());
        Application app = RuntimeEnvironment.getApplication();
        StandInSystemService.add("display", "android.hardware.display.IDisplayManager", new StandInSystemService.Display());
        // The host plays the system: binding the service the app names creates it and hands its binder to the app.
        service = Robolectric.buildService(MirrorService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MirrorService.class), new MirrorBinder(service.get()));
        AppUtils.startMirrorService(app.getPackageName());
        service.withIntent(shadowOf(app).getNextStartedService()).create().bind();
        CastConfig.pcIp = "127.0.0.1";
        CastConfig.token = "t0k";
        for (int i = 0; i < 100 && !ServerHolder.server.started; i++) {
            Thread.sleep(50);
        }
    }

    private static CodecProfileLevel level(int profile, int level) {
        CodecProfileLevel profileLevel = new CodecProfileLevel();
        profileLevel.profile = profile;
        profileLevel.level = level;
        return profileLevel;
    }

    @After
    public void stop() {
        if (MirrorService.instance != null) {
            SessionHolder.instance.disconnect();
            service.destroy();
        }
    }

    private Response get(String path, String token) throws Exception {
        return client.newCall(new Request.Builder().url(BASE + path).header("token", token).build()).execute();
    }

    private WebSocket open(String path, String protocol) {
        Request request = new Request.Builder().url(BASE.replace("http", "ws") + path).header("token", "t0k")
                .header("Sec-WebSocket-Protocol", protocol).build();
        return client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onMessage(WebSocket socket, String text) {
                received.add(text);
            }
        });
    }

    private String next(String prefix) throws InterruptedException {
        for (String message; (message = received.poll(5, TimeUnit.SECONDS)) != null; ) {
            if (message.startsWith(prefix)) {
                return message.substring(prefix.length());
            }
        }
        throw new AssertionError("no " + prefix);
    }

    /** Opens the screen socket with SCREEN_START and keeps its DEVICE_INFO session; returns once capture has started. */
    private WebSocket startScreen() throws InterruptedException {
        WebSocket screen = open("/mirror/screen", "v1.hc.example");
        screen.send("SCREEN_START:{\"no_quic\":true,\"max_size\":1600,\"device_type\":1,\"mime_type\":\"video/avc\"}");
        session = JsonParser.parseString(next("DEVICE_INFO:")).getAsJsonObject();
        for (int i = 0; i < 60 && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("H264-fallback")); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(500);
        return screen;
    }

    @Test
    public void boundServiceServesTheDeviceSize() throws Exception {
        assertTrue(ServerHolder.server.started);
        try (Response response = get("/mirror/device_size", "t0k")) {
            assertEquals(200, response.code());
            JsonObject size = JsonParser.parseString(response.body().string()).getAsJsonObject();
            assertTrue(size.get("width").getAsInt() > 0 && size.get("height").getAsInt() > 0);
            assertTrue(size.has("landscape"));
        }
    }

    @Test
    public void aWrongTokenGets401AndAnotherPeerNoAnswer() throws Exception {
        try (Response response = get("/mirror/device_size", "wrong")) {
            assertEquals(401, response.code());
        }
        CastConfig.pcIp = "192.0.2.7";
        try {
            get("/mirror/device_size", "t0k").close();
            fail("answered a peer that is not the allowed client");
        } catch (SocketTimeoutException dropped) {
            // IpCheckController drops the request unanswered.
        }
    }

    @Test
    public void screenStartAnswersDeviceInfo() throws Exception {
        WebSocket screen = startScreen();
        assertTrue(session.toString(), session.has("sessionId"));
        screen.close(1000, null);
    }

    @Test
    public void controlSendsKeyAndStateAnswersNtpAndTakesTheClipboard() throws Exception {
        WebSocket screen = startScreen();
        WebSocket control = open("/mirror/control", "v1.hc.vivo.com.cn");
        next("NAVIGATION_GESTURE_ENABLED:");
        next("PHONE_TO_PC_UPLOAD_IS_LAUNCHER:");
        assertTrue(next("PUBLIC_KEY:").length() > 300);
        control.send("NTP:{\"t1\":1000}");
        JsonObject ntp = JsonParser.parseString(next("NTP:")).getAsJsonObject();
        assertTrue(ntp.toString(), ntp.get("t2").getAsLong() >= 1000);
        control.send("PC_SHARE_COPY_TEXT:from the pc");
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        for (int i = 0; i < 50 && !clipboard.hasPrimaryClip(); i++) {
            Thread.sleep(50);
        }
        assertEquals("from the pc", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        control.close(1000, null);
        screen.close(1000, null);
    }

    @Test
    public void stopUndoesTheCast() throws Exception {
        startScreen();
        ContentResolver settings = RuntimeEnvironment.getApplication().getContentResolver();
        for (int i = 0; i < 50 && Settings.Secure.getInt(settings, "game_cast_state", 0) == 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(1, Settings.Secure.getInt(settings, "game_cast_state", 0));

        SessionHolder.instance.disconnect();
        assertNull(EncodeConfig.config.device);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // Unbound and stopped, the system destroys the service.
        service.destroy();
        assertFalse(ServerHolder.server.started);
        assertEquals(0, Settings.Secure.getInt(settings, "game_cast_state", 1));
        assertNull(MirrorService.instance);
    }
}
