package com.vivo.renmevex.permission;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vivo.renmevex.cast.common.CastCommonUtils;

import app.permission.LatchWaiter;
import app.permission.PermissionRequester;
import app.permission.PermissionResult;
import app.permission.PermissionResultCallback;
import app.mibera.support.DelayedTask;
import task.TaskBuilder;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Fragment form of the PermissionActivity flow, with the same result, latch and request-code
 * handling. With no activity, a check counts as not granted.
 */
public final class PermissionFragment extends Fragment implements PermissionResultCallback {
    private static final String TAG = "PermissionFragment";

    public PermissionResult result;
    public CountDownLatch requestLatch;
    /**
     * 检查系统设置等待。方便返回结果。
     */
    public CountDownLatch systemSettingsLatch;

    /**
     * 检查定位服务等待。方便返回结果。
     */
    public CountDownLatch locationLatch;

    public boolean stateSaved = false;

    /**
     * Synchronous check with no UI, in order: write-settings, runtime permissions, location. Each
     * step runs only while everything before it passed. Example: if canWrite is false,
     * deniedPermissions is never computed and keeps its default.
     */
    public static PermissionResult checkPermissions(FragmentActivity activity, Bundle inputBundle) {
        PermissionResult result = new PermissionResult();
        String[] permissions = inputBundle == null ? null : inputBundle.getStringArray("KEY_BUNDLE_PERMISSIONS");
        boolean isCheckSystemSettings = inputBundle != null && inputBundle.getBoolean("KEY_BUNDLE_IS_CHECK_SYSTEM_SETTINGS_PERMISSION", false);
        boolean isCheckLocationServiceOpened = inputBundle != null && inputBundle.getBoolean("KEY_BUNDLE_IS_CHECK_LOCATION_SERVICE_OPENED", false);
        boolean isRequestFor = inputBundle != null && inputBundle.getBoolean("KEY_BUNDLE_REQUEST_FOR", false);

        if (result.isPermissionsAllGranted && isCheckSystemSettings) {
            result.isSystemSettingsOn = Settings.System.canWrite(activity);
            if (!result.isSystemSettingsOn) {
                result.isPermissionsAllGranted = false;
            }
        }
        if (result.isPermissionsAllGranted && permissions != null && permissions.length > 0) {
            result.deniedPermissions = CastCommonUtils.getDeniedPermissions(activity, permissions);
            if (result.deniedPermissions.length != 0) {
                result.isPermissionsAllGranted = false;
            }
        }
        // Location is checked when either flag is set. onCreate passes only the location flag to
        // its waiter.
        if (result.isPermissionsAllGranted && (isCheckLocationServiceOpened || isRequestFor)) {
            result.isLocationServiceOpened = CastCommonUtils.isLocationEnabled(activity);
            if (!result.isLocationServiceOpened) {
                result.isPermissionsAllGranted = false;
            }
        }
        return result;
    }

    @Override
    public final void onPermissionsResult(int requestCode, String[] permissions) {
        // getActivity() is null once detached, so every use of activity below is guarded.
        FragmentActivity activity = getActivity();
        if (requestCode == 1) {
            result.isSystemSettingsOn = activity != null && Settings.System.canWrite(activity);
            if (!result.isSystemSettingsOn) {
                result.isPermissionsAllGranted = false;
            }
            if (systemSettingsLatch != null) {
                systemSettingsLatch.countDown();
            }
        } else if (requestCode == 0) {
            result.deniedPermissions = permissions;
            if (result.deniedPermissions.length != 0) {
                result.isPermissionsAllGranted = false;
            }
            if (requestLatch != null) {
                requestLatch.countDown();
            }
        } else if (requestCode == 2) {
            result.isLocationServiceOpened = activity != null && CastCommonUtils.isLocationEnabled(activity);
            if (!result.isLocationServiceOpened) {
                result.isPermissionsAllGranted = false;
            }
            if (locationLatch != null) {
                locationLatch.countDown();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        FragmentActivity activity = getActivity();
        if (requestCode == 16) {
            result.isSystemSettingsOn = activity != null && Settings.System.canWrite(activity);
            if (!result.isSystemSettingsOn) {
                result.isPermissionsAllGranted = false;
            }
            if (systemSettingsLatch != null) {
                systemSettingsLatch.countDown();
            }
        } else if (requestCode == 17) {
            // With no activity, the denied list is empty, and isPermissionsAllGranted is set to
            // false.
            result.deniedPermissions = activity == null ? new String[0] : CastCommonUtils.getDeniedPermissions(activity, permissions);
            if (activity == null || result.deniedPermissions.length != 0) {
                result.isPermissionsAllGranted = false;
            }
            if (requestLatch != null) {
                requestLatch.countDown();
            }
        } else if (requestCode == 18) {
            result.isLocationServiceOpened = activity != null && CastCommonUtils.isLocationEnabled(activity);
            if (!result.isLocationServiceOpened) {
                result.isPermissionsAllGranted = false;
            }
            if (locationLatch != null) {
                locationLatch.countDown();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 状态未保存时，在 onDestroy 中释放逐个请求的锁。
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (!stateSaved) {
            // This is the fragment's own static latch, separate from
            // PermissionActivity.oneByOneLatch. Unlike the activity, requestLatch and callback are
            // not released here.
            if (oneByOneLatch != null) {
                CastLog.w(TAG, "one by one latch count down in onDestroy");
                oneByOneLatch.countDown();
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 3) {
            if (permissions != null && permissions.length != 0) {
                if (grantResults != null && grantResults.length != 0) {
                    List<String> deniedList = CastCommonUtils.getDeniedFromResults(grantResults, permissions);
                    // If the fragment is not added, nothing is recorded, but requestLatch is still
                    // released below.
                    if (deniedList != null && isAdded()) {
                        String[] denied = deniedList.toArray(new String[deniedList.size()]);
                        // Unlike the activity, this has no connectState condition. A shown
                        // rationale returns without releasing requestLatch.
                        if (CastCommonUtils.showRationaleIfNeeded(getActivity(), this, denied)) {
                            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                            return;
                        }
                        result.deniedPermissions = denied;
                        if (denied.length != 0) {
                            result.isPermissionsAllGranted = false;
                        }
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

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reset to false in onStart, so onDestroy skips releasing the latch only while saved.
        stateSaved = true;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }
    @Override
    public final void onStart() {
        super.onStart();
        stateSaved = false;
    }
    /**
     * Static, so it is shared by every fragment instance.
     */
    public static CountDownLatch oneByOneLatch;
    public static Permission.PermissionResultCallback callback;
    public String[] permissions;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        result = new PermissionResult();
        Bundle inputBundle = getArguments();
        // Missing arguments give an empty array. A bundle without the key still gives null,
        // because getStringArray returns null for an absent key.
        permissions = inputBundle == null ? new String[0] : inputBundle.getStringArray("KEY_BUNDLE_PERMISSIONS");
        boolean isCheckSystemSettings = inputBundle != null && inputBundle.getBoolean("KEY_BUNDLE_IS_CHECK_SYSTEM_SETTINGS_PERMISSION", false);
        boolean isCheckLocationServiceOpened = inputBundle != null && inputBundle.getBoolean("KEY_BUNDLE_IS_CHECK_LOCATION_SERVICE_OPENED", false);
        boolean isRequestFor = inputBundle != null && inputBundle.getBoolean("KEY_BUNDLE_REQUEST_FOR", false);

        // Same chain as the activity, but without the 200 ms delayed requester.
        TaskBuilder builder = TaskBuilder.create(2);
        PermissionRequester requester = new PermissionRequester(2);
        requester.activityRef = new WeakReference<>(this);
        requester.permissions = permissions;
        builder.add(requester);
        LatchWaiter settingsWaiter = new LatchWaiter(3);
        settingsWaiter.ref = new WeakReference<>(this);
        settingsWaiter.shouldWait = isCheckSystemSettings;
        builder.add(settingsWaiter);
        LatchWaiter locationWaiter = new LatchWaiter(2);
        locationWaiter.ref = new WeakReference<>(this);
        locationWaiter.shouldWait = isCheckLocationServiceOpened;
        builder.add(locationWaiter);
        DelayedTask firstDelayedTask = new DelayedTask(4);
        firstDelayedTask.target = new WeakReference<>(this);
        builder.add(firstDelayedTask);
        DelayedTask secondDelayedTask = new DelayedTask(5);
        secondDelayedTask.target = new WeakReference<>(this);
        builder.add(secondDelayedTask);
        //添加异步任务执行
        builder.start();
    }
}
