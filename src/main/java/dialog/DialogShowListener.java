/*
 * Show listener tied to a VDialogBuilder. On show it casts the incoming DialogInterface to Dialog,
 * so it must be registered on a Dialog, and then reads the builder.
 */
package dialog;

import android.app.Dialog;
import android.content.DialogInterface;

public final class DialogShowListener implements DialogInterface.OnShowListener {

    public final VDialogBuilder controller;

    public DialogShowListener(VDialogBuilder controller) {
        this.controller = controller;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        Dialog dialog = (Dialog) dialogInterface;
        VDialogBuilder builder = this.controller;
        builder.getClass();
    }
}
