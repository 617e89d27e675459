package com.vivo.renmevex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.cast.common.CastConfig;

import host.StandInServiceManager;
import host.StandIns;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import mibera.net.PcServer;
import mibera.net.ServerHolder;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** The PC's side of the Wi-Fi link: MibeRaObserver's server on 127.0.0.1:21380. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInServiceManager.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PcServerRouteTest {
    private static final String SERVER = "http://127.0.0.1:21380";
    private final OkHttpClient client = new OkHttpClient.Builder().readTimeout(20, TimeUnit.SECONDS).build();

    @Before
    public void startObserver() throws InterruptedException {
        StandIns.register();
        // This phone has no keep-alive service (com.vivo.pem) to bind; the user has agreed to the privacy terms.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.vivo.pem.PemService");
        MibeRaApplication.instance.getSharedPreferences("mibeRa_info", 0).edit().putBoolean("is_agree_priv_protol", true).commit();
        CastConfig.token = "pc-token";
        CastConfig.pcIp = "";
        Robolectric.buildService(MibeRaObserver.class, new Intent().putExtra("connect_type", 3)).create().startCommand(0, 1);
        for (int i = 0; i < 100 && !ServerHolder.instance.running; i++) {
            Thread.sleep(100);
        }
        assertTrue(ServerHolder.instance.running);
    }

    @After
    public void stopServer() {
        ServerHolder.instance.disconnect();
        ServerHolder.instance.shutdown();
    }

    private String call(OkHttpClient client, Request.Builder request, String token) throws IOException {
        if (token != null) {
            request.header("newToken", token);
        }
        try (Response response = client.newCall(request.build()).execute()) {
            return response.body().string();
        }
    }

    private Request.Builder postVersion(String json) {
        return new Request.Builder().url(SERVER + "/version").post(RequestBody.create(MediaType.get("application/json"), json));
    }

    @Test
    public void versionIsAnsweredOnlyWithThePcsToken() throws Exception {
        String answer = call(client, postVersion("{\"version\":\"3.0.1\",\"token\":\"pc-token\"}"), "pc-token");
        assertTrue(answer, answer.startsWith("{\"code\":\"0000\",\"message\":\"success\",\"data\":{"));
        assertTrue(answer, answer.contains("\"version\":\"3.0.1\""));
        OkHttpClient impatient = client.newBuilder().readTimeout(1, TimeUnit.SECONDS).build();
        for (String token : new String[]{"other", null}) {
            try {
                call(impatient, postVersion("{\"token\":\"pc-token\"}"), token);
                fail("answered without the token");
            } catch (SocketTimeoutException refused) {
                // The token gate drops the request without an answer.
            }
        }
    }

    @Test
    public void theGetRoutesAnswerJson() throws Exception {
        String privacy = call(client, new Request.Builder().url(SERVER + "/send_privacy_protect_state?privacyProtect=true"), "pc-token");
        assertEquals("{\"msg\":\"success\",\"code\":0}", privacy);
        assertTrue(CastConfig.privacyProtect);
        // This host's system lists no recent tasks, so the task list comes back as JSON null.
        assertEquals("null", call(client, new Request.Builder().url(SERVER + "/app_task_request"), "pc-token"));
        assertEquals("[]", call(client, new Request.Builder().url(SERVER + "/app_audio_request"), "pc-token"));
    }

    @Test
    public void theHeartBeatSocketEchoesNormal() throws Exception {
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        Request request = new Request.Builder().url(SERVER + "/ws/heart-beat")
                .header("Sec-WebSocket-Protocol", "v1.hc.vivo.com.cn, pc-token").build();
        WebSocket socket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                received.add(text);
            }
        });
        socket.send("normal");
        StringBuilder seen = new StringBuilder();
        String text;
        do {
            text = received.poll(20, TimeUnit.SECONDS);
            seen.append(text).append('\n');
        } while (text != null && !text.equals("normal"));
        assertEquals(seen.toString(), "normal", text);
        assertTrue(seen.toString(), seen.toString().contains("UPDATE_DEVICE_INFO:{"));
        assertTrue(PcServer.channel != null);
        socket.close(1000, "bye");
    }
}
