package app.permission;

import android.app.Activity;
import android.content.DialogInterface;

import com.vivo.renmevex.entity.EventBean;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * The event is posted to EventBus subscribers first. The permissions are then passed with code 0
 * to an activity that implements PermissionResultCallback. A collected activity is skipped, but
 * the event and the dismiss still happen.
 */
public final class PermissionRationaleClickListener implements DialogInterface.OnClickListener {

    public final WeakReference activityRef;
    public final String[] permissions;

    public PermissionRationaleClickListener(WeakReference activityRef, String[] permissions) {
        this.activityRef = activityRef;
        this.permissions = permissions;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        // 通过EventBus通知订阅者
        EventBus.getDefault().post(new EventBean(48, "PermissionUtils"));

        Activity activity = (Activity) activityRef.get();
        if (activity instanceof PermissionResultCallback) {
            ((PermissionResultCallback) activity).onPermissionsResult(0, permissions);
        }

        dialog.dismiss();
    }
}
