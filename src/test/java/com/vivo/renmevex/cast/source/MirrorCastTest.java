package com.vivo.renmevex.cast.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;

import app.cast.SessionHolder;

import cast.net.ServerHolder;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vivo.renmevex.cast.common.CastConfig;
import com.vivo.renmevex.cast.common.utils.AppSwitchHolder;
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
import okio.ByteString;

import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.Collections;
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
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

/** The cast path as the app joins it: AppUtils binds MirrorService, whose server the PC drives on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {StandInServiceManager.class, StandInMediaCodec.class})
public class MirrorCastTest {
    static final String BASE = "http://127.0.0.1:21381";
    final OkHttpClient client = new OkHttpClient.Builder().readTimeout(2, TimeUnit.SECONDS).build();
    final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    final BlockingQueue<ByteString> frames = new LinkedBlockingQueue<>();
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

            @Override
            public void onMessage(WebSocket socket, ByteString bytes) {
                frames.add(bytes);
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
        return startScreen("\"device_type\":1");
    }

    private WebSocket startScreen(String request) throws InterruptedException {
        WebSocket screen = open("/mirror/screen", "v1.hc.example");
        screen.send("SCREEN_START:{\"no_quic\":true,\"max_size\":1600,\"mime_type\":\"video/avc\"," + request + "}");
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

    /** Opens the control socket and waits for its greeting. */
    private WebSocket control() throws InterruptedException {
        WebSocket control = open("/mirror/control", "v1.hc.vivo.com.cn");
        next("PHONE_TO_PC_UPLOAD_IS_LAUNCHER:");
        return control;
    }

    @Test
    public void theScreenSocketAnswersNtpWithoutQuic() throws Exception {
        WebSocket screen = startScreen();
        screen.send("NTP:{\"t1\":1000}");
        JsonObject ntp = JsonParser.parseString(next("NTP:")).getAsJsonObject();
        assertTrue(ntp.toString(), ntp.get("t2").getAsLong() >= 1000);
    }

    @Test
    public void autoHighlightOffThenClosingTheControlSocketDoesNotCrash() throws Exception {
        startScreen();
        WebSocket control = control();
        control.send("AUTO_HIGHLIGHT_STATE:1");
        control.send("AUTO_HIGHLIGHT_STATE:0");
        ContentResolver settings = RuntimeEnvironment.getApplication().getContentResolver();
        for (int i = 0; i < 50 && Settings.Secure.getInt(settings, "renmevex_auto_highlight", -1) != 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        control.close(1000, null);
        Thread.sleep(500);
        // The socket's end unregisters the highlight receiver on the main thread; it is already gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, Settings.Secure.getInt(settings, "renmevex_auto_highlight", -1));
    }

    @Test
    public void keyAndCommandEventsAreInjectedAsInput() throws Exception {
        StandInSystemService.Input input = new StandInSystemService.Input();
        StandInSystemService.add("input", "android.hardware.input.IInputManager", input);
        StandInSystemService.add("power", "android.os.IPowerManager", new StandInSystemService.Power());
        startScreen();
        WebSocket control = control();
        control.send("KEYCODE_EVENT:{\"action\":0,\"keycode\":24,\"metastate\":1}");
        control.send("COMMAND_EVENT:{\"action\":0,\"id\":0}");
        for (int i = 0; i < 50 && input.injected.size() < 3; i++) {
            Thread.sleep(50);
        }
        assertEquals(3, input.injected.size());
        KeyEvent key = (KeyEvent) input.injected.get(0);
        assertEquals(KeyEvent.KEYCODE_VOLUME_UP, key.getKeyCode());
        assertEquals(1, key.getMetaState());
        // The screen is on, so the command presses and releases BACK.
        KeyEvent down = (KeyEvent) input.injected.get(1);
        KeyEvent up = (KeyEvent) input.injected.get(2);
        assertEquals(KeyEvent.KEYCODE_BACK, down.getKeyCode());
        assertEquals(KeyEvent.ACTION_DOWN, down.getAction());
        assertEquals(KeyEvent.KEYCODE_BACK, up.getKeyCode());
        assertEquals(KeyEvent.ACTION_UP, up.getAction());
    }

    @Test
    public void resolutionSettingsReLevelTheEncoderAndAreAnswered() throws Exception {
        startScreen();
        assertTrue(EncodeConfig.config.options.getLevel() < 2);
        control().send("RESOLUTION_SETTINGS:{\"type\":1,\"pixels\":2,\"feedback\":0}");
        JsonObject answer = JsonParser.parseString(next("RESOLUTION_SETTINGS:")).getAsJsonObject();
        assertEquals(1, answer.get("feedback").getAsInt());
        assertEquals(2, answer.get("pixels").getAsInt());
        assertEquals(2, EncodeConfig.config.options.getLevel());
        assertEquals(CastConfig.getBaseWidth(2), EncodeConfig.config.options.getMaxSize());
    }

    @Test
    public void aBackgroundScreenChangeKeepsTheChosenResolution() throws Exception {
        startScreen();
        WebSocket control = control();
        control.send("RESOLUTION_SETTINGS:{\"type\":1,\"pixels\":2,\"feedback\":0}");
        next("RESOLUTION_SETTINGS:");
        control.send("BACKGROUND_SCREEN:{\"isFullScreen\":true}");
        // An unknown resolution changes nothing; its answer comes once the change before it is handled.
        control.send("RESOLUTION_SETTINGS:{\"type\":1,\"pixels\":9,\"feedback\":0}");
        next("RESOLUTION_SETTINGS:");
        assertEquals(2, EncodeConfig.config.options.getLevel());
        assertEquals(CastConfig.getBaseWidth(2), EncodeConfig.config.options.getMaxSize());
    }

    @Test
    public void privateModeHidesOtherAppsAndForegroundChangesAreSent() throws Exception {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName("com.bank", "com.bank.Main");
        startScreen();
        shadowOf(SessionHolder.instance.getContext().getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(top));
        control().send("PRIVATE_MODE:1");
        for (int i = 0; i < 50 && !CastConfig.privateMode; i++) {
            Thread.sleep(50);
        }
        // The phone's framework reports the apps coming to the front.
        AppSwitchHolder.appSwitchUtils.vivoProcessObserver.onForegroundActivitiesChanged(1, 1, true, "com.other", "com.other", new ComponentName("com.other", "A"));
        assertEquals("1", next("HIDE:"));
        assertEquals("com.other", next("foreground_pkg:"));
        AppSwitchHolder.appSwitchUtils.vivoProcessObserver.onForegroundActivitiesChanged(2, 2, true, "com.bank", "com.bank", top.topActivity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals("0", next("HIDE:"));
    }

    @Test
    public void thePhonesClipboardGoesToThePc() throws Exception {
        startScreen();
        control();
        PCShareManager.getInstance().easyShareController.notifyPrimaryClip(ClipData.newPlainText("text", "from the phone"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("from the phone", next("PC_SHARE_COPY_TEXT:"));
    }

    @Test
    public void videoFramesArriveNumberedAndTheFrameRateEachSecond() throws Exception {
        startScreen();
        control();
        long first = ByteBuffer.wrap(frames.poll(5, TimeUnit.SECONDS).toByteArray()).getLong(6);
        ByteString second = frames.poll(5, TimeUnit.SECONDS);
        assertEquals(14, second.size());
        assertEquals(ByteString.of((byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0x65), second.substring(0, 5));
        assertEquals(first + 1, second.asByteBuffer().getLong(6));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(Integer.parseInt(next("FRAMES:")) > 0);
    }

    @Test
    public void soundArrivesAsTimedAacFrames() throws Exception {
        // The phone's playback mix: 5 ms of sound each read.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                java.util.Arrays.fill(data, offset, offset + size, (byte) 1);
                return size;
            }
        });
        // The phone's AAC encoder (a stand-in that passes the samples through).
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(65536, 65536, (in, out) -> out.put(in)));
        // The app is a system app: it may route the phone's audio.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.MODIFY_AUDIO_ROUTING");
        startScreen("\"device_type\":1,\"no_audio\":2,\"frame_with_time\":1");
        long end = System.currentTimeMillis() + 5000;
        for (ByteString frame; System.currentTimeMillis() < end && (frame = frames.poll(5, TimeUnit.SECONDS)) != null; ) {
            // FRAME: + capture time + pts + the AAC frame's ADTS header.
            if (frame.startsWith(ByteString.encodeUtf8("FRAME:")) && frame.getByte(16) == (byte) 0xFF && frame.getByte(17) == (byte) 0xF9) {
                assertTrue(Math.abs(System.currentTimeMillis() - frame.substring(6, 14).asByteBuffer().getLong()) < 5000);
                return;
            }
        }
        fail("no sound");
    }

    @Test
    public void volumeIsFollowedAndForcedBrightnessUndoneOnUnlock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.System.putInt(app.getContentResolver(), "screen_brightness", 120);
        // A pad: the phone's screen goes dark 7 s into the cast.
        startScreen("\"device_type\":0");
        WebSocket control = control();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(2, Settings.System.getInt(app.getContentResolver(), "screen_brightness"));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION").putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", 3)
                .putExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 7));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(120, Settings.System.getInt(app.getContentResolver(), "screen_brightness"));
        assertTrue(next("PHONE_TO_PC_IS_LOOK:").contains("\"isLock\":false"));
        control.send("VOLUME_QUERY:");
        assertTrue(next("VOLUME_QUERY:").startsWith("7-"));
    }

    @Test
    public void aStopDuringCaptureStartIsHarmless() throws Exception {
        Throwable[] uncaught = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught[0] = e);
        WebSocket screen = open("/mirror/screen", "v1.hc.example");
        screen.send("SCREEN_START:{\"no_quic\":true,\"max_size\":1600,\"device_type\":1}");
        next("DEVICE_INFO:");
        SessionHolder.instance.disconnect();
        Thread.sleep(1500);
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertNull(uncaught[0]);
    }
}
