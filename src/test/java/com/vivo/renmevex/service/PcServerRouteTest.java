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
import java.util.concurrent.TimeUnit;

import mibera.net.ServerHolder;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInServiceManager.class)
public class PcServerRouteTest {
    private final OkHttpClient client = new OkHttpClient.Builder().readTimeout(1, TimeUnit.SECONDS).build();

    private String post(String path, String token, String json) throws IOException {
        Request.Builder request = new Request.Builder().url("http://127.0.0.1:21380" + path)
                .post(RequestBody.create(MediaType.get("application/json"), json));
        if (token != null) {
            request.header("newToken", token);
        }
        try (Response response = client.newCall(request.build()).execute()) {
            return response.body().string();
        }
    }

    @Test
    public void theObserversServerAnswersVersionOnlyWithThePcsToken() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        StandIns.register();
        // The phone has no keep-alive service (com.vivo.pem) to bind.
        shadowOf(MibeRaApplication.instance).declareActionUnbindable("com.vivo.pem.PemService");
        MibeRaApplication.instance.getSharedPreferences("mibeRa_info", 0).edit().putBoolean("is_agree_priv_protol", true).commit();
        CastConfig.token = "pc-token";
        Robolectric.buildService(MibeRaObserver.class, new Intent().putExtra("connect_type", 3)).create().startCommand(0, 1);
        for (int i = 0; i < 50 && !ServerHolder.instance.running; i++) {
            Thread.sleep(100);
        }
        assertTrue(ServerHolder.instance.running);

        String answer = post("/version", "pc-token", "{\"version\":\"3.0.1\",\"token\":\"pc-token\"}");
        assertTrue(answer, answer.startsWith("{\"code\":\"0000\",\"message\":\"success\",\"data\":{"));
        assertTrue(answer, answer.contains("\"version\":\"3.0.1\""));
        for (String token : new String[]{"other", null}) {
            try {
                post("/version", token, "{\"token\":\"pc-token\"}");
                fail("answered without the token");
            } catch (IOException refused) {
                assertEquals(java.net.SocketTimeoutException.class, refused.getClass());
            }
        }
        ServerHolder.instance.shutdown();
    }
}
