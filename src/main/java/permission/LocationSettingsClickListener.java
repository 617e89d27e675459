/*
 * Handles a dialog button by opening the system location source settings screen with request code
 * 18, then dismisses the dialog. The screen is started from the fragment when a fragment reference
 * was given, and from the activity otherwise.
 */
package permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vivo.renmevex.permission.PermissionFragment;

import java.lang.ref.WeakReference;

/**
 * Listener for opening location settings from dialog
 */
public final class LocationSettingsClickListener implements DialogInterface.OnClickListener {
    /**
     * The weak references decide whether to launch; the strong fragment and activity fields are
     * what actually start the screen.
     */
    public final WeakReference fragmentRef;
    public final Fragment fragment;
    public final WeakReference activityRef;
    public final Activity activity;

    public LocationSettingsClickListener(WeakReference fragmentRef, PermissionFragment fragment, 
                                        WeakReference activityRef, FragmentActivity activity) {
        this.fragmentRef = fragmentRef;
        this.fragment = fragment;
        this.activityRef = activityRef;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A non-null fragmentRef selects the fragment path even when activityRef is also set, and
        // the fragment must still be attached.
        if (fragmentRef != null) {
            Fragment f = (Fragment) fragmentRef.get();
            if (f != null && f.isAdded()) {
                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                // The result comes back with request code 18, which the receiving onActivityResult
                // has to match.
                fragment.startActivityForResult(intent, 18);
            }
        } else {
            // activityRef is dereferenced here without a null check, so at least one of the two
            // references must be non-null.
            Activity a = (Activity) activityRef.get();
            if (a != null) {
                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                activity.startActivityForResult(intent, 18);
            }
        }
        // Runs whether or not a settings screen was started.
        dialog.dismiss();
    }
}
