package mibera.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.handler.ssl.SslHandler;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

import org.junit.Test;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.cert.X509CertificateHolder;
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;

public class PcLinkSslDetectTest {

    @Test
    public void tlsGetsAnSslHandlerWhilePlainHttpPassesThrough() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keyPair = generator.generateKeyPair();
        X500Name name = new X500Name("CN=phone");
        X509CertificateHolder holder = new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(0L),
                new Date(253402300799000L), name, keyPair.getPublic())
                .build(new JcaContentSignerBuilder("SHA256WithRSA").build(keyPair.getPrivate()));
        X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(holder);
        SslContext sslContext = SslContextBuilder.forServer(keyPair.getPrivate(), certificate).build();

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
