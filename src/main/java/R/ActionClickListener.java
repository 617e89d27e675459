/*
 * Dispatches clicks by a type code. Type 0 closes an agreement screen with the platform's close
 * animation. Any other type treats a click as a dialog button press: it sends the message stored
 * for that button, then asks the dialog's handler to close the dialog. The target object must
 * match the type, or the cast throws ClassCastException.
 */
package R;

import android.os.Message;
import android.view.View;

import com.vivo.renmevex.activity.AgreementActivity;

import dialog.ControlledDialog;
import dialog.DialogController;

public final class ActionClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ActionClickListener(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        Object obj = this.target;
        switch (type) {
            case 0:
                AgreementActivity activity = (AgreementActivity) obj;
                activity.finish();
                // The close-enter and close-exit animations are looked up by name in the android
                // package at run time. Calling finish() first lets the override apply to this
                // activity's exit transition.
                activity.overridePendingTransition(activity.getResources().getIdentifier("activity_close_enter", "anim", "android"), 
                                            activity.getResources().getIdentifier("activity_close_exit", "anim", "android"));
                break;
            default:
                com.torviria.core.utils.TorviRiaLog.logDebug("VDialog/VController", "click button id:" + view.getId());
                DialogController dc = (DialogController) obj;
                Message m;
                // The button is matched by reference. A click on any other view, or on a button
                // with no stored message, sends nothing. Message.obtain sends a copy, so the
                // stored message stays usable for later clicks.
                if (view == dc.positiveButton && dc.positiveMessage != null) {
                    m = Message.obtain(dc.positiveMessage);
                } else if (view == dc.negativeButton && dc.negativeMessage != null) {
                    m = Message.obtain(dc.negativeMessage);
                } else if (view == dc.neutralButton && dc.neutralMessage != null) {
                    m = Message.obtain(dc.neutralMessage);
                } else {
                    m = null;
                }
                if (m != null) {
                    m.sendToTarget();
                }
                // Sent after every button click, even when no button message was sent, unless the
                // dialog has cleared autoDismiss: then its own listeners close it.
                if (!(dc.dialog instanceof ControlledDialog) || ((ControlledDialog) dc.dialog).autoDismiss) {
                    // The request goes out with what 1 and no object. What it does is decided by
                    // dialogHandler.
                    dc.dialogHandler.obtainMessage(1, null).sendToTarget();
                }
                break;
        }
    }
}
