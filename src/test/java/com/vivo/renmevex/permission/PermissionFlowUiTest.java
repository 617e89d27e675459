package com.vivo.renmevex.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import app.permission.PermissionCheckTask;
import app.permission.PermissionHolder;
import app.permission.PermissionResult;
import app.permission.PermissionResultCallback;
import app.permission.PermissionRunnable;

import host.StandIns;
import host.StandInSystemService;
import host.StandInServiceManager;

import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;

import com.vivo.renmevex.cast.common.CastCommonUtils;
import com.vivo.renmevex.common.gson.AuthorizationStatus;
import com.vivo.renmevex.entity.EventBean;
import com.vivo.renmevex.service.MibeRaObserver;

import de.greenrobot.event.EventBus;

import dialog.ControlledDialog;

import mibera.net.PcServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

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
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            fragment = (PermissionFragment) caller.getSupportFragmentManager().findFragmentByTag("PermissionFragment");
        }
        fragment.onRequestPermissionsResult(3, new String[]{"android.permission.RECORD_AUDIO"}, new int[]{0});
        assertTrue(answered.await(5, TimeUnit.SECONDS));
        assertTrue(result.isPermissionsAllGranted);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(caller.getSupportFragmentManager().findFragmentByTag("PermissionFragment"));
    }

    @Test
    public void checkOnlyRunHandsAMissingServicePermissionToTheActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions("android.permission.FOREGROUND_SERVICE");
        MibeRaObserver.startServiceSafely(app, new Intent());
        Intent started = null;
        for (int i = 0; i < 50 && started == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            started = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(PermissionActivity.class.getName(), started.getComponent().getClassName());
        assertArrayEquals(new String[]{"android.permission.FOREGROUND_SERVICE"},
                started.getBundleExtra("KEY_INPUT_BUNDLE").getStringArray("KEY_BUNDLE_PERMISSIONS"));
    }

    public static class AskingActivity extends FragmentActivity implements PermissionResultCallback {
        int code = -1;

        @Override
        public void onPermissionsResult(int requestCode, String[] permissions) {
            code = requestCode;
        }
    }

    private static ShadowActivity.IntentForResult clickOnLatestDialog(AskingActivity activity, boolean positive) {
        ControlledDialog dialog = (ControlledDialog) ShadowDialog.getLatestDialog();
        (positive ? dialog.controller.positiveButton : dialog.controller.negativeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void settingsAndLocationDialogsOpenSettingsOrAnswerNo() {
        AskingActivity activity = Robolectric.buildActivity(AskingActivity.class).setup().get();
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_WRITE_SETTINGS,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        assertFalse(CastCommonUtils.checkWriteSettings(activity, null));
        ShadowActivity.IntentForResult request = clickOnLatestDialog(activity, true);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.intent.getAction());
        assertEquals(16, request.requestCode);
        assertFalse(CastCommonUtils.checkWriteSettings(activity, null));
        assertNull(clickOnLatestDialog(activity, false));
        assertEquals(1, activity.code);

        Settings.Secure.putInt(activity.getContentResolver(), "location_mode", 0);
        assertFalse(CastCommonUtils.checkLocationEnabled(activity, null));
        request = clickOnLatestDialog(activity, true);
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", request.intent.getAction());
        assertEquals(18, request.requestCode);
        assertFalse(CastCommonUtils.checkLocationEnabled(activity, null));
        clickOnLatestDialog(activity, false);
        assertEquals(2, activity.code);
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

    private final StandInSystemService.Input input = new StandInSystemService.Input();

    /** An activity whose chain waits on the runtime permission dialog, with the input service at hand. */
    private PermissionActivity waitingActivity() throws Exception {
        StandInSystemService.add("input", "android.hardware.input.IInputManager", input);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.RECORD_AUDIO");
        Bundle bundle = new Bundle();
        bundle.putStringArray("KEY_BUNDLE_PERMISSIONS", new String[]{"android.permission.RECORD_AUDIO"});
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class,
                new Intent().putExtra("KEY_INPUT_BUNDLE", bundle)).setup().get();
        for (int i = 0; i < 50 && activity.requestLatch == null; i++) {
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(activity.isFinishing());
        return activity;
    }

    private void assertBackThenFinished(PermissionActivity activity) {
        assertEquals(2, input.injected.size());
        assertEquals(KeyEvent.KEYCODE_BACK, ((KeyEvent) input.injected.get(0)).getKeyCode());
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void connectEventsEndTheActivity() throws Exception {
        PermissionActivity activity = waitingActivity();
        EventBus.getDefault().post(new EventBean(3, "test"));
        assertBackThenFinished(activity);

        activity = waitingActivity();
        EventBus.getDefault().post(new EventBean(48, "test"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeKeyEndsTheActivity() throws Exception {
        PermissionActivity activity = waitingActivity();
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertBackThenFinished(activity);
    }
}
