package mibera.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslHandler;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.vivo.renmevex.cast.common.CastCommonUtils;

import host.StandInServiceManager;
import host.StandIns;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInServiceManager.class)
public class PcLinkSslDetectTest {

    @Test
    public void tlsGetsAnSslHandlerWhilePlainHttpPassesThrough() throws Exception {
        // the server's context from the self-signed certificate the app makes for its servers
        StandIns.register();
        CastCommonUtils.init(RuntimeEnvironment.getApplication());
        SslContext sslContext = CastCommonUtils.serverSslContext;

        EmbeddedChannel plain = new EmbeddedChannel(new SslDetectDecoder(sslContext));
        String request = "GET /version/web HTTP/1.1\r\n\r\n";
        plain.writeInbound(Unpooled.copiedBuffer(request, StandardCharsets.US_ASCII));
        assertNull(plain.pipeline().get(SslDetectDecoder.class));
        ByteBuf passed = plain.readInbound();
        assertEquals(request, passed.toString(StandardCharsets.US_ASCII));
        passed.release();

        SSLEngine client = SSLContext.getDefault().createSSLEngine();
        client.setUseClientMode(true);
        client.beginHandshake();
        ByteBuffer hello = ByteBuffer.allocate(client.getSession().getPacketBufferSize());
        client.wrap(ByteBuffer.allocate(0), hello);
        hello.flip();
        EmbeddedChannel tls = new EmbeddedChannel(new SslDetectDecoder(sslContext));
        tls.writeInbound(Unpooled.wrappedBuffer(hello));
        assertNull(tls.pipeline().get(SslDetectDecoder.class));
        assertNotNull(tls.pipeline().get(SslHandler.class));
        tls.finishAndReleaseAll();
    }
}
