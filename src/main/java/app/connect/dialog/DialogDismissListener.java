/*
 * Unregisters this listener object itself from the default EventBus whenever the dialog it is
 * attached to is dismissed.
 */
package app.connect.dialog;

import android.content.DialogInterface;

import de.greenrobot.event.EventBus;

/**
 * Unregisters EventBus when dialog is dismissed.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public final void onDismiss(DialogInterface dialog) {
        EventBus.getDefault().unregister(this);
    }
}
