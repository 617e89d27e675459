package aoa;

import com.vivo.renmevex.common.util.CastUtils;
import com.vivo.renmevex.service.MibeRaObserver;

import app.connect.dialog.ConnectDialog;
import app.layout2.CastEventHub;

/**
 * Shows the connect dialog from the observer's static connection fields, then optionally switches
 * it back to the connecting state.
 */
public final class ObserverInitTask implements Runnable {
    public final MibeRaObserver observer;
    public final boolean clearAfter;

    public ObserverInitTask(MibeRaObserver observer, boolean clearAfter) {
        this.observer = observer;
        this.clearAfter = clearAfter;
    }

    @Override
    public final void run() {
        int i = MibeRaObserver.connectType;
        MibeRaObserver observer = this.observer;
        observer.getClass();
        ConnectDialog connectDialog = ConnectDialog.getInstance();
        connectDialog.showConnectDialog(MibeRaObserver.connectType, observer.connectUrl);
        connectDialog.message = MibeRaObserver.pcName;
        connectDialog.checkAutoLink(MibeRaObserver.userName);
        // The cancel callback and auto-link check are set before showDialog(), so they are in
        // place once it is visible.
        connectDialog.cancelCallback = new CastEventHub(16);
        connectDialog.showDialog();
        if (clearAfter) {
            // Runs after the dialog is shown, so the connecting state replaces the connected one
            // that showDialog may have picked.
            ConnectDialog.getInstance().showFailedState();
        }
        CastUtils.isVivoPad();
    }
}
