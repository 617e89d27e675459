package com.vivo.renmevex.aoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import host.AccessorySocket;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An AOA session over a Unix socket pair in place of the USB accessory: the PC end is a Java
 * channel, the phone end goes to the native transport (stubs/jni/aoa_transport.c), framed as
 * [kind:1][length:4][payload] with kind 1 for commands.
 */
@RunWith(RobolectricTestRunner.class)
public class AoaSessionTest {
    private AccessorySocket socket;
    private AoaCommandReceiver receiver;
    private final List<String> seen = new CopyOnWriteArrayList<>();

    @Before
    public void connect() throws Exception {
        socket = AccessorySocket.open();
        receiver = new AoaCommandReceiver();
        receiver.start(socket.phone, new AoaCommandReceiver.CommandCallback() {
            @Override
            public void onCommand(String cmd, JSONObject payload) {
                seen.add(cmd + " " + payload);
            }

            @Override
            public void onError(String reason) {
                seen.add("error");
            }
        });
        AoaNativeBridge.nativeInitVideoTransport(socket.fd);
        AoaCommandSender.setAoaActive(true);
    }

    @After
    public void disconnect() throws Exception {
        AoaCommandSender.setAoaActive(false);
        receiver.stop();
        AoaNativeBridge.nativeStopVideoTransport();
        socket.pc.close();
    }

    @Test
    public void commandsTravelBothWaysAndClosingEndsTheSession() throws Exception {
        socket.writeCommand("NTP:{\"t1\":5}");
        socket.writeCommand("PRIVATE_MODE:1");
        awaitSeen(2);
        assertEquals("NTP {\"t1\":5}", seen.get(0));
        assertEquals("PRIVATE_MODE {\"value\":\"1\"}", seen.get(1));

        AoaCommandSender.getInstance().sendScreenSize(1080, 2400, 1);
        JSONObject sent = new JSONObject(readCommand());
        assertEquals("SCREEN_SIZE", sent.getString("cmd"));
        assertEquals(2400, sent.getJSONObject("data").getInt("height"));

        socket.pc.close();
        awaitSeen(3);
        assertEquals("error", seen.get(2));
    }

    @Test
    public void nothingIsSentWhileAoaIsInactive() throws Exception {
        AoaCommandSender.setAoaActive(false);
        AoaCommandSender.getInstance().sendNtp(1, 2, 3, 0);
        AoaCommandSender.setAoaActive(true);
        AoaCommandSender.getInstance().sendFrames(60);
        assertTrue(readCommand().contains("\"FRAMES\""));
    }

    private String readCommand() throws Exception {
        ByteBuffer header = socket.readFully(5);
        assertEquals(1, header.get());
        return new String(socket.readFully(header.getInt()).array(), StandardCharsets.UTF_8);
    }

    private void awaitSeen(int count) throws Exception {
        for (int i = 0; i < 200 && seen.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, seen.size());
    }
}
