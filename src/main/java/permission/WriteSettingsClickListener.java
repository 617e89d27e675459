/*
 * Handles a dialog button with one of three responses chosen by action, and always dismisses the
 * dialog. Action 1 opens this app's write-settings screen with request code 16. Action 0 reports
 * dialog action 2 to a PermissionCallbackListener, and every other value reports 1. A non-null
 * fragmentRef sends everything to the fragment, which must still be attached; otherwise
 * activityRef is used.
 */
package permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * Listener for system settings permission dialog buttons
 */
public final class WriteSettingsClickListener implements DialogInterface.OnClickListener {
    /**
     * 0 reports code 2, 1 opens the settings screen, and any other value reports code 1.
     */
    public final int action;
    public final WeakReference fragmentRef;
    public final WeakReference activityRef;

    public WriteSettingsClickListener(WeakReference fragmentRef, WeakReference activityRef, int action) {
        this.action = action;
        this.fragmentRef = fragmentRef;
        this.activityRef = activityRef;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                if (fragmentRef != null) {
                    Fragment f = (Fragment) fragmentRef.get();
                    // The fragment is notified only while it is attached and implements
                    // PermissionCallbackListener; otherwise the click only closes the dialog.
                    if (f != null && f.isAdded() && f instanceof PermissionCallbackListener) {
                        ((PermissionCallbackListener) f).onPermissionDialogAction(2, null);
                    }
                } else {
                    // activityRef is read without a null check, so a null fragmentRef needs a
                    // non-null activityRef.
                    Activity a = (Activity) activityRef.get();
                    if (a != null && a instanceof PermissionCallbackListener) {
                        ((PermissionCallbackListener) a).onPermissionDialogAction(2, null);
                    }
                }
                dialog.dismiss();
                break;
            }
            case 1: {
                // Open the write-settings screen for this app
                int requestCode = 16;
                if (fragmentRef != null) {
                    Fragment f = (Fragment) fragmentRef.get();
                    if (f != null && f.isAdded()) {
                        Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                        // The package URI, built from the host activity's package name, opens this
                        // app's own entry.
                        intent.setData(Uri.fromParts("package", f.getActivity().getPackageName(), null));
                        f.startActivityForResult(intent, requestCode);
                    }
                } else {
                    Activity a = (Activity) activityRef.get();
                    if (a != null) {
                        Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                        intent.setData(Uri.fromParts("package", a.getPackageName(), null));
                        a.startActivityForResult(intent, requestCode);
                    }
                }
                dialog.dismiss();
                break;
            }
            // Same routing as action 0, but reports code 1.
            default: {
                if (fragmentRef != null) {
                    Fragment f = (Fragment) fragmentRef.get();
                    if (f != null && f.isAdded() && f instanceof PermissionCallbackListener) {
                        ((PermissionCallbackListener) f).onPermissionDialogAction(1, null);
                    }
                } else {
                    Activity a = (Activity) activityRef.get();
                    if (a != null && a instanceof PermissionCallbackListener) {
                        ((PermissionCallbackListener) a).onPermissionDialogAction(1, null);
                    }
                }
                // Runs in every case, even when no listener was reached.
                dialog.dismiss();
                break;
            }
        }
    }
}
