/*
 * Checks a permission request held in a PermissionRequestHolder reached through a WeakReference,
 * then either reports success to the callback directly or starts the request UI. With checkOnly
 * set, it checks write-settings, runtime permissions and location service in turn, skipping each
 * later check after the first failure. On failure it posts a PermissionActionRunnable that
 * launches PermissionActivity. Otherwise it calls PermissionFragment.checkPermissions under a lock
 * on PermissionFragment.class; on failure it waits for the fragment's one-by-one latch and adds a
 * headless PermissionFragment to the activity.
 */
package permission;

import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vivo.renmevex.permission.Permission;
import com.vivo.renmevex.permission.PermissionActivity;
import com.vivo.renmevex.permission.PermissionFragment;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

import kotlin.reflect.w_2;
import logging.Logger;
import com.vivo.sdk.vivocastsdk.utils.CastLog;

public final class PermissionCheckTask extends AsyncTask {
    /**
     * Because the reference is weak, the task does not keep the holder alive; once it is cleared,
     * the task returns null.
     */
    public WeakReference taskRef;
    /**
     * Chooses between the activity-based check and the fragment-based path.
     */
    public boolean checkOnly;

    @Override
    public final Object doInBackground(Object[] params) {
        PermissionRequestHolder holder = (PermissionRequestHolder) taskRef.get();
        boolean isCheck = checkOnly;
        if (holder == null) {
            return null;
        }
        if (isCheck) {
            FragmentActivity activity = holder.activity != null ? holder.activity : null;
            Permission.PermissionResultCallback callback = holder.callback;
            Permission.PermissionResultCallback currentCallback = PermissionActivity.resultCallback;
            // The result starts with isPermissionsAllGranted true, and each check below runs only
            // while it is still true. For example, if write-settings is refused, deniedPermissions
            // stays empty and isLocationServiceOpened stays false even when location is on.
            PermissionResult result = new PermissionResult();
            Bundle args = holder.args;
            String[] permissions;
            // A null args bundle turns every check off, so the result stays all granted and the
            // callback is called.
            if (args == null) {
                permissions = null;
            } else {
                permissions = args.getStringArray("KEY_BUNDLE_PERMISSIONS");
            }
            boolean checkSystemSettings = args != null
                    && args.getBoolean("KEY_BUNDLE_IS_CHECK_SYSTEM_SETTINGS_PERMISSION", false);
            boolean checkLocationService = args != null
                    && args.getBoolean("KEY_BUNDLE_IS_CHECK_LOCATION_SERVICE_OPENED", false);
            boolean requestFor = args != null && args.getBoolean("KEY_BUNDLE_REQUEST_FOR", false);
            // isSystemSettingsOn is assigned inside the condition, so it is set only when this
            // check is enabled.
            if (result.isPermissionsAllGranted && checkSystemSettings
                    && !(result.isSystemSettingsOn = Settings.System.canWrite(activity))) {
                result.isPermissionsAllGranted = false;
            }
            // deniedPermissions is replaced by w_2.N's result; an empty array counts as granted.
            if (result.isPermissionsAllGranted && permissions != null && permissions.length > 0
                    && (result.deniedPermissions = w_2.N(activity, permissions)).length != 0) {
                result.isPermissionsAllGranted = false;
            }
            // KEY_BUNDLE_REQUEST_FOR also turns on the location service check.
            if (result.isPermissionsAllGranted && (checkLocationService || requestFor)
                    && !(result.isLocationServiceOpened = w_2.d0(activity))) {
                result.isPermissionsAllGranted = false;
            }
            if (result.isPermissionsAllGranted) {
                // The callback runs on this background thread.
                callback.onPermissionResultChecked(result);
            } else {
                // On failure, the callback and the original args go to the action-0 runnable
                // through Logger.post.
                Logger.post(new PermissionActionRunnable(callback, activity, args));
            }
        } else {
            FragmentActivity activity = holder.activity;
            // Unlike the check-only path, this path requires a non-null activity and logs when it
            // is missing.
            if (activity == null) {
                CastLog.e("Permission", "mFragmentActivity is null!");
                return null;
            }
            Bundle args = holder.args;
            Permission.PermissionResultCallback callback = holder.callback;
            // The lock keeps one task's check, latch wait and fragment add together; other tasks
            // wait on the lock meanwhile.
            synchronized (PermissionFragment.class) {
                PermissionResult result = PermissionFragment.checkPermissions(activity, args);
                if (result.isPermissionsAllGranted) {
                    callback.onPermissionResultChecked(result);
                } else {
                    try {
                        // The wait on the previous fragment's latch happens while the lock is
                        // held, so every other task stays blocked until that latch is counted
                        // down.
                        if (PermissionFragment.oneByOneLatch != null) {
                            CastLog.d("PermissionFragment", "wait for one by one latch");
                            PermissionFragment.oneByOneLatch.await();
                            CastLog.d("PermissionFragment", "one by one latch has been counted down");
                        }
                        PermissionFragment.oneByOneLatch = new CountDownLatch(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The callback is stored statically before the fragment is added, so the new
                    // fragment can reach it.
                    PermissionFragment.resultCallback = callback;
                    PermissionFragment fragment = new PermissionFragment();
                    fragment.setArguments(args);
                    FragmentManager fm = activity.getSupportFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.add(fragment, "PermissionFragment");
                    // commitAllowingStateLoss lets the add go through even after the activity has
                    // saved its state; in that case the add may be lost if the state is restored.
                    transaction.commitAllowingStateLoss();
                }
            }
        }
        return null;
    }
}
