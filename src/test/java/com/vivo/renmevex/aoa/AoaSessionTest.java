package com.vivo.renmevex.aoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.ParcelFileDescriptor;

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
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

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
    private SocketChannel pc;
    private ParcelFileDescriptor phoneFd;
    private AoaCommandReceiver receiver;
    private final List<String> seen = new CopyOnWriteArrayList<>();

    @Before
    public void connect() throws Exception {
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
        phoneFd = new ParcelFileDescriptor(ParcelFileDescriptor.open(placeholder, ParcelFileDescriptor.MODE_READ_ONLY)) {
            @Override
            public int getFd() {
                return phone.isOpen() ? fd : -1;
            }
        };
        receiver = new AoaCommandReceiver();
        receiver.start(phoneFd, new AoaCommandReceiver.CommandCallback() {
            @Override
            public void onCommand(String cmd, JSONObject payload) {
                seen.add(cmd + " " + payload);
            }

            @Override
            public void onError(String reason) {
                seen.add("error");
            }
        });
        AoaNativeBridge.nativeInitVideoTransport(fd);
        AoaCommandSender.setAoaActive(true);
    }

    @After
    public void disconnect() throws Exception {
        AoaCommandSender.setAoaActive(false);
        receiver.stop();
        AoaNativeBridge.nativeStopVideoTransport();
        pc.close();
    }

    @Test
    public void commandsTravelBothWaysAndClosingEndsTheSession() throws Exception {
        writeCommand("NTP:{\"t1\":5}");
        writeCommand("PRIVATE_MODE:1");
        awaitSeen(2);
        assertEquals("NTP {\"t1\":5}", seen.get(0));
        assertEquals("PRIVATE_MODE {\"value\":\"1\"}", seen.get(1));

        AoaCommandSender.getInstance().sendScreenSize(1080, 2400, 1);
        JSONObject sent = new JSONObject(readCommand());
        assertEquals("SCREEN_SIZE", sent.getString("cmd"));
        assertEquals(2400, sent.getJSONObject("data").getInt("height"));

        pc.close();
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

    private void writeCommand(String line) throws Exception {
        byte[] body = line.getBytes(StandardCharsets.UTF_8);
        ByteBuffer frame = ByteBuffer.allocate(5 + body.length).put((byte) 1).putInt(body.length).put(body);
        frame.flip();
        while (frame.hasRemaining()) {
            pc.write(frame);
        }
    }

    private String readCommand() throws Exception {
        ByteBuffer header = readFully(5);
        assertEquals(1, header.get());
        return new String(readFully(header.getInt()).array(), StandardCharsets.UTF_8);
    }

    private ByteBuffer readFully(int size) throws Exception {
        ByteBuffer buffer = ByteBuffer.allocate(size);
        while (buffer.hasRemaining()) {
            assertTrue(pc.read(buffer) >= 0);
        }
        buffer.flip();
        return buffer;
    }

    private void awaitSeen(int count) throws Exception {
        for (int i = 0; i < 200 && seen.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, seen.size());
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
