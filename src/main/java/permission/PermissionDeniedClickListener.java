/*
 * Handles a dialog click by posting an EventBean with code 48 and tag PermissionUtils on the
 * default EventBus. If the referenced activity implements PermissionCallbackListener, it then
 * reports dialog action 0 with the stored permissions to that activity, and finally dismisses the
 * dialog.
 */
package permission;

import android.app.Activity;
import android.content.DialogInterface;

import com.vivo.renmevex.entity.EventBean;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * Posts a permission event and forwards the permissions to the hosting activity
 */
public final class PermissionDeniedClickListener implements DialogInterface.OnClickListener {
    public final WeakReference activityRef;
    public final String[] permissions;

    public PermissionDeniedClickListener(WeakReference activityRef, String[] permissions) {
        this.activityRef = activityRef;
        this.permissions = permissions;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EventBean eventBean = new EventBean(48, "PermissionUtils");
        EventBus.getDefault().post(eventBean);
        
        Activity activity = (Activity) activityRef.get();
        // A cleared reference gives null, which fails instanceof, so the callback is skipped while
        // the event is still posted and the dialog still dismissed.
        if (activity instanceof PermissionCallbackListener) {
            ((PermissionCallbackListener) activity).onPermissionDialogAction(0, permissions);
        }
        dialog.dismiss();
    }
}
