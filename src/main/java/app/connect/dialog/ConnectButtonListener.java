/*
 * Gives each ConnectDialog button its own listener with a fixed mode; on click it acts only
 * through the given dialog's fields and callbacks and keeps no state of its own. ConnectDialog
 * uses mode 1 for the single button, 2 for the primary and 3 for the secondary, and switches the
 * single button to mode 0 once a connection event is handled.
 */
package app.connect.dialog;

import android.view.View;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.connect.ConnectControlModel;
import com.vivo.renmevex.service.MibeRaObserver;

/**
 * Unified button click listener with switch on mode.
 * mode 0: dismiss dialog
 * mode 1: cancel ble/connection and dismiss
 * mode 2: connect callback + show failed state
 * other modes: cancel callback and dismiss
 */
public final class ConnectButtonListener implements View.OnClickListener {

    public final int mode;
    public final ConnectDialog dialog;

    public ConnectButtonListener(ConnectDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                if (dialog.dialog != null) {
                    dialog.dismissDialog();
                }
                break;

            case 1:
                if (dialog.dialog != null) {
                    ConnectControlModel.getInstance().cancelBle();
                    // cancelBle runs whenever a dialog is held, but pending tasks and the
                    // connection are reset only while the observer singleton exists.
                    if (MibeRaObserver.instance != null) {
                        MibeRaApplication.instance.cancelPendingTask();
                        MibeRaObserver.instance.resetConnection(true);
                    }
                }
                // Dismissal runs even with no dialog held, so the timeout, USB receiver and
                // configuration callbacks are still released.
                dialog.dismissDialog();
                break;

            case 2: {
                StatusCallback connectCallback = dialog.connectCallback;
                if (connectCallback != null) {
                    boolean autoLink = dialog.autoLink;
                    // The same flag is passed for both arguments, e.g. autoLink true gives
                    // onStatus(true, true).
                    connectCallback.onStatus(autoLink, autoLink);
                }
                // Unlike the other modes this does not dismiss; it leaves only the single button
                // showing.
                dialog.showFailedState();
                break;
            }

            default: {
                StatusCallback cancelCallback = dialog.cancelCallback;
                if (cancelCallback != null) {
                    boolean autoLink = dialog.autoLink;
                    cancelCallback.onStatus(autoLink, autoLink);
                }
                dialog.dismissDialog();
                break;
            }
        }
    }
}
