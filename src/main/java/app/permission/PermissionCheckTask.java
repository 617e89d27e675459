/*
 * Checks a request described by a PermissionHolder on the task's background thread and either
 * reports it granted or starts a request flow. With checkOnly false, a PermissionFragment check
 * runs under a lock on PermissionFragment.class, and any shortfall first waits on
 * PermissionFragment.oneByOneLatch so only one fragment flow is added at a time. With checkOnly
 * true, write-settings, runtime permissions and location service are checked here in that order.
 * Any failure on that path hands a PermissionRunnable to a parallel executor that starts
 * PermissionActivity.
 */
package app.permission;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.compat.util.DeviceCompatUtils;
import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.cast.common.CastCommonUtils;
import com.vivo.renmevex.permission.Permission.PermissionResultCallback;
import com.vivo.renmevex.permission.PermissionActivity;
import com.vivo.renmevex.permission.PermissionFragment;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

/**
 * 权限任务，先检查权限，未全部授予时交由PermissionActivity或PermissionFragment申请
 */
public final class PermissionCheckTask extends AsyncTask {

    /**
     * Must be set before execute, since it is dereferenced without a null check; a collected
     * holder makes the task return null without doing anything.
     */
    public WeakReference holder;

    public boolean checkOnly;

    @Override
    public final Object doInBackground(Object[] params) {

        PermissionHolder permissionHolder = (PermissionHolder) holder.get();

        boolean checkOnly = this.checkOnly;

        if (permissionHolder == null) {
            return null;
        }

        if (!checkOnly) {
            FragmentActivity activity = permissionHolder.activity;
            if (activity != null) {
                final Bundle args = permissionHolder.args;
                PermissionResultCallback callback = permissionHolder.callback;
                // Class-wide lock: concurrent tasks check and add fragments one at a time, and the
                // wait on oneByOneLatch below happens while the lock is held.
                synchronized (PermissionFragment.class) {
                    PermissionResult result = PermissionFragment.checkPermissions(activity, args);
                    boolean isPermissionsAllGranted = result.isPermissionsAllGranted;
                    if (isPermissionsAllGranted) {
                        callback.onPermissionResultChecked(result);
                    } else {
                        try {
                            // A latch left by the previous request means its flow may still be
                            // running; this waits for it, then installs a new latch that this flow
                            // has to count down when it ends, or the next request waits forever.
                            if (PermissionFragment.oneByOneLatch != null) {
                                CastLog.w(
                                        "PermissionFragment", "wait for one by one latch");
                                /* 等待上一个申请流程结束 */
                                PermissionFragment.oneByOneLatch.await();
                                CastLog.w(
                                        "PermissionFragment", "one by one latch has been counted down");
                            }
                            PermissionFragment.oneByOneLatch = new CountDownLatch(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // A static field, so the next request's assignment replaces this callback;
                        // the latch above keeps requests from overlapping.
                        PermissionFragment.callback = callback;
                        final Fragment fragment = new PermissionFragment();
                        fragment.setArguments(args);
                        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                        transaction.add(fragment, "PermissionFragment");
                        // commitAllowingStateLoss lets the add proceed even after the activity has
                        // saved its state, where commit would throw.
                        transaction.commitAllowingStateLoss();
                    }
                }
            } else {
                CastLog.e("Permission", "mFragmentActivity is null!");
            }
        } else {
            // MibeRaObserver.startServiceSafely gives no activity: the application context checks.
            Context activity = permissionHolder.activity != null ? permissionHolder.activity : MibeRaApplication.instance;
            PermissionResultCallback callback = permissionHolder.callback;
            // A new result starts with isPermissionsAllGranted true, and each check below runs
            // only while it is still true, so the first failure skips the rest: if write-settings
            // is required and off, deniedPermissions stays empty and location is never checked.
            PermissionResult result = new PermissionResult();
            final Bundle args = permissionHolder.args;
            // A null bundle leaves permissions null and every flag false, so no check runs and the
            // result stays all granted.
            String[] permissions = args == null ? null : args.getStringArray("KEY_BUNDLE_PERMISSIONS");
            boolean checkSystemSettings = args != null
                    && args.getBoolean("KEY_BUNDLE_IS_CHECK_SYSTEM_SETTINGS_PERMISSION", false);
            boolean checkLocationService = args != null
                    && args.getBoolean("KEY_BUNDLE_IS_CHECK_LOCATION_SERVICE_OPENED", false);
            boolean requestFor = args != null && args.getBoolean("KEY_BUNDLE_REQUEST_FOR", false);
            if (result.isPermissionsAllGranted && checkSystemSettings
                    && !(result.isSystemSettingsOn = Settings.System.canWrite(activity))) {
                result.isPermissionsAllGranted = false;
            }
            if (result.isPermissionsAllGranted && permissions != null && permissions.length > 0
                    && (result.deniedPermissions = CastCommonUtils.getDeniedPermissions(activity, permissions)).length != 0) {
                result.isPermissionsAllGranted = false;
            }
            // Location is checked when either the location-service flag or the request-for flag is
            // set.
            if (result.isPermissionsAllGranted && (checkLocationService || requestFor)
                    && !(result.isLocationServiceOpened = CastCommonUtils.isLocationEnabled(activity))) {
                result.isPermissionsAllGranted = false;
            }
            boolean isPermissionsAllGranted = result.isPermissionsAllGranted;
            if (isPermissionsAllGranted) {
                callback.onPermissionResultChecked(result);
            } else {
                // The runnable gets the same callback, context and args, but not this partial
                // result.
                DeviceCompatUtils.submitParallelRunnable(new PermissionRunnable(callback, activity, args));
            }
        }
        return null;
    }
}
