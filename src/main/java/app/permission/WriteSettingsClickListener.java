/*
 * Handles a button of the write-settings dialog, acting on a fragment when one was given and on
 * the activity otherwise. Each case first checks that the target still exists, and for a fragment
 * that it is still attached, before calling back or opening the settings page. Every case then
 * dismisses the dialog whether or not it acted.
 */
package app.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * Type 0 reports 2 and any type other than 0 or 1 reports 1 to a PermissionResultCallback. Type 1
 * opens the write-settings page. When fragmentRef is null the activity is the target, and
 * activityRef must then be non-null.
 */
public final class WriteSettingsClickListener implements DialogInterface.OnClickListener {

    /**
     * Values other than 0 and 1 fall to default in onClick.
     */
    public final int type;
    /**
     * The constructor's first argument lands here and the second in activityRef; a null value here
     * sends every case to activityRef.
     */
    public final WeakReference fragmentRef;
    public final WeakReference activityRef;

    public WriteSettingsClickListener(WeakReference ref, WeakReference ref1, int i) {
        type = i;
        fragmentRef = ref;
        activityRef = ref1;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        switch (type) {
            case 0: {
                final WeakReference ref = fragmentRef;
                if (ref == null) {
                    Activity activity = (Activity) activityRef.get();
                    // A target that does not implement PermissionResultCallback gets nothing, but
                    // the dialog still closes.
                    if (activity != null && activity instanceof PermissionResultCallback) {
                        ((PermissionResultCallback) activity).onPermissionsResult(2, null);
                    }
                } else {
                    Fragment fragment = (Fragment) ref.get();
                    // isAdded keeps the callback from reaching a fragment that is detached from
                    // its activity.
                    if (fragment != null && fragment.isAdded() && fragment instanceof PermissionResultCallback) {
                        ((PermissionResultCallback) fragment).onPermissionsResult(2, null);
                    }
                }
                dialog.dismiss();
                break;
            }
            case 1: {
                final WeakReference ref = fragmentRef;
                if (ref == null) {
                    Activity activity = (Activity) activityRef.get();
                    if (activity != null) {
                        Uri uri;
                        final Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        // Uri.fromParts builds a package: URI for this app, so the settings page
                        // opens on this app's entry.
                        uri = Uri.fromParts("package", activity.getPackageName(), null);
                        intent.setData(uri);
                        // Request code 16 lets onActivityResult tell this return apart from
                        // others.
                        activity.startActivityForResult(intent, 16);
                    }
                } else {
                    Fragment fragment = (Fragment) ref.get();
                    if (fragment != null && fragment.isAdded()) {
                        final Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        // The package name comes from the host activity, which the isAdded check
                        // above ensures is present.
                        Uri uri = Uri.fromParts("package", fragment.getActivity().getPackageName(), null);
                        intent.setData(uri);
                        fragment.startActivityForResult(intent, 16);
                    }
                }
                dialog.dismiss();
                break;
            }
            default: {
                final WeakReference ref = fragmentRef;
                if (ref == null) {
                    Activity activity = (Activity) activityRef.get();
                    if (activity != null && activity instanceof PermissionResultCallback) {
                        ((PermissionResultCallback) activity).onPermissionsResult(1, null);
                    }
                } else {
                    Fragment fragment = (Fragment) ref.get();
                    if (fragment != null && fragment.isAdded() && fragment instanceof PermissionResultCallback) {
                        ((PermissionResultCallback) fragment).onPermissionsResult(1, null);
                    }
                }
                // Also runs when the callback was skipped, so the dialog closes either way.
                dialog.dismiss();
            }
        }
    }
}
