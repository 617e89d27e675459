/*
 * Dialog button handler that opens the system location settings page with request code 18,
 * launched from the fragment when a fragment reference was supplied and from the activity
 * otherwise, and then dismisses the dialog.
 */
package app.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vivo.renmevex.permission.PermissionFragment;

import java.lang.ref.WeakReference;

public final class LocationSettingsClickListener implements DialogInterface.OnClickListener {

    /**
     * A null fragmentRef selects the activity path; the weak references only check that the target
     * still exists, while the strong fields make the call.
     */
    public final WeakReference fragmentRef;
    public final WeakReference activityRef;

    public final Fragment fragment;
    public final Activity activity;

    public LocationSettingsClickListener(WeakReference fragmentRef, PermissionFragment fragment, WeakReference activityRef, FragmentActivity activity) {
        this.fragmentRef = fragmentRef;
        this.fragment = fragment;
        this.activityRef = activityRef;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        // 跳转到定位设置
        Intent intent;
        final WeakReference ref = fragmentRef;
        if (ref == null) {
            // activityRef must be non-null here, as it is dereferenced without a check.
            Activity activity = (Activity) activityRef.get();
            if (activity != null) {
                intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                this.activity.startActivityForResult(intent, 18);
            }
        } else {
            Fragment fragment = (Fragment) ref.get();
            if (fragment != null && fragment.isAdded()) {
                intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                this.fragment.startActivityForResult(intent, 18);
            }
        }

        // Runs on both paths, so the dialog closes even when no page was opened.
        dialog.dismiss();
    }
}
