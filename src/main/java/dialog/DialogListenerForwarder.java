/*
 * Single object registered as a dialog's dismiss, cancel and show listener; it forwards each event
 * to whatever listener it holds. Each call checks the held object against the matching interface,
 * so one object can serve any subset of the three. A null listener, as
 * DialogLifecycle.releaseMessage sets, turns every callback into a no-op.
 */
package dialog;

import android.content.DialogInterface;

public final class DialogListenerForwarder implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener, DialogInterface.OnShowListener {

    public Object listener;

    public DialogListenerForwarder(Object listener) {
        this.listener = listener;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        Object target = this.listener;
        if (target instanceof DialogInterface.OnCancelListener) {
            ((DialogInterface.OnCancelListener) target).onCancel(dialog);
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        Object target = this.listener;
        if (target instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) target).onDismiss(dialog);
        }
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        Object target = this.listener;
        if (target instanceof DialogInterface.OnShowListener) {
            ((DialogInterface.OnShowListener) target).onShow(dialog);
        }
    }
}
