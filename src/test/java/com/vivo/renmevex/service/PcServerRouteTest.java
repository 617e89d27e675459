package com.vivo.renmevex.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityTaskManager;
import android.app.IActivityTaskManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ParceledListSlice;
import android.net.Uri;
import android.os.Looper;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.activity.RenmeVexGuidActivity;
import com.vivo.renmevex.activity.SplashActivity;
import com.vivo.renmevex.cast.common.CastConfig;
import com.vivo.renmevex.privacy.AppTaskManager;

import host.StandInServiceManager;
import host.StandIns;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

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

    private WebSocket openSocket(Request.Builder request, BlockingQueue<String> received) {
        return client.newWebSocket(request.build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                received.add(text);
            }
        });
    }

    /** The phone's recent tasks: those whose package the super-process service still holds tasks of. */
    @Implements(value = ActivityTaskManager.class, isInAndroidSdk = false)
    public static class RecentTasks {
        @Implementation
        protected static IActivityTaskManager getService() {
            return (IActivityTaskManager) Proxy.newProxyInstance(IActivityTaskManager.class.getClassLoader(),
                    new Class<?>[]{IActivityTaskManager.class}, (proxy, method, args) -> {
                        List<ActivityManager.RecentTaskInfo> tasks = new ArrayList<>();
                        for (Map.Entry<String, int[]> held : StandIns.superProcess.tasks.entrySet()) {
                            ActivityManager.RecentTaskInfo task = new ActivityManager.RecentTaskInfo();
                            task.baseActivity = new ComponentName(held.getKey(), held.getKey() + ".Main");
                            task.taskId = held.getValue()[0];
                            tasks.add(task);
                        }
                        return new ParceledListSlice<>(tasks);
                    });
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
        WebSocket socket = openSocket(new Request.Builder().url(SERVER + "/ws/heart-beat")
                .header("Sec-WebSocket-Protocol", "v1.hc.vivo.com.cn, pc-token"), received);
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

        // Once a PC has linked and the guide has been seen, a jump link opens no guide.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowSystemProperties.override("sys.vivo.support_renmevex", "1");
        Robolectric.buildActivity(RenmeVexGuidActivity.class).setup();
        Intent jump = new Intent(Intent.ACTION_VIEW, Uri.parse("renmevex://jump"));
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, jump);
        ReflectionHelpers.setField(splash.get(), "mReferrer", MibeRaApplication.instance.getPackageName());
        assertTrue(splash.create().get().isFinishing());
        Intent next;
        while ((next = shadowOf(MibeRaApplication.instance).getNextStartedActivity()) != null) {
            assertFalse(RenmeVexGuidActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    @Test
    public void versionWebAnswersOverItsSocket() throws Exception {
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        WebSocket socket = openSocket(new Request.Builder().url(SERVER + "/version/web").header("newToken", "pc-token")
                .header("Sec-WebSocket-Protocol", "v1.hc.vendor.example"), received);
        socket.send("{\"version\":\"3.0.1\"}");
        String answer = received.poll(20, TimeUnit.SECONDS);
        assertTrue(answer, answer.startsWith("{\"code\":\"0000\",\"message\":\"success\",\"data\":{"));
        assertTrue(answer, answer.contains("\"version\":\"30001\""));
        socket.close(1000, "bye");
    }

    @Test
    public void baseInfoKeepsThePcAndAnswersThePhonesInfo() throws Exception {
        String json = "{\"token\":\"pc-token\",\"pc_name\":\"Desk\",\"pcDeviceId\":\"pc-1\",\"pcSystemType\":\"windows\"}";
        String answer = call(client, new Request.Builder().url(SERVER + "/base-info")
                .post(RequestBody.create(MediaType.get("application/json"), json)), "pc-token");
        assertTrue(answer, answer.startsWith("{\"code\":\"0000\",\"message\":\"success\",\"data\":{"));
        assertTrue(answer, answer.contains("\"connectId\":\"" + CastConfig.connectId + "\""));
        assertEquals("Desk", MibeRaApplication.instance.label);
        assertEquals("pc-1", MibeRaApplication.instance.pcDeviceId);
    }

    @Test
    public void anUploadedApkIsSavedAndCommittedToAnInstallSession() throws Exception {
        BlockingQueue<Intent> statuses = new LinkedBlockingQueue<>();
        MibeRaApplication.instance.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                statuses.add(intent);
            }
        }, new IntentFilter("com.vivo.easyshare.action.INSTALL"), Context.RECEIVER_NOT_EXPORTED);
        File apkFile = new File(Files.createTempDirectory("apk").toFile(), "game.apk");
        byte[] apk = "PK apk bytes".getBytes();
        String answer = call(client, new Request.Builder().url(SERVER + "/upload/install-apk?apk_name=game.apk&apk_path="
                + apkFile.getParent() + "/&apk_count=1&apk_index=0").post(RequestBody.create(MediaType.get("application/octet-stream"), apk)), "pc-token");
        assertEquals("{\"msg\":\"success\",\"code\":0}", answer);
        assertArrayEquals(apk, Files.readAllBytes(apkFile.toPath()));
        // Robolectric's installer session reports its commit at once; the app's receiver then releases the upload thread.
        for (int i = 0; i < 100 && statuses.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String installKey = statuses.poll().getStringExtra("installKey");
        assertEquals(apkFile.getPath(), installKey.substring(installKey.indexOf('/') + 1));
    }

    @Test
    public void aSecondApkUploadOnTheSameConnectionIsAlsoSaved() throws Exception {
        File dir = Files.createTempDirectory("apk").toFile();
        for (String name : new String[]{"a.apk", "b.apk"}) {
            byte[] apk = ("PK " + name).getBytes();
            // The same client keeps the connection alive between the two uploads.
            String answer = call(client, new Request.Builder().url(SERVER + "/upload/install-apk?apk_name=" + name + "&apk_path="
                    + dir + "/&apk_count=1&apk_index=0").post(RequestBody.create(MediaType.get("application/octet-stream"), apk)), "pc-token");
            assertEquals(name, "{\"msg\":\"success\",\"code\":0}", answer);
            assertArrayEquals(name, apk, Files.readAllBytes(new File(dir, name).toPath()));
            // Releases the upload thread that waits for the install session's report.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    @Config(shadows = RecentTasks.class)
    public void taskKillKillsTheTasksThePcDoesNotKeep() throws Exception {
        StandIns.superProcess.tasks.put("com.game", new int[]{7});
        StandIns.superProcess.tasks.put("com.keep", new int[]{8});
        call(client, new Request.Builder().url(SERVER + "/app_task_request"), "pc-token");
        String answer = call(client, new Request.Builder().url(SERVER + "/app_task_kill?pkgs=com.keep"), "pc-token");
        assertFalse(StandIns.superProcess.tasks.containsKey("com.game"));
        assertTrue(answer, answer.contains("\"com.keep\"") && !answer.contains("\"com.game\""));
    }

    @Test
    public void taskCloseStopsTheLowMemoryCheckOnceReported() throws Exception {
        AppTaskManager.getInstance().exitCheck();
        ActivityManager.MemoryInfo low = new ActivityManager.MemoryInfo();
        low.totalMem = 8L << 30;
        low.availMem = 1L << 30;
        shadowOf((ActivityManager) MibeRaApplication.instance.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(low);
        call(client, new Request.Builder().url(SERVER + "/app_task_request"), "pc-token");
        // The route answers nothing: the PC does not wait for it.
        client.newCall(new Request.Builder().url(SERVER + "/app_task_close").header("newToken", "pc-token").build())
                .enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, Response response) {
                    }
                });
        boolean closed = false;
        for (int i = 0; i < 100 && !closed; i++) {
            Thread.sleep(50);
            closed = ReflectionHelpers.getField(AppTaskManager.getInstance(), "mUserCloseCheck");
        }
        assertTrue(closed);
    }
}
