package com.vivo.renmevex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.vivo.renmevex.cast.common.CastConfig;

import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.http.DefaultFullHttpRequest;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpVersion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The PC control API lets a request through only with the token of the current connection. */
@RunWith(RobolectricTestRunner.class)
public class TokenGateCoreTest {

    private static Object pass(String uri, String header, String value) {
        EmbeddedChannel channel = new EmbeddedChannel(new TokenController());
        DefaultFullHttpRequest request = new DefaultFullHttpRequest(HttpVersion.HTTP_1_1, HttpMethod.GET, uri);
        if (header != null) {
            request.headers().set(header, value);
        }
        channel.writeInbound(request);
        return channel.readInbound();
    }

    @Test
    public void onlyTheConnectionTokenPasses() {
        CastConfig.token = "abc123";
        assertNotNull(pass("/version", "newToken", "abc123"));
        assertNotNull(pass("/app_task_request?newToken=abc123", null, null));
        assertNotNull(pass("/ws/heart-beat", "Sec-WebSocket-Protocol", "v1.hc.vivo.com.cn, abc123"));
        assertNull(pass("/version", "newToken", "other"));
        assertNull(pass("/ws/heart-beat", "Sec-WebSocket-Protocol", "abc123"));
        assertNotNull(pass("/test", null, null));
        CastConfig.token = "";
        assertNull(pass("/version", "newToken", ""));
    }
}
