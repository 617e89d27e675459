/*
 * Click handler for a dialog button that sends the user to this app's details page in system
 * settings. It holds the activity through a weak reference; if the activity has been collected,
 * the click only dismisses the dialog. Otherwise it starts the settings screen for a result with
 * request code 17, then schedules a MultiActionRunnable on the dialog after 500 ms through
 * DeviceCompatUtils.
 */
package app.permission;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import R.MultiActionRunnable;
import app.compat.util.DeviceCompatUtils;

import java.lang.ref.WeakReference;

public final class AppSettingsClickListener implements DialogInterface.OnClickListener {

    public final WeakReference activityRef;

    public AppSettingsClickListener(WeakReference activityRef) {
        this.activityRef = activityRef;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Activity activity = (Activity) this.activityRef.get();
        if (activity == null) {
            dialog.dismiss();
            return;
        }
        // Opens this app's details page in the system settings.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        // Both animations are looked up by name in the android package, so the app supplies no
        // animation resources of its own.
        activity.startActivityForResult(intent, 17, ActivityOptions.makeCustomAnimation(activity, activity.getResources().getIdentifier("task_open_enter", "anim", "android"), activity.getResources().getIdentifier("task_open_exit", "anim", "android")).toBundle());
        DeviceCompatUtils.scheduleParallelTask(new MultiActionRunnable(dialog, 13), 500L);
    }
}
