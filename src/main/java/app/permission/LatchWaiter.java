/*
 * Runs one blocking environment check on whatever thread executes it: the location service or the
 * write-settings permission, against either a PermissionActivity or a PermissionFragment. Each
 * case creates a one-count latch, stores it in a field of the target, and runs the CastCommonUtils
 * check. It then counts the latch down at once when the check passes, or waits until the latch is
 * counted down through that field or the thread is interrupted. Only type is fixed by the
 * constructor, so ref and shouldWait have to be assigned before run.
 */
package app.permission;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import android.app.Activity;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.fragment.app.Fragment;

import android.text.TextUtils;
import com.torviria.core.utils.ViewAnimUtils;
import com.vivo.renmevex.cast.common.CastCommonUtils;
import com.vivo.renmevex.permission.PermissionActivity;
import com.vivo.renmevex.permission.PermissionFragment;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

/**
 * The job is chosen by type. Types 0 and 1 check the location service and write-settings for a
 * PermissionActivity, and types 2 and 3 do the same for a PermissionFragment (the toolbar's
 * accessibility hover, merged in here by the shrinker, stands in EditLayoutHoverRunnable). For
 * types 0–3, ref must be a WeakReference to the matching class and shouldWait must be true, or
 * nothing happens.
 */
public final class LatchWaiter implements Runnable {

    /**
     * Selects the case in run; a value outside 0 to 3 matches no case, so run returns without
     * doing anything.
     */
    public final int type;
    /**
     * Declared as Object and cast to WeakReference in run, so an object of any other class fails
     * there with a ClassCastException; holding the target weakly lets it be collected while this
     * waits to run.
     */
    public Object ref;
    /**
     * False after construction, so it must be set to true before run or every case skips its
     * check.
     */
    public boolean shouldWait;

    public LatchWaiter(int type) {
        this.type = type;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                final WeakReference ref = (WeakReference) this.ref;
                if (ref == null) {
                    break;
                }
                PermissionActivity activity = (PermissionActivity) ref.get();
                if (activity != null && shouldWait) {
                    // A new latch is made on every run and assigned before the check, so the field
                    // already refers to it while the check runs, and it replaces any latch a
                    // previous run left there.
                    CountDownLatch locationLatch = new CountDownLatch(1);
                    activity.locationLatch = locationLatch;
                    PermissionActivity activity1 = activity;
                    // 检查定位服务，未满足可弹窗提示
                    final boolean isLocationOn =
                            CastCommonUtils.checkLocationEnabled(activity1, null);
                    if (isLocationOn) {
                        // Counting down here leaves the stored latch at zero, so any later await
                        // on activity.locationLatch returns at once.
                        locationLatch.countDown();
                    } else {
                        try {
                            CastLog.w(
                                    "mibera_PermissionActivity",
                                    "wait for check location service permission latch");
                            // No timeout: nothing on this path in this class counts the latch
                            // down, so the thread stays blocked until a countDown reaches it
                            // through activity.locationLatch or the thread is interrupted.
                            locationLatch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            // await clears the interrupt flag when it throws; setting the flag
                            // again lets code that runs after this on the same thread still see
                            // the interruption.
                            Thread.currentThread().interrupt();
                        }
                    }
                }
                break;
            }
            case 1: {
                final WeakReference ref = (WeakReference) this.ref;
                if (ref == null) {
                    break;
                }
                PermissionActivity activity = (PermissionActivity) ref.get();
                if (activity != null && shouldWait) {
                    CountDownLatch systemSettingsLatch = new CountDownLatch(1);
                    // Kept in systemSettingsLatch, separate from locationLatch, so the two waits
                    // are released independently.
                    activity.systemSettingsLatch = systemSettingsLatch;
                    PermissionActivity activity1 = activity;
                    // 检查修改系统设置权限，未满足可弹窗提示
                    final boolean isSystemSettingsOn = CastCommonUtils.checkWriteSettings(activity1, null);
                    if (isSystemSettingsOn) {
                        systemSettingsLatch.countDown();
                    } else {
                        try {
                            CastLog.w(
                                    "mibera_PermissionActivity",
                                    "wait for check system settings permission latch");
                            systemSettingsLatch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            Thread.currentThread().interrupt();
                        }
                    }
                }
                break;
            }
            case 2: {
                final WeakReference ref = (WeakReference) this.ref;
                if (ref == null) {
                    break;
                }
                PermissionFragment fragment = (PermissionFragment) ref.get();

                // Also requires the fragment to be attached, since its host activity from
                // getActivity() is passed to the check together with the fragment.
                if (null != fragment && fragment.isAdded() && shouldWait) {
                    CountDownLatch locationLatch = new CountDownLatch(1);
                    fragment.locationLatch = locationLatch;
                    PermissionFragment fragment1 = fragment;
                    // 检查定位服务，未满足可弹窗提示
                    final boolean isLocationOn =
                            CastCommonUtils.checkLocationEnabled(fragment1.getActivity(), fragment1);
                    if (isLocationOn) {
                        locationLatch.countDown();
                    } else {
                        try {
                            CastLog.w(
                                    "PermissionFragment",
                                    "wait for check location service permission latch");
                            // Blocks until fragment.locationLatch is counted down or the thread is
                            // interrupted.
                            locationLatch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            Thread.currentThread().interrupt();
                        }
                    }
                }
                break;
            }
            case 3: {
                final WeakReference ref = (WeakReference) this.ref;
                if (ref == null) {
                    break;
                }
                PermissionFragment fragment = (PermissionFragment) ref.get();
                if (null != fragment && shouldWait) {
                    CountDownLatch systemSettingsLatch = new CountDownLatch(1);
                    fragment.systemSettingsLatch = systemSettingsLatch;
                    PermissionFragment fragment1 = fragment;
                    // 检查修改系统设置权限，未满足可弹窗提示
                    final boolean isSystemSettingsOn = CastCommonUtils.checkWriteSettings(fragment1.getActivity(), fragment1);
                    if (isSystemSettingsOn) {
                        systemSettingsLatch.countDown();
                    } else {
                        try {
                            CastLog.w(
                                    "PermissionFragment",
                                    "wait for check system settings permission latch");
                            // Reached only when write-settings access is off; the wait ends
                            // through fragment.systemSettingsLatch or an interrupt.
                            systemSettingsLatch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            Thread.currentThread().interrupt();
                        }
                    }
                }
                break;
            }
        }
    }
}
