/*
 * Runs deferred device list work by type code. Type 0 is a timeout check. The activity shows its
 * connected state anyway when the observer's connect state is not 1 and the transport manager says
 * pending PC info should fall back. Any other type hands off to the activity's disconnect
 * handling.
 */
package R;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import android.os.Handler;

import com.vivo.renmevex.activity.DeviceListActivity;
import com.vivo.renmevex.aoa.AoaTransportManager;
import com.vivo.renmevex.service.MibeRaObserver;

public final class DeviceListTask implements Runnable {
    public final int type;
    public final DeviceListActivity activity;

    public DeviceListTask(DeviceListActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int type = this.type;
        DeviceListActivity activity = this.activity;
        switch (type) {
            case 0:
                Handler handler = DeviceListActivity.mainHandler;
                activity.getClass();
                // The fallback is taken only when both conditions hold. A connect state of 1, or
                // no pending fallback, leaves the view unchanged.
                if (MibeRaObserver.connectState != 1 && AoaTransportManager.getInstance().shouldFallbackForPendingPcInfo()) {
                    CastLog.w("mibera_DeviceListActivity", "AOA base-info timeout, fallback to connected view");
                    activity.showPcConnectedState();
                }
                break;
            default:
                DeviceListActivity.handleDisconnect(activity);
                break;
        }
    }
}
