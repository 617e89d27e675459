/*
 * Requests missing permissions through a PermissionActivity or PermissionFragment and blocks the
 * running thread until the request round ends. Type 0 opens the all-files-access settings page
 * when MANAGE_EXTERNAL_STORAGE is asked for, not yet granted, and no runtime permission is left
 * denied. Type 1 asks the activity for its denied runtime permissions, and any other type does the
 * same through the fragment. Each case stores a one-count latch on its target, counts it down at
 * once when there is nothing to wait for, and otherwise waits until it is counted down through
 * that field. permissions and activityRef are assigned after construction and before run.
 */
package app.permission;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.cast.common.CastCommonUtils;
import com.vivo.renmevex.permission.PermissionActivity;
import com.vivo.renmevex.permission.PermissionFragment;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

public final class PermissionRequester implements Runnable {

    /**
     * 0 and 1 expect activityRef to hold a PermissionActivity, and any other value a
     * PermissionFragment, despite the field's name.
     */
    public final int type;
    public String[] permissions;
    public WeakReference activityRef;

    public PermissionRequester(int type) {
        this.type = type;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                /*
                 * MANAGE_EXTERNAL_STORAGE(存储空间管理权限)需跳转系统页面申请
                 */

                final WeakReference ref = activityRef;
                if (ref == null) {
                    break;
                }
                PermissionActivity permissionActivity = (PermissionActivity) ref.get();
                if (permissionActivity != null) {
                    final String[] permissions = this.permissions;
                    if (permissions != null) {
                        CountDownLatch manageStorageLatch = new CountDownLatch(1);

                        String permission = null;
                        // Every entry is scanned, so permission ends as a MANAGE_EXTERNAL_STORAGE
                        // entry only when that access is not yet granted, and stays null
                        // otherwise.
                        for (int i1 = 0, permissionsLength = permissions.length; i1 < permissionsLength; ++i1) {
                            String permissionItem = permissions[i1];
                            if (permissionItem.equals(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                                if (!Environment.isExternalStorageManager()) {
                                    permission = permissionItem;
                                }
                            }
                        }
                        // Stored before the page opens, so the latch is reachable through the
                        // activity while this thread waits.
                        permissionActivity.manageStorageLatch = manageStorageLatch;
                        // MANAGE_EXTERNAL_STORAGE申请需要到另一个系统activity页面，特殊处理
                        if (!TextUtils.isEmpty(permission)
                                && permissionActivity.result.deniedPermissions.length == 0) {
                            // Reached only when storage access is still missing and the activity's
                            // result lists no denied runtime permission; request code 20 marks
                            // this launch when its result comes back.
                            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                            intent.setData(Uri.parse("package:" + ((PermissionActivity) ref.get()).getPackageName()));
                            ((PermissionActivity) ref.get()).startActivityForResult(intent, 20);
                            try {
                                CastCommonUtils
                                        .logWarn("mibera_PermissionActivity", "wait for request permission latch");
                                // Blocks until manageStorageLatch is counted down; an interrupt is
                                // printed and run simply returns.
                                manageStorageLatch.await();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            manageStorageLatch.countDown();
                        }
                    }
                }
                break;
            }
            case 1: {
                final WeakReference ref = activityRef;
                if (ref == null) {
                    break;
                }
                PermissionActivity permissionActivity = (PermissionActivity) ref.get();
                if (permissionActivity != null && permissions != null) {
                    CountDownLatch initLatch = new CountDownLatch(1);
                    // One latch goes to both the application's initLatch and the activity's
                    // requestLatch, so a single countDown releases waiters on either field.
                    MibeRaApplication.instance.initLatch = initLatch;

                    final String[] permissions = this.permissions;

                    permissionActivity.requestLatch = initLatch;
                    final String[] missingPermissions =
                            CastCommonUtils.getDeniedPermissions(permissionActivity, permissions);
                    if (missingPermissions.length > 0) {
                        // Only the denied subset is requested, under request code 3, so a fully
                        // granted list shows no system dialog.
                        ActivityCompat.requestPermissions(permissionActivity, missingPermissions, 3);
                    }
                    // 仅剩存储空间管理权限时单独处理，须跳转至系统应用页
                    if ((missingPermissions.length == 1
                            && missingPermissions[0].equals(Manifest.permission.MANAGE_EXTERNAL_STORAGE))
                            || missingPermissions.length == 0) {
                        // No wait when nothing is denied, or when MANAGE_EXTERNAL_STORAGE is the
                        // only denied entry, which type 0 handles through the settings page:
                        // denied [MANAGE_EXTERNAL_STORAGE] releases at once, while [CAMERA,
                        // MANAGE_EXTERNAL_STORAGE] waits.
                        initLatch.countDown();
                    } else {
                        try {
                            CastCommonUtils
                                    .logWarn("mibera_PermissionActivity", "wait for request permission latch");
                            initLatch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }
            default: {
                final WeakReference ref = activityRef;
                if (ref == null) {
                    break;
                }
                PermissionFragment fragment = (PermissionFragment) ref.get();
                if (null != fragment) {
                    final String[] permissions = this.permissions;
                    if (permissions != null) {
                        CountDownLatch requestLatch = new CountDownLatch(1);
                        // Unlike type 1, this path waits whenever anything is denied,
                        // MANAGE_EXTERNAL_STORAGE alone included.
                        fragment.requestLatch = requestLatch;
                        final String[] missingPermissions =
                                CastCommonUtils.getDeniedPermissions(fragment.getActivity(), permissions);
                        if (missingPermissions.length > 0) {
                            // Fragment.requestPermissions routes the result to the fragment rather
                            // than to its activity.
                            fragment.requestPermissions(missingPermissions, 3);
                        }
                        if (missingPermissions.length == 0) {
                            requestLatch.countDown();
                        } else {
                            try {
                                CastCommonUtils
                                        .logWarn("PermissionFragment", "wait for request permission latch");
                                requestLatch.await();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }
}
