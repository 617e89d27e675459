package com.vivo.renmevex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.Process;

import java.io.File;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

import com.vivo.renmevex.aoa.AoaCommandSender;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
@Config(shadows = AoaServiceSessionTest.SocketUsbManager.class)
public class AoaServiceSessionTest {
    private SocketChannel pc;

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
        AoaCommandSender.setAoaActive(false);
        pc.close();
    }

    @Test
    public void sessionOverSocketPair() throws Exception {
        SocketUsbManager.accessory = connect();
        Intent intent = new Intent()
                .putExtra("accessory", new UsbAccessory("vivo", "pc", "cast", "1", "", "0"))
                .putExtra("aoa_game_layer_capture", true);
        AoaTransportService service = Robolectric.buildService(AoaTransportService.class, intent)
                .create().startCommand(0, 1).get();

        assertEquals("SCREEN_SIZE", new JSONObject(readCommandIdling()).getString("cmd"));

        writeCommand("NTP:{\"t1\":5}");
        JSONObject ntp = nextCommand("NTP");
        assertEquals(5, ntp.getJSONObject("data").getLong("t1"));

        writeCommand("FORWARD_MSG:{\"msgId\":\"7\",\"path\":\"/nowhere\"}");
        JSONObject forward = nextCommand("FORWARD_MSG").getJSONObject("data");
        assertEquals("7", forward.getString("msgId"));
        assertTrue(forward.isNull("result"));

        // A closed accessory ends the session: capture stops and, 5 s later, the process is killed.
        pc.close();
        for (int i = 0; i < 800 && !ShadowProcess.wasKilled(Process.myPid()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(service.layerCapturer);
    }

    private JSONObject nextCommand(String cmd) throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            JSONObject sent = new JSONObject(readCommandIdling());
            if (cmd.equals(sent.getString("cmd"))) {
                return sent;
            }
        }
        throw new AssertionError("no " + cmd);
    }

    private String readCommandIdling() throws Exception {
        pc.configureBlocking(false);
        ByteBuffer header = ByteBuffer.allocate(5);
        for (int i = 0; i < 300 && header.hasRemaining(); i++) {
            pc.read(header);
            if (header.hasRemaining()) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        pc.configureBlocking(true);
        assertTrue(!header.hasRemaining());
        header.flip();
        assertEquals(1, header.get());
        return new String(readFully(header.getInt()).array(), StandardCharsets.UTF_8);
    }

    private ParcelFileDescriptor connect() throws Exception {
        File dir = Files.createTempDirectory("aoa").toFile();
        UnixDomainSocketAddress address = UnixDomainSocketAddress.of(new File(dir, "accessory").toPath());
        ServerSocketChannel server = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
        server.bind(address);
        Set<String> before = sockets();
        SocketChannel phone = SocketChannel.open(address);
        Set<String> opened = sockets();
        opened.removeAll(before);
        pc = server.accept();
        server.close();
        assertEquals(1, opened.size());
        int fd = Integer.parseInt(opened.iterator().next());
        File placeholder = new File(dir, "fd");
        assertTrue(placeholder.createNewFile());
        return new ParcelFileDescriptor(ParcelFileDescriptor.open(placeholder, ParcelFileDescriptor.MODE_READ_ONLY)) {
            @Override
            public int getFd() {
                return phone.isOpen() ? fd : -1;
            }

            @Override
            public void close() {
                try {
                    phone.close();
                } catch (java.io.IOException ignored) {
                    // already closed
                }
            }
        };
    }

    private void writeCommand(String line) throws Exception {
        byte[] body = line.getBytes(StandardCharsets.UTF_8);
        ByteBuffer frame = ByteBuffer.allocate(5 + body.length).put((byte) 1).putInt(body.length).put(body);
        frame.flip();
        while (frame.hasRemaining()) {
            pc.write(frame);
        }
    }

    private ByteBuffer readFully(int size) throws Exception {
        ByteBuffer buffer = ByteBuffer.allocate(size);
        while (buffer.hasRemaining()) {
            assertTrue(pc.read(buffer) >= 0);
        }
        buffer.flip();
        return buffer;
    }

    private static Set<String> sockets() throws Exception {
        Set<String> fds = new HashSet<>();
        for (String fd : new File("/proc/self/fd").list()) {
            try {
                if (Files.readSymbolicLink(Paths.get("/proc/self/fd", fd)).toString().startsWith("socket:")) {
                    fds.add(fd);
                }
            } catch (java.io.IOException gone) {
                // closed between list and read
            }
        }
        return fds;
    }
}
