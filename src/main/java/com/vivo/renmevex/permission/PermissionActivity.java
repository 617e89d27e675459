package com.vivo.renmevex.permission;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.cast.common.CastCommonUtils;
import com.vivo.renmevex.common.gson.AuthorizationStatus;
import com.vivo.renmevex.entity.EventBean;
import com.vivo.renmevex.service.MibeRaObserver;

import R.MultiActionRunnable;
import service.DeviceStateUpdater;
import service.InputManagerWrapper;
import mibera.net.ServerHolder;
import app.permission.LatchWaiter;
import app.permission.PermissionRequester;
import app.permission.PermissionResult;
import app.permission.PermissionResultCallback;
import app.mibera.support.DelayedTask;
import task.TaskBuilder;
import task.TimedTask;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Runs the permission, write-settings, location and storage checks through a background task
 * chain, with each waiter blocking on a latch. Every way out must count those latches down, or the
 * waiting threads stay blocked.
 */
public final class PermissionActivity extends FragmentActivity implements PermissionResultCallback {
    private static final String TAG = "mibera_PermissionActivity";

    /**
     * 逐个请求权限时使用的锁，在 finish 或 onDestroy 时释放。
     */
    public static volatile CountDownLatch oneByOneLatch;

    /**
     * Static, so it is shared by every instance of this activity.
     */
    public static final AuthorizationStatus authorizationStatus = new AuthorizationStatus();

    public final DeviceStateUpdater serviceHelper = new DeviceStateUpdater();

    public PermissionResult result;
    public String[] permissions;
    public HomeReceiver homeReceiver;
    /**
     * Sends "res_authrity" followed by the status serialized with Gson, for example
     * "res_authrity{...}". It throws if ServerHolder.instance is null.
     */
    public static void reportAuthorizationStatus(AuthorizationStatus authorizationStatus) {
        String json = new Gson().toJson(authorizationStatus);
        String msg = "res_authrity" + json;
        System.currentTimeMillis();
        ServerHolder.instance.sendText(msg);
    }
    /**
     * 申请系统权限等待。
     */
    public CountDownLatch requestLatch;

    /**
     * 检查系统设置等待。
     */
    public CountDownLatch systemSettingsLatch;

    /**
     * 检查定位服务等待。
     */
    public CountDownLatch locationLatch;
    /**
     * Counted down by request code 20, after the all-files access screen returns.
     */
    public CountDownLatch manageStorageLatch;

    /**
     * 权限请求结果回调，在 finish 或 onDestroy 时置空。
     */
    public static Permission.PermissionResultCallback callback;

    /**
     * 状态是否已保存；已保存时 onDestroy 中不释放锁。
     */
    public boolean stateSaved = false;

    /**
     * 指向自身的弱引用，用于延迟任务中检查 {@code PermissionActivity} 是否仍然存在。
     */
    public final WeakReference activityRef = new WeakReference<>(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Edge-to-edge: clear the translucent flags, lay out behind both bars, use dark bar icons,
        // and make both bars transparent.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
        window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
        // EventBus throws when the same subscriber registers twice, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Paired with unregisterHomeKeyReceiver in onDestroy. Unregistering a receiver that was
        // never registered throws.
        registerHomeKeyReceiver();

        result = new PermissionResult();
        // Without the bundle, permissions is null and every check flag is false.
        Bundle inputBundle = getIntent().getBundleExtra("KEY_INPUT_BUNDLE");
        permissions = inputBundle == null ? null : inputBundle.getStringArray("KEY_BUNDLE_PERMISSIONS");
        boolean isCheckSystemSettings = inputBundle != null && inputBundle.getBoolean("KEY_BUNDLE_IS_CHECK_SYSTEM_SETTINGS_PERMISSION", false);
        boolean isCheckLocationServiceOpened = inputBundle != null && inputBundle.getBoolean("KEY_BUNDLE_IS_CHECK_LOCATION_SERVICE_OPENED", false);
        boolean isRequestFor = inputBundle != null && inputBundle.getBoolean("KEY_BUNDLE_REQUEST_FOR", false);

        // Chain order: immediate requester, requester delayed 200 ms, settings waiter, location
        // waiter, then two delayed tasks. Each step holds only a weak reference, so the chain does
        // not keep a finished activity alive.
        TaskBuilder builder = TaskBuilder.create(2);
        PermissionRequester requester = new PermissionRequester(1);
        requester.activityRef = new WeakReference<>(this);
        requester.permissions = permissions;
        builder.add(requester);
        PermissionRequester delayedRequester = new PermissionRequester(0);
        delayedRequester.activityRef = new WeakReference<>(this);
        delayedRequester.permissions = permissions;
        // This requester is wrapped in a 200 ms TimedTask and appended straight to the queue
        // instead of through add.
        builder.tasks.addLast(new TimedTask(delayedRequester, 200L));
        LatchWaiter settingsWaiter = new LatchWaiter(1);
        settingsWaiter.ref = new WeakReference<>(this);
        // The waiter is queued even when its check is off. The shouldWait flag carries the bundle
        // setting.
        settingsWaiter.shouldWait = isCheckSystemSettings;
        builder.add(settingsWaiter);
        LatchWaiter locationWaiter = new LatchWaiter(0);
        locationWaiter.ref = new WeakReference<>(this);
        locationWaiter.shouldWait = isCheckLocationServiceOpened;
        builder.add(locationWaiter);
        DelayedTask firstDelayedTask = new DelayedTask(2);
        firstDelayedTask.target = new WeakReference<>(this);
        builder.add(firstDelayedTask);
        DelayedTask secondDelayedTask = new DelayedTask(3);
        secondDelayedTask.target = new WeakReference<>(this);
        builder.add(secondDelayedTask);
        //添加异步任务执行
        builder.start();
    }

    /**
     * EventBus calls this on the main thread. Types 2 and 3 inject a back key and post a follow-up
     * 500 ms later. Type 48 finishes the activity while it is still referenced.
     */
    public void onEventMainThread(EventBean eventBean) {
        int eventType = eventBean.getType();
        if (2 == eventType || 3 == eventType) {
            sendBackKey();
            MibeRaApplication.mainHandler.postDelayed(new MultiActionRunnable(this, 11), 500);
        } else if (48 == eventType) {
            if (activityRef != null && activityRef.get() != null) {
                finish();
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    /**
     * Releases the one-by-one and request latches and drops the static callback. Waiters therefore
     * resume even if onDestroy later skips its release because state was saved. Counting down a
     * latch already at zero does nothing, so a second release there is harmless.
     */
    @Override
    public final void finish() {
        super.finish();
        if (oneByOneLatch != null) {
            CastLog.w(TAG, " one by one latch count down");
            oneByOneLatch.countDown();
        }
        if (requestLatch != null) {
            CastLog.w(TAG, "request permission latch count down");
            requestLatch.countDown();
        }
        callback = null;
    }

    /**
     * Returns from settings screens: 16 write-settings, 17 runtime permissions, 18 location, 20
     * all-files access. Each case re-reads the live state and ignores resultCode. A failed check
     * only ever sets isPermissionsAllGranted to false. The matching latch is released afterwards.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 16) {
            result.isSystemSettingsOn = Settings.System.canWrite(this);
            if (!result.isSystemSettingsOn) {
                result.isPermissionsAllGranted = false;
            }
            if (systemSettingsLatch != null) {
                systemSettingsLatch.countDown();
            }
        } else if (requestCode == 17) {
            // Re-queried, because the user may grant some permissions and not others while on the
            // screen.
            result.deniedPermissions = CastCommonUtils.getDeniedPermissions(this, permissions);
            if (result.deniedPermissions.length != 0) {
                result.isPermissionsAllGranted = false;
            }
            if (requestLatch != null) {
                requestLatch.countDown();
            }
        } else if (requestCode == 18) {
            result.isLocationServiceOpened = CastCommonUtils.isLocationEnabled(this);
            if (!result.isLocationServiceOpened) {
                result.isPermissionsAllGranted = false;
            }
            if (locationLatch != null) {
                locationLatch.countDown();
            }
        } else if (requestCode == 20) {
            if (!Environment.isExternalStorageManager()) {
                result.isPermissionsAllGranted = false;
                // Replaces any earlier denied list with this single entry.
                result.deniedPermissions = new String[]{"Manifest.permission.MANAGE_EXTERNAL_STORAGE"};
            }
            if (manageStorageLatch != null) {
                manageStorageLatch.countDown();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * After onSaveInstanceState, latches, initLatch and callback are left untouched. The receiver
     * and EventBus are always unregistered.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (!stateSaved) {
            if (oneByOneLatch != null) {
                CastLog.w(TAG, "one by one latch count down in onDestroy");
                oneByOneLatch.countDown();
            }
            if (requestLatch != null) {
                requestLatch.countDown();
            }
            // Also releases the application-wide initLatch, so startup code waiting on permissions
            // can continue.
            if (MibeRaApplication.instance.initLatch != null) {
                CastLog.w(TAG, "request permission countDownLatch count down");
                MibeRaApplication.instance.initLatch.countDown();
            }
            if (callback != null) {
                callback = null;
            }
        }
        unregisterHomeKeyReceiver();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Never reset to false, so every later onDestroy of this instance skips the release.
        stateSaved = true;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming back means the key never closes this activity directly.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理权限申请弹窗的结果。
     *
     * @param requestCode
     *     权限请求编号
     * @param permissions
     *     请求的权限列表
     * @param grantResults
     *     每个权限对应的允许状态
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 3 is the runtime permission dialog. Empty permissions or results arrays count as a
        // failure with an empty denied list.
        if (requestCode == 3) {
            if (permissions != null && permissions.length != 0) {
                if (grantResults != null && grantResults.length != 0) {
                    List<String> deniedList = CastCommonUtils.getDeniedFromResults(grantResults, permissions);
                    if (deniedList != null) {
                        String[] denied = deniedList.toArray(new String[deniedList.size()]);
                        // When connectState is 1 and a rationale is shown, nothing is recorded and
                        // requestLatch is not released, so the waiter keeps blocking.
                        if (MibeRaObserver.connectState == 1
                                && CastCommonUtils.showRationaleIfNeeded(this, null, denied)) {
                            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                            return;
                        }
                        result.deniedPermissions = denied;
                    }
                    if (result.deniedPermissions.length != 0) {
                        result.isPermissionsAllGranted = false;
                    }
                } else {
                    CastLog.e(TAG, "onRequestPermissionsResult grantResults is null");
                    result.deniedPermissions = new String[0];
                    result.isPermissionsAllGranted = false;
                }
            } else {
                CastLog.e(TAG, "onRequestPermissionsResult permissions is null");
                result.deniedPermissions = new String[0];
                result.isPermissionsAllGranted = false;
            }
            if (requestLatch != null) {
                requestLatch.countDown();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Results of the chain's own requests: 1 write-settings, 0 runtime permissions, 2 location.
     * Other codes are ignored and release no latch.
     */
    @Override
    public final void onPermissionsResult(int requestCode, String[] permissions) {
        if (requestCode == 1) {
            result.isSystemSettingsOn = Settings.System.canWrite(this);
            if (!result.isSystemSettingsOn) {
                result.isPermissionsAllGranted = false;
            }
            if (systemSettingsLatch != null) {
                systemSettingsLatch.countDown();
            }
        } else if (requestCode == 0) {
            // Here permissions is the denied list. It is dereferenced, so it must not be null.
            result.deniedPermissions = permissions;
            if (result.deniedPermissions.length != 0) {
                result.isPermissionsAllGranted = false;
            }
            if (requestLatch != null) {
                requestLatch.countDown();
            }
        } else if (requestCode == 2) {
            result.isLocationServiceOpened = CastCommonUtils.isLocationEnabled(this);
            if (!result.isLocationServiceOpened) {
                result.isPermissionsAllGranted = false;
            }
            if (locationLatch != null) {
                locationLatch.countDown();
            }
        }
    }

    /**
     * 通过 IInputManager 注入一次返回键的按下与抬起事件。
     */
    public final void sendBackKey() {
        // Each event gets its own uptime stamp, and the down event is injected before the up
        // event, both with mode 0. The input manager is fetched once and then cached on
        // serviceHelper.
        long now1 = SystemClock.uptimeMillis();
        KeyEvent keyEvent = new KeyEvent(now1, now1, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, InputDevice.SOURCE_KEYBOARD);
        if (serviceHelper != null) {
            if (serviceHelper.inputManager == null) {
                serviceHelper.inputManager = new InputManagerWrapper(serviceHelper.getService("input", "android.hardware.input.IInputManager"));
            }
            serviceHelper.inputManager.injectInputEvent(keyEvent, 0);
        }
        long now2 = SystemClock.uptimeMillis();
        KeyEvent keyEvent2 = new KeyEvent(now2, now2, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, InputDevice.SOURCE_KEYBOARD);
        if (serviceHelper != null) {
            if (serviceHelper.inputManager == null) {
                serviceHelper.inputManager = new InputManagerWrapper(serviceHelper.getService("input", "android.hardware.input.IInputManager"));
            }
            serviceHelper.inputManager.injectInputEvent(keyEvent2, 0);
        }
    }

    private void registerHomeKeyReceiver() {
        homeReceiver = new HomeReceiver();
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeReceiver, homeFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    private void unregisterHomeKeyReceiver() {
        unregisterReceiver(homeReceiver);
    }

    /**
     * On a home press, injects back, then posts FinishActivityRunnable 500 ms later. That runnable
     * re-checks activityRef before finishing.
     */
    public class HomeReceiver extends BroadcastReceiver {
        final PermissionActivity activity = PermissionActivity.this;

        @Override
        public final void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            if (intent.getAction() == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
                if ("homekey".equals(reason)) {//表示按了home键,程序直接进入到后台
                    sendBackKey();
                    // Finish runs 500 ms after the injected back key, not at once.
                    MibeRaApplication.mainHandler.postDelayed(new FinishActivityRunnable(this), 500);
                }
            }
        }
    }

}
