/*
 * Handles the buttons of a controlled dialog by type code. Every type dismisses the dialog, and
 * type 1 first ends the current PC session. The disconnect path depends on whether the AOA link is
 * active. If it is, the disconnect is reported to the tracker and the transport manager. Otherwise
 * a close text goes to the server, the observer's delayed check is rescheduled, and the disconnect
 * is reported with the application's state.
 */
package R;

import android.os.Handler;
import android.view.View;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.activity.DeviceListActivity;
import com.vivo.renmevex.aoa.AoaCommandSender;
import com.vivo.renmevex.aoa.AoaTransportManager;
import com.vivo.renmevex.common.netty.controller.WebSocketController;
import com.vivo.renmevex.service.MibeRaObserver;

import dialog.ControlledDialog;
import mibera.net.PcServer;
import mibera.net.ServerHolder;
import app.mibera.support.DelayedTask;
import app.tracking.TrackerHolder;

public final class DialogClickListener implements View.OnClickListener {
    public final int type;
    public final ControlledDialog dialog;

    public DialogClickListener(ControlledDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        ControlledDialog d = this.dialog;
        switch (this.type) {
            case 0:
                Handler h0 = DeviceListActivity.mainHandler;
                d.dismiss();
                break;
            case 1:
                Handler h1 = DeviceListActivity.mainHandler;
                MibeRaApplication.debugLogging = true;
                int connectType = MibeRaObserver.connectType;
                if (AoaCommandSender.isAoaActive()) {
                    TrackerHolder.INSTANCE.onDisconnect(0, "phone");
                    AoaTransportManager.getInstance().notifyDisconnected(false, true);
                } else {
                    String tag = PcServer.TAG;
                    ServerHolder.instance.sendText("close");
                    MibeRaObserver observer = MibeRaObserver.instance;
                    // With no observer instance, only the close text and the tracker report
                    // happen.
                    if (observer != null) {
                        WebSocketController.sScan2Usb = false;
                        Handler handler = observer.handler;
                        // The old checkTask is removed before a fresh DelayedTask is posted, so at
                        // most one check stays pending. It runs 2000 ms later on the observer's
                        // handler.
                        handler.removeCallbacks(observer.checkTask);
                        observer.checkTask = new DelayedTask(observer);
                        handler.postDelayed(observer.checkTask, 2000L);
                        MibeRaObserver.instance.showDeviceNameToast();
                    }
                    TrackerHolder.INSTANCE.onDisconnect(MibeRaApplication.instance.state, "phone");
                }
                MibeRaApplication.debugEnabled = false;
                d.dismiss();
                break;
            default:
                Handler h2 = DeviceListActivity.mainHandler;
                d.dismiss();
                break;
        }
    }
}
