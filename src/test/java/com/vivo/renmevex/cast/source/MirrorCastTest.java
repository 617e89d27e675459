package com.vivo.renmevex.cast.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import app.cast.SessionHolder;

import cast.net.ServerHolder;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.cast.common.CastConfig;
import com.vivo.renmevex.util.AppUtils;

import host.StandInServiceManager;
import host.StandIns;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** The cast path as the app joins it: AppUtils binds MirrorService, whose server the PC drives on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = MibeRaApplication.class, shadows = StandInServiceManager.class)
public class MirrorCastTest {
    static final String BASE = "http://127.0.0.1:21381";
    final OkHttpClient client = new OkHttpClient();
    ServiceController<MirrorService> service;

    @Before
    public void bindAsTheAppDoes() throws Exception {
        StandIns.register();
        Application app = RuntimeEnvironment.getApplication();
        // The host plays the system: binding the service the app names creates it and hands its binder to the app.
        service = Robolectric.buildService(MirrorService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MirrorService.class), new MirrorBinder(service.get()));
        AppUtils.startMirrorService(app.getPackageName());
        service.withIntent(shadowOf(app).getNextStartedService()).create().bind();
        CastConfig.pcIp = "127.0.0.1";
        CastConfig.token = "t0k";
        for (int i = 0; i < 100 && !ServerHolder.server.started; i++) {
            Thread.sleep(50);
        }
    }

    @After
    public void stop() {
        SessionHolder.instance.disconnect();
        service.destroy();
    }

    private Response get(String path, String token) throws Exception {
        return client.newCall(new Request.Builder().url(BASE + path).header("token", token).build()).execute();
    }

    @Test
    public void boundServiceServesTheDeviceSize() throws Exception {
        assertTrue(ServerHolder.server.started);
        try (Response response = get("/mirror/device_size", "t0k")) {
            assertEquals(200, response.code());
            JsonObject size = JsonParser.parseString(response.body().string()).getAsJsonObject();
            assertTrue(size.get("width").getAsInt() > 0 && size.get("height").getAsInt() > 0);
            assertTrue(size.has("landscape"));
        }
    }
}
