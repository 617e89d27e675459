/*
 * Requests permissions for a PermissionActivity (modes 0 and 1) or a PermissionFragment (any other
 * mode), then blocks on a one-count latch stored on the target until something else counts it
 * down. Mode 0 handles all-files access: if MANAGE_EXTERNAL_STORAGE is requested and not yet held,
 * and no runtime permission was denied, it opens the system all-files screen with request code 20
 * and waits. Mode 1 and the fragment mode ask w_2.N for the denied subset, request those
 * permissions with code 3, and wait unless there is nothing to wait for.
 */
package permission;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.permission.PermissionActivity;
import com.vivo.renmevex.permission.PermissionFragment;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

import kotlin.reflect.w_2;
import com.vivo.sdk.vivocastsdk.utils.CastLog;

public final class PermissionRequestRunnable implements Runnable {
    /**
     * Only 0 and 1 are handled specially; every other value runs the fragment branch.
     */
    public final int mode;
    /**
     * The caller sets mRef and mPermissions after construction. If either is null, or the
     * reference has been cleared, run returns without waiting.
     */
    public WeakReference mRef;
    public String[] mPermissions;

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                WeakReference ref = mRef;
                if (ref != null) {
                    PermissionActivity activity = (PermissionActivity) ref.get();
                    if (activity == null) {
                        return;
                    }
                    String[] permissions = this.mPermissions;
                    if (permissions == null) {
                        return;
                    }
                    CountDownLatch latch = new CountDownLatch(1);
                    String path = null;
                    // path holds the permission string only when MANAGE_EXTERNAL_STORAGE is in the
                    // list and is not yet granted; a duplicate entry just sets it again.
                    for (String perm : permissions) {
                        if (perm.equals("android.permission.MANAGE_EXTERNAL_STORAGE") && !Environment.isExternalStorageManager()) {
                            path = perm;
                        }
                    }
                    // The latch is stored even in the case where it is released at once below.
                    activity.manageStorageLatch = latch;

                    // Reads the activity's permissionResult, so that result must already be filled
                    // in; the settings screen opens only when no other permission was denied.
                    if (!TextUtils.isEmpty(path) && activity.permissionResult.deniedPermissions.length == 0) {
                        Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                        // The package URI points the settings screen at this app's own entry.
                        intent.setData(Uri.parse("package:" + ((PermissionActivity) ref.get()).getPackageName()));
                        ((PermissionActivity) ref.get()).startActivityForResult(intent, 20);
                        try {
                            CastLog.d("mibera_PermissionActivity", "wait for request permission latch");
                            latch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        latch.countDown();
                    }
                }
                break;
            }
            case 1: {
                WeakReference ref = mRef;
                if (ref != null) {
                    PermissionActivity activity = (PermissionActivity) ref.get();
                    if (activity == null || this.mPermissions == null) {
                        return;
                    }
                    CountDownLatch latch = new CountDownLatch(1);
                    // The same latch object goes to the application's initLatch and to the
                    // activity's requestPermissionLatch, so a countdown through either one
                    // releases the wait below.
                    MibeRaApplication.instance.initLatch = latch;
                    String[] permissions = this.mPermissions;
                    activity.requestPermissionLatch = latch;
                    String[] deniedPermissions = w_2.N(activity, permissions);
                    if (deniedPermissions.length > 0) {
                        ActivityCompat.requestPermissions(activity, deniedPermissions, 3);
                    }
                    // No wait happens when nothing is denied, or when the only denied entry is
                    // MANAGE_EXTERNAL_STORAGE, which mode 0 handles through the settings screen.
                    // With two denied entries, say CAMERA and MANAGE_EXTERNAL_STORAGE, the thread
                    // waits.
                    if (deniedPermissions.length == 1 && deniedPermissions[0].equals("android.permission.MANAGE_EXTERNAL_STORAGE") || deniedPermissions.length == 0) {
                        latch.countDown();
                    } else {
                        try {
                            CastLog.d("mibera_PermissionActivity", "wait for request permission latch");
                            latch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }
            default: {
                WeakReference ref = mRef;
                if (ref != null) {
                    PermissionFragment fragment = (PermissionFragment) ref.get();
                    if (fragment == null) {
                        return;
                    }
                    String[] permissions = this.mPermissions;
                    if (permissions == null) {
                        return;
                    }
                    CountDownLatch latch = new CountDownLatch(1);
                    fragment.requestPermissionLatch = latch;
                    String[] deniedPermissions = w_2.N(fragment.getActivity(), permissions);
                    if (deniedPermissions.length > 0) {
                        // The fragment requests through its own requestPermissions, so the result
                        // is delivered to the fragment with code 3.
                        fragment.requestPermissions(deniedPermissions, 3);
                    }
                    // Here any denied entry, MANAGE_EXTERNAL_STORAGE included, leads to a wait.
                    if (deniedPermissions.length == 0) {
                        latch.countDown();
                    } else {
                        try {
                            CastLog.d("PermissionFragment", "wait for request permission latch");
                            latch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Sets only the mode; mRef and mPermissions are left for the caller to fill.
     */
    public PermissionRequestRunnable(int i) {
        this.mode = i;
    }
}
