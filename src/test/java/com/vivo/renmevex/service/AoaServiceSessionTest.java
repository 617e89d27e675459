package com.vivo.renmevex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.SystemProperties;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;

import audio.AudioRecordHolder;
import host.AccessorySocket;
import host.StandInMediaCodec;

import com.vivo.renmevex.aoa.AoaCommandSender;
import com.vivo.renmevex.aoa.AoaTransportManager;
import com.vivo.renmevex.cast.common.CastConfig;
import com.vivo.renmevex.common.NotificationBroadcastReceiver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowUsbManager;

/**
 * A whole AOA session from the service's start, with a Unix socket pair in place of the USB
 * accessory: the PC end is a Java channel, the phone end the descriptor openAccessory hands out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AoaServiceSessionTest.SocketUsbManager.class, StandInMediaCodec.class})
public class AoaServiceSessionTest {
    private AccessorySocket socket;
    private AoaTransportService service;

    /** openAccessory answers with the phone end of the socket pair. */
    @Implements(UsbManager.class)
    public static class SocketUsbManager extends ShadowUsbManager {
        static ParcelFileDescriptor accessory;

        @Implementation
        @Override
        protected ParcelFileDescriptor openAccessory(UsbAccessory usbAccessory) {
            return accessory;
        }
    }

    @After
    public void endSession() throws Exception {
        // A session still running ends the way the user ends it, so no cleanup runs on later.
        if (AoaCommandSender.isAoaActive()) {
            AoaTransportManager.getInstance().notifyDisconnected(false, true);
            awaitStoppedBySelf();
        }
        CastConfig.mirrorMode = false;
        socket.pc.close();
        // A forced end leaves its 5 s kill watchdog running: it must not reach the next test.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("stop-watchdog".equals(thread.getName())) {
                thread.join();
            }
        }
    }

    private void startSession() throws Exception {
        socket = AccessorySocket.open();
        SocketUsbManager.accessory = socket.phone;
        Intent intent = new Intent()
                .putExtra("accessory", new UsbAccessory("vivo", "pc", "cast", "1", "", "0"))
                .putExtra("aoa_game_layer_capture", true);
        service = Robolectric.buildService(AoaTransportService.class, intent)
                .create().startCommand(0, 1).get();
        nextCommand("SCREEN_SIZE");
    }

    @Test
    public void sessionOverSocketPair() throws Exception {
        startSession();

        socket.writeCommand("NTP:{\"t1\":5}");
        JSONObject ntp = nextCommand("NTP");
        assertEquals(5, ntp.getJSONObject("data").getLong("t1"));

        // Before SCREEN_START there is no encoder to switch: the resolution is acknowledged at once.
        socket.writeCommand("RESOLUTION_SETTINGS:{\"type\":1,\"pixels\":0}");
        JSONObject resolution = nextCommand("RESOLUTION_SETTINGS").getJSONObject("data");
        assertEquals(0, resolution.getInt("pixels"));
        assertEquals(1, resolution.getInt("feedback"));

        // PC_MIRROR_CONFIG has no answer: it turns the PC's privacy on and sends the sound to the PC.
        socket.writeCommand("PC_MIRROR_CONFIG:{\"screenPrivacy\":true}");
        socket.writeCommand("PC_MIRROR_CONFIG:{\"update_place\":\"no_audio\",\"no_audio\":0}");
        socket.writeCommand("FORWARD_MSG:{\"msgId\":\"7\",\"path\":\"/nowhere\"}");
        JSONObject forward = nextCommand("FORWARD_MSG").getJSONObject("data");
        assertEquals("7", forward.getString("msgId"));
        assertTrue(forward.isNull("result"));
        assertTrue(CastConfig.mirrorMode);
        assertTrue(AudioRecordHolder.manager.muted);

        // A closed accessory ends the session by force: all is released, then the process is killed.
        socket.pc.close();
        for (int i = 0; i < 800 && !ShadowProcess.wasKilled(Process.myPid()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(AoaCommandSender.isAoaActive());
        assertNull(service.accessoryFd);
        assertNull(service.commandReceiver);
    }

    @Test
    public void disconnectFromTheNotificationCleansUpWithoutKilling() throws Exception {
        startSession();
        new NotificationBroadcastReceiver().onReceive(service, new Intent(
                "com.vivo.renmevex.common.NotificationBroadcastReceiver.action")
                .putExtra("NOTIFICATION_INTENT_CONNECT_ID_TAG", 111));
        awaitStoppedBySelf();

        assertFalse(AoaCommandSender.isAoaActive());
        assertEquals("mtp", SystemProperties.get("sys.usb.config"));
        assertEquals(-1, socket.pc.read(ByteBuffer.allocate(1)));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void v4l2WithoutTheVendorServiceStaysOnTheMirror() throws Exception {
        // The phone offers V4L2 and a whitelisted game is in front; the vendor encoder service is absent.
        SystemProperties.set("persist.vivo.audio.feature.encoder.layerV4l2Encoder.enable", "true");
        ActivityManager.RunningTaskInfo game = new ActivityManager.RunningTaskInfo();
        game.topActivity = new ComponentName("com.tencent.tmgp.sgame", "com.tencent.tmgp.sgame.SGameActivity");
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(game));
        startSession();

        socket.writeCommand("SCREEN_START:{\"imageQuality\":2,\"mimeType\":\"video/hevc\",\"audioType\":0}");
        nextCommand("DEVICE_INFO");
        assertTrue(nextCommand("VIDEO_MODE").getJSONObject("data").getInt("width") > 0);
        assertTrue(service.fallbackController.isInFallback());

        // Pixels 2 asks for V4L2: its connect fails, the mirror streams on and the PC gets its answer.
        socket.writeCommand("RESOLUTION_SETTINGS:{\"type\":1,\"pixels\":2}");
        assertEquals(2, nextCommand("RESOLUTION_SETTINGS").getJSONObject("data").getInt("pixels"));
        assertTrue(service.fallbackController.isInFallback());
        assertTrue(nextPacket(3).length > 5);
    }

    private void awaitStoppedBySelf() throws Exception {
        for (int i = 0; i < 800 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private JSONObject nextCommand(String cmd) throws Exception {
        for (int i = 0; i < 200; i++) {
            JSONObject sent = new JSONObject(new String(nextPacket(1), StandardCharsets.UTF_8));
            if (cmd.equals(sent.getString("cmd"))) {
                return sent;
            }
        }
        throw new AssertionError("no " + cmd);
    }

    /** The next packet of this kind (1 command, 3 H.265 frame); packets of other kinds are passed over. */
    private byte[] nextPacket(int kind) throws Exception {
        for (int n = 0; n < 500; n++) {
            socket.pc.configureBlocking(false);
            ByteBuffer header = ByteBuffer.allocate(5);
            for (int i = 0; i < 400 && header.hasRemaining(); i++) {
                socket.pc.read(header);
                if (header.hasRemaining()) {
                    // The main looper's clock keeps pace, so delayed answers (the 2.5 s resolution one) come too.
                    Thread.sleep(10);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                }
            }
            socket.pc.configureBlocking(true);
            assertTrue(!header.hasRemaining());
            header.flip();
            int got = header.get();
            byte[] body = socket.readFully(header.getInt()).array();
            if (got == kind) {
                return body;
            }
        }
        throw new AssertionError("no packet of kind " + kind);
    }
}
