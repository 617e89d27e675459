package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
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

/**
 * A Unix socket pair in place of the USB accessory: pc is the PC's end, a Java channel; phone is a
 * descriptor of the phone's end (fd), as openAccessory hands it out, and closing it closes that end.
 * Packets are framed as [kind:1][length:4][payload], kind 1 for commands.
 */
public final class AccessorySocket {
    public final SocketChannel pc;
    public final ParcelFileDescriptor phone;
    public final int fd;

    private AccessorySocket(SocketChannel pc, ParcelFileDescriptor phone, int fd) {
        this.pc = pc;
        this.phone = phone;
        this.fd = fd;
    }

    public static AccessorySocket open() throws Exception {
        File dir = Files.createTempDirectory("aoa").toFile();
        UnixDomainSocketAddress address = UnixDomainSocketAddress.of(new File(dir, "accessory").toPath());
        ServerSocketChannel server = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
        server.bind(address);
        Set<String> before = sockets();
        SocketChannel phone = SocketChannel.open(address);
        Set<String> opened = sockets();
        opened.removeAll(before);
        SocketChannel pc = server.accept();
        server.close();
        assertEquals(1, opened.size());
        int fd = Integer.parseInt(opened.iterator().next());
        File placeholder = new File(dir, "fd");
        assertTrue(placeholder.createNewFile());
        return new AccessorySocket(pc, new ParcelFileDescriptor(ParcelFileDescriptor.open(placeholder, ParcelFileDescriptor.MODE_READ_ONLY)) {
            @Override
            public int getFd() {
                return phone.isOpen() ? fd : -1;
            }

            @Override
            public void close() {
                try {
                    phone.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
        }, fd);
    }

    /** The PC sends a command line. */
    public void writeCommand(String line) throws Exception {
        byte[] body = line.getBytes(StandardCharsets.UTF_8);
        ByteBuffer frame = ByteBuffer.allocate(5 + body.length).put((byte) 1).putInt(body.length).put(body);
        frame.flip();
        while (frame.hasRemaining()) {
            pc.write(frame);
        }
    }

    public ByteBuffer readFully(int size) throws Exception {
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
            } catch (IOException gone) {
                // closed between list and read
            }
        }
        return fds;
    }
}
