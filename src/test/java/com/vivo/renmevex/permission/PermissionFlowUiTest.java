package com.vivo.renmevex.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.permission.PermissionCheckTask;
import app.permission.PermissionHolder;
import app.permission.PermissionResult;
import app.permission.PermissionRunnable;

import host.StandIns;
import host.StandInServiceManager;

import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;

import com.vivo.renmevex.common.gson.AuthorizationStatus;
import com.vivo.renmevex.service.MibeRaObserver;

import mibera.net.PcServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = StandInServiceManager.class)
public class PermissionFlowUiTest {
    private final CountDownLatch answered = new CountDownLatch(1);
    private PermissionResult result;
    private final Permission.PermissionResultCallback callback = r -> {
        result = r;
        answered.countDown();
    };

    @Before
    public void setUp() {
        StandIns.register();
    }

    @Test
    public void runnableStartsActivityWhoseChainAnswersTheCallerThenCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putStringArray("KEY_BUNDLE_PERMISSIONS", new String[]{"android.permission.RECORD_AUDIO"});
        new PermissionRunnable(callback, caller, bundle).run();

        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), started.getComponent().getClassName());
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, started).setup().get();
        assertTrue(answered.await(5, TimeUnit.SECONDS));
        assertTrue(result.isPermissionsAllGranted);
        assertEquals(0, result.deniedPermissions.length);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void headlessFragmentAsksAndAnswersThenLeaves() throws Exception {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PermissionHolder holder = new PermissionHolder();
        holder.activity = caller;
        holder.callback = callback;
        holder.args = new Bundle();
        holder.args.putStringArray("KEY_BUNDLE_PERMISSIONS", new String[]{"android.permission.RECORD_AUDIO"});
        PermissionCheckTask task = new PermissionCheckTask();
        task.holder = new WeakReference<>(holder);
        task.executeOnExecutor(Executors.newSingleThreadExecutor());
        PermissionFragment fragment = null;
        for (int i = 0; i < 50 && (fragment == null || fragment.requestLatch == null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            fragment = (PermissionFragment) caller.getSupportFragmentManager().findFragmentByTag("PermissionFragment");
        }
        fragment.onRequestPermissionsResult(3, new String[]{"android.permission.RECORD_AUDIO"}, new int[]{-1});
        assertTrue(answered.await(5, TimeUnit.SECONDS));
        assertArrayEquals(new String[]{"android.permission.RECORD_AUDIO"}, result.deniedPermissions);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(caller.getSupportFragmentManager().findFragmentByTag("PermissionFragment"));
    }

    @Test
    public void checkOnlyRunHandsAMissingServicePermissionToTheActivity() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions("android.permission.FOREGROUND_SERVICE");
        MibeRaObserver.startServiceSafely(app, new Intent());
        Intent started = null;
        for (int i = 0; i < 50 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            started = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(PermissionActivity.class.getName(), started.getComponent().getClassName());
        assertArrayEquals(new String[]{"android.permission.FOREGROUND_SERVICE"},
                started.getBundleExtra("KEY_INPUT_BUNDLE").getStringArray("KEY_BUNDLE_PERMISSIONS"));
    }

    @Test
    public void authorizationStatusReachesThePc() {
        EmbeddedChannel pc = new EmbeddedChannel();
        PcServer.channel = pc;
        try {
            PermissionActivity.reportAuthorizationStatus(new AuthorizationStatus(2));
            TextWebSocketFrame frame = pc.readOutbound();
            assertTrue(frame.text(), frame.text().startsWith("res_authrity{\"auth\":2"));
        } finally {
            PcServer.channel = null;
        }
    }
}
